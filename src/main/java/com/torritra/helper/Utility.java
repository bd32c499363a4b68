/*
 * Gathers app-wide constants in a class with no methods: string names, numeric ids for screens,
 * widgets, menu entries, web-link file kinds and custom sections, font file names, asset folder
 * prefixes and a time pattern. Callers read the static fields directly, so those fields are the
 * only state shared through this class. Most String fields lack final, so any code can reassign
 * them. REALM_SCHEMA_VERSION and isVideoUploading have no initializer and start at 0 and false.
 * ROOT_DIR is the only value worked out at run time, once, when the class is initialized.
 */
package com.torritra.helper;

import android.os.Environment;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but every member is
 * static and is reached through the class name.
 */
public class Utility {
    /**
     * With no initializer this reads 0 until some code assigns it; because it is static and not
     * final, one assignment is seen by every reader in the process.
     */
    public static int REALM_SCHEMA_VERSION;
    /**
     * These are static final String literals, which makes them compile-time constants: Java copies
     * their text into each class that uses them. A changed value reaches callers only after they
     * are recompiled, and reading one does not trigger initialization of Utility.
     */
    public static final String ATTENDEE_IS_BOOKMARK_SHOW = "attendee_is_bookmark_show";
    public static final String ATTENDEE_IS_CHAT_SHOW = "attendee_is_chat_show";
    public static final String ATTENDEE_IS_MEETING_SHOW = "attendee_is_meeting_show";
    public static final String ATTENDEE_IS_NOTE_LIST_SHOW = "attendee_is_note_list_show";
    public static final String ATTENDEE_IS_BUSINESS_CARD_SHOW = "attendee_is_business_card_show";
    /**
     * The DEFAULT_DATA_TYPE_ID_ values are spread through the class but together cover 1 to 27,
     * each number used once: 3 is EVENT_HIGHLIGHTS, 4 SCHEDULE, 5 SPEAKER, 16 TWEETWALL, 23
     * BUSINESS_CARD, 27 CHAT, and 18 to 26 sit further down. A new id must avoid all of them, so
     * the next free number is 28.
     */
    public static final int DEFAULT_DATA_TYPE_ID_EVENT_INFO = 1;
    public static final int DEFAULT_DATA_TYPE_ID_PARTICIPANT_PROFILE = 2;
    public static final int DEFAULT_DATA_TYPE_ID_ATTENDEE = 6;
    public static final int DEFAULT_DATA_TYPE_ID_EXHIBITORS = 7;
    public static final int DEFAULT_DATA_TYPE_ID_TICKETS = 8;
    public static final int DEFAULT_DATA_TYPE_ID_SPONSORS = 9;
    public static final int DEFAULT_DATA_TYPE_ID_GALLARY = 10;
    public static final int DEFAULT_DATA_TYPE_ID_TESTIMONIAL = 11;
    public static final int DEFAULT_DATA_TYPE_ID_FAQ = 12;
    public static final int DEFAULT_DATA_TYPE_ID_CONTACT_US = 13;
    public static final int DEFAULT_DATA_TYPE_ID_BLOG = 14;
    public static final int DEFAULT_DATA_TYPE_ID_LIVE_STREAMING = 15;
    public static final int DEFAULT_DATA_TYPE_ID_MEETING = 17;
    public static final int DEFAULT_DATA_TYPE_ID_SCHEDULE = 4;
    /**
     * From here most String fields are public static but not final, so they act as ordinary
     * variables. Any class may reassign one, and every later reader sees the new text. Reading any
     * of them initializes Utility, which also runs the ROOT_DIR lookup.
     */
    public static String ACCESS_TOKEN = "access_token";
    public static String CURRENT_TIME_MILLI = "current_time_milli";
    public static String LAT = "lat";
    public static String LONG = "long";
    public static String IS_USER_LOGGED_IN = "is_user_logged_in";
    public static String LOGGED_IN_USER_ROLE = "logged_in_role";
    public static String EVENT_ID = "event_id";
    public static String ORGANIZER_ID = "organizer_id";
    public static String EVENT_COLOR = "event_color";
    public static String ANONYMOUS_ID = "anonymous_id";
    public static String LIGHT_FONT = "Roboto-Light.ttf";
    public static String REGULAR_FONT = "Roboto-Regular.ttf";
    public static String MEDIUM_FONT = "Roboto-Light-Medium.ttf";
    public static String BOLD_FONT = "Roboto-Bold.ttf";
    public static String ROBOTO_CONDENSED_REGULAR = "RobotoCondensed-Regular.ttf";
    public static String ROBOTO_CONDENSED_BOLD = "RobotoCondensed-Bold.ttf";
    /**
     * Read as a java.text date pattern, hh gives a 12-hour clock from 01 to 12 and a gives the
     * AM/PM marker, so 14:05:09 formats as 02:05:09 PM.
     */
    public static String FORMATTER_TIME_AM_PM = "hh:mm:ss a";
    public static String REALM_DATABASE_NAME = "eventapp.realm";
    /**
     * The trailing underscore makes this a prefix rather than a whole name; appending an id such
     * as 42 gives bookmark_speaker_42.
     */
    public static String BOOKMARK_SPEAKER = "bookmark_speaker_";
    public static String IS_CUSTOM_SIGNUP = "is_custom_signup";
    public static String IS_FORGOT_PWD = "is_forgot_pwd";
    public static String IS_FACEBOOK = "is_facebook";
    public static String IS_LINKEDIN = "is_linkedin";
    public static String IS_GOOGLE_PLUS = "is_google_plus";
    public static String IS_TERMS_APP = "is_terms_app";
    public static String IS_POLICY_APP = "is_policy_app";
    public static String IS_LOGIN_COMPULSORY = "is_login_compulsory";
    public static String IS_ONBOARDING = "is_onboarding";
    public static String IS_OTP_LOGIN = "is_otp_login";
    public static String APP_VERSION = "app_version";
    public static String DEVICE_TOKEN = "device_token";
    public static String LOGGED_IN_USER_ID = "logged_in_user_id";
    public static String LOGGED_IN_USER_MONGO_ID = "logged_in_user_mongo_id";
    public static String LOGGED_IN_USER_PROFILE_ORIGINAL = "logged_in_user_profile_org";
    public static String LOGGED_IN_USER_PROFILE_THUMB = "logged_in_user_profile_thumb";
    public static String LOGGED_IN_USER_PROFILE_SCORE = "logged_in_user_profile_score";
    public static String LOGGED_IN_USER_ACTIVITY_LEVEL = "logged_in_user_activity_level";
    public static String LOGGED_IN_USER_FIRSTNAME = "logged_in_user_firstname";
    public static String LOGGED_IN_USER_LASTNAME = "logged_in_user_lastname";
    public static String LOGGED_IN_USER_PHONE = "logged_in_user_phone";
    public static String LOGGED_IN_USER_PHONE_CODE = "logged_in_user_phone_code";
    public static String LOGGED_IN_USER_COUNTRY = "logged_in_user_country";
    public static String LOGGED_IN_USER_STATE = "logged_in_user_state";
    public static String LOGGED_IN_USER_CITY = "logged_in_user_city";
    public static String LOGGED_IN_USER_OFFERING = "logged_in_user_offering";
    public static String LOGGED_IN_USER_LOOKING_FOR = "logged_in_user_looking_for";
    public static String LOGGED_IN_USER_GENDER = "logged_in_user_gender";
    public static String LOGGED_IN_USER_INDUSTRY = "logged_in_user_industry";
    public static String LOGGED_IN_USER_ORGANISATION_NAME = "logged_in_user_organisation_name";
    public static String LOGGED_IN_USER_DESIGNATION = "logged_in_user_designation";
    public static String LOGGED_IN_USER_IS_PHONE_VERIFIED = "logged_in_user_is_phone";
    public static String LOGGED_IN_USER_IS_EMAIL_VERIFIED = "logged_in_user_is_email";
    public static String LOGGED_IN_USER_IS_BLOCK = "logged_in_user_is_block";
    public static String LOGGED_IN_USER_ABOUT = "logged_in_user_about";
    public static String LOGGED_IN_USER_EMAIL = "logged_in_user_email";
    public static String EVENT_LOGO_FOR_LOGIN = "event_logo_for_login";
    public static String POLL_CAME_FROM_ADD_SOCKET = "poll_add";
    public static String POLL_CAME_FROM_VOTE_SOCKET = "poll_vote";
    public static String POLL_CAME_FROM_DELETE_SOCKET = "poll_delete";
    public static String TIMEZONE_NAME = "timezone_name";
    public static String LOGGED_IN_USER_NEXT = "logged_in_user_next";
    public static String IS_POWERED_BY_TORRITRA = "is_powered_by_torritra";
    public static String POWERED_BY_IMG = "powered_by_img";
    public static String TERMS_AND_CONDITION_ACCEPTED = "terms_and_condition_accepted";
    /**
     * Unlike its lowercase snake_case neighbours, this holds the literal text ANDROID itself
     * rather than a name.
     */
    public static String DEVICE_TYPE = "ANDROID";
    public static String DEVICE_NAME = "device_name";
    public static String DEVICE_IP = "device_ip";
    /**
     * These twenty ids are Strings "1" to "20", each used once, not ints. Comparing them needs
     * equals, because == only checks whether two references point to the same object.
     */
    public static String COMMUNITY_FUNCTIONALITY_VIEW_PROFILE = "1";
    public static String COMMUNITY_FUNCTIONALITY_MESSAGE = "2";
    public static String COMMUNITY_FUNCTIONALITY_AGENDA_QUESTION = "3";
    public static String COMMUNITY_FUNCTIONALITY_AGENDA_METTING = "4";
    public static String COMMUNITY_FUNCTIONALITY_POST = "5";
    public static String COMMUNITY_FUNCTIONALITY_POLL = "6";
    public static String COMMUNITY_FUNCTIONALITY_ONBOARDING = "7";
    public static String COMMUNITY_FUNCTIONALITY_FACEBOOK = "8";
    public static String COMMUNITY_FUNCTIONALITY_LINKEDIN = "9";
    public static String COMMUNITY_FUNCTIONALITY_GOOGLE_PLUS = "10";
    public static String COMMUNITY_FUNCTIONALITY_CUSTOM_SIGNUP = "11";
    public static String COMMUNITY_FUNCTIONALITY_FORGOT_PWD = "12";
    public static String COMMUNITY_FUNCTIONALITY_CREATE_POST = "13";
    public static String COMMUNITY_FUNCTIONALITY_CREATE_POLL = "14";
    public static String COMMUNITY_FUNCTIONALITY_VOTE_POLL = "15";
    public static String COMMUNITY_FUNCTIONALITY_COMMENT_POLL = "16";
    public static String COMMUNITY_FUNCTIONALITY_COMPLETE_PROFILE = "17";
    public static String COMMUNITY_FUNCTIONALITY_COMMENT_POST_AGENDA_QUESTION = "18";
    public static String COMMUNITY_FUNCTIONALITY_VIEW_POST_OR_POLL = "19";
    public static String COMMUNITY_FUNCTIONALITY_LIKE_POST_OR_POLL_OR_AGENDA_QUESTION = "20";
    public static String ONBOARDINGDONE = "onboardingdone";
    /**
     * The value ends with a slash, so appending a bare file name gives a complete address with no
     * extra separator.
     */
    public static final String BROCHURE_URL_PREFIX = "https://cdn.events.example/brochure/";
    public static String STATUS_BAR_COLOR = "status_bar_color";

    /**
     * The six folder prefixes follow Android's density buckets from ldpi to xxxhdpi. Each ends
     * with a slash, so a file name can be appended directly.
     */
    public static String IMAGE_PATH_LOW_DPI = "app_icons_ldpi/";
    public static String IMAGE_PATH_MEDIUM_DPI = "app_icons_mdpi/";
    public static String IMAGE_PATH_HIGH_DPI = "app_icons_hdpi/";
    public static String IMAGE_PATH_XHIGH_DPI = "app_icons_xhdpi/";
    public static String IMAGE_PATH_XXHIGH_DPI = "app_icons_xxhdpi/";
    public static String IMAGE_PATH_XXXHIGH_DPI = "app_icons_xxxhdpi/";
    /**
     * Like the brochure prefix, this ends with a slash and takes a file name directly.
     * IMAGE_PATH_SIDEBAR_ICON below has no trailing slash, so anything joined to it needs its own
     * separator.
     */
    public static String IMAGE_PATH_LOGO = "https://cdn.events.example/logo/";
    public static String IMAGE_PATH_SIDEBAR_ICON = "image";

    public static final String EVENT_LAST_UPDATED_AT = "event_last_updated_at";
    public static String SHOW_EVENTINFO_TIMER = "show_timer";
    public static String TERMS_URL = "terms_url";
    public static String POLICY_URl = "policy_url";
    public static final String SHOW_FAVOURITES = "show_favourites";
    public static final String SHOW_CARD = "show_card";
    public static final String SHOW_MEETING = "show_meeting";
    public static final String SHOW_NOTES = "show_notes";
    public static String SHOULD_OPEN_LOGOUT_POPUP = "should_open_logout_popup";
    public static String SHOULD_OPEN_UPDATE_POPUP = "should_open_update_popup";
    public static String TAB_POSITION = "tab_position";
    public static String TAB_POSITION_CLOSE_APP = "tab_position_close_app";
    public static String CALENDER_PERMISSION_ALLOWED = "calender_permission";

    /**
     * This is evaluated once, in the static initializer, when Utility is first initialized. That
     * happens the first time code reads a non-constant field or assigns any static field. A later
     * change to external storage is not reflected unless code reassigns the field.
     */
    public static String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The value is relative and carries no leading slash. getAbsolutePath normally returns a path
     * with no trailing separator, so joining it to ROOT_DIR needs a "/" between the two.
     */
    public static String SENT_DIR = "Sent/";
    public static final String FILTER_MY_CONNECTION = "filter_my_connection";
    public static final String FILTER_MY_FAVOURITES = "filter_my_favourites";
    public static final String FILTER_ACTIVE_USERS = "filter_active_users";
    public static final String FILTER_PEOPLE_VIEWED = "filter_people_viewed";
    /**
     * This is a process-wide flag that starts false. Whatever one caller sets, every other reader
     * sees, so code that sets it true must also set it back to false.
     */
    public static boolean isVideoUploading;
    public static String TWITTER_URL = "twitter_url";
    public static final String SELECTED_EXHIBITOR_SORT = "selected_exhibitor_sort";
    public static final String SELECTED_SPEAKER_SORT = "selected_speaker_sort";
    public static final String SELECTED_SPEAKER_CATEGORIES = "selected_speaker_categories";
    public static final String SELECTED_SORT = "selected_sort";
    public static final String ORGANISATION_IDS_FILTER = "organisation_ids";
    public static final String DESIGNATION_IDS_FILTER = "designation_ids";
    public static final String INDUSTRY_IDS_FILTER = "industry_ids";
    public static final String INDUSTRY_EDITPROFILE_IDS_FILTER = "industry_editprofile_ids";
    public static final String LOOKINGFOR_IDS_FILTER = "looking_for_ids";
    public static final String OFFERING_IDS_FILTER = "offering_ids";
    public static final String INTERESTS_IDS_FILTER = "interests_ids";
    public static String FEED_SETTINGS = "feed_settings";
    /**
     * The WIDGET_TYPE_ ids cover 1 to 16 with each number used once; this one, 16, sits apart from
     * the others. The same numbers also appear in other groups, for example 16 is also
     * DEFAULT_DATA_TYPE_ID_TWEETWALL, so an int alone does not say which group it belongs to.
     */
    public static final int WIDGET_TYPE_USER_DOCUMENT = 16;
    public static final int DEFAULT_DATA_TYPE_ID_CHAT = 27;
    public static final int DEFAULT_DATA_TYPE_ID_BUSINESS_CARD = 23;
    public static final int DEFAULT_DATA_TYPE_ID_SPEAKER = 5;
    public static String OTP_LOGIN = "otp_login";
    public static String OTP_TYPE = "otp_type";
    public static String OTP_ID_TYPE = "opt_id_type";
    public static String OTP_ID_NAME = "opt_id_name";
    public static String FCM_TOKEN = "fcm_token";
    public static final int DEFAULT_DATA_TYPE_ID_EVENT_HIGHLIGHTS = 3;
    public static String VIDEO_LENGTH = "video_length";
    /**
     * The COMMUNITY_SETTINGS_ values "1" to "5" are the same strings as the first five
     * COMMUNITY_FUNCTIONALITY_ values, so the surrounding context, not the string, decides which
     * meaning applies.
     */
    public static String COMMUNITY_SETTINGS_NOTIFICATION = "1";
    public static String COMMUNITY_SETTINGS_MODERATION = "2";
    public static String COMMUNITY_SETTINGS_GAMIFICATION = "3";
    public static String COMMUNITY_SETTINGS_COLOR = "4";
    public static String COMMUNITY_SETTINGS_LOGIN = "5";
    /**
     * These labels and INTRO below hold their own upper-case names as text. An equals check is
     * case-sensitive, so "selfie" does not match SELFIE.
     */
    public static final String SELFIE = "SELFIE";
    public static final String VIDEO = "VIDEO";
    public static final String PHOTO = "PHOTO";
    public static final String DISCUSSION = "DISCUSSION";
    public static final String LINKS = "LINKS";
    public static final String POLLS = "POLLS";

    public static final String INTRO = "INTRO";
    public static final int DEFAULT_DATA_TYPE_ID_EVENT_FEED = 18;
    public static final int DEFAULT_DATA_TYPE_ID_MY_NOTES = 19;
    public static final int DEFAULT_DATA_TYPE_ID_EDIT_PROFILE = 20;
    public static final int DEFAULT_DATA_TYPE_ID_MY_FAVORITES = 21;
    public static final int DEFAULT_DATA_TYPE_ID_MY_AGENDA = 22;
    public static final int DEFAULT_DATA_TYPE_ID_SETTINGS = 24;
    public static final int DEFAULT_DATA_TYPE_ID_VIDEO_GALLERY = 25;
    public static final int DEFAULT_DATA_TYPE_ID_NOTIFICATION = 26;
    public static final int DEFAULT_DATA_TYPE_ID_TWEETWALL = 16;
    public static final int WIDGET_TYPE_UPCOMING_EVENTS = 1;
    public static final int WIDGET_TYPE_CUSTOM_WEBLINK = 2;
    public static final int WIDGET_TYPE_INTERACTIVE_MAP = 5;
    public static final int WIDGET_TYPE_TINDER = 3;
    public static final int WIDGET_TYPE_VIRTUAL_ASSISTANT = 4;
    public static final int WIDGET_TYPE_OPEN_IN_A_NEW_TAB = 6;
    public static final int WIDGET_TYPE_FLIGHT = 7;
    public static final int WIDGET_TYPE_HOTEL = 9;
    public static final int WIDGET_TYPE_OFFICER = 10;
    public static final int WIDGET_TYPE_VISA = 8;
    public static final int WIDGET_TYPE_HEADER = 11;
    public static final int WIDGET_TYPE_HEADER_COLLAPSABLE = 12;
    public static final int WIDGET_TYPE_LEADERBOARD = 15;
    public static final int WIDGET_TYPE_LIVE_POLL = 13;
    public static final int WIDGET_TYPE_QRCODE = 14;
    /**
     * The APP_DATA_MAIN_TYPE_ID_ values run from 1 to 7 in a numbering of their own. The 6 here
     * and WIDGET_TYPE_OPEN_IN_A_NEW_TAB's 6 are independent values.
     */
    public static final int APP_DATA_MAIN_TYPE_ID_CUSTOM = 1;
    public static final int APP_DATA_MAIN_TYPE_ID_DEFAULT = 2;
    public static final int APP_DATA_MAIN_TYPE_ID_HEADER = 3;
    public static final int APP_DATA_MAIN_TYPE_ID_NEW_TAB = 4;
    public static final int APP_DATA_MAIN_TYPE_ID_CUSTOM_WEBLINK = 5;
    public static final int APP_DATA_MAIN_TYPE_ID_WIDGET = 6;
    public static final int APP_DATA_MAIN_TYPE_ID_PROFILE = 7;

    /**
     * The CUSTOM_WEB_LINK_ file kinds run from 1 to 7 with no gaps, starting at PDF and ending at
     * HTML. An eighth kind would take 8.
     */
    public static final int CUSTOM_WEB_LINK_PDF = 1;

    public static final int CUSTOM_WEB_LINK_PPT = 2;
    public static final int CUSTOM_WEB_LINK_DOC = 3;
    public static final int CUSTOM_WEB_LINK_PNG = 4;
    public static final int CUSTOM_WEB_LINK_JPG = 5;
    public static final int CUSTOM_WEB_LINK_GIF = 6;
    public static final int CUSTOM_WEB_LINK_HTML = 7;
    /**
     * Each of these seven fields holds only its own lowercase name as text, in the same way as the
     * other string names in this class.
     */
    public static String API_KEY = "api_key";
    public static String AWS_ACCESS_KEY = "aws_access_key";
    public static String AWS_SECRET_KEY = "aws_secret_key";
    public static String AWS_ACL = "aws_acl";
    public static String AWS_STORAGE_TYPE = "aws_storage_type";
    public static String AWS_BUCKET = "aws_bucket";
    public static String AWS_CHECKEDMD5 = "aws_checkedmd5";
    /**
     * The CUSTOM_SECTION_ ids below run from 1 to 8, each used once, in their own numbering apart
     * from the widget and data-type ids.
     */
    public static final String CUSTOM_SECTION_TYPE = "custom_section";
    public static final int CUSTOM_SECTION_PEOPLE_ID = 1;
    public static final int CUSTOM_SECTION_LOGO_ID = 2;
    public static final int CUSTOM_SECTION_ICON_TEXT_ID = 3;
    public static final int CUSTOM_SECTION_ICON_TEXT_IMAGE_ID = 4;
    public static final int CUSTOM_SECTION_TEXT_IMAGES_ID = 5;
    public static final int CUSTOM_SECTION_TEXT_ID = 6;
    public static final int CUSTOM_SECTION_REGISTRATION_FORM_ID = 7;
    public static final int CUSTOM_SECTION_IMAGES_ID = 8;

}

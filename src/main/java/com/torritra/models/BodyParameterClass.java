/*
 * Builds the request body shared by server calls. The constructor copies the event, organiser,
 * session, device and location values from stored preferences and stamps the current time. The
 * caller then fills only the public fields that its own call needs. All fields are public Strings
 * with no getters or setters, so callers assign them directly.
 */
package com.torritra.models;

import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

/**
 * The JSON body of every server call. The constructor fills the event, session and device fields
 * from the preferences; callers set the fields of their call. Fields left null are not sent.
 */
public class BodyParameterClass {

    /**
     * Fields set by the constructor on every instance.
     */
    public String event_id;
    public String organiser_id;
    public String api_key;
    public String access_token;
    public String device_token;
    public String device_type;
    public String device_name;
    public String app_version;
    public String ip;
    public String lat;
    public String lng;
    public String current_time_stamp;

    /**
     * Call-specific fields, which stay null unless a caller assigns them.
     */
    public String about;
    public String agenda_id;
    public String app_setting_id;
    public String bookmark;
    public String category_id;
    public String comment;
    /**
     * Even page numbers and flags such as isPaginate are Strings, so callers set them as text.
     */
    public String current_page;
    public String custom_section_id;
    public String custom_section_type_id;
    public String designation;
    public String duration;
    public String email;
    public String feedId;
    public String feedType;
    public String filter;
    public String firstName;
    public String id;
    public String imageUrl;
    public String industry;
    public String input;
    public String intrests;
    public String isLike;
    public String isPaginate;
    public String is_anonymous;
    public String is_group;
    public String is_otp_login;
    public String lastName;
    public String lookingfor;
    public String meetingDate;
    public String meetingEndTime;
    public String meetingId;
    public String meetingStartTime;
    public String meeting_type;
    public String message;
    public String note_type;
    public String noted_id;
    public String numberOfSlots;
    public String offering;
    public String organisation_name;
    public String otp;
    public String otp_id;
    public String otp_id_type;
    public String otp_type;
    public String password;
    public String phone;
    public String phone_code;
    public String reason;
    public String selected_feed;
    public String slotDuration;
    public String socialMode;
    public String sort;
    public String status;
    public String target;
    public String token;
    public String type;
    public String user_type;
    public String video;
    public String video_sub_type;
    public String info;
    public String url;
    public String title;
    public String description;
    public String introType;
    public String pollQuestion;
    public String pollStartMilli;
    public String pollEndMilli;
    public String pollOptions;
    public String pollIsOther;
    public String pollType;
    public String city;
    public String country;
    public String state;

    /**
     * Preferences are read again on each construction. A body built before a new access token is
     * saved carries the old token.
     */
    public BodyParameterClass(GeneralHelper generalHelper) {
        event_id = generalHelper.loadPreferences(Utility.EVENT_ID);
        organiser_id = generalHelper.loadPreferences(Utility.ORGANIZER_ID);
        api_key = generalHelper.loadPreferences(Utility.API_KEY);
        access_token = generalHelper.loadPreferences(Utility.ACCESS_TOKEN);
        device_token = generalHelper.loadPreferences(Utility.DEVICE_TOKEN);
        // The device type comes from a constant, not from preferences, so it is the same on every
        // call.
        device_type = Utility.DEVICE_TYPE;
        device_name = generalHelper.loadPreferences(Utility.DEVICE_NAME);
        app_version = generalHelper.loadPreferences(Utility.APP_VERSION);
        ip = generalHelper.loadPreferences(Utility.DEVICE_IP);
        lat = generalHelper.loadPreferences(Utility.LAT);
        lng = generalHelper.loadPreferences(Utility.LONG);
        // The timestamp is taken when the object is built, not when it is sent, so reusing an
        // instance sends a stale time.
        current_time_stamp = String.valueOf(generalHelper.getCurrentTimeInTimeZone());
    }
}

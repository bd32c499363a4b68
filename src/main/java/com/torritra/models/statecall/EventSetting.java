/*
 * Holds one event's settings as a record that Realm persists, reached through
 * StateCallData.getEvent(). Every field is a String with a getter and no setter, so nothing in
 * this class changes a value once the object has been filled. A flag that was never sent reads as
 * null, not as "NO" or "0". Compare flags with the literal first, as in
 * "YES".equals(getIsFacebook()), so that a null flag counts as off instead of throwing a
 * NullPointerException.
 */
package com.torritra.models.statecall;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * The event settings StateCallAPI copies into the preferences. Flags are text ("YES"/"NO", "1"/"0");
 * feedSettings is the FeedSettings JSON as text.
 */
public class EventSetting extends RealmObject implements Serializable {

    /**
     * Ids here are text like every other field, so compare them with equals and never with ==. Two
     * equal ids read from different objects are usually different String instances.
     */
    private String eventId;
    private String organiserId;
    private String apiKey;
    private String eventColor;
    private String statusBarColor;
    private String logo;
    private String timezoneName;
    private String isLoginCompulsory;
    private String isTermsApp;
    private String isPolicyApp;
    private String termsUrl;
    private String policyUrl;
    private String isOnboarding;
    private String isFacebook;
    private String isLinkedin;
    private String isGooglePlus;
    private String isCustomSignup;
    private String isOtpLogin;
    /**
     * Both isOtpLogin and otpLogin are kept as separate fields. Neither is derived from the other,
     * so a reader has to take whichever one its logic needs.
     */
    private String otpLogin;
    private String otpIdType;
    private String otpIdName;
    private String otpType;
    private String anonymousId;
    private String attendeeIsNoteListShow;
    private String awsAccessKey;
    private String awsSecretKey;
    private String awsBucket;
    /**
     * Callers that need the feed flags must parse this text themselves. Handle a null value before
     * parsing it.
     */
    private String feedSettings;

    public String getEventId() {
        return eventId;
    }

    public String getOrganiserId() {
        return organiserId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getEventColor() {
        return eventColor;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public String getLogo() {
        return logo;
    }

    public String getTimezoneName() {
        return timezoneName;
    }

    public String getIsLoginCompulsory() {
        return isLoginCompulsory;
    }

    public String getIsTermsApp() {
        return isTermsApp;
    }

    public String getIsPolicyApp() {
        return isPolicyApp;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public String getIsOnboarding() {
        return isOnboarding;
    }

    public String getIsFacebook() {
        return isFacebook;
    }

    public String getIsLinkedin() {
        return isLinkedin;
    }

    public String getIsGooglePlus() {
        return isGooglePlus;
    }

    public String getIsCustomSignup() {
        return isCustomSignup;
    }

    public String getIsOtpLogin() {
        return isOtpLogin;
    }

    public String getOtpLogin() {
        return otpLogin;
    }

    public String getOtpIdType() {
        return otpIdType;
    }

    public String getOtpIdName() {
        return otpIdName;
    }

    public String getOtpType() {
        return otpType;
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    public String getAttendeeIsNoteListShow() {
        return attendeeIsNoteListShow;
    }

    /**
     * This field is declared among the getters but is an ordinary field, and Realm persists it
     * like the others. Moving it up with its neighbours changes nothing.
     */
    private String attendeeIsMeetingShow;

    public String getAttendeeIsMeetingShow() {
        return attendeeIsMeetingShow;
    }

    public String getAwsAccessKey() {
        return awsAccessKey;
    }

    public String getAwsSecretKey() {
        return awsSecretKey;
    }

    public String getAwsBucket() {
        return awsBucket;
    }

    public String getFeedSettings() {
        return feedSettings;
    }
}

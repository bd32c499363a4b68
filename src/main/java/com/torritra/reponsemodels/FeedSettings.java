/*
 * Holds which post kinds are switched on, namely poll, photo, video and intro, as text flags, plus
 * a list of AllowedType pairs. Every field is read-only, and a flag that was not sent reads as
 * null.
 */
package com.torritra.reponsemodels;

public class FeedSettings {

    private String askPoll;
    private String postPhoto;
    private String postVideo;
    private String postIntro;
    private java.util.List<AllowedType> allowedTypes;

    public String getAskPoll() {
        return askPoll;
    }

    public String getPostPhoto() {
        return postPhoto;
    }

    public String getPostVideo() {
        return postVideo;
    }

    public String getPostIntro() {
        return postIntro;
    }

    public java.util.List<AllowedType> getAllowedTypes() {
        return allowedTypes;
    }
}

/*
 * Holds one agenda session: its name, start and end times, location, attached file, description,
 * speakers and track. It is Serializable. Only reminder, duration and isFav have setters, so those
 * three are the only values code can change after the object is filled; everything else is
 * read-only.
 */
package com.torritra.reponsemodels;

import java.io.Serializable;

public class Agenda implements Serializable {

    private String id;
    /**
     * Both id and _id are kept, and neither is copied into the other. A caller must use whichever
     * one the source filled.
     */
    private String _id;
    private String name;
    /**
     * Times are text. Parse them with Long.parseLong before comparing or sorting, and guard
     * against null.
     */
    private String startTimeMilli;
    private String endTimeMilli;
    private String location;
    private String realFileName;
    private String fileName;
    private String description;
    /**
     * speakers can be null when none were sent. Check it before iterating.
     */
    private java.util.List<Speaker> speakers;
    private String reminder;
    private String duration;
    private String isFav;
    private String isShowQuestion;
    private String trackName;

    public String getId() {
        return id;
    }

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getStartTimeMilli() {
        return startTimeMilli;
    }

    public String getEndTimeMilli() {
        return endTimeMilli;
    }

    public String getLocation() {
        return location;
    }

    public String getRealFileName() {
        return realFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDescription() {
        return description;
    }

    public java.util.List<Speaker> getSpeakers() {
        return speakers;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getIsShowQuestion() {
        return isShowQuestion;
    }

    public String getTrackName() {
        return trackName;
    }
}

/*
 * Pairs a meeting Date with a separate selected-date string; both can be set, and nothing here
 * keeps the two in step.
 */
package com.torritra.reponsemodels;

import java.util.Date;

/**
 * Unlike the neighbouring models, this class does not implement Serializable.
 */
public class ScheduleDate {

    private Date dateMeeting;
    private String dateSelected;

    public Date getDateMeeting() {
        return dateMeeting;
    }

    public void setDateMeeting(Date dateMeeting) {
        this.dateMeeting = dateMeeting;
    }

    public String getDateSelected() {
        return dateSelected;
    }

    public void setDateSelected(String dateSelected) {
        this.dateSelected = dateSelected;
    }
}

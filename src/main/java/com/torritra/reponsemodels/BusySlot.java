/*
 * Holds the start and end of one busy period as text. Data.getBusySlots() returns a list of these.
 */
package com.torritra.reponsemodels;

public class BusySlot {

    private String meetingStartTimeMilli;
    private String meetingEndTimeMilli;

    public String getMeetingStartTimeMilli() {
        return meetingStartTimeMilli;
    }

    public String getMeetingEndTimeMilli() {
        return meetingEndTimeMilli;
    }
}

/*
 * Holds the data section that many different responses share. Feeds and comments, agenda,
 * speakers, exhibitors, attendees, meeting slots, contacts and countries each have their own
 * field. A response fills only the fields it carries, and the rest stay null. No field has a
 * setter, so all values come from whatever fills the object.
 */
package com.torritra.reponsemodels;

public class Data {

    private String userRole;
    private java.util.List<Feed> feeds;
    /**
     * totalPages is a boxed Integer and is null when absent. Assigning it straight to an int
     * throws a NullPointerException, so check it first.
     */
    private Integer totalPages;
    private java.util.List<Comment> comments;
    private String isFav;
    private String reminder;
    private java.util.List<Agenda> agenda;
    /**
     * The element type is this package's own List model, not java.util.List. That clash is why
     * every collection in this class spells out java.util.List in full.
     */
    private java.util.List<List> list;
    private java.util.List<Speaker> speakers;
    private java.util.List<Exhibitor> exhibitors;
    private java.util.List<SpeakerCategory> speakerCategories;
    private java.util.List<String> filterList;
    private java.util.List<Attendee> attendees;
    private String currentUserActivity;
    private String currentUserPosition;
    private Attendee currentUser;
    private String url;
    /**
     * Underscored field names carry into their getters, for example getCustom_weblink_type_id().
     */
    private String custom_weblink_type_id;
    private String busy;
    /**
     * start_time_milli, end_time_milli and slotDuration are text. Parse them as numbers before
     * dividing the range into slots or checking it against busySlots.
     */
    private String start_time_milli;
    private String end_time_milli;
    private String slotDuration;
    private java.util.List<BusySlot> busySlots;

    public String getUserRole() {
        return userRole;
    }

    public java.util.List<Feed> getFeeds() {
        return feeds;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public java.util.List<Comment> getComments() {
        return comments;
    }

    public String getIsFav() {
        return isFav;
    }

    public String getReminder() {
        return reminder;
    }

    public java.util.List<Agenda> getAgenda() {
        return agenda;
    }

    public java.util.List<List> getList() {
        return list;
    }

    public java.util.List<Speaker> getSpeakers() {
        return speakers;
    }

    public java.util.List<Exhibitor> getExhibitors() {
        return exhibitors;
    }

    public java.util.List<SpeakerCategory> getSpeakerCategories() {
        return speakerCategories;
    }

    public java.util.List<String> getFilterList() {
        return filterList;
    }

    public java.util.List<Attendee> getAttendees() {
        return attendees;
    }

    public String getCurrentUserActivity() {
        return currentUserActivity;
    }

    public String getCurrentUserPosition() {
        return currentUserPosition;
    }

    public Attendee getCurrentUser() {
        return currentUser;
    }

    public String getUrl() {
        return url;
    }

    public String getCustom_weblink_type_id() {
        return custom_weblink_type_id;
    }

    public String getBusy() {
        return busy;
    }

    public String getStart_time_milli() {
        return start_time_milli;
    }

    public String getEnd_time_milli() {
        return end_time_milli;
    }

    public String getSlotDuration() {
        return slotDuration;
    }

    public java.util.List<BusySlot> getBusySlots() {
        return busySlots;
    }

    private java.util.List<Contact> contacts;
    private java.util.List<Country> countries;

    public java.util.List<Contact> getContacts() {
        return contacts;
    }

    public java.util.List<Country> getCountries() {
        return countries;
    }
}

/*
 * Holds one row of a shared list response, with fields for several kinds of row at once: meetings
 * between two users, notes with a type linked to an Agenda and a Speaker, chat threads with read,
 * unread and blocked state, and display items with an image, icon, caption and link. A row fills
 * only its own group, and the others stay null. Because this class is named List, files in this
 * package that need java.util.List must write it out in full, as Data does.
 */
package com.torritra.reponsemodels;

public class List {

    private String id;
    /**
     * Both id and _id are kept, but only _id has a setter. Code that changes a row's identity can
     * therefore do so only through _id.
     */
    private String _id;
    /**
     * requestedBy and target are full User objects, while the user field below is plain text.
     */
    private User requestedBy;
    private User target;
    private String message;
    /**
     * meetingStatus and reasonForCancelation both have setters, so a row's state can be updated in
     * place.
     */
    private String meetingStatus;
    private String meetingStartTimeMilli;
    private String meetingEndTimeMilli;
    private String reasonForCancelation;
    private String noteType;
    private String notes;
    private String localCreatedAt;
    /**
     * agenda and speaker are nested read-only objects. Check them for null before use, since only
     * note rows may carry them.
     */
    private Agenda agenda;
    private Speaker speaker;
    /**
     * setChat stores the given Chat itself, so edits made to that Chat elsewhere show up through
     * this row.
     */
    private Chat chat;
    /**
     * is_blocked, unRead and isRead are text values with setters.
     */
    private String is_blocked;
    private String unRead;
    private String user;
    private String isRead;
    private String lastMessageAt;
    private String imgFileName;
    private String iconId;
    private String name;
    private String description;
    private String caption;
    private String link;

    public String getId() {
        return id;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public User getRequestedBy() {
        return requestedBy;
    }

    public User getTarget() {
        return target;
    }

    public String getMessage() {
        return message;
    }

    public String getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(String meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public String getMeetingStartTimeMilli() {
        return meetingStartTimeMilli;
    }

    public String getMeetingEndTimeMilli() {
        return meetingEndTimeMilli;
    }

    public String getReasonForCancelation() {
        return reasonForCancelation;
    }

    public void setReasonForCancelation(String reasonForCancelation) {
        this.reasonForCancelation = reasonForCancelation;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLocalCreatedAt() {
        return localCreatedAt;
    }

    public void setLocalCreatedAt(String localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    public Agenda getAgenda() {
        return agenda;
    }

    public Speaker getSpeaker() {
        return speaker;
    }

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public String getIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(String is_blocked) {
        this.is_blocked = is_blocked;
    }

    public String getUnRead() {
        return unRead;
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setLastMessageAt(String lastMessageAt) {
        this.lastMessageAt = lastMessageAt;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public String getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCaption() {
        return caption;
    }

    public String getLink() {
        return link;
    }
}

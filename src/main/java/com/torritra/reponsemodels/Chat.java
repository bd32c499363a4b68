/*
 * Holds one chat thread: its id, event, last message, timestamps and participants. Unlike most
 * models here, every field has a setter, so a Chat can be filled field by field or changed in
 * place. A List row refers to one Chat through getChat and setChat.
 */
package com.torritra.reponsemodels;

public class Chat {

    private String id;
    private String eventId;
    private String message;
    private String lastMessageAt;
    private String localCreatedAt;
    /**
     * setParticipants stores the caller's list itself, not a copy. Later changes made to that list
     * through other references show up here too.
     */
    private java.util.List<Participant> participants;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLastMessageAt() {
        return lastMessageAt;
    }

    public void setLastMessageAt(String lastMessageAt) {
        this.lastMessageAt = lastMessageAt;
    }

    public String getLocalCreatedAt() {
        return localCreatedAt;
    }

    public void setLocalCreatedAt(String localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    public java.util.List<Participant> getParticipants() {
        return participants;
    }

    public void setParticipants(java.util.List<Participant> participants) {
        this.participants = participants;
    }
}

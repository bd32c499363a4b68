/*
 * Holds one comment with its id, text, creation time and author. Apart from reading, each field
 * can be set one by one, so a Comment can be assembled piece by piece.
 */
package com.torritra.reponsemodels;

public class Comment {

    private String id;
    private String comment;
    private String feedId;
    private String localCreatedAt;
    private User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public User getUser() {
        return user;
    }

    public String getLocalCreatedAt() {
        return localCreatedAt;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setLocalCreatedAt(String localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    public void setUser(User user) {
        this.user = user;
    }
}

/*
 * Holds one feed post. Its fields cover every kind of post at once: text, image, video, link,
 * intro and poll each use their own group of fields, and the groups a post does not use stay null.
 * Most fields have both a getter and a setter, so a Feed can be built field by field or changed in
 * place. The last four fields describe a local media upload.
 */
package com.torritra.reponsemodels;

import java.io.Serializable;

public class Feed implements Serializable {

    private String id;
    private String feedType;
    private String info;
    /**
     * likes and commentCount are counts held as text. To change one, parse it, adjust it and write
     * it back: "4" becomes 5, which is stored as "5". Guard against null first, since
     * Integer.parseInt throws on null and on non-numeric text.
     */
    private String likes;
    private String commentCount;
    /**
     * isLiked and isPinned are text flags. Compare them with the literal first so that null reads
     * as off.
     */
    private String isLiked;
    private String isPinned;
    private String localCreatedAt;
    /**
     * Despite its name, userId holds a whole User object, not an id string.
     */
    private User userId;
    private java.util.List<LikedBy> likedBy;
    /**
     * image is a nested Image with no setter here, while imageUrl is a separate settable string.
     * Reading one does not fill the other.
     */
    private Image image;
    private String imageUrl;
    private String video;
    private String videoSubType;
    private String url;
    private String title;
    private String description;
    private String introType;
    private String pollQuestion;
    private String pollType;
    private String pollStartMilli;
    private String pollEndMilli;
    /**
     * The poll options come in two forms: this comma-joined text and the option list below.
     */
    private String pollCommaSperatedOption;
    private String pollIsOther;
    /**
     * option has no setter. selectedOptions and pollResult can be replaced, and their setters
     * store the caller's list itself rather than a copy.
     */
    private java.util.List<Option> option;
    private java.util.List<SelectedOption> selectedOptions;
    private java.util.List<PollResult> pollResult;
    /**
     * uploading is a primitive boolean, so it starts as false and is never null. Its getter is
     * named getUploading, not isUploading.
     */
    private boolean uploading;
    private String uploadStatus;
    /**
     * uploadId is the only upload field with both a getter and a setter.
     */
    private String uploadId;
    private String mediaPath;

    public String getId() {
        return id;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getIsPinned() {
        return isPinned;
    }

    public void setIsPinned(String isPinned) {
        this.isPinned = isPinned;
    }

    public String getLocalCreatedAt() {
        return localCreatedAt;
    }

    public User getUserId() {
        return userId;
    }

    public java.util.List<LikedBy> getLikedBy() {
        return likedBy;
    }

    public Image getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoSubType() {
        return videoSubType;
    }

    public void setVideoSubType(String videoSubType) {
        this.videoSubType = videoSubType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIntroType() {
        return introType;
    }

    public void setIntroType(String introType) {
        this.introType = introType;
    }

    public String getPollQuestion() {
        return pollQuestion;
    }

    public void setPollQuestion(String pollQuestion) {
        this.pollQuestion = pollQuestion;
    }

    public String getPollType() {
        return pollType;
    }

    public void setPollType(String pollType) {
        this.pollType = pollType;
    }

    public void setPollStartMilli(String pollStartMilli) {
        this.pollStartMilli = pollStartMilli;
    }

    public String getPollEndMilli() {
        return pollEndMilli;
    }

    public void setPollEndMilli(String pollEndMilli) {
        this.pollEndMilli = pollEndMilli;
    }

    public void setPollCommaSperatedOption(String pollCommaSperatedOption) {
        this.pollCommaSperatedOption = pollCommaSperatedOption;
    }

    public void setPollIsOther(String pollIsOther) {
        this.pollIsOther = pollIsOther;
    }

    public java.util.List<Option> getOption() {
        return option;
    }

    public java.util.List<SelectedOption> getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(java.util.List<SelectedOption> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public java.util.List<PollResult> getPollResult() {
        return pollResult;
    }

    public void setPollResult(java.util.List<PollResult> pollResult) {
        this.pollResult = pollResult;
    }

    public boolean getUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }
}

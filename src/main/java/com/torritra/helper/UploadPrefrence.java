/*
 * Keeps every pending post as one JSON array under a single key in a private preferences file,
 * using Gson. Each public method reads the full list, changes it in memory and writes it all back,
 * and is synchronized on the instance, so calls on the same object do not lose each other's
 * changes. Posts are matched by uploadId for updates and removal, and by eventId for reading.
 */
package com.torritra.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts waiting to be uploaded, kept as JSON in their own preferences file so a post survives
 * until its upload is done. Status is "Posting" while it uploads; any other status marks a
 * failed post that can be sent again.
 */
public class UploadPrefrence {
    private static final String PREFERENCES_NAME = "torritra_upload_preferences";
    private static final String KEY_POSTS = "pending_posts";

    private final SharedPreferences sharedPreferences;
    private final Gson gson = new Gson();

    public UploadPrefrence(Context context) {
        // The application context is used, so holding this object does not keep an activity alive.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void saveMediaUploadPrefrence(String uploadId, String info, String mediaPath, String url, String title,
                                                      String desc, String videoId, String videoSubType, String feedType,
                                                      String status, String pollQuestion, String pollStartMilli,
                                                      String pollEndMilli, String options, String isOther, String pollType,
                                                      boolean isUploaded, int transferId, int thumbTransferId, String eventId) {
        // Appends without checking for an existing uploadId, so saving one id twice stores two
        // posts, and later updates and removals act on both.
        List<Post> posts = readAll();
        Post post = new Post();
        post.uploadId = uploadId;
        post.info = info;
        post.mediaPath = mediaPath;
        post.url = url;
        post.title = title;
        post.desc = desc;
        post.videoId = videoId;
        post.videoSubType = videoSubType;
        post.feedType = feedType;
        post.status = status;
        post.pollQuestion = pollQuestion;
        post.pollStartMilli = pollStartMilli;
        post.pollEndMilli = pollEndMilli;
        post.options = options;
        post.isOther = isOther;
        post.pollType = pollType;
        post.isUploaded = isUploaded;
        post.transferId = transferId;
        post.thumbTransferId = thumbTransferId;
        post.eventId = eventId;
        posts.add(post);
        writeAll(posts);
    }

    public synchronized List<Post> getMediaUploadPreference(String eventId) {
        List<Post> posts = new ArrayList<>();
        for (Post post : readAll()) {
            // A null eventId matches nothing and gives an empty list; the posts are freshly
            // parsed, so changing them does not alter what is stored.
            if (eventId != null && eventId.equals(post.eventId)) {
                posts.add(post);
            }
        }
        return posts;
    }

    public synchronized void changeMediaUploadPrefrence(String uploadId, String feedType, String status) {
        List<Post> posts = readAll();
        for (Post post : posts) {
            // Every post with this uploadId gets the new feedType and status; with no match or a
            // null id the list is written back unchanged.
            if (uploadId != null && uploadId.equals(post.uploadId)) {
                post.feedType = feedType;
                post.status = status;
            }
        }
        writeAll(posts);
    }

    public synchronized void removeMediaUploadPrefrence(String uploadId) {
        List<Post> posts = readAll();
        // Walks backwards so a removal does not shift the indices still to visit; every entry with
        // this uploadId goes.
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (uploadId != null && uploadId.equals(posts.get(i).uploadId)) {
                posts.remove(i);
            }
        }
        writeAll(posts);
    }

    private List<Post> readAll() {
        // An absent key reads as "[]", an empty list; if parsing yields null a new empty list is
        // returned, so callers can always add to the result.
        List<Post> posts = gson.fromJson(sharedPreferences.getString(KEY_POSTS, "[]"), new TypeToken<List<Post>>() {
        }.getType());
        return posts == null ? new ArrayList<Post>() : posts;
    }

    private void writeAll(List<Post> posts) {
        // apply updates the in-memory preferences at once and writes the file in the background.
        sharedPreferences.edit().putString(KEY_POSTS, gson.toJson(posts)).apply();
    }

    public static class Post {
        /**
         * Gson stores these fields under their own names, so renaming one makes posts already
         * saved lose that value when read back; the outer class fills them directly.
         */
        private String uploadId, info, mediaPath, url, title, desc, videoId, videoSubType, feedType, status,
                pollQuestion, pollStartMilli, pollEndMilli, options, isOther, pollType, eventId;
        private boolean isUploaded;
        private int transferId, thumbTransferId;

        public String getUploadId() {
            return uploadId;
        }

        public String getInfo() {
            return info;
        }

        public String getMediaPath() {
            return mediaPath;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoSubType() {
            return videoSubType;
        }

        public String getFeedType() {
            return feedType;
        }

        public String getStatus() {
            return status;
        }

        public String getPollQuestion() {
            return pollQuestion;
        }

        public String getPollStartMilli() {
            return pollStartMilli;
        }

        public String getPollEndMilli() {
            return pollEndMilli;
        }

        public String getOptions() {
            return options;
        }

        public String getIsOther() {
            return isOther;
        }

        public String getPollType() {
            return pollType;
        }
    }
}

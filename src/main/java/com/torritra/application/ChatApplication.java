/*
 * Sets up the Realm default configuration when the app starts and owns the single socket.io
 * connection, built on first use. Messages and agenda events from the socket are forwarded to
 * whichever screen has set the matching static listener. The app also runs pending feed posts from
 * UploadPrefrence: media go to S3 first, and then create_feed is called. An in-memory set of
 * upload ids keeps each pending post to one run at a time, and the video flags allow one video
 * upload at once.
 */
package com.torritra.application;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.torritra.adapter.AllEventFeedAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.UploadPrefrence;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.MainResponse;

import com.torritra.api.ApiClient;
import com.torritra.helper.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The app: opens the Realm database and owns the one chat socket every screen shares.
 */
public class ChatApplication extends Application {

    /**
     * Created lazily by getSocket and kept for the life of the process.
     */
    private Socket socket;
    /**
     * The connect listener now registered, so setOnConnect can remove it before adding the next
     * one.
     */
    private Emitter.Listener onConnect;
    /**
     * Upload ids running now; add returns false for an id already present, which is what blocks a
     * second start.
     */
    private final Set<String> uploadsInProgress = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any Realm.getDefaultInstance, such as the one StateCallAPI uses.
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(Utility.REALM_DATABASE_NAME).build());
    }

    /**
     * Makes listener the one that sends "community" on each connect of the socket, in place of
     * the one a screen set before, so each login leaves one listener and not one more.
     */
    public synchronized void setOnConnect(Emitter.Listener listener) {
        // Without this off call, each new listener would be added beside the old ones and
        // "community" would be sent once per listener on every connect.
        if (onConnect != null)
            getSocket().off(Socket.EVENT_CONNECT, onConnect);
        onConnect = listener;
        getSocket().on(Socket.EVENT_CONNECT, listener);
    }

    public synchronized Socket getSocket() {
        // synchronized with a null check, so concurrent first calls still make one socket and
        // register the listeners below once.
        if (socket == null) {
            try {
                // ApiClient.socketUrl is the REST host with the port plus one, so a server at port
                // 8765 gives a socket at 8766.
                socket = IO.socket(ApiClient.socketUrl());
                // A message sent to this user reaches the open chat list, on the UI thread, where
                // the list and its adapter are changed.
                socket.on("new_message", args -> new Handler(Looper.getMainLooper()).post(() -> {
                    // The static listener is null when no chat list is open, and the message is
                    // then dropped.
                    if (com.torritra.fragment.ChatFragment.sendChatDataOverSocketInterface != null)
                        com.torritra.fragment.ChatFragment.sendChatDataOverSocketInterface.sendChatData("applicationClass", (org.json.JSONObject) args[0]);
                }));
                // Questions asked and deleted on the agenda item open on screen.
                for (String agendaEvent : new String[]{"new_question", "delete_agenda_comment"}) {
                    // Both events hand their JSON payload to the agenda screen's static listener
                    // when one is set.
                    socket.on(agendaEvent, args -> {
                        if (com.torritra.activity.ScheduleInfoActivity.sendLiveAgendaDataOverSocket != null)
                            com.torritra.activity.ScheduleInfoActivity.sendLiveAgendaDataOverSocket.sendLiveAgendaData((org.json.JSONObject) args[0]);
                    });
                }
            } catch (URISyntaxException e) {
                // A bad server address makes socket creation throw unchecked, since nothing else
                // could use the socket anyway.
                throw new RuntimeException(e);
            }
        }
        return socket;
    }

    /**
     * Posts the pending post of an uploading row (kept in UploadPrefrence under its uploadId): a
     * photo or selfie is put in S3 first, then create_feed is called and the row becomes the
     * created post. The adapter calls this on every bind of the row, so a post on its way, or one
     * that failed and waits for Retry, is left alone.
     */
    public void uploadPhoto(AllEventFeedAdapter adapter, String cameFrom, AllEventFeedAdapter.MyViewHolder holder, Feed feed, int position) {
        // null when the row has no stored post in "Posting" or its upload is already running; a
        // repeated bind then does nothing.
        final Upload upload = startUpload(adapter, holder, feed, false);
        if (upload == null)
            return;
        final UploadPrefrence.Post post = upload.post;
        // A photo or selfie with a file goes to S3 first. For event E and file a.jpg, the key is
        // "feed/E/a.jpg", and create_feed then gets "a.jpg".
        if ((post.getFeedType().equals("PHOTO") || post.getFeedType().equals("SELFIE")) && !post.getMediaPath().isEmpty()) {
            final File photo = new File(post.getMediaPath());
            upload.transfer("feed/" + upload.eventId + "/" + photo.getName(), photo, false, new Runnable() {
                @Override
                public void run() {
                    upload.createFeed(photo.getName(), null);
                }
            });
        } else {
            // Any other type is posted at once, with the stored media path as imageUrl and the
            // stored video id.
            upload.createFeed(post.getMediaPath(), post.getVideoId());
        }
    }

    /**
     * A native video: the video, then a thumbnail of it, go to S3 (as CreateFeedPostActivity's
     * uploadVideo does), then create_feed. Progress reaches the row; one video upload at a time.
     */
    public void uploadVideo(AllEventFeedAdapter adapter, String cameFrom, AllEventFeedAdapter.MyViewHolder holder, Feed feed, int position) {
        // With isVideo true, startUpload sets both video flags; finished clears them.
        final Upload upload = startUpload(adapter, holder, feed, true);
        if (upload == null)
            return;
        final File video = new File(upload.post.getMediaPath());
        // Only the video transfer reports progress to the row; the thumbnail transfer that follows
        // does not.
        upload.transfer("feed/" + upload.eventId + "/videos/" + video.getName(), video, true, new Runnable() {
            @Override
            public void run() {
                // The time-based name sets each thumbnail file apart in the app's files folder and
                // in its S3 key.
                final String thumbName = "thumb" + upload.generalHelper.getCurrentTimeInTimeZone() + ".jpg";
                File thumb = new File(getFilesDir(), thumbName);
                // try-with-resources closes the stream; a write error is logged, and the thumbnail
                // upload still goes ahead.
                try (FileOutputStream fileOutputStream = new FileOutputStream(thumb)) {
                    ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Video.Thumbnails.MINI_KIND).compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                }
                upload.transfer("feed/" + upload.eventId + "/videos/thumb/" + thumbName, thumb, false, new Runnable() {
                    @Override
                    public void run() {
                        // create_feed gets the thumbnail name as imageUrl and the video file name
                        // as video.
                        upload.createFeed(thumbName, video.getName());
                    }
                });
            }
        });
    }

    /**
     * Finds the stored post for this row among the event's pending posts.
     */
    private Upload startUpload(AllEventFeedAdapter adapter, AllEventFeedAdapter.MyViewHolder holder, Feed feed, boolean isVideo) {
        GeneralHelper generalHelper = new GeneralHelper(this);
        String eventId = generalHelper.loadPreferences(Utility.EVENT_ID);
        for (UploadPrefrence.Post post : new UploadPrefrence(this).getMediaUploadPreference(eventId)) {
            // The order of the conditions matters: add is reached only for this row's id in
            // "Posting", so no other id is marked, and it fails when the id is already running.
            if (post.getUploadId().equals(feed.getUploadId()) && "Posting".equals(post.getStatus()) && uploadsInProgress.add(post.getUploadId())) {
                // Set before the transfer starts, so a Retry on another video row is refused while
                // this one runs.
                if (isVideo) {
                    Utility.isVideoUploading = true;
                    AllApiCalls.isAnyFeedVideoUploadInProgress = true;
                }
                return new Upload(adapter, holder, feed, post, isVideo, generalHelper, eventId);
            }
        }
        return null;
    }

    /**
     * The state of one running upload: the row, its stored post, and the helpers its callbacks
     * need after the starting method has returned.
     */
    private class Upload {
        final AllEventFeedAdapter adapter;
        final AllEventFeedAdapter.MyViewHolder holder;
        final Feed feed;
        final UploadPrefrence.Post post;
        final boolean isVideo;
        final GeneralHelper generalHelper;
        final String eventId;
        /**
         * A helper of its own, used to mark the stored post as failed or posting, or to remove it.
         */
        final UploadPrefrence uploadPrefrence = new UploadPrefrence(ChatApplication.this);

        Upload(AllEventFeedAdapter adapter, AllEventFeedAdapter.MyViewHolder holder, Feed feed, UploadPrefrence.Post post,
               boolean isVideo, GeneralHelper generalHelper, String eventId) {
            this.adapter = adapter;
            this.holder = holder;
            this.feed = feed;
            this.post = post;
            this.isVideo = isVideo;
            this.generalHelper = generalHelper;
            this.eventId = eventId;
        }

        /**
         * Puts one file in the event's bucket through the real S3 SDK, its endpoint the app's
         * server (ApiClient), then runs done.
         */
        void transfer(String key, File file, final boolean sendProgress, final Runnable done) {
            // The keys come from the preferences that StateCallAPI saved from the event settings.
            AmazonS3Client amazonS3Client = new AmazonS3Client(new BasicAWSCredentials(generalHelper.loadPreferences(Utility.AWS_ACCESS_KEY), generalHelper.loadPreferences(Utility.AWS_SECRET_KEY)));
            // Path-style access puts the bucket in the URL path, so the app's own server can serve
            // as the S3 endpoint without a host per bucket.
            amazonS3Client.setEndpoint(ApiClient.serverUrl());
            amazonS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            TransferUtility transferUtility = new TransferUtility(amazonS3Client, getApplicationContext());
            // Uploaded as public-read; the listener decides what happens next from the transfer
            // state.
            transferUtility.upload(generalHelper.loadPreferences(Utility.AWS_BUCKET), key, file, CannedAccessControlList.PublicRead).setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED and FAILED act; other states, such as in progress or waiting,
                    // are ignored.
                    if (TransferState.COMPLETED.equals(state)) {
                        done.run();
                    } else if (TransferState.FAILED.equals(state)) {
                        failed("0", "Error while uploading. Please try again");
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // The row index is looked up again on each progress update, since rows move.
                    int position = position();
                    // bytesTotal > 0 avoids dividing by zero. Multiplying first keeps the value
                    // exact in long: 2,500,000 of 10,000,000 bytes gives 25.
                    if (sendProgress && bytesTotal > 0 && position != -1) {
                        adapter.sendProgress((int) (bytesCurrent * 100 / bytesTotal), holder, position);
                    }
                }

                @Override
                public void onError(int id, Exception ex) {
                    // onError only logs; the row is marked failed only through the FAILED state
                    // above.
                    Log.e(getClass().getSimpleName(), "upload " + id, ex);
                }
            });
        }

        /**
         * Calls create_feed with the pending post (CreateFeedPostActivity.feedPostApiCall), the
         * uploaded file names in imageUrl and video.
         */
        void createFeed(String imageUrl, String video) {
            // Copies every stored field of the pending post; each post type uses the fields it
            // needs.
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.feedType = post.getFeedType();
            bodyParameterClass.video_sub_type = post.getVideoSubType();
            bodyParameterClass.imageUrl = imageUrl;
            bodyParameterClass.video = video;
            bodyParameterClass.info = post.getInfo();
            bodyParameterClass.url = post.getUrl();
            bodyParameterClass.title = post.getTitle();
            bodyParameterClass.description = post.getDesc();
            // An INTRO post sends its sub type again as introType.
            if (post.getFeedType().equals("INTRO"))
                bodyParameterClass.introType = post.getVideoSubType();
            bodyParameterClass.pollQuestion = post.getPollQuestion();
            bodyParameterClass.pollStartMilli = post.getPollStartMilli();
            bodyParameterClass.pollEndMilli = post.getPollEndMilli();
            bodyParameterClass.pollOptions = post.getOptions();
            bodyParameterClass.pollIsOther = post.getIsOther();
            bodyParameterClass.pollType = post.getPollType();
            // A new AllApiCalls, not the shared singleInstance, so cancelMainResponseCall on the
            // shared one cannot cancel this post.
            new AllApiCalls(ChatApplication.this).MainResonseApiCall(ChatApplication.this, "create_feed", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    // Success needs status 200 and at least one feed; anything else fails with the
                    // server's status and message.
                    if (mainResponse.getStatus() != 200 || mainResponse.getData() == null || mainResponse.getData().getFeeds() == null
                            || mainResponse.getData().getFeeds().isEmpty()) {
                        failed("" + mainResponse.getStatus(), mainResponse.getMessage());
                        return;
                    }
                    // The id is released and the stored post removed before the row is touched, so
                    // a row that has scrolled away leaves nothing pending.
                    finished();
                    uploadPrefrence.removeMediaUploadPrefrence(post.getUploadId());
                    // -1 when the row is no longer in the list; the post was still created.
                    int position = position();
                    if (position == -1)
                        return;
                    // The first returned feed takes the uploading row's place.
                    Feed created = mainResponse.getData().getFeeds().get(0);
                    if (isVideo)
                        adapter.addUploadedItemLogicForVideo(true, position, created, "200", mainResponse.getMessage());
                    else
                        adapter.addUploadedItemLogic(true, position, created, "200", mainResponse.getMessage());
                }

                @Override
                public void onError(String message) {
                    // A transport or HTTP error is reported with status "0".
                    failed("0", message);
                }
            });
        }

        /**
         * The post stays stored as "Failed" and its row offers Retry, which posts it again.
         */
        void failed(String statusCode, String message) {
            // Releases the id and video flags, so the Retry below can start again.
            finished();
            // Stored as "Failed", so a rebind does not restart it (startUpload needs "Posting").
            uploadPrefrence.changeMediaUploadPrefrence(post.getUploadId(), post.getFeedType(), "Failed");
            feed.setUploadStatus("Failed");
            holder.txtStatus.setText("Failed");
            holder.uploadProgress.setVisibility(View.GONE);
            holder.relRetry.setVisibility(View.VISIBLE);
            holder.relRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = position();
                    // Retry does nothing while the row is gone, or, for a video, while any video
                    // is uploading.
                    if (position == -1 || (isVideo && Utility.isVideoUploading))
                        return;
                    holder.relRetry.setVisibility(View.GONE);
                    holder.txtStatus.setText("Posting");
                    feed.setUploadStatus("Posting");
                    // Storing "Posting" again is what lets startUpload accept the post on this
                    // retry.
                    uploadPrefrence.changeMediaUploadPrefrence(post.getUploadId(), post.getFeedType(), "Posting");
                    if (isVideo)
                        uploadVideo(adapter, null, holder, feed, position);
                    else
                        uploadPhoto(adapter, null, holder, feed, position);
                }
            });
            // The adapter gets the status and message along with the position of the failed row.
            int position = position();
            if (position != -1)
                adapter.removeUploadingItem(position, statusCode, message);
        }

        /**
         * Called once on each outcome, success or failure, so an id never stays blocked.
         */
        void finished() {
            uploadsInProgress.remove(post.getUploadId());
            if (isVideo) {
                Utility.isVideoUploading = false;
                AllApiCalls.isAnyFeedVideoUploadInProgress = false;
            }
        }

        /**
         * The row's index now; rows move while posts upload.
         */
        int position() {
            // A linear search by upload id; -1 means no row holds this post any more.
            for (int i = 0; i < adapter.feedList.size(); i++) {
                if (post.getUploadId().equals(adapter.feedList.get(i).getUploadId()))
                    return i;
            }
            return -1;
        }
    }
}

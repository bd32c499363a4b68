/*
 * Runs the shared paged feed list for photo posts ("PHOTO" as both the requested feed and
 * cameFrom). It publishes the instance through three static hooks while its view exists. It has no
 * static poll-vote hook of its own.
 */
package com.torritra.fragment.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritra.interfaces.FeedPostDataUpdateInterface;
import com.torritra.interfaces.NotifyFragmentWithPost;
import com.torritra.interfaces.UploadMediaMessage;

/**
 * The feed tab of photo posts.
 */
public class PhotosEventFeedFragment extends EventFeedTabFragment {

    public static UploadMediaMessage uploadMediaMessage;
    public static NotifyFragmentWithPost notifyFragmentWithPost;
    public static FeedPostDataUpdateInterface feedPostDataUpdateInterface;

    /**
     * "PHOTO" is sent as selected_feed and also passed as cameFrom to the adapter and the
     * create-post screen.
     */
    public PhotosEventFeedFragment() {
        super("PHOTO", "PHOTO");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        uploadMediaMessage = this;
        notifyFragmentWithPost = this;
        feedPostDataUpdateInterface = this;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Each hook is cleared only if it still points at this instance, so a newer view's
        // registration survives.
        if (uploadMediaMessage == this) {
            uploadMediaMessage = null;
        }
        if (notifyFragmentWithPost == this) {
            notifyFragmentWithPost = null;
        }
        if (feedPostDataUpdateInterface == this) {
            feedPostDataUpdateInterface = null;
        }
        super.onDestroyView();
    }
}

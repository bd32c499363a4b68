/*
 * Runs the shared paged feed list with "ALL" as the requested feed, and publishes the instance
 * through four static hooks. The hooks are filled each time a view is created and emptied when
 * that view is destroyed. Through them, callers can push uploads, new posts, feed changes and poll
 * votes into whichever instance currently has a view.
 */
package com.torritra.fragment.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritra.interfaces.FeedPostDataUpdateInterface;
import com.torritra.interfaces.NotifyFragmentWithPost;
import com.torritra.interfaces.PollVoteDataPassInterface;
import com.torritra.interfaces.UploadMediaMessage;

/**
 * The feed tab with every kind of post.
 */
public class AllEventFeedFragment extends EventFeedTabFragment {

    public static UploadMediaMessage uploadMediaMessage;
    public static NotifyFragmentWithPost notifyFragmentWithPost;
    public static FeedPostDataUpdateInterface feedPostDataUpdateInterface;
    public static PollVoteDataPassInterface pollVoteDataPassInterface;

    /**
     * "ALL" is sent as selected_feed in each paginate_feed request, and "AllFeed" goes to the
     * adapter and the create-post screen as cameFrom.
     */
    public AllEventFeedFragment() {
        super("ALL", "AllFeed");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens before the base view is built and is repeated on every view
        // creation, so the newest view's instance receives the pushes.
        uploadMediaMessage = this;
        notifyFragmentWithPost = this;
        feedPostDataUpdateInterface = this;
        pollVoteDataPassInterface = this;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Each hook is cleared only if it still points at this instance, so an older view torn
        // down late does not erase a newer instance's registration.
        if (uploadMediaMessage == this) {
            uploadMediaMessage = null;
        }
        if (notifyFragmentWithPost == this) {
            notifyFragmentWithPost = null;
        }
        if (feedPostDataUpdateInterface == this) {
            feedPostDataUpdateInterface = null;
        }
        if (pollVoteDataPassInterface == this) {
            pollVoteDataPassInterface = null;
        }
        super.onDestroyView();
    }
}

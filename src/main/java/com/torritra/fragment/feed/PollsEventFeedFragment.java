/*
 * Runs the shared paged feed list for polls and publishes the instance through four static hooks,
 * including the poll-vote hook. The base view is built first. Then, when the fragment is not
 * nested in another fragment and its host is MainActivityWithSidePanel, it shows its own
 * toolbar_feed toolbar. That toolbar takes the event colour, the title and a drawer toggle, and
 * replaces the activity's action bar. Nested inside another fragment, it shows only the list.
 */
package com.torritra.fragment.feed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.Utility;

import com.torritra.interfaces.FeedPostDataUpdateInterface;
import com.torritra.interfaces.NotifyFragmentWithPost;
import com.torritra.interfaces.PollVoteDataPassInterface;
import com.torritra.interfaces.UploadMediaMessage;

/**
 * The feed tab of polls. Opened on its own from the side panel (newInstance), outside the feed
 * pager, it shows its own toolbar with the title and the drawer toggle.
 */
public class PollsEventFeedFragment extends EventFeedTabFragment {

    public static UploadMediaMessage uploadMediaMessage;
    public static NotifyFragmentWithPost notifyFragmentWithPost;
    public static FeedPostDataUpdateInterface feedPostDataUpdateInterface;
    public static PollVoteDataPassInterface pollVoteDataPassInterface;

    public PollsEventFeedFragment() {
        // "POLLS" is sent as selected_feed and also passed as cameFrom to the adapter and the
        // create-post screen.
        super("POLLS", "POLLS");
    }

    /**
     * Stores the title, a cameFrom string and both section ids as arguments. Of these, the code
     * here reads only the title.
     */
    public static PollsEventFeedFragment newInstance(String title, String cameFrom, int section_type_id, int section_id) {
        PollsEventFeedFragment fragment = new PollsEventFeedFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("camefrom", cameFrom);
        args.putInt("section_type_id", section_type_id);
        args.putInt("section_id", section_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hooks are set before the base view is built, matching the other tabs.
        uploadMediaMessage = this;
        notifyFragmentWithPost = this;
        feedPostDataUpdateInterface = this;
        pollVoteDataPassInterface = this;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The standalone toolbar is set up only when there is no parent fragment and the host is
        // the side panel activity.
        if (getParentFragment() == null && activity instanceof MainActivityWithSidePanel) {
            // "Polls" is the title when there are no arguments or no title in them.
            String title = getArguments() != null ? getArguments().getString("title", "Polls") : "Polls";
            Toolbar toolbar = view.findViewById(R.id.toolbar_feed);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
            MainActivityWithSidePanel mainActivity = (MainActivityWithSidePanel) activity;
            // The current action bar is hidden, and this toolbar becomes the action bar. Its
            // built-in title is turned off, because toolbar_title shows the text.
            mainActivity.getSupportActionBar().hide();
            mainActivity.setSupportActionBar(toolbar);
            mainActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
            // The menu button toggles the shell's left drawer, opening it when closed and closing
            // it when open.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivityWithSidePanel.drawer.isDrawerOpen(Gravity.LEFT))
                        MainActivityWithSidePanel.drawer.closeDrawer(Gravity.LEFT);
                    else
                        MainActivityWithSidePanel.drawer.openDrawer(Gravity.LEFT);
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Each hook is cleared only if it still points at this instance, so a newer view's
        // registration survives.
        if (uploadMediaMessage == this) uploadMediaMessage = null;
        if (notifyFragmentWithPost == this) notifyFragmentWithPost = null;
        if (feedPostDataUpdateInterface == this) feedPostDataUpdateInterface = null;
        if (pollVoteDataPassInterface == this) pollVoteDataPassInterface = null;
        super.onDestroyView();
    }
}

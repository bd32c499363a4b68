/*
 * Shows the meetings screen as three tabbed pages in a ViewPager. onCreateView reads the title,
 * origin and requested tab from the arguments. It colours the toolbar and tabs with the stored
 * event colour, and installs the toolbar as the action bar only when opened from the side-panel
 * activity. It then builds one TimelineFragment per mode and opens on the tab that matches the
 * "tab" argument.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.adapter.ActivityStreamViewPagerAdapter;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

import java.util.ArrayList;

/**
 * The meetings screen: three TimelineFragment tabs (timeline, requests, sent). The "tab" argument
 * (the tab of a meeting notification) picks the tab shown first.
 */
public class MyMeetingsFragment extends Fragment {

    /**
     * Parallel arrays: MODES[i] is the mode passed to the page, and TITLES[i] is its tab label.
     * Both must keep the same length, because the loop indexes TITLES with MODES.length.
     */
    private static final String[] MODES = {"timeline", "requests", "sent_meetings"};
    private static final String[] TITLES = {"Timeline", "Requests", "Sent"};

    /**
     * All three values go into the arguments as strings. onCreateView reads them back with "" as
     * the default.
     */
    public static MyMeetingsFragment newInstance(String title, String cameFrom, String tab) {
        MyMeetingsFragment fragment = new MyMeetingsFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cameFrom", cameFrom);
        args.putString("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_meetings, container, false);
        Activity activity = getActivity();
        GeneralHelper generalHelper = new GeneralHelper(getContext());
        Bundle args = getArguments();
        // The "" defaults keep the later equalsIgnoreCase calls from failing on a missing
        // argument. args itself is only non-null when the fragment came from newInstance.
        String title = args.getString("title", "");
        String cameFrom = args.getString("cameFrom", "");
        String tab = args.getString("tab", "");

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbar_title = view.findViewById(R.id.toolbar_title);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager viewPager = view.findViewById(R.id.viewPager);

        // Color.parseColor throws IllegalArgumentException if the stored preference is not a
        // colour string it accepts, such as "#RRGGBB".
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        toolbar.setBackgroundColor(eventColor);
        toolbar_title.setText(title);
        // Only this exact origin (ignoring case) hands the toolbar to the activity as its action
        // bar. The casts require the host to be MainActivityWithSidePanel.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSlidePanel")) {
            ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
            ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(eventColor));
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
            // Attaches the drawer toggle to the toolbar that just became the action bar.
            TitleFragment.setDrawerToggle(toolbar);
        }

        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // Defaults to the first tab. A tab argument matches either a mode or a label, ignoring
        // case. For example, "requests" or "Requests" gives 1, "sent_meetings" or "Sent" gives 2,
        // and an unknown or empty value stays 0.
        int startTab = 0;
        for (int i = 0; i < MODES.length; i++) {
            fragments.add(new TimelineFragment().newInstance(MODES[i]));
            titles.add(TITLES[i]);
            if (MODES[i].equalsIgnoreCase(tab) || TITLES[i].equalsIgnoreCase(tab)) {
                startTab = i;
            }
        }
        // A limit of 2 with three pages keeps every page alive, so switching tabs does not
        // recreate the timelines.
        viewPager.setOffscreenPageLimit(MODES.length - 1);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new ActivityStreamViewPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(eventColor);
        tabLayout.setTabTextColors(getResources().getColor(R.color.textLight), eventColor);
        // Called after the adapter is set and the tabs are linked, so the pager has pages to
        // select and the tab strip follows it.
        viewPager.setCurrentItem(startTab);
        return view;
    }
}

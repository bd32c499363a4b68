/*
 * Builds an event feed screen that shows one swipeable page per feed type enabled in the stored
 * feed settings. The factory stores the title and section ids as arguments, and onCreateView reads
 * them back. onCreateView then swaps the host's action bar for this layout's toolbar and colors
 * the toolbar and app bar from the stored event color. It turns the settings JSON into parallel
 * fragment and title lists for the pager adapter. Both the toolbar navigation icon and the
 * side-bar icon toggle the host's left drawer, so the host activity must be a
 * MainActivityWithSidePanel.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.R;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.adapter.ActivityStreamViewPagerAdapter;
import com.torritra.fragment.feed.AllEventFeedFragment;
import com.torritra.fragment.feed.DiscussionsEventFeedFragment;
import com.torritra.fragment.feed.IntroEventFeedFragment;
import com.torritra.fragment.feed.LinksEventFeedFragment;
import com.torritra.fragment.feed.PhotosEventFeedFragment;
import com.torritra.fragment.feed.PollsEventFeedFragment;
import com.torritra.fragment.feed.SelfiesEventFeedFragment;
import com.torritra.fragment.feed.VideosEventFeedFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.FeedSettings;

import java.util.ArrayList;

/**
 * Registered as the click listener only for the ivSideBar icon; the toolbar navigation icon uses
 * its own anonymous listener with the same drawer logic.
 */
public class EventFeedFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Context context;
    private Activity activity;
    private String title = "", EVENT_COLOR;
    /**
     * offScreenLimit only grows, in onPageSelected. The section ids stay -1 when the arguments
     * lack them.
     */
    private int offScreenLimit=2,section_type_id=-1,section_id=-1;
    private GeneralHelper generalHelper;
    private TextView toolbar_title;
    private ViewPager mViewPager;
    private AppBarLayout appbar;
    private Toolbar toolbar;
    private ImageView ivSideBar;
    private Typeface typefaceRegular,typefaceMedium;
    /**
     * tabFragments and titles are parallel lists: entry i of each describes the same page, so they
     * are always appended together and handed together to the adapter.
     */
    private ArrayList<Fragment> tabFragments= new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Arguments go in a Bundle so the framework can restore them when it recreates the fragment;
     * onCreateView reads them back with the same three keys.
     */
    public static EventFeedFragment newInstance(String title, int section_type_id, int section_id) {
        EventFeedFragment frag = new EventFeedFragment();
        Bundle args = new Bundle();
        args.putString("title",title);
        args.putInt("section_type_id", section_type_id);
        args.putInt("section_id", section_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the container attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_event_feed, container,false);
        context = getContext();
        activity = getActivity();
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        generalHelper = new GeneralHelper(context);
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        typefaceMedium = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);

        // The stored value must be a string Color.parseColor accepts, such as "#RRGGBB", or the
        // setBackgroundColor calls below throw IllegalArgumentException.
        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);

        // The second argument is the fallback when the key is absent, so a fragment created
        // without newInstance gets an empty title and ids of -1.
        title = getArguments().getString("title","");
        section_type_id = getArguments().getInt("section_type_id",-1);
        section_id = getArguments().getInt("section_id",-1);

        toolbar = (Toolbar)rootView.findViewById(R.id.toolbar_event_feed);
        toolbar_title = (TextView)rootView.findViewById(R.id.toolbar_title);

        //set toolbar icons and all
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        // Closes the left drawer when it is open and opens it otherwise, the same toggle onClick
        // performs for ivSideBar.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((MainActivityWithSidePanel) activity).drawer.isDrawerOpen(Gravity.LEFT)) {
                    ((MainActivityWithSidePanel) activity).drawer.closeDrawer(Gravity.LEFT);
                } else {
                    ((MainActivityWithSidePanel) activity).drawer.openDrawer(Gravity.LEFT);
                }
            }
        });

        toolbar_title.setText(title);
        toolbar_title.setTypeface(typefaceRegular);

        // ivSideBar is looked up inside the toolbar, so the toolbar layout must contain that id or
        // the next line throws a NullPointerException.
        ivSideBar = (ImageView)toolbar.findViewById(R.id.ivSideBar);
        ivSideBar.setOnClickListener(this);

        appbar = (AppBarLayout)rootView.findViewById(R.id.appBar);
        // The app bar's minimum width is set to the full screen width in pixels, taken from the
        // default display's metrics.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        appbar.setMinimumWidth(width);
        toolbar.setBackgroundColor(Color.parseColor(EVENT_COLOR));
        appbar.setBackgroundColor(Color.parseColor(EVENT_COLOR));

        String feedSettingsJSon = generalHelper.loadPreferences(Utility.FEED_SETTINGS);
        // A missing or blank settings string can leave feedSettings null; the check below then
        // skips the loop and the pager gets no pages.
        FeedSettings feedSettings = (new Gson()).fromJson(feedSettingsJSon,new TypeToken<FeedSettings>(){}.getType());

        // Views can be recreated while the fragment instance and its fields survive, so without
        // clearing, each recreation would append a second set of tabs.
        tabFragments.clear();
        titles.clear();
        // Each entry with a non-null type is compared against eight exact type strings. Unknown
        // types add nothing, duplicates add duplicate tabs, and tab order follows list order. A
        // non-null name replaces the default title: entries PHOTO with no name and POLLS named
        // "Vote" give tabs "Photos" and "Vote".
        if(feedSettings!=null && feedSettings.getAllowedTypes()!=null){
            for (int i = 0; i <feedSettings.getAllowedTypes().size() ; i++) {
                if(feedSettings.getAllowedTypes().get(i)!=null && feedSettings.getAllowedTypes().get(i).getType()!=null) {
                    if(feedSettings.getAllowedTypes().get(i).getType().equals("ALL")){
                        tabFragments.add(new AllEventFeedFragment());
                        String title="All";
                        if(feedSettings.getAllowedTypes().get(i).getName()!=null){
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        }
                        titles.add(title);
                    }
                    if(feedSettings.getAllowedTypes().get(i).getType().equals("PHOTO")){
                        tabFragments.add(new PhotosEventFeedFragment());
                        String title="Photos";
                        if(feedSettings.getAllowedTypes().get(i).getName()!=null){
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        }
                        titles.add(title);
                    }
                    if(feedSettings.getAllowedTypes().get(i).getType().equals("VIDEO")){
                        tabFragments.add(new VideosEventFeedFragment());
                        String title="Videos";
                        if(feedSettings.getAllowedTypes().get(i).getName()!=null){
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        }
                        titles.add(title);
                    }
                    if(feedSettings.getAllowedTypes().get(i).getType().equals("POLLS")){
                        tabFragments.add(new PollsEventFeedFragment());
                        String title="Polls";
                        if(feedSettings.getAllowedTypes().get(i).getName()!=null){
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        }
                        titles.add(title);
                    }
                    if(feedSettings.getAllowedTypes().get(i).getType().equals("INTRO")){
                        tabFragments.add(new IntroEventFeedFragment());
                        String title="Introduce";
                        if(feedSettings.getAllowedTypes().get(i).getName()!=null){
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        }
                        titles.add(title);
                    }
                    if(feedSettings.getAllowedTypes().get(i).getType().equals("LINKS")){
                        tabFragments.add(new LinksEventFeedFragment());
                        String title="Links";
                        if(feedSettings.getAllowedTypes().get(i).getName()!=null){
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        }
                        titles.add(title);
                    }
                    if(feedSettings.getAllowedTypes().get(i).getType().equals("DISCUSSION")){
                        tabFragments.add(new DiscussionsEventFeedFragment());
                        String title="Discussion";
                        if(feedSettings.getAllowedTypes().get(i).getName()!=null){
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        }
                        titles.add(title);
                    }
                    if(feedSettings.getAllowedTypes().get(i).getType().equals("SELFIE")){
                        tabFragments.add(new SelfiesEventFeedFragment());
                        String title="Selfie";
                        if(feedSettings.getAllowedTypes().get(i).getName()!=null){
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        }
                        titles.add(title);
                    }
                }
            }
        }

        // The child fragment manager is used because the pages are nested inside this fragment and
        // must follow its lifecycle.
        ActivityStreamViewPagerAdapter adapter = new ActivityStreamViewPagerAdapter(getChildFragmentManager(),tabFragments,titles);
        mViewPager = (ViewPager)rootView.findViewById(R.id.container);
        mViewPager.setAdapter(adapter);

        TabLayout tabLayout= (TabLayout) rootView.findViewById(R.id.tabs);
        // With zero or one page the tab strip is hidden and the pager alone is shown; tabs are
        // bound to the pager only when there is a choice to make.
        if (tabFragments.size()>1) {
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setVisibility(View.VISIBLE);
        }
        else
            tabLayout.setVisibility(View.GONE);



        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // keep every page visited so far alive
                if (offScreenLimit < tabFragments.size() && offScreenLimit < position + 1) {
                    offScreenLimit = position + 1;
                    mViewPager.setOffscreenPageLimit(offScreenLimit);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        return rootView;
    }

    @Override
    public void onClick(View view) {

        // Clicks from any other view are ignored; the drawer toggle mirrors the navigation icon's
        // listener.
        if(view.getId()==R.id.ivSideBar){

            if (((MainActivityWithSidePanel) activity).drawer.isDrawerOpen(Gravity.LEFT)) {
                ((MainActivityWithSidePanel) activity).drawer.closeDrawer(Gravity.LEFT);
            } else {
                ((MainActivityWithSidePanel) activity).drawer.openDrawer(Gravity.LEFT);
            }
        }
    }
}

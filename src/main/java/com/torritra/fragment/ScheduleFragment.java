/*
 * Shows the event schedule. It requests "agenda_list" and splits the returned items into one
 * ViewPager tab per day. onCreateView binds the views, applies the stored event colour, makes the
 * toolbar the side-panel activity's action bar, and starts the request. On success, showDays sorts
 * the items by start time and groups them by formatted day, in first-seen order. It then builds a
 * ScheduleDataFragment for each day. A shared empty-state panel covers three cases: no connection,
 * a failed request, and an agenda with no days.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.adapter.ActivityStreamViewPagerAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Agenda;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The event schedule: loads every agenda item through "agenda_list" and shows one tab per day, each
 * a ScheduleDataFragment with that day's items in start order.
 */
public class ScheduleFragment extends Fragment {

    /**
     * Set in onCreateView and later read by the API callbacks and showDays, so those must not run
     * before the view exists.
     */
    private Context context;
    private Activity activity;
    private GeneralHelper generalHelper;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout lin_no_search_result_found;
    private ImageView imgEmpty;
    private ProgressBar progressBar;
    /**
     * Stays "" when no arguments were supplied.
     */
    private String title = "";

    public ScheduleFragment() {
    }

    /**
     * An instance method that returns a new fragment, not this one; only the returned fragment
     * carries the title.
     */
    public ScheduleFragment newInstance(String title) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        context = getContext();
        activity = getActivity();
        generalHelper = new GeneralHelper(context);
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
        }
        toolbar = view.findViewById(R.id.toolbar);
        toolbar_title = view.findViewById(R.id.toolbar_title);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        lin_no_search_result_found = view.findViewById(R.id.lin_no_search_result_found);
        imgEmpty = view.findViewById(R.id.imgEmpty);
        progressBar = view.findViewById(R.id.progressBar);

        // Color.parseColor throws IllegalArgumentException if the stored event colour is not a
        // colour string it accepts.
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        toolbar.setBackgroundColor(eventColor);
        toolbar_title.setText(title);
        toolbar_title.setTypeface(generalHelper.fontTypeFace(Utility.REGULAR_FONT));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(eventColor));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
        // Runs after the toolbar has become the action bar just above. The casts there mean the
        // host must be MainActivityWithSidePanel.
        TitleFragment.setDrawerToggle(toolbar);
        tabLayout.setSelectedTabIndicatorColor(eventColor);
        tabLayout.setTabTextColors(getResources().getColor(R.color.textLight), eventColor);
        // Tints the indeterminate spinner with the event colour so it matches the toolbar and
        // tabs.
        progressBar.getIndeterminateDrawable().setColorFilter(eventColor, PorterDuff.Mode.SRC_IN);

        // The request starts again each time the view is created, so the tabs are always rebuilt
        // from a fresh response.
        agendaListApiCall();
        return view;
    }

    private void agendaListApiCall() {
        // Hides the empty state first, so an earlier failure does not stay on screen during a new
        // load.
        lin_no_search_result_found.setVisibility(View.GONE);
        // Offline, no request is made and the progress bar never appears; the internet image fills
        // the empty panel.
        if (!InternetReachability.hasConnection(context)) {
            imgEmpty.setImageResource(R.drawable.internet);
            lin_no_search_result_found.setVisibility(View.VISIBLE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
        AllApiCalls.singleInstance(context).MainResonseApiCall(activity, "agenda_list", bodyParameterClass, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse mainResponse) {
                // Hidden before the isAdded check, so the spinner stops even when the rest is
                // skipped.
                progressBar.setVisibility(View.GONE);
                // Once the fragment is detached, getChildFragmentManager would throw
                // IllegalStateException, so showDays must not run.
                if (!isAdded()) {
                    return;
                }
                // Builds tabs only for status 200 with a non-null agenda. A 200 without data falls
                // through to the empty check below.
                if (mainResponse.getStatus() == 200 && mainResponse.getData() != null && mainResponse.getData().getAgenda() != null) {
                    showDays(mainResponse.getData().getAgenda());
                } else if (mainResponse.getStatus() != 200) {
                    // Only non-200 statuses are handed to the shared status handler, with the code
                    // and message as strings.
                    generalHelper.statusCodeResponse(activity, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                }
                // Covers every case without tabs: a non-200 status, a 200 without agenda data, and
                // an empty agenda, which gives an adapter with count 0.
                if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
                    imgEmpty.setImageResource(R.drawable.no_search_result);
                    lin_no_search_result_found.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                // Any request failure shows the no-result panel, with the same image as an empty
                // schedule.
                progressBar.setVisibility(View.GONE);
                imgEmpty.setImageResource(R.drawable.no_search_result);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Groups the items by their day in the event time zone, in start order, one tab per day.
     */
    private void showDays(List<Agenda> agendaList) {
        // Sorts a copy, so the response's own list keeps its order.
        List<Agenda> sorted = new ArrayList<>(agendaList);
        // Collections.sort is stable, so items with equal start times keep the order the response
        // gave them.
        Collections.sort(sorted, new Comparator<Agenda>() {
            @Override
            public int compare(Agenda a, Agenda b) {
                return Long.compare(startMillis(a), startMillis(b));
            }
        });
        String timeZone = generalHelper.loadPreferences(Utility.TIMEZONE_NAME);
        // LinkedHashMap keeps keys in insertion order. Because the items are already sorted, the
        // day tabs appear in order of their earliest item.
        Map<String, ArrayList<Agenda>> days = new LinkedHashMap<>();
        for (Agenda agenda : sorted) {
            // Items share a tab when their start formats to the same string in the stored time
            // zone. An item without a valid start sorts first and is grouped under whatever day
            // the value 0 formats to.
            String day = generalHelper.getDateFormatFromMillisForScheduleNotes(String.valueOf(startMillis(agenda)), timeZone);
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<Agenda>());
            }
            days.get(day).add(agenda);
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (Map.Entry<String, ArrayList<Agenda>> entry : days.entrySet()) {
            fragments.add(ScheduleDataFragment.newInstance(entry.getValue()));
            titles.add(entry.getKey());
        }
        // Tab titles come from the map keys, in step with the fragments built from the same
        // entries.
        viewPager.setAdapter(new ActivityStreamViewPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        // A single day, or no days, hides the tab strip, since there is nothing to switch between.
        tabLayout.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Accepts only a string of digits after trimming, so " 1700 " gives 1700. A null, empty, "-5"
     * or "12.5" value gives 0.
     */
    private static long startMillis(Agenda agenda) {
        if (agenda.getStartTimeMilli() != null && agenda.getStartTimeMilli().trim().matches("\\d+")) {
            return Long.parseLong(agenda.getStartTimeMilli().trim());
        }
        return 0;
    }
}

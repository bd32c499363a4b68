/*
 * Shows a paged list of meetings fetched from the "my_meetings" endpoint, with the kind of meeting
 * chosen by the "cameFrom" argument, and can copy one meeting into the device calendar. initView
 * wires up the RecyclerView, pull-to-refresh and a scroll listener, then asks for page 0. Every
 * request goes through getMeetingListAPI, whose callback appends rows to meetingList (the list the
 * adapter shares) and advances pagenumber, while the loading and last_page flags gate further
 * requests. addMeetingToCalender asks for calendar permissions if needed and keeps the meeting in
 * meetingData across the permission dialog. It then inserts an event unless a matching one already
 * exists.
 */
package com.torritra.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torritra.R;
import com.torritra.adapter.TimeLineListAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.LoaderDialog;
import com.torritra.helper.Utility;
import com.torritra.interfaces.DailogCallBack;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.List;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;

public class TimelineFragment extends Fragment {
    private View rootView;
    private SwipeRefreshLayout swipeMeetingTimeLine;
    private RecyclerView rvMeetingTime;
    private LinearLayout linearEmpty;
    private ImageView imgEmpty;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int CALENDER_PERMISSIONS_REQUEST = 123;
    private TimeLineListAdapter timeLineListAdapter;
    private Activity activity;
    private GeneralHelper generalHelper;
    private AllApiCalls allApiCalls;
    private String cameFrom;
    /**
     * The adapter is built over this same list, so pages are cleared and appended in place and the
     * adapter is notified rather than rebuilt; only a refresh or a new view drops the adapter.
     */
    private java.util.List<List> meetingList = new ArrayList<>();
    /**
     * Zero-based number of the next page to request; only the success callback advances it, and
     * only when more pages remain.
     */
    private int pagenumber = 0;
    private int totalItemCount;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Distance from the end of the list at which the next page is fetched: with 20 items and the
     * last visible item at position 15, 20 <= 15 + 5 triggers a request.
     */
    private int visibleThreshold = 5;
    /**
     * Blocks a second page request while one is in flight. It is set before each scroll or refresh
     * request, and cleared when a page arrives with rows or the request fails.
     */
    private boolean loading;
    /**
     * Set once the page count says no further page exists; cleared again by a refresh.
     */
    private boolean last_page = false;
    /**
     * Page count from the latest response; 0 is treated as no more pages, and -1 as unknown, in
     * which case pages keep being requested.
     */
    private int totalPages = 0;
    /**
     * Meeting held while the permission dialog is open, so onRequestPermissionsResult can still
     * add it.
     */
    private List meetingData;
    private ProgressBar progressBar;
    private String EVENT_COLOR;
    private Context context;

    /**
     * Builds and returns a new fragment whose arguments carry cameFrom for onCreateView to read;
     * the instance it is called on is left unchanged.
     */
    public TimelineFragment newInstance(String cameFrom) {
        TimelineFragment fragment = new TimelineFragment();
        Bundle args = new Bundle();
        args.putString("cameFrom", cameFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
        activity = getActivity();
        context = getContext();
        allApiCalls = AllApiCalls.singleInstance(getContext());
        generalHelper = new GeneralHelper(getContext());
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle; a missing key yields an empty string, which matches none of the three modes in
        // getMeetingListAPI.
        cameFrom = getArguments().getString("cameFrom", "");
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        swipeMeetingTimeLine = rootView.findViewById(R.id.swipeMeetingTimeLine);
        rvMeetingTime = rootView.findViewById(R.id.rvMeetingTime);
        linearEmpty = rootView.findViewById(R.id.linearEmpty);
        imgEmpty = rootView.findViewById(R.id.imgEmpty);
        imgEmpty.setImageResource(R.drawable.empty_request);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);
        rvMeetingTime.setLayoutManager(linearLayoutManager);
        progressBar = rootView.findViewById(R.id.progressBar);
        // The stored EVENT_COLOR preference must be a colour string that Color.parseColor accepts,
        // or this line and the swipe tint below throw IllegalArgumentException.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
        // Paging state is reset so a recreated view starts from page 0 with a fresh list and no
        // adapter; the first page that has rows then builds the adapter.
        pagenumber = 0;
        last_page = false;
        timeLineListAdapter = null;
        meetingList = new ArrayList<>();
        // The first page is requested before the listeners are attached; refresh and scroll later
        // call the same method.
        getMeetingListAPI(pagenumber);
        swipeMeetingTimeLine.setColorSchemeColors(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        // A refresh resets all paging state and sets loading, so the scroll listener cannot ask
        // for another page until page 0 returns; the old adapter is told about the emptied list
        // before it is dropped, so no stale rows stay on screen.
        swipeMeetingTimeLine.setOnRefreshListener(
                () -> {
                    pagenumber = 0;
                    totalPages = 0;
                    loading = true;
                    last_page = false;
                    meetingList.clear();
                    if (timeLineListAdapter != null) {
                        timeLineListAdapter.notifyDataSetChanged();
                    }
                    timeLineListAdapter = null;
                    linearEmpty.setVisibility(View.GONE);
                    // The syncing message is anchored on the first child of the activity's content
                    // view.
                    ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                    ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
                    generalHelper.showToastMessage(viewGroup1, context.getResources().getString(R.string.syncing) + "");
                    getMeetingListAPI(pagenumber);
                }
        );
        (rvMeetingTime).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rvMeetingTime, int dx, int dy) {
                super.onScrolled(rvMeetingTime, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // A page is requested only when more pages exist, none is in flight, and the last
                // visible row is within visibleThreshold of the end.
                if (!last_page && !loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    loading = true;
                    generalHelper.printLog("loadmore_cat", "" + pagenumber + "");
                    // The footer row is added only once; whichever callback ends the request
                    // removes it.
                    if (timeLineListAdapter != null && !timeLineListAdapter.isLoadingAdded) {
                        timeLineListAdapter.addLoadingFooter();
                    }
                    // Requests pagenumber, which the previous successful response has already
                    // advanced.
                    getMeetingListAPI(pagenumber);
                }
            }
        });
    }

    /**
     * Requests one page for the current mode, or when offline resets the flags and, on page 0,
     * shows the empty view with the no-connection image. The callbacks run later and update shared
     * state: meetingList, the adapter, loading, last_page, pagenumber and which views are visible.
     */
    private void getMeetingListAPI(final int page) {

        if (InternetReachability.hasConnection(getContext())) {
            // Restores the default empty image, which the offline branch may have replaced.
            imgEmpty.setImageResource(R.drawable.empty_request);
            LoaderDialog loaderDialog = new LoaderDialog(getContext(), false);
            loaderDialog.setCancelable(false);
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.current_page = String.valueOf(page);
            bodyParameterClass.isPaginate = "1";
            // Modes: timeline sends meeting_type 3 and filter 3, requests sends 2 and 1,
            // sent_meetings sends 1 and 1; any other cameFrom value sets neither field.
            if (cameFrom.equalsIgnoreCase("timeline")) {
                bodyParameterClass.meeting_type = "3";
                bodyParameterClass.filter = "3";
                // The centre progress bar appears only for a first page that is not a
                // pull-to-refresh, since the refresh already shows its own spinner.
                if (page == 0 && !swipeMeetingTimeLine.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else if (cameFrom.equalsIgnoreCase("requests")) {
                bodyParameterClass.meeting_type = "2";
                bodyParameterClass.filter = "1";
                progressBar.setVisibility(View.GONE);
            } else if (cameFrom.equalsIgnoreCase("sent_meetings")) {
                bodyParameterClass.meeting_type = "1";
                bodyParameterClass.filter = "1";
                if (page == 0 && !swipeMeetingTimeLine.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            allApiCalls.MainResonseApiCall(getActivity(), "my_meetings", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse) {

                    linearEmpty.setVisibility(View.GONE);
                    rvMeetingTime.setVisibility(View.VISIBLE);
                    swipeMeetingTimeLine.setVisibility(View.VISIBLE);

                    // Page 0 replaces the list, so a first page after a refresh or a new view
                    // never keeps older rows.
                    if (page == 0 && meetingList != null) {
                        meetingList.clear();
                    }
                    if (timeLineListAdapter != null && timeLineListAdapter.isLoadingAdded) {
                        timeLineListAdapter.removeLoadingFooter();
                    }
                    swipeMeetingTimeLine.setRefreshing(false);

                    if (mainResponse != null) {
                        // Only status 200 adds rows; any other status is passed to
                        // statusCodeResponse and clears loading.
                        if (mainResponse.getStatus().intValue() == 200) {
                            if (mainResponse.getData() != null) {
                                Data data = mainResponse.getData();
                                if (data != null) {
                                    if (data.getList() != null && data.getList().size() > 0) {
                                        meetingList.addAll(data.getList());
                                        System.out.println("Something with body parameter - " + cameFrom + " " + bodyParameterClass.meeting_type + " " + meetingList.size());


                                        // The first page with rows creates the adapter over
                                        // meetingList and attaches it; later pages only notify it.
                                        if (timeLineListAdapter == null) {
                                            timeLineListAdapter = new TimeLineListAdapter(getActivity(), getContext(), meetingList, cameFrom, TimelineFragment.this);
                                            rvMeetingTime.setAdapter(timeLineListAdapter);
                                            loading = false;
                                        } else {
                                            timeLineListAdapter.notifyDataSetChanged();
                                            loading = false;
                                        }
                                    }
                                    // On page 0 totalPages is reset first, so a response without a
                                    // total counts as a single page.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    // With totalPages 3: page 0 moves pagenumber to 1, page 1
                                    // moves it to 2, and on page 2 totalPages - 1 equals
                                    // pagenumber, so last_page is set. The comparison uses the
                                    // field pagenumber, not the page argument.
                                    if (totalPages == 0) {
                                        last_page = true;
                                    } else if (totalPages == -1) {
                                        last_page = false;
                                        pagenumber++;
                                    } else if ((totalPages - 1) == pagenumber) {
                                        last_page = true;
                                    } else {
                                        last_page = false;
                                        pagenumber++;
                                    }
                                }
                            }
                        } else {
                            generalHelper.statusCodeResponse(activity, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                            loading = false;
                        }
                        // Page 0 with no rows hides the list and shows the empty view; any later
                        // page keeps the list visible.
                        if (page == 0 && (meetingList == null || meetingList.size() == 0)) {
                            rvMeetingTime.setVisibility(View.GONE);
                            linearEmpty.setVisibility(View.VISIBLE);

                        } else {
                            rvMeetingTime.setVisibility(View.VISIBLE);
                            linearEmpty.setVisibility(View.GONE);
                        }
                    }
                    // The progress bar and loader dialog are cleared even when mainResponse is
                    // null.
                    progressBar.setVisibility(View.GONE);

                    // Any exception thrown while dismissing the dialog is printed and otherwise
                    // ignored.
                    try {
                        if (loaderDialog.isShowing())
                            loaderDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorResponse) {
                    // A failure clears loading and the footer so a scroll or refresh can retry;
                    // pagenumber is unchanged because only success advances it.
                    progressBar.setVisibility(View.GONE);
                    try {
                        if (loaderDialog.isShowing())
                            loaderDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    swipeMeetingTimeLine.setRefreshing(false);
                    loading = false;
                    if (timeLineListAdapter != null && timeLineListAdapter.isLoadingAdded) {
                        timeLineListAdapter.removeLoadingFooter();
                    }
                    // The swipe layout stays visible so the user can pull to retry.
                    if (page == 0 && (meetingList == null || meetingList.size() == 0)) {
                        rvMeetingTime.setVisibility(View.GONE);
                        swipeMeetingTimeLine.setVisibility(View.VISIBLE);
                        linearEmpty.setVisibility(View.VISIBLE);
                    } else {
                        rvMeetingTime.setVisibility(View.VISIBLE);
                        linearEmpty.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Offline, no request is sent, so loading and the footer are cleared here; the same
            // pagenumber is retried on the next scroll or refresh.
            swipeMeetingTimeLine.setRefreshing(false);
            loading = false;
            if (timeLineListAdapter != null && timeLineListAdapter.isLoadingAdded) {
                timeLineListAdapter.removeLoadingFooter();
            }
            if (page == 0) {
                rvMeetingTime.setVisibility(View.GONE);
                swipeMeetingTimeLine.setVisibility(View.VISIBLE);
                linearEmpty.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.internet);
            }
        }
    }

    public void addMeetingToCalender(List data) {
        // The meeting is kept first because, when permission is missing, the result arrives
        // asynchronously in onRequestPermissionsResult.
        meetingData = data;
        // Permission is requested when either calendar permission is missing.
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                    CALENDER_PERMISSIONS_REQUEST);
        } else {
            addEventToCalender(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALENDER_PERMISSIONS_REQUEST: {
                // Only the first result, which is WRITE_CALENDAR in the requested order, decides
                // whether the event is added; otherwise a dialog offers the app's settings screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addEventToCalender(meetingData);
                } else {
                    GeneralHelper generalHelper = new GeneralHelper(activity);
                    generalHelper.openAlertDialog(activity, activity, getResources().getString(R.string.permission), getResources().getString(R.string.calendar_permission_msg), getResources().getString(R.string.settings), getResources().getString(R.string.cancel), new DailogCallBack() {
                        @Override
                        public void onPositiveClick() {
                            // Opens this app's details page in system settings, where calendar
                            // access can be granted by hand.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Builds a title from the other party's name and the meeting times, skips the insert if a
     * matching instance already exists, and otherwise adds an event to the writable calendar. The
     * start and end strings must be decimal millisecond values, or Long.parseLong throws
     * NumberFormatException.
     */
    private void addEventToCalender(List data) {
        long meetingStartTimeInMilli = Long.parseLong(data.getMeetingStartTimeMilli());
        long meetingEndTimeInMilli = Long.parseLong(data.getMeetingEndTimeMilli());
        String attendeeFirstName = "";
        String attendeeLastName = "";
        // Picks the other party. If the current user sent the request, the target is named unless
        // the target is also the current user. If someone else sent it, the requester is named.
        // With no requester, the target is named unless it is the current user. A last name is
        // used only when both names are present.
        if (data.getRequestedBy() != null) {
//                    requested by
            if (data.getRequestedBy().getId().equalsIgnoreCase(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID))) {
                if (data.getTarget() != null && !(data.getTarget().getId().equalsIgnoreCase(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID)))) {
                    if (data.getTarget().getFirstName() != null && data.getTarget().getLastName() != null) {
                        attendeeFirstName = data.getTarget().getFirstName();
                        attendeeLastName = data.getTarget().getLastName();
                    } else {
                        if (data.getTarget().getFirstName() != null) {
                            attendeeFirstName = data.getTarget().getFirstName();
                        }
                    }
                }
            } else {
                if (data.getRequestedBy().getFirstName() != null && data.getRequestedBy().getLastName() != null) {
                    attendeeFirstName = data.getRequestedBy().getFirstName();
                    attendeeLastName = data.getRequestedBy().getLastName();
                } else {
                    if (data.getRequestedBy().getFirstName() != null) {
                        attendeeFirstName = data.getRequestedBy().getFirstName();
                    }
                }
            }
        } else {
            if (data.getTarget() != null && !(data.getTarget().getId().equalsIgnoreCase(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID)))) {
                if (data.getTarget().getFirstName() != null && data.getTarget().getLastName() != null) {
                    attendeeFirstName = data.getTarget().getFirstName();
                    attendeeLastName = data.getTarget().getLastName();
                } else {
                    if (data.getTarget().getFirstName() != null) {
                        attendeeFirstName = data.getTarget().getFirstName();
                    }
                }
            }
        }
        // With an attendee named Ann and no last name, the title reads "Meeting with Ann  from X
        // to Y" with two spaces; if no attendee is found, both names stay empty.
        String meetingTitle = "Meeting with " + attendeeFirstName + " " + attendeeLastName + " from " + generalHelper.getTimeFromMillis(data.getMeetingStartTimeMilli()) + " to " + generalHelper.getTimeFromMillis(data.getMeetingEndTimeMilli());
        String[] projection =
                new String[]{
                        CalendarContract.Instances._ID,
                        CalendarContract.Instances.BEGIN,
                        CalendarContract.Instances.END,
                        CalendarContract.Instances.EVENT_ID};
        // Looks for event instances in the meeting's time range that match the title. The event is
        // inserted only if none is found, into a calendar the user may write to.
        Cursor cursor =
                CalendarContract.Instances.query(
                        activity.getContentResolver(), projection, meetingStartTimeInMilli, meetingEndTimeInMilli, meetingTitle);
        // The title is the search term of the duplicate check, so adding the same meeting a second
        // time inserts nothing.
        boolean eventExists = cursor.getCount() > 0;
        cursor.close();
        // A value of -1 means no writable calendar was found, and nothing is inserted.
        long calendarId = new GeneralHelper(activity).writableCalendarId();
        if (!eventExists && calendarId != -1) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, Long.parseLong(data.getMeetingStartTimeMilli()));
            // The event row takes the meeting's id.
            values.put(CalendarContract.Events._ID, data.getId());
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.DTEND, Long.parseLong(data.getMeetingEndTimeMilli()));
            values.put(CalendarContract.Events.TITLE, meetingTitle);
            values.put(CalendarContract.Events.DESCRIPTION, data.getMessage() != null ? data.getMessage().trim() : "");
            // The event time zone comes from the stored preference, not from the device setting.
            String timezone = new GeneralHelper(activity).loadPreferences(Utility.TIMEZONE_NAME);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timezone);
            final Uri baseUri;
            baseUri = CalendarContract.Events.CONTENT_URI;
            // Re-checked before the insert, which needs write access.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                // Without write access the method returns without inserting.
                return;
            }
            activity.getContentResolver().insert(baseUri, values);
        }
    }
}

/*
 * Shows an event leaderboard: a paged list of attendees fetched from the "leader_board" endpoint,
 * with a highlighted header for the top three and an optional row for the signed-in user. The view
 * is set up in onCreateView and initializeView, and the first page is requested at the end of
 * initializeView. Each page arrives in the leaderBoardListAPICall callbacks. Those callbacks fill
 * the shared attendeesMain list, build or refresh the adapter, draw the header through
 * setDataForHeaderAttendee on page 0, and advance pagenumber and last_page. Swipe-to-refresh
 * resets the paging fields and asks for page 0 again. Scrolling near the bottom asks for the next
 * page, with the loading flag blocking overlapping requests.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.adapter.LeaderBoardListFragmentAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Attendee;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment hosted by MainActivityWithSidePanel, whose toolbar, action bar and drawer it takes
 * over; any other host activity fails the casts in onCreateView and in the navigation click
 * handler. Theme colors come from the EVENT_COLOR preference, which must hold a string
 * Color.parseColor accepts or view setup throws.
 */
public class LeaderBoardFragment extends Fragment {

    //region UI Object
    private Context context;
    private Activity activity;
    private Toolbar toolbar;
    private TextView toolbar_title, txtCurrentAttendeePosition, txtCurrentAttendeeName, txtCurrentAttendeeActivityScore;
    private Typeface typefaceRegular;
    private GeneralHelper generalHelper;
    private LinearLayout lin_no_search_result_found;
    private NestedScrollView nested_scroll_view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout relLeaderBoardFragment, relCurrentProfile;
    private ImageView imgEmpty;
    private LinearLayout linHeaderMain;
    private TextView txtAttendeePosition1, txtAttendeePosition2, txtAttendeePosition3, txtActivityScore1, txtActivityScore2, txtActivityScore3, txtAttendeeName1, txtAttendeeName2, txtAttendeeName3,
            txtDesignation1, txtDesignation2, txtDesignation3;
    private CircularImageView imgProfile1, imgProfile2, imgProfile3;
    private LinearLayout linAttendee1, linAttendee2, linAttendee3;
    //endregion

    //region Objects, Variables
    private AllApiCalls allApiCalls;
    private RecyclerView recylerLeaderBoard;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Every attendee loaded so far, in server order across pages. Page 0 clears it when its
     * response arrives, later pages append to it, and it is the list handed to the adapter, so its
     * first three entries feed the header.
     */
    private List<Attendee> attendeesMain = new ArrayList<>();
    private int totalPage = 0;
    private LeaderBoardListFragmentAdapter leaderBoardListFragmentAdapter;
    private String title = "";
    private int visibleItemCount = 0, totalItemCount, pastVisiblesItems = 0;
    private ProgressBar progressBar;
    private int section_type_id = -1, section_id = -1;
    //endregion

    //pagination
    private boolean loading = false;
    /**
     * Zero-based index of the next page to request. It only moves forward in onSuccess, once a
     * page arrives and more pages remain, and only a swipe refresh resets it to 0.
     */
    private int pagenumber = 0;
    /**
     * Page count from the last response. A value of 0 marks the list as a single, final page.
     */
    private int totalPages = 0;
    /**
     * How many rows from the end of the list the last visible row must be within before a new page
     * is fetched on scroll.
     */
    private int visibleThreshold = 5;
    /**
     * Set once the page just loaded is the final one; while true, the scroll listener requests
     * nothing more.
     */
    private boolean last_page = false;

    /**
     * Empty public constructor so the framework can re-create the fragment; arguments go through
     * newInstance instead.
     */
    public LeaderBoardFragment() {
    }

    /**
     * Packs the values into the arguments Bundle so they survive re-creation of the fragment;
     * onCreateView reads title, section_type_id and section_id back from it.
     */
    public static LeaderBoardFragment newInstance(String title, String cameFrom, int section_type_id, int section_id) {
        LeaderBoardFragment leaderBoardFragment = new LeaderBoardFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("camefrom", cameFrom);
        args.putInt("section_type_id", section_type_id);
        args.putInt("section_id", section_id);
        leaderBoardFragment.setArguments(args);
        return leaderBoardFragment;
    }

    /**
     * Inflates the layout and reads the arguments. It binds views and starts the first request
     * through initializeView, then applies the event color to the toolbar, action bar and status
     * bar. The activity's own action bar is hidden and replaced by this fragment's toolbar, so the
     * title set here is the one the user sees.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboard_home, container, false);
        context = getContext();
        activity = getActivity();

        // Each key is checked before it is read, so missing arguments keep the field defaults: an
        // empty title and -1 for both section ids.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.get("title") != null)
                title = bundle.getString("title", "");
            if (bundle.get("section_type_id") != null)
                section_type_id = bundle.getInt("section_type_id", -1);
            if (bundle.get("section_id") != null)
                section_id = bundle.getInt("section_id", -1);
        }

        // Must run before the toolbar lines below, because it assigns toolbar, toolbar_title,
        // typefaceRegular and generalHelper, which those lines dereference.
        initializeView(view);
        //set toolbarColor
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
        toolbar_title.setText(title);
        toolbar_title.setTypeface(typefaceRegular);

        // The navigation icon acts as the side-panel toggle instead of an up button, which matches
        // display-home-as-up being turned off just above.
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the host's left drawer: closes it if open, otherwise opens it.
                if (((MainActivityWithSidePanel) activity).drawer.isDrawerOpen(Gravity.LEFT)) {
                    ((MainActivityWithSidePanel) activity).drawer.closeDrawer(Gravity.LEFT);
                } else {
                    ((MainActivityWithSidePanel) activity).drawer.openDrawer(Gravity.LEFT);
                }
            }
        });
        //tint the status bar with the event color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, the window draws its own system bar background. Translucent status
            // is cleared so setStatusBarColor takes effect, and the layout flags let content
            // extend under the status bar while keeping insets stable.
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        return view;
    }

    /**
     * Binds every view, applies the regular typeface and the event color, and sets up the
     * recycler, the swipe-refresh listener and the scroll-driven pagination. It ends by requesting
     * page 0. Since that request is asynchronous, its callbacks may run after this method returns,
     * against the fields set here.
     */
    public void initializeView(View view) {
        // Shared API client; the same instance is later used to cancel an in-flight request on
        // refresh.
        allApiCalls = AllApiCalls.singleInstance(context);

        generalHelper = new GeneralHelper(activity);
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        txtCurrentAttendeePosition = (TextView) view.findViewById(R.id.txtCurrentAttendeePosition);
        txtCurrentAttendeeName = (TextView) view.findViewById(R.id.txtCurrentAttendeeName);
        txtCurrentAttendeeActivityScore = (TextView) view.findViewById(R.id.txtCurrentAttendeeActivityScore);
        lin_no_search_result_found = (LinearLayout) view.findViewById(R.id.lin_no_search_result_found);
        nested_scroll_view = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        relLeaderBoardFragment = (RelativeLayout) view.findViewById(R.id.relLeaderBoardFragment);
        relCurrentProfile = (RelativeLayout) view.findViewById(R.id.relCurrentProfile);
        imgEmpty = (ImageView) view.findViewById(R.id.imgEmpty);
        linHeaderMain = (LinearLayout) view.findViewById(R.id.linHeaderMain);

        txtAttendeePosition1 = (TextView) view.findViewById(R.id.txtAttendeePosition1);
        txtAttendeePosition2 = (TextView) view.findViewById(R.id.txtAttendeePosition2);
        txtAttendeePosition3 = (TextView) view.findViewById(R.id.txtAttendeePosition3);
        txtAttendeePosition1.setTypeface(typefaceRegular);
        txtAttendeePosition2.setTypeface(typefaceRegular);
        txtAttendeePosition3.setTypeface(typefaceRegular);
        txtActivityScore1 = (TextView) view.findViewById(R.id.txtActivityScore1);
        txtActivityScore2 = (TextView) view.findViewById(R.id.txtActivityScore2);
        txtActivityScore3 = (TextView) view.findViewById(R.id.txtActivityScore3);
        txtActivityScore1.setTypeface(typefaceRegular);
        txtActivityScore2.setTypeface(typefaceRegular);
        txtActivityScore3.setTypeface(typefaceRegular);

        txtAttendeeName1 = (TextView) view.findViewById(R.id.txtAttendeeName1);
        txtAttendeeName2 = (TextView) view.findViewById(R.id.txtAttendeeName2);
        txtAttendeeName3 = (TextView) view.findViewById(R.id.txtAttendeeName3);
        txtAttendeeName1.setTypeface(typefaceRegular);
        txtAttendeeName2.setTypeface(typefaceRegular);
        txtAttendeeName3.setTypeface(typefaceRegular);

        txtDesignation1 = (TextView) view.findViewById(R.id.txtDesignation1);
        txtDesignation2 = (TextView) view.findViewById(R.id.txtDesignation2);
        txtDesignation3 = (TextView) view.findViewById(R.id.txtDesignation3);
        txtDesignation1.setTypeface(typefaceRegular);
        txtDesignation2.setTypeface(typefaceRegular);
        txtDesignation3.setTypeface(typefaceRegular);

        imgProfile1 = (CircularImageView) view.findViewById(R.id.imgProfile1);
        imgProfile2 = (CircularImageView) view.findViewById(R.id.imgProfile2);
        imgProfile3 = (CircularImageView) view.findViewById(R.id.imgProfile3);
        linAttendee1 = (LinearLayout) view.findViewById(R.id.linAttendee1);
        linAttendee2 = (LinearLayout) view.findViewById(R.id.linAttendee2);
        linAttendee3 = (LinearLayout) view.findViewById(R.id.linAttendee3);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Tints the indeterminate spinner with the event color; SRC_IN keeps the drawable's shape
        // and replaces only its color.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);

        //Initialize Recycler
        recylerLeaderBoard = (RecyclerView) view.findViewById(R.id.recylerLeaderBoard);
        // Vertical, non-reversed layout. The scroll listener later queries this manager for the
        // item count and the last visible position.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recylerLeaderBoard.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the NestedScrollView owns all scrolling. That is why
        // pagination listens to the scroll view rather than to the RecyclerView.
        recylerLeaderBoard.setNestedScrollingEnabled(false);
        // Parsed once and reused for the header background, the position labels and the refresh
        // indicator colors.
        int theme_color = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));

        linHeaderMain.setBackgroundColor(theme_color);
        txtCurrentAttendeePosition.setTextColor(theme_color);
        txtAttendeePosition1.setTextColor(theme_color);
        txtAttendeePosition2.setTextColor(theme_color);
        txtAttendeePosition3.setTextColor(theme_color);
        mSwipeRefreshLayout.setColorSchemeColors(theme_color);

        // Pull-to-refresh restarts the list from page 0. The old rows stay on screen until the new
        // page arrives and onSuccess clears attendeesMain.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting both paging fields means the last-page check in onSuccess starts again
                // from the first page.
                pagenumber = 0;
                totalPages = 0;
                // Setting loading to true blocks the scroll listener from starting a second
                // request while this refresh is pending; the callbacks set it back to false.
                loading = true;
                last_page = false;
                // Drops any request still in flight, such as a pending load-more, so its response
                // does not land on top of the refreshed list.
                allApiCalls.cancelMainResponseCall();
                // With no adapter, onSuccess builds a new one and reads the header visibility
                // again. The scroll listener also skips adding a loading footer until that
                // happens.
                leaderBoardListFragmentAdapter = null;
                // The toast is attached to the first child of the activity's content view rather
                // than to this fragment's own view.
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
                generalHelper.showToastMessage(viewGroup1, "" + context.getResources().getString(R.string.syncing));
                leaderBoardListAPICall(pagenumber, "swipe_refresh");
            }
        });

        // Pagination trigger: it fires only on downward scrolls that reach the bottom of the
        // scroll view's content, and only if no load is running and pages remain.
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Uses the scroll view's last child, whose measured height is the full scrollable
                // content height.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom is reached when scrollY is at least content height minus viewport
                    // height. For example, with 3000px of content in a 1200px viewport, any
                    // scrollY of 1800 or more counts, provided it is larger than oldScrollY.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        // The item count is read fresh on every qualifying scroll, since each page
                        // appended earlier changes it.
                        totalItemCount = linearLayoutManager.getItemCount();
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        // Loads when the last visible row is within visibleThreshold of the end.
                        // For example, with 20 items and the last visible row at position 16, 20
                        // <= 16 + 5 holds and a fetch starts; at position 14, 20 <= 19 fails.
                        if (last_page == false && loading == false && totalItemCount <= ((lastVisibleItemPosition) + visibleThreshold)) {
                            // Set before the delayed call so further scroll events in the next 300
                            // ms cannot queue duplicate requests.
                            loading = true;
                            // The footer is added only when an adapter exists and has no footer
                            // yet, so repeated triggers never stack footers.
                            if (leaderBoardListFragmentAdapter != null) {
                                if (!leaderBoardListFragmentAdapter.isLoadingAdded) {
                                    leaderBoardListFragmentAdapter.addLoadingFooter();
                                }
                            }
                            // The request runs after a 300 ms delay on the main thread. It reads
                            // pagenumber when it runs, not when it is posted.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    leaderBoardListAPICall(pagenumber, "load more");
                                }
                            }, 300);
                        }
                    }
                }
            }
        });

        leaderBoardListAPICall(pagenumber, "onCreate");
    }

    /**
     * Requests one leaderboard page and updates the list, header and empty state from the result.
     * The second argument is only a caller label and does not affect behaviour. Page 0 replaces
     * the contents; any other page appends. Every path out of this method, whether success, error
     * or offline, clears loading and the refresh spinner and removes the loading footer, so the
     * next scroll can trigger a load.
     */
    private void leaderBoardListAPICall(int page, String onCreate) {
        // The empty-state panel is hidden up front. Each outcome below decides again whether to
        // show it.
        lin_no_search_result_found.setVisibility(View.GONE);
        if (InternetReachability.hasConnection(context)) {
            // Only a first-page request shows the full progress bar and resets the empty icon,
            // which may still show the offline image from an earlier attempt. Later pages rely on
            // the adapter's loading footer instead.
            if (page == 0) {
                imgEmpty.setImageResource(R.drawable.empty_attendee_icon);
                // When the swipe indicator is already spinning, the progress bar stays hidden so
                // two spinners never show at once.
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            // The page is sent as a decimal string, and isPaginate "1" asks the endpoint for paged
            // results.
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.current_page = "" + page;
            bodyParameterClass.isPaginate = "1";
            // The callback captures page as it was at call time, and uses it to tell a first-page
            // reload from an append. The last-page check further down reads the pagenumber field
            // instead.
            allApiCalls.MainResonseApiCall(activity, "leader_board", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    // Spinner, refresh indicator, footer and loading flag are all cleared before
                    // the response body is checked. The UI therefore always leaves its loading
                    // state, even when mainResponse is null or has a non-200 status.
                    progressBar.setVisibility(View.GONE);
                    recylerLeaderBoard.setVisibility(View.VISIBLE);

                    // The old rows are dropped only now, when page 0's data is in hand, so a
                    // failed refresh keeps showing the old list.
                    if (page == 0 && attendeesMain != null) {
                        attendeesMain.clear();
                    }
                    // The footer added by the scroll listener is taken off before new rows go in,
                    // so it does not sit between old and new entries.
                    if (leaderBoardListFragmentAdapter != null) {
                        if (leaderBoardListFragmentAdapter.isLoadingAdded) {
                            leaderBoardListFragmentAdapter.removeLoadingFooter();
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    loading = false;
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + mainResponse.getStatus());
                                Data data = mainResponse.getData();
                                if (data != null) {
                                    // An empty or missing attendee array adds nothing and leaves
                                    // the adapter untouched, but the paging fields below still
                                    // advance.
                                    if (data.getAttendees() != null && data.getAttendees().size() > 0) {
                                        attendeesMain.addAll(data.getAttendees());
                                        // Header decisions are made only for page 0, since only
                                        // that page changes which attendees come first.
                                        if (page == 0) {
                                            // The header needs more than three attendees. At
                                            // exactly three or fewer it stays hidden and every row
                                            // is left to the list. Passing this check also
                                            // guarantees indices 0 to 2 exist for
                                            // setDataForHeaderAttendee.
                                            if (attendeesMain != null && attendeesMain.size() > 3) {
                                                linHeaderMain.setVisibility(View.VISIBLE);
                                                //Current Attendee activity score and position
                                                if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                                                    // The signed-in user's row is shown only together
                                                    // with the header and only when the user is logged
                                                    // in. A missing or empty score or position is
                                                    // displayed as "0".
                                                    relCurrentProfile.setVisibility(View.VISIBLE);
                                                    if (data.getCurrentUserActivity() != null && !data.getCurrentUserActivity().equalsIgnoreCase(""))
                                                        txtCurrentAttendeeActivityScore.setText(data.getCurrentUserActivity());
                                                    else
                                                        txtCurrentAttendeeActivityScore.setText("0");
                                                    if (data.getCurrentUserPosition() != null && !data.getCurrentUserPosition().equalsIgnoreCase(""))
                                                        txtCurrentAttendeePosition.setText(data.getCurrentUserPosition());
                                                    else
                                                        txtCurrentAttendeePosition.setText("0");
                                                    // The row is labelled "You" no matter what name the
                                                    // server returns; the real name is still passed on
                                                    // when the row is tapped.
                                                    txtCurrentAttendeeName.setText("You");
                                                    // The click handler is attached only when the
                                                    // response includes the current user. The values are
                                                    // read into locals now, so the handler uses this
                                                    // response's data even after later pages load.
                                                    if (data.getCurrentUser() != null) {
                                                        String attendeeName = data.getCurrentUser().getFirstName() + " " + data.getCurrentUser().getLastName();
                                                        String designation = data.getCurrentUser().getDesignation();
                                                        String organisation = data.getCurrentUser().getOrganisationName();
                                                        String targetId = data.getCurrentUser().getId();
                                                        // Opens the user's own profile, passing cameFrom
                                                        // "LeaderBoardActivity". The activity score is read
                                                        // from the text view at tap time, so it carries the
                                                        // "0" fallback when the server sent none.
                                                        relCurrentProfile.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                generalHelper.hideSoftKeyboard(activity);
                                                                // A missing or empty id makes the tap do nothing
                                                                // apart from hiding the keyboard.
                                                                if (targetId != null && !targetId.equalsIgnoreCase("")) {
                                                                    Intent intent = new Intent(context, AttendeeProfileActivity.class);
                                                                    intent.putExtra("cameFrom", "LeaderBoardActivity");
                                                                    intent.putExtra("name", attendeeName);
                                                                    intent.putExtra("designation", designation);
                                                                    intent.putExtra("organisation", organisation);
                                                                    intent.putExtra("targetId", targetId);
                                                                    intent.putExtra("activity_score", txtCurrentAttendeeActivityScore.getText().toString());
                                                                    context.startActivity(intent);
                                                                }
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    relCurrentProfile.setVisibility(View.GONE);
                                                }
                                                // Called only after the size check above, because it
                                                // reads indices 0, 1 and 2 of attendeesMain without
                                                // checking bounds.
                                                setDataForHeaderAttendee();
                                            } else {
                                                linHeaderMain.setVisibility(View.GONE);
                                            }
                                        }
                                        // The first page after creation or after a refresh builds
                                        // a new adapter; later pages reuse it and only notify it,
                                        // since the rows were already added to attendeesMain.
                                        if (leaderBoardListFragmentAdapter == null) {
                                            // The last argument is whether the top-three header is
                                            // showing. It is read from the header's visibility, so
                                            // it must come after the page-0 block above has set
                                            // that visibility.
                                            leaderBoardListFragmentAdapter = new LeaderBoardListFragmentAdapter(activity, relLeaderBoardFragment, context, attendeesMain, linHeaderMain.getVisibility() == View.VISIBLE ? true : false);
                                            recylerLeaderBoard.setAdapter(leaderBoardListFragmentAdapter);
                                            loading = false;
                                        } else {
                                            leaderBoardListFragmentAdapter.notifyDataSetChanged();
                                            loading = false;
                                        }
                                    }
                                    // On page 0 the old page count is discarded. If the response
                                    // then omits totalPages, the count stays 0 and the list is
                                    // treated as a single page.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    // A missing totalPages keeps the previous count on later
                                    // pages.
                                    if (data.getTotalPages() != null)
                                        totalPages = data.getTotalPages();

                                    // pagenumber is the page just loaded, so the list is finished
                                    // when it equals totalPages - 1. For example, with totalPages
                                    // 3: after page 0 it becomes 1, after page 1 it becomes 2, and
                                    // after page 2 the check 3 - 1 == 2 sets last_page.
                                    if (totalPages == 0)
                                        last_page = true;
                                    else if ((totalPages - 1) == pagenumber)
                                        last_page = true;
                                    else {
                                        // This is the only place the index moves forward. It runs
                                        // after a successful 200 response with data, so a failed
                                        // request retries the same page on the next scroll.
                                        pagenumber++;
                                        last_page = false;
                                    }
                                }
                            }
                        } else {
                            // Non-200 statuses are passed with their message to the shared helper
                            // for display; the list is left as it was.
                            generalHelper.statusCodeResponse(activity, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                            loading = false;
                        }
                        // Switches between the list and the empty panel by whether any attendees
                        // are held at all. Because this runs after later pages too, an empty later
                        // page never hides rows already shown.
                        if (attendeesMain == null || attendeesMain.size() == 0) {
                            recylerLeaderBoard.setVisibility(View.GONE);
                            lin_no_search_result_found.setVisibility(View.VISIBLE);
                        } else {
                            recylerLeaderBoard.setVisibility(View.VISIBLE);
                            lin_no_search_result_found.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // A failed request keeps whatever rows are already loaded and leaves
                    // pagenumber unchanged; the empty panel appears only if nothing has been
                    // loaded yet.
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (leaderBoardListFragmentAdapter != null) {
                        if (leaderBoardListFragmentAdapter.isLoadingAdded) {
                            leaderBoardListFragmentAdapter.removeLoadingFooter();
                        }
                    }

                    if (attendeesMain == null || attendeesMain.size() == 0) {
                        recylerLeaderBoard.setVisibility(View.GONE);
                        lin_no_search_result_found.setVisibility(View.VISIBLE);
                    } else {
                        recylerLeaderBoard.setVisibility(View.VISIBLE);
                        lin_no_search_result_found.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // With no connection, no request is made and the loading state is cleared at once, so
            // a later scroll or refresh can try again.
            progressBar.setVisibility(View.GONE);
            loading = false;
            mSwipeRefreshLayout.setRefreshing(false);
            if (leaderBoardListFragmentAdapter != null) {
                if (leaderBoardListFragmentAdapter.isLoadingAdded) {
                    leaderBoardListFragmentAdapter.removeLoadingFooter();
                }
            }
            // Only a first-page attempt swaps in the offline image and hides the list. Offline
            // load-more attempts keep the rows already on screen.
            if (page == 0) {
                recylerLeaderBoard.setVisibility(View.GONE);
                imgEmpty.setImageResource(R.drawable.internet);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set data to header Attendee
     */
    public void setDataForHeaderAttendee() {
        // Fills the three header slots from attendeesMain[0..2]. Precondition: the list holds at
        // least three entries, which the caller ensures by requiring more than three. Each slot
        // runs the same steps against its own views: name, score, fixed position label,
        // designation, avatar and a click handler that opens the attendee's profile.
        for (int i = 0; i < 3; i++) {
            // A null entry leaves that slot's views as they were from the previous fill.
            if (attendeesMain.get(i) != null) {
                if (i == 0) {
                    //region first profile
                    String attendeeName = "";
                    // The name is first plus last name, trimmed, joined by a space. If only one
                    // part exists, that part alone is used; if neither exists, the name view is
                    // hidden and attendeeName stays empty, which selects the generic avatar below.
                    if (attendeesMain.get(i).getFirstName() != null && attendeesMain.get(i).getLastName() != null) {
                        txtAttendeeName1.setVisibility(View.VISIBLE);
                        txtAttendeeName1.setText(attendeesMain.get(i).getFirstName().trim() + " " + attendeesMain.get(i).getLastName().trim());
                        attendeeName = attendeesMain.get(i).getFirstName().trim() + " " + attendeesMain.get(i).getLastName().trim();
                        attendeesMain.get(i).getFirstName().trim();
                        attendeesMain.get(i).getLastName().trim();
                    } else if (attendeesMain.get(i).getFirstName() != null) {
                        txtAttendeeName1.setVisibility(View.VISIBLE);
                        txtAttendeeName1.setText(attendeesMain.get(i).getFirstName().trim());
                        attendeeName = attendeesMain.get(i).getFirstName().trim();
                        attendeesMain.get(i).getFirstName().trim();
                    } else if (attendeesMain.get(i).getLastName() != null) {
                        txtAttendeeName1.setVisibility(View.VISIBLE);
                        txtAttendeeName1.setText(attendeesMain.get(i).getLastName().trim());
                        attendeeName = attendeesMain.get(i).getLastName().trim();
                        attendeesMain.get(i).getLastName().trim();
                    } else {
                        txtAttendeeName1.setVisibility(View.GONE);
                        txtAttendeeName1.setText("");
                    }

                    // The activity level is shown as-is; a null or empty value shows "0".
                    if (attendeesMain.get(i).getActivity_level() != null && !attendeesMain.get(i).getActivity_level().equalsIgnoreCase(""))
                        txtActivityScore1.setText("" + attendeesMain.get(i).getActivity_level());
                    else
                        txtActivityScore1.setText("0");
                    // Header positions are fixed labels; the slot index decides the rank, not any
                    // field in the response.
                    txtAttendeePosition1.setText("01");
                    String desgination = "";
                    // The designation is trimmed for display and for the profile extra; when
                    // empty, its view is hidden and the extra is an empty string.
                    if (attendeesMain.get(i).getDesignation() != null && !attendeesMain.get(i).getDesignation().equalsIgnoreCase("")) {
                        txtDesignation1.setVisibility(View.VISIBLE);
                        txtDesignation1.setText(attendeesMain.get(i).getDesignation().trim());
                        desgination = attendeesMain.get(i).getDesignation().trim();
                    } else {
                        txtDesignation1.setVisibility(View.GONE);
                    }

                    // Only slot one collects the organisation here; slots two and three read it
                    // from the attendee when tapped.
                    String organisation = "";
                    if (attendeesMain.get(i).getOrganisationName() != null && !attendeesMain.get(i).getOrganisationName().equalsIgnoreCase("")) {
                        organisation = attendeesMain.get(i).getOrganisationName().trim();
                    }

                    // The letter avatar uses the upper-cased first character of the name when
                    // checkForFirstLetter accepts it, so "anna lee" yields "A". An empty name or a
                    // rejected character asks for the generic image instead.
                    String firstLetterImage = "";
                    if (!attendeeName.equals("")) {
                        if (GeneralHelper.checkForFirstLetter("" + attendeeName.charAt(0))) {
                            firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", ("" + attendeeName.charAt(0)).toUpperCase(), true);
                        } else {
                            firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
                        }
                    } else {
                        firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
                    }

                    // The thumbnail path, if present, is what the header shows. The original-size
                    // path built next is only passed on to the profile screen.
                    String profileImg1 = "";
                    //FOR USER PROFILE THUMB
                    if ((attendeesMain.get(i).getProfilePictures() != null &&
                            attendeesMain.get(i).getProfilePictures().getThumb() != null) &&
                            !attendeesMain.get(i).getProfilePictures().getThumb().equals("")) {
                        profileImg1 = "https://cdn.eventapp.example/profile/thumb/" + attendeesMain.get(i).getProfilePictures().getThumb();
                    }

                    //FOR USER PROFILE
                    String newProfileImg1 = "";
                    if ((attendeesMain.get(i).getProfilePictures() != null &&
                            attendeesMain.get(i).getProfilePictures().getOrignal() != null) &&
                            !attendeesMain.get(i).getProfilePictures().getOrignal().equals("")) {
                        newProfileImg1 = "https://cdn.eventapp.example/profile/" + attendeesMain.get(i).getProfilePictures().getOrignal();
                    }

                    String finalNewProfileImg = newProfileImg1;
                    // When a letter image is available, the avatar is always shown. The thumbnail
                    // loads with the letter image as its Glide thumbnail request, so the letter
                    // shows while the photo downloads. With no photo, the letter image is loaded
                    // alone.
                    if (!firstLetterImage.isEmpty()) {
                        imgProfile1.setVisibility(View.VISIBLE);
                        if (!profileImg1.isEmpty()) {
                            Glide.with(context).load(profileImg1).thumbnail(Glide.with(context).load(firstLetterImage)).into(imgProfile1);
                        } else {
                            Glide.with(context).load(firstLetterImage).thumbnail(Glide.with(context).load(firstLetterImage)).into(imgProfile1);
                        }
                    } else if (!profileImg1.isEmpty()) {
                        imgProfile1.setVisibility(View.VISIBLE);
                        Glide.with(context).load(profileImg1).into(imgProfile1);
                    } else if (firstLetterImage.isEmpty()) {
                        // The avatar is made INVISIBLE rather than GONE, so it keeps its space and
                        // the header layout does not shift.
                        imgProfile1.setVisibility(View.INVISIBLE);
                    }
                    // The avatar is drawn into a hardware layer.
                    imgProfile1.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    // The id, the attendee object and the final copies of name, designation and
                    // organisation are captured for the click handler. It therefore opens this
                    // attendee even after attendeesMain is cleared or extended.
                    String targetId = attendeesMain.get(i).getId();
                    Attendee attendee = attendeesMain.get(i);
                    String finalAttendeeName = attendeeName;
                    String finalDesgination = desgination;
                    String finalOrganisation = organisation;
                    // Tapping the first slot hides the keyboard, then opens
                    // AttendeeProfileActivity. It passes cameFrom "attendeeList", the captured
                    // strings, the original-size photo path and the whole attendee object.
                    linAttendee1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            generalHelper.hideSoftKeyboard(activity);
                            // The profile opens only for a non-empty id; otherwise the tap just
                            // hides the keyboard.
                            if (targetId != null && !targetId.equalsIgnoreCase("")) {
                                Intent intent = new Intent(context, AttendeeProfileActivity.class);
                                intent.putExtra("cameFrom", "attendeeList");
                                intent.putExtra("name", finalAttendeeName);
                                intent.putExtra("designation", finalDesgination);
                                intent.putExtra("organisation", finalOrganisation);
                                intent.putExtra("profileImg", finalNewProfileImg);
                                intent.putExtra("targetId", targetId);
                                // Putting the attendee object in the intent requires Attendee to
                                // be Parcelable or Serializable.
                                intent.putExtra("attendee", attendee);
                                // The score extra is read back from the text view at tap time, so
                                // it includes the "0" fallback.
                                intent.putExtra("activity_score", "" + txtActivityScore1.getText().toString().trim());
                                context.startActivity(intent);
                            }
                        }
                    });
                    //endregion
                } else if (i == 1) {
                    //region second profile
                    String attendeeName = "";
                    // Second slot: the same name rules as slot one, written to the second-place
                    // views.
                    if (attendeesMain.get(i).getFirstName() != null && attendeesMain.get(i).getLastName() != null) {
                        txtAttendeeName2.setVisibility(View.VISIBLE);
                        txtAttendeeName2.setText(attendeesMain.get(i).getFirstName().trim() + " " + attendeesMain.get(i).getLastName().trim());
                        attendeeName = attendeesMain.get(i).getFirstName().trim() + " " + attendeesMain.get(i).getLastName().trim();
                        attendeesMain.get(i).getFirstName().trim();
                        attendeesMain.get(i).getLastName().trim();
                    } else if (attendeesMain.get(i).getFirstName() != null) {
                        txtAttendeeName2.setVisibility(View.VISIBLE);
                        txtAttendeeName2.setText(attendeesMain.get(i).getFirstName().trim());
                        attendeeName = attendeesMain.get(i).getFirstName().trim();
                        attendeesMain.get(i).getFirstName().trim();
                    } else if (attendeesMain.get(i).getLastName() != null) {
                        txtAttendeeName2.setVisibility(View.VISIBLE);
                        txtAttendeeName2.setText(attendeesMain.get(i).getLastName().trim());
                        attendeeName = attendeesMain.get(i).getLastName().trim();
                        attendeesMain.get(i).getLastName().trim();
                    } else {
                        txtAttendeeName2.setVisibility(View.GONE);
                        txtAttendeeName2.setText("");
                    }

                    if (attendeesMain.get(i).getActivity_level() != null && !attendeesMain.get(i).getActivity_level().equalsIgnoreCase(""))
                        txtActivityScore2.setText("" + attendeesMain.get(i).getActivity_level());
                    else
                        txtActivityScore2.setText("0");
                    // Fixed label for the second slot.
                    txtAttendeePosition2.setText("02");
                    String desgination = "";
                    if (attendeesMain.get(i).getDesignation() != null && !attendeesMain.get(i).getDesignation().equalsIgnoreCase("")) {
                        txtDesignation2.setVisibility(View.VISIBLE);
                        txtDesignation2.setText(attendeesMain.get(i).getDesignation().trim());
                        desgination = attendeesMain.get(i).getDesignation().trim();
                    } else {
                        txtDesignation2.setVisibility(View.GONE);
                    }

                    // Same avatar choice as slot one, from this attendee's name.
                    String firstLetterImage = "";
                    if (!attendeeName.equals("")) {
                        if (GeneralHelper.checkForFirstLetter("" + attendeeName.charAt(0))) {
                            firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", ("" + attendeeName.charAt(0)).toUpperCase(), true);
                        } else {
                            firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
                        }
                    } else {
                        firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
                    }

                    String profileImg2 = "";
                    //FOR USER PROFILE THUMB
                    if ((attendeesMain.get(i).getProfilePictures() != null &&
                            attendeesMain.get(i).getProfilePictures().getThumb() != null) &&
                            !attendeesMain.get(i).getProfilePictures().getThumb().equals("")) {
                        profileImg2 = "https://cdn.eventapp.example/profile/thumb/" + attendeesMain.get(i).getProfilePictures().getThumb();
                    }

                    //FOR USER PROFILE
                    String newProfileImg2 = "";
                    if ((attendeesMain.get(i).getProfilePictures() != null &&
                            attendeesMain.get(i).getProfilePictures().getOrignal() != null) &&
                            !attendeesMain.get(i).getProfilePictures().getOrignal().equals("")) {
                        newProfileImg2 = "https://cdn.eventapp.example/profile/" + attendeesMain.get(i).getProfilePictures().getOrignal();
                    }

                    // Same loading order as slot one: letter image first when available, then
                    // thumbnail, otherwise invisible.
                    String finalNewProfileImg2 = newProfileImg2;
                    if (!firstLetterImage.isEmpty()) {
                        imgProfile2.setVisibility(View.VISIBLE);
                        if (!profileImg2.isEmpty()) {
                            Glide.with(context).load(profileImg2).thumbnail(Glide.with(context).load(firstLetterImage)).into(imgProfile2);
                        } else {
                            Glide.with(context).load(firstLetterImage).thumbnail(Glide.with(context).load(firstLetterImage)).into(imgProfile2);
                        }
                    } else if (!profileImg2.isEmpty()) {
                        imgProfile2.setVisibility(View.VISIBLE);
                        Glide.with(context).load(profileImg2).into(imgProfile2);
                    } else if (firstLetterImage.isEmpty()) {
                        imgProfile2.setVisibility(View.INVISIBLE);
                    }
                    imgProfile2.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    // Values captured for the second slot's handler. Unlike slot one, no
                    // organisation local is captured; the handler reads it from the attendee
                    // object.
                    String targetId = attendeesMain.get(i).getId();
                    Attendee attendee = attendeesMain.get(i);
                    String finalAttendeeName1 = attendeeName;
                    String finalDesgination1 = desgination;
                    // Opens the second-place attendee's profile with the same extras as slot one.
                    linAttendee2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            generalHelper.hideSoftKeyboard(activity);
                            if (targetId != null && !targetId.equalsIgnoreCase("")) {
                                Intent intent = new Intent(context, AttendeeProfileActivity.class);
                                intent.putExtra("cameFrom", "attendeeList");
                                intent.putExtra("name", finalAttendeeName1);
                                intent.putExtra("designation", finalDesgination1);
                                // For this slot, the organisation extra is the attendee's trimmed
                                // organisation, or empty when it is missing.
                                intent.putExtra("organisation", attendee.getOrganisationName() != null ? attendee.getOrganisationName().trim() : "");
                                intent.putExtra("profileImg", finalNewProfileImg2);
                                intent.putExtra("targetId", targetId);
                                intent.putExtra("attendee", attendee);
                                intent.putExtra("activity_score", "" + txtActivityScore2.getText().toString().trim());
                                context.startActivity(intent);
                            }
                        }
                    });
                    //endregion
                } else if (i == 2) {
                    //region third profile
                    String attendeeName = "";
                    if (attendeesMain.get(i).getFirstName() != null && attendeesMain.get(i).getLastName() != null) {
                        txtAttendeeName3.setVisibility(View.VISIBLE);
                        txtAttendeeName3.setText(attendeesMain.get(i).getFirstName().trim() + " " + attendeesMain.get(i).getLastName().trim());
                        attendeeName = attendeesMain.get(i).getFirstName().trim() + " " + attendeesMain.get(i).getLastName().trim();
                        attendeesMain.get(i).getFirstName().trim();
                        attendeesMain.get(i).getLastName().trim();
                    } else if (attendeesMain.get(i).getFirstName() != null) {
                        txtAttendeeName3.setVisibility(View.VISIBLE);
                        txtAttendeeName3.setText(attendeesMain.get(i).getFirstName().trim());
                        attendeeName = attendeesMain.get(i).getFirstName().trim();
                        attendeesMain.get(i).getFirstName().trim();
                    } else if (attendeesMain.get(i).getLastName() != null) {
                        txtAttendeeName3.setVisibility(View.VISIBLE);
                        txtAttendeeName3.setText(attendeesMain.get(i).getLastName().trim());
                        attendeeName = attendeesMain.get(i).getLastName().trim();
                        attendeesMain.get(i).getLastName().trim();
                    } else {
                        txtAttendeeName3.setVisibility(View.GONE);
                        txtAttendeeName3.setText("");
                    }

                    if (attendeesMain.get(i).getActivity_level() != null && !attendeesMain.get(i).getActivity_level().equalsIgnoreCase(""))
                        txtActivityScore3.setText("" + attendeesMain.get(i).getActivity_level());
                    else
                        txtActivityScore3.setText("0");
                    // Fixed label for the third slot.
                    txtAttendeePosition3.setText("03");
                    String desgination = "";
                    if (attendeesMain.get(i).getDesignation() != null && !attendeesMain.get(i).getDesignation().equalsIgnoreCase("")) {
                        txtDesignation3.setVisibility(View.VISIBLE);
                        txtDesignation3.setText(attendeesMain.get(i).getDesignation().trim());
                        desgination = attendeesMain.get(i).getDesignation().trim();
                    } else {
                        txtDesignation3.setVisibility(View.GONE);
                    }

                    String firstLetterImage = "";
                    if (!attendeeName.equals("")) {
                        if (GeneralHelper.checkForFirstLetter("" + attendeeName.charAt(0))) {
                            firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", ("" + attendeeName.charAt(0)).toUpperCase(), true);
                        } else {
                            firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
                        }
                    } else {
                        firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
                    }

                    String profileImg3 = "";
                    //FOR USER PROFILE THUMB
                    if ((attendeesMain.get(i).getProfilePictures() != null &&
                            attendeesMain.get(i).getProfilePictures().getThumb() != null) &&
                            !attendeesMain.get(i).getProfilePictures().getThumb().equals("")) {
                        profileImg3 = "https://cdn.eventapp.example/profile/thumb/" + attendeesMain.get(i).getProfilePictures().getThumb();
                    }

                    //FOR USER PROFILE
                    String newProfileImg3 = "";
                    if ((attendeesMain.get(i).getProfilePictures() != null &&
                            attendeesMain.get(i).getProfilePictures().getOrignal() != null) &&
                            !attendeesMain.get(i).getProfilePictures().getOrignal().equals("")) {
                        newProfileImg3 = "https://cdn.eventapp.example/profile/" + attendeesMain.get(i).getProfilePictures().getOrignal();
                    }

                    String finalNewProfileImg3 = newProfileImg3;
                    if (!firstLetterImage.isEmpty()) {
                        imgProfile3.setVisibility(View.VISIBLE);
                        if (!profileImg3.isEmpty()) {
                            Glide.with(context).load(profileImg3).thumbnail(Glide.with(context).load(firstLetterImage)).into(imgProfile3);
                        } else {
                            Glide.with(context).load(firstLetterImage).thumbnail(Glide.with(context).load(firstLetterImage)).into(imgProfile3);
                        }
                    } else if (!profileImg3.isEmpty()) {
                        imgProfile3.setVisibility(View.VISIBLE);
                        Glide.with(context).load(profileImg3).into(imgProfile3);
                    } else if (firstLetterImage.isEmpty()) {
                        imgProfile3.setVisibility(View.INVISIBLE);
                    }
                    imgProfile3.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    // Values captured for the third slot's handler; like slot two, the
                    // organisation is read from the attendee object when tapped.
                    String targetId = attendeesMain.get(i).getId();
                    Attendee attendee = attendeesMain.get(i);
                    String finalAttendeeName2 = attendeeName;
                    String finalDesgination2 = desgination;
                    // Opens the third-place attendee's profile with the same extras as the other
                    // slots.
                    linAttendee3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            generalHelper.hideSoftKeyboard(activity);
                            if (targetId != null && !targetId.equalsIgnoreCase("")) {
                                Intent intent = new Intent(context, AttendeeProfileActivity.class);
                                intent.putExtra("cameFrom", "attendeeList");
                                intent.putExtra("name", finalAttendeeName2);
                                intent.putExtra("designation", finalDesgination2);
                                // A null organisation is sent as an empty string; otherwise it is
                                // trimmed, the same as in slot two.
                                intent.putExtra("organisation", attendee.getOrganisationName() != null ? attendee.getOrganisationName().trim() : "");
                                intent.putExtra("profileImg", finalNewProfileImg3);
                                intent.putExtra("targetId", targetId);
                                intent.putExtra("attendee", attendee);
                                intent.putExtra("activity_score", "" + txtActivityScore3.getText().toString().trim());
                                context.startActivity(intent);
                            }
                        }
                    });
                    //endregion
                }
            }
        }
    }
}

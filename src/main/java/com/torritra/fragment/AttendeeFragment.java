/*
 * Shows a paged, searchable and filterable attendee list and passes taps on to a profile screen or
 * to the hosting activity. onCreateView wires the toolbar, swipe refresh, scroll listener and
 * clear-filter button, then asks for page 0. Every request goes through attendeeListApiCall, which
 * builds the body from the search text and the three saved filter lists. Search changes, applied
 * filters, swipe refresh and clearing filters all go through reloadAttendees, which resets paging
 * before asking for page 0 again. The scroll listener and the response callbacks share the paging
 * state, and the loading flag stops a second request from starting while one is pending.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.AttendeeFilterActivity;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.adapter.AttendeeListAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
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
 * The attendee list, paged through "attendee_list", with search and the profile, designation and
 * organisation filter. On the main screen a tap opens the attendee's profile; hosted by a screen
 * that picks attendees (SelectAttendeeGenericActivity), the tap goes to that screen.
 */
public class AttendeeFragment extends Fragment implements SearchView.OnQueryTextListener, AttendeeFilterActivity.ApplyAttendeeFilterInterface, AttendeeListAdapter.OnAttendeeSelected {

    /**
     * Static handle to the live instance, set in onCreateView. onDestroyView clears it only while
     * it still points at this fragment, so a newer instance that has already taken it over keeps
     * it.
     */
    public static AttendeeFilterActivity.ApplyAttendeeFilterInterface applyAttendeeFilterInterface;

    private Context context;
    private Activity activity;
    private GeneralHelper generalHelper;
    private AllApiCalls allApiCalls;
    private LinearLayout lin_no_search_result_found, linearClearFilter;
    private SwipeRefreshLayout swipeToRefresh;
    private ProgressBar progressBar;
    private RecyclerView recycleSpeakers;
    private ImageView imgEmpty;
    private LinearLayoutManager linearLayoutManager;
    private AttendeeListAdapter attendeeListAdapter;
    private List<Attendee> attendeeList = new ArrayList<>();
    /**
     * cameFrom picks the toolbar behaviour and whether the user's own entry is left out.
     * searchtext holds the trimmed query that is sent as the request's input.
     */
    private String title = "", cameFrom = "", searchtext = "";
    /**
     * pagenumber is the next page to request, counted from 0. visibleThreshold is how many rows
     * from the end a scroll may stop before the next page is fetched.
     */
    private int pagenumber = 0, totalPages = 0, visibleThreshold = 5;
    /**
     * loading is true while a request is pending. last_page is true once the server's totalPages
     * shows that no further page exists.
     */
    private boolean loading, last_page;

    public static AttendeeFragment newInstance(String title) {
        // With no origin given, the fragment acts as the main screen list: drawer toggle, self
        // included, and taps open the profile.
        return newInstance(title, "MainActivityWithSlidePanel");
    }

    public static AttendeeFragment newInstance(String title, String cameFrom) {
        AttendeeFragment fragment = new AttendeeFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cameFrom", cameFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_speakers, container, false);
        context = getContext();
        activity = getActivity();
        // Publishes this instance so the filter callback can reach it. onDestroyView undoes this.
        applyAttendeeFilterInterface = this;
        setHasOptionsMenu(true);
        title = getArguments().getString("title", "");
        cameFrom = getArguments().getString("cameFrom", "");
        generalHelper = new GeneralHelper(context);
        allApiCalls = AllApiCalls.singleInstance(context);
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextView toolbar_title = rootView.findViewById(R.id.toolbar_title);
        lin_no_search_result_found = rootView.findViewById(R.id.lin_no_search_result_found);
        linearClearFilter = rootView.findViewById(R.id.linearClearFilter);
        swipeToRefresh = rootView.findViewById(R.id.swipeToRefresh);
        imgEmpty = rootView.findViewById(R.id.imgEmpty);
        progressBar = rootView.findViewById(R.id.progressBar);
        recycleSpeakers = rootView.findViewById(R.id.recycleSpeakers);

        toolbar.setBackgroundColor(eventColor);
        toolbar_title.setText(title);
        toolbar_title.setTypeface(generalHelper.fontTypeFace(Utility.REGULAR_FONT));
        ((AppCompatActivity) activity).getSupportActionBar().hide();
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // On the main screen the toolbar gets the drawer toggle. Hosted anywhere else, it gets a
        // back arrow that finishes the activity.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSlidePanel")) {
            TitleFragment.setDrawerToggle(toolbar);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }

        progressBar.getIndeterminateDrawable().setColorFilter(eventColor, PorterDuff.Mode.SRC_IN);
        swipeToRefresh.setColorSchemeColors(eventColor);
        linearLayoutManager = new LinearLayoutManager(context);
        recycleSpeakers.setLayoutManager(linearLayoutManager);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadAttendees();
            }
        });
        // Checks only when the scroll state changes. Example: with 20 rows and row 15 the last one
        // visible, 20 <= 15 + 5 holds, so the next page is requested.
        recycleSpeakers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!last_page && !loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // Set before the call so that further scroll-state changes do not start a
                    // duplicate request for the same page.
                    loading = true;
                    // A footer is added only to an existing adapter and only once. It is removed
                    // in every outcome of attendeeListApiCall.
                    if (attendeeListAdapter != null && !attendeeListAdapter.isLoadingAdded) {
                        attendeeListAdapter.addLoadingFooter();
                    }
                    attendeeListApiCall(pagenumber);
                }
            }
        });
        linearClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties all three saved filters, then reloads, so the request is built with no
                // filter fields and the clear button is hidden again.
                generalHelper.savePreferences(Utility.INDUSTRY_IDS_FILTER, "");
                generalHelper.savePreferences(Utility.DESIGNATION_IDS_FILTER, "");
                generalHelper.savePreferences(Utility.ORGANISATION_IDS_FILTER, "");
                reloadAttendees();
            }
        });
        // First page. The adapter is created only once this response succeeds.
        attendeeListApiCall(0);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (applyAttendeeFilterInterface == this) {
            applyAttendeeFilterInterface = null;
        }
        super.onDestroyView();
    }

    /**
     * Starts the list over from page 0. loading = true blocks scroll-triggered loads until the new
     * first page answers. Setting the adapter to null makes the success callback build a fresh
     * adapter and set it on the RecyclerView. The old rows stay on screen until the response
     * clears them.
     */
    private void reloadAttendees() {
        pagenumber = 0;
        totalPages = 0;
        last_page = false;
        loading = true;
        allApiCalls.cancelMainResponseCall();
        if (attendeeListAdapter != null && attendeeListAdapter.isLoadingAdded) {
            attendeeListAdapter.removeLoadingFooter();
        }
        attendeeListAdapter = null;
        attendeeListApiCall(0);
    }

    /**
     * page is the page to fetch. page 0 controls the full-screen progress, the empty image and
     * clearing the list, while pagenumber is what gets advanced after a success.
     */
    private void attendeeListApiCall(final int page) {
        lin_no_search_result_found.setVisibility(View.GONE);
        // Offline: all spinners and the footer are cleared and loading is released. Only a
        // first-page request swaps the list for the no-internet image. A failed later page keeps
        // the rows already shown.
        if (!InternetReachability.hasConnection(context)) {
            progressBar.setVisibility(View.GONE);
            swipeToRefresh.setRefreshing(false);
            loading = false;
            if (attendeeListAdapter != null && attendeeListAdapter.isLoadingAdded) {
                attendeeListAdapter.removeLoadingFooter();
            }
            if (page == 0) {
                recycleSpeakers.setVisibility(View.GONE);
                imgEmpty.setImageResource(R.drawable.internet);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (page == 0) {
            imgEmpty.setImageResource(R.drawable.empty_attendee_icon);
            // The centre progress bar is shown only when the swipe spinner is not already showing.
            if (!swipeToRefresh.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
        // Pages go out as a string, and isPaginate "1" asks for paged results.
        bodyParameterClass.current_page = String.valueOf(page);
        bodyParameterClass.isPaginate = "1";
        bodyParameterClass.input = searchtext;
        List<String> industry = AttendeeFilterActivity.selectedValues(generalHelper, Utility.INDUSTRY_IDS_FILTER);
        List<String> designation = AttendeeFilterActivity.selectedValues(generalHelper, Utility.DESIGNATION_IDS_FILTER);
        List<String> organisation = AttendeeFilterActivity.selectedValues(generalHelper, Utility.ORGANISATION_IDS_FILTER);
        // An empty filter list leaves that field unset. Otherwise the ids are joined with commas,
        // e.g. ["a","b"] becomes "a,b".
        if (!industry.isEmpty()) {
            bodyParameterClass.industry = TextUtils.join(",", industry);
        }
        if (!designation.isEmpty()) {
            bodyParameterClass.designation = TextUtils.join(",", designation);
        }
        if (!organisation.isEmpty()) {
            bodyParameterClass.organisation_name = TextUtils.join(",", organisation);
        }
        // The clear-filter button is visible whenever at least one of the three filters is
        // non-empty.
        linearClearFilter.setVisibility(industry.isEmpty() && designation.isEmpty() && organisation.isEmpty() ? View.GONE : View.VISIBLE);
        allApiCalls.MainResonseApiCall(activity, "attendee_list", bodyParameterClass, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse response) {
                progressBar.setVisibility(View.GONE);
                swipeToRefresh.setRefreshing(false);
                // The list is cleared only when the page 0 response arrives, so a reload replaces
                // the rows instead of appending to them.
                if (page == 0) {
                    attendeeList.clear();
                }
                if (attendeeListAdapter != null && attendeeListAdapter.isLoadingAdded) {
                    attendeeListAdapter.removeLoadingFooter();
                }
                loading = false;
                // Rows are added only for status 200 with data. Any other status goes to
                // statusCodeResponse, and no rows are added.
                if (response.getStatus() == 200 && response.getData() != null) {
                    Data data = response.getData();
                    if (data.getAttendees() != null) {
                        String myId = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID);
                        // Entries with a null id are always kept. Outside the main screen, an
                        // entry whose id equals the logged-in user's stored id is dropped.
                        for (Attendee attendee : data.getAttendees()) {
                            // Someone picking a person for a meeting or a chat is not offered themselves.
                            if (cameFrom.equalsIgnoreCase("MainActivityWithSlidePanel") || attendee.getId() == null || !attendee.getId().equals(myId)) {
                                attendeeList.add(attendee);
                            }
                        }
                    }
                    // The adapter is built on the first successful response after a reset and
                    // shares attendeeList, so later pages only need a notify.
                    if (attendeeListAdapter == null) {
                        attendeeListAdapter = new AttendeeListAdapter(activity, context, attendeeList, AttendeeFragment.this);
                        recycleSpeakers.setAdapter(attendeeListAdapter);
                    } else {
                        attendeeListAdapter.notifyDataSetChanged();
                    }
                    // A missing totalPages counts as 0, which marks the last page. Example:
                    // totalPages 3, pagenumber 0 gives 2 <= 0 false, so pagenumber becomes 1. At
                    // pagenumber 2, 2 <= 2 is true, so last_page is set.
                    totalPages = data.getTotalPages() != null ? data.getTotalPages() : 0;
                    if (totalPages == 0 || totalPages - 1 <= pagenumber) {
                        last_page = true;
                    } else {
                        pagenumber++;
                        last_page = false;
                    }
                } else {
                    generalHelper.statusCodeResponse(activity, response.getStatus() + "", response.getMessage() + "");
                }
                // Runs after both success and non-200 responses, so an empty first page shows the
                // empty view with the attendee icon set earlier.
                showEmptyWhenNoRows();
            }

            @Override
            public void onError(String error) {
                // On error no rows are added or cleared and pagenumber stays the same, so the next
                // scroll-triggered load asks for the same page again.
                progressBar.setVisibility(View.GONE);
                swipeToRefresh.setRefreshing(false);
                loading = false;
                if (attendeeListAdapter != null && attendeeListAdapter.isLoadingAdded) {
                    attendeeListAdapter.removeLoadingFooter();
                }
                showEmptyWhenNoRows();
            }
        });
    }

    /**
     * Switches between the list and the empty/no-result layout based only on how many rows are
     * held, not on whether the last call succeeded.
     */
    private void showEmptyWhenNoRows() {
        if (attendeeList.isEmpty()) {
            recycleSpeakers.setVisibility(View.GONE);
            lin_no_search_result_found.setVisibility(View.VISIBLE);
        } else {
            recycleSpeakers.setVisibility(View.VISIBLE);
            lin_no_search_result_found.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items that the host activity added, so only this fragment's search and filter
        // actions appear.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        menu.findItem(R.id.filter_speaker).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search " + title + "...");
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter screen opens only when online. Otherwise the tap falls through to the default
        // handling.
        if (item.getItemId() == R.id.filter_speaker && InternetReachability.hasConnection(context)) {
            startActivity(new Intent(activity, AttendeeFilterActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default behaviour. Searching already
        // happens in onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Reloads on every change of the trimmed text. Example: going from "ab" to "ab " trims to
        // the same "ab", so no request is made.
        if (!newText.trim().equals(searchtext)) {
            searchtext = newText.trim();
            reloadAttendees();
        }
        return true;
    }

    @Override
    public void applyAttendeeFilter() {
        reloadAttendees();
    }

    @Override
    public void onAttendeeSelected(Attendee attendee, int position) {
        // A host activity that takes selections receives the tap itself, and no profile screen
        // opens.
        if (activity instanceof AttendeeListAdapter.OnAttendeeSelected) {
            ((AttendeeListAdapter.OnAttendeeSelected) activity).onAttendeeSelected(attendee, position);
            return;
        }
        String name = (AttendeeListAdapter.joinNonEmpty(attendee.getFirstName(), "") + " " + AttendeeListAdapter.joinNonEmpty(attendee.getLastName(), "")).trim();
        String profileImg = "";
        // The image path is set only when an original picture name is present and non-empty.
        // Otherwise an empty string is passed.
        if (attendee.getProfilePictures() != null && attendee.getProfilePictures().getOrignal() != null && !attendee.getProfilePictures().getOrignal().isEmpty()) {
            profileImg = AttendeeListAdapter.IMAGE_HOST + "profile/" + attendee.getProfilePictures().getOrignal();
        }
        Intent intent = new Intent(context, AttendeeProfileActivity.class);
        intent.putExtra("cameFrom", "attendeeList");
        intent.putExtra("name", name);
        intent.putExtra("designation", attendee.getDesignation() != null ? attendee.getDesignation() : "");
        intent.putExtra("organisation", attendee.getOrganisationName() != null ? attendee.getOrganisationName() : "");
        intent.putExtra("profileImg", profileImg);
        // Along with the separate display fields, the attendee object and its list position are
        // also passed to the profile screen.
        intent.putExtra("targetId", attendee.getId());
        intent.putExtra("attendee", attendee);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}

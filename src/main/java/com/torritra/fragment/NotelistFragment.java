/*
 * Shows a paged list of the user's notes in a RecyclerView and keeps it in sync with edits and
 * additions made elsewhere. The creating code passes four arguments through newInstance, which
 * onCreateView reads before initialization and the first page-0 request. noteListAPICall is the
 * single loader: it is reached on first load, on scrolling near the end, and on swipe refresh, and
 * it updates the shared pagination state (pagenumber, totalPages, last_page, loading).
 * editedNoteList and addedNoteList change noteListMain in place and then notify the adapter. Every
 * path then switches between the list and the empty view depending on whether any rows remain.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.NoteListActivity;
import com.torritra.adapter.NoteListFragmentAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.interfaces.NoteListAddCallback;
import com.torritra.interfaces.NoteListEditCallback;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as both the edit and the add callback, so note changes reported
 * through those interfaces update this list without a reload.
 */
public class NotelistFragment extends Fragment implements NoteListEditCallback, NoteListAddCallback {

    private LinearLayoutManager linearLayoutManager;
    private Context context;
    private Activity activity;
    private NoteListFragmentAdapter noteListFragmentAdapter;
    // views
    private Toolbar toolbar;
    private TextView txtEmpty, tvNewNoteRefresh, toolbar_title;
    private ImageView imgEmpty;
    private LinearLayout linNewNote, lin_no_search_result_found;
    private RecyclerView rvNotes;
    private ProgressBar progressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AllApiCalls allApiCalls;

    /**
     * Rows from the end of the list at which the next page is requested; with 1, loading starts
     * once the last row is visible.
     */
    private int visibleThreshold = 1;
    /**
     * Item count read from the layout manager on each scroll state change. It may include the
     * adapter's loading footer row.
     */
    private int totalItemCount;

    private GeneralHelper generalHelper;

    private String cameFrom = "";
    private String title = "";
    /**
     * Page count reported by the last response. 0 marks the list as finished, -1 means the count
     * is unknown and pages keep being requested, and any other value bounds pagenumber.
     */
    private int totalPages = 0;
    private int section_type_id = -1;
    private int section_id = -1;

    //Pagination
    private boolean loading;
    /**
     * True once the reported last page has loaded; it blocks further load-more requests until a
     * swipe refresh resets it.
     */
    private boolean last_page = false;
    /**
     * Zero-based index of the next page to request. It advances only inside a successful response,
     * not when a request is sent.
     */
    private int pagenumber = 0;
    /**
     * Rows of every loaded page, in order. Each adapter this fragment builds is given this list,
     * and later changes are made to it in place before the adapter is notified.
     */
    private List<com.torritra.reponsemodels.List> noteListMain = new ArrayList<>();
    /**
     * Static references to the most recently created instance, so these callbacks can be reached
     * without a reference to the fragment; onDestroyView clears them.
     */
    public static NoteListEditCallback noteListEditCallback;
    public static NoteListAddCallback noteListAddCallback;

    /**
     * Packs the four values into the arguments Bundle, so they are available again from
     * getArguments when the fragment is recreated. onCreateView expects this Bundle to exist, so
     * instances should be made through this factory.
     */
    public static NotelistFragment newInstance(String cameFrom, String title, int section_type_id, int section_id) {
        NotelistFragment headerTabSingleFragment = new NotelistFragment();
        Bundle args_from_page = new Bundle();
        args_from_page.putString("title", title);
        args_from_page.putString("cameFrom", cameFrom);
        args_from_page.putInt("section_type_id", section_type_id);
        args_from_page.putInt("section_id", section_id);
        headerTabSingleFragment.setArguments(args_from_page);
        return headerTabSingleFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_notes, container, false);
        context = getContext();
        activity = getActivity();
        // getArguments returns null for an instance created without newInstance, and the getString
        // call below would then throw.
        Bundle args_from_page = getArguments();
        cameFrom = args_from_page.getString("cameFrom", "");
        title = args_from_page.getString("title", "");
        section_type_id = args_from_page.getInt("section_type_id", -1);
        section_id = args_from_page.getInt("section_id", -1);
        // Registering here means the most recently created view wins; an older instance's
        // registration is replaced.
        noteListEditCallback = this;
        noteListAddCallback = this;

        // Must run before initialization, which reads the theme color and preferences through
        // generalHelper.
        generalHelper = new GeneralHelper(context);

        // Initialize All views
        initialization(view);

        // Color.parseColor throws IllegalArgumentException if the stored event color is not a
        // valid color string.
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        toolbar_title.setText(title);

        // The match ignores case. Each branch casts the host activity, so this branch requires
        // MainActivityWithSidePanel and any other cameFrom value requires the host to be
        // NoteListActivity; a different host throws ClassCastException.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSlidePanel")) {
            generalHelper.printLog("came_from_screen", cameFrom);

            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
            ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the activity's static drawer on the left edge: it closes an open
                    // drawer and opens a closed one.
                    if (MainActivityWithSidePanel.drawer.isDrawerOpen(Gravity.LEFT)) {
                        MainActivityWithSidePanel.drawer.closeDrawer(Gravity.LEFT);
                    } else {
                        MainActivityWithSidePanel.drawer.openDrawer(Gravity.LEFT);
                    }
                }
            });
        } else {
            generalHelper.printLog("came_from_screen", cameFrom);

            // Opened standalone: a back arrow replaces the hamburger, and the title is fixed to
            // "Notes", overriding the title argument set above.
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            ((NoteListActivity) activity).getSupportActionBar().hide();
            ((NoteListActivity) activity).setSupportActionBar(toolbar);
            ((NoteListActivity) activity).getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
            ((NoteListActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((NoteListActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((NoteListActivity) activity).getSupportActionBar().setTitle("Notes");

            toolbar_title.setText("Notes");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back closes the whole host activity instead of popping the fragment.
                    activity.finish();
                }
            });
        }

        //Pagination
        rvNotes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When the first row is fully visible again, the "new notes" banner is hidden
                // because the user is already at the top.
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (tvNewNoteRefresh.getVisibility() == View.VISIBLE) {
                        tvNewNoteRefresh.setVisibility(View.GONE);
                    }
                }

                // Example: 10 items, last visible index 9, threshold 1 gives 10 <= 10, so the next
                // page is requested. Index 7 gives 10 <= 8, which is false, so nothing is
                // requested.
                totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!last_page && !loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    // The flag is set before the request so further state changes do not start the
                    // same page twice. It is cleared when a response brings at least one item, or
                    // when the request fails so the page can be requested again.
                    loading = true;
                    // isLoadingAdded keeps a second footer from being added if one is still
                    // showing.
                    if (noteListFragmentAdapter != null && !noteListFragmentAdapter.isLoadingAdded) {
                        noteListFragmentAdapter.addLoadingFooter();
                    }
                    // pagenumber already points at the next page, because the previous success
                    // advanced it.
                    noteListAPICall(pagenumber, "load more");
                }
            }
        });

        // Swipe Refresh
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting every pagination field makes the refresh start again from page 0 with
                // no end-of-list flag. loading is set so scrolling cannot start a load-more during
                // the refresh.
                pagenumber = 0;
                totalPages = 0;
                last_page = false;
                loading = true;
                // With no adapter, the page-0 success builds and attaches a new one. The old rows
                // stay on screen until that response clears noteListMain.
                noteListFragmentAdapter = null;

                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                generalHelper.showToastMessage(viewGroup, "" + context.getResources().getString(R.string.syncing));

                // Do api call
                allApiCalls.cancelMainResponseCall();
                noteListAPICall(pagenumber, "swipe_refresh");
            }
        });

        linNewNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first. A logged-out user is sent to login, and a
                // logged-in user gets the note dialog.
                if (InternetReachability.hasConnection(context)) {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                        // An empty id with type PERSONAL and position -1 asks the dialog for a new
                        // personal note that is not tied to any listed row.
                        bodyParameterClass.noted_id = "";
                        bodyParameterClass.note_type = "PERSONAL";
                        generalHelper.takeANoteDialog(activity, context, bodyParameterClass, -1, "");
                    } else {
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // FLAG_ACTIVITY_NEW_TASK is set because the start goes through a Context
                        // rather than directly through the activity.
                        loginIntent.putExtra("camefrom", "HeaderTabSingleFragment");
                        context.startActivity(loginIntent);
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToastMessage(viewGroup, "No internet connection");
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static fields are cleared only if they still point at this instance, so a newer
        // fragment's registration stays in place.
        if (noteListEditCallback == this) {
            noteListEditCallback = null;
        }
        if (noteListAddCallback == this) {
            noteListAddCallback = null;
        }
    }

    // Initialize All views
    public void initialization(View view) {
        // Besides finding views, this starts the first page-0 request. That happens before
        // onCreateView sets up the toolbar and the scroll and refresh listeners.
        allApiCalls = AllApiCalls.singleInstance(context);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar_title = view.findViewById(R.id.toolbar_title);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        tvNewNoteRefresh = view.findViewById(R.id.tvNewNoteRefresh);
        imgEmpty = view.findViewById(R.id.imgEmpty);
        rvNotes = view.findViewById(R.id.rvNotes);
        progressBar = view.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        linNewNote = view.findViewById(R.id.linNewNote);
        lin_no_search_result_found = view.findViewById(R.id.lin_no_search_result_found);

        // The scroll listener relies on this same layout manager for its visible-position queries.
        linearLayoutManager = new LinearLayoutManager(context);
        rvNotes.setLayoutManager(linearLayoutManager);

        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        // Tints the indeterminate spinner with the event color using SRC_IN, which keeps the
        // drawable's shape and replaces its color.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
        imgEmpty.setImageResource(R.drawable.no_notes_found);
        txtEmpty.setText("");
        // The banner starts hidden; the only code here that changes it hides it again.
        tvNewNoteRefresh.setVisibility(View.GONE);
        // Do note List API Call
        noteListAPICall(pagenumber, "onCreate");

        if (generalHelper.loadPreferences("attendee_is_note_list_show").equalsIgnoreCase("1")) {
            linNewNote.setVisibility(View.GONE);
        } else {
            linNewNote.setVisibility(View.GONE);
        }
        tvNewNoteRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling only when rows exist avoids asking for position 0 in an empty list.
                if (noteListMain.size() > 0) {
                    rvNotes.scrollToPosition(0);
                }
                tvNewNoteRefresh.setVisibility(View.GONE);
            }
        });

    }

    //###############################################################Note List API CALL###################################################################

    private void noteListAPICall(int page, String call_from) {

        // call_from is used only for this log line, showing which trigger started the request.
        generalHelper.printLog("call_from", call_from + " Page = " + page);

        // The empty view is hidden at the start of every request and shown again only if no rows
        // remain afterwards.
        lin_no_search_result_found.setVisibility(View.GONE);

        if (InternetReachability.hasConnection(context)) {
            //Show Empty View
            if (page == 0) {
                imgEmpty.setImageResource(R.drawable.no_notes_found);
                // The centered progress bar is shown only on page 0 and not during a swipe
                // refresh, which has its own spinner.
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            // The page goes out as a string, and isPaginate "1" asks for one page at a time.
            // target is the logged-in user's stored id.
            bodyParameterClass.current_page = page + "";
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.target = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID);

            // The response arrives asynchronously. Both callbacks capture page, the value this
            // request was made with, while the pagination fields may have changed in the meantime.
            allApiCalls.MainResonseApiCall(activity, "note_list_v2", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse response) {
                    progressBar.setVisibility(View.GONE);
                    rvNotes.setVisibility(View.VISIBLE);

                    // Rows are cleared only when a page-0 response arrives, not when the request
                    // is sent, so a refresh keeps showing the old rows until replacements arrive.
                    if (page == 0) {
                        if (noteListMain != null) {
                            noteListMain.clear();
                        }
                    }

                    // The footer is removed before new rows are appended, so it never ends up
                    // above them.
                    if (noteListFragmentAdapter != null && noteListFragmentAdapter.isLoadingAdded) {
                        noteListFragmentAdapter.removeLoadingFooter();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (response.getData() != null) {
                                Data data = response.getData();
                                if (data != null) {

                                    // An empty or null list adds nothing and leaves loading
                                    // unchanged. On a 200 response, loading is cleared only in
                                    // this branch.
                                    if (data.getList() != null && data.getList().size() > 0) {
                                        noteListMain.addAll(data.getList());
                                        if (noteListFragmentAdapter == null) {
                                            // Add data in adapter
                                            noteListFragmentAdapter = new NoteListFragmentAdapter(activity, context, noteListEditCallback, noteListMain);
                                            rvNotes.setAdapter(noteListFragmentAdapter);
                                            loading = false;
                                        } else {
                                            noteListFragmentAdapter.notifyDataSetChanged();
                                            loading = false;
                                        }
                                    }
                                    // On page 0, a missing getTotalPages leaves 0, which marks the
                                    // list as finished.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    if (totalPages == 0) {
                                        last_page = true;
                                    } else {
                                        //Pagination
                                        if (totalPages != -1) {
                                            // Example: totalPages 3. Success on page 0 moves
                                            // pagenumber to 1 and then to 2. The next success
                                            // finds 3 - 1 == 2, sets last_page, and leaves
                                            // pagenumber at 2.
                                            if (totalPages - 1 == pagenumber) {
                                                last_page = true;
                                            } else {
                                                pagenumber = pagenumber + 1;
                                                last_page = false;
                                            }
                                        } else {
                                            // For -1 (unknown count), pagenumber keeps advancing
                                            // and paging ends only when a later response reports
                                            // another count.
                                            pagenumber = pagenumber + 1;
                                            last_page = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            // A non-200 status is passed on as text to the shared status handler,
                            // and loading is released so scrolling can retry the same page.
                            generalHelper.statusCodeResponse(activity, "" + response.getStatus(), "" + response.getMessage());
                            loading = false;
                        }
                        // Decided from the whole accumulated list, so a failed later page still
                        // shows the rows already loaded.
                        if (noteListMain == null || noteListMain.size() == 0) {
                            rvNotes.setVisibility(View.GONE);
                            lin_no_search_result_found.setVisibility(View.VISIBLE);
                        } else {
                            rvNotes.setVisibility(View.VISIBLE);
                            lin_no_search_result_found.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    generalHelper.printLog("Error_note_list", "" + error);
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Clearing loading lets the next scroll state change request the same
                    // pagenumber again, since it was not advanced.
                    loading = false;

                    if (noteListFragmentAdapter != null && noteListFragmentAdapter.isLoadingAdded) {
                        noteListFragmentAdapter.removeLoadingFooter();
                    }
                    if (noteListMain == null || noteListMain.size() == 0) {
                        rvNotes.setVisibility(View.GONE);
                        lin_no_search_result_found.setVisibility(View.VISIBLE);
                    } else {
                        rvNotes.setVisibility(View.VISIBLE);
                        lin_no_search_result_found.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // With no connection, no request is sent and the state is reset the same way as on an
            // error.
            progressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            loading = false;
            if (noteListFragmentAdapter != null && noteListFragmentAdapter.isLoadingAdded) {
                noteListFragmentAdapter.removeLoadingFooter();
            }
            // The offline image replaces the list only on page 0; a load-more failure keeps the
            // loaded rows visible.
            if (page == 0) {
                rvNotes.setVisibility(View.GONE);
                imgEmpty.setImageResource(R.drawable.internet);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void editedNoteList(int position, String noted_id, String noted_type, String notes_text) {
        // A real position checks only that row. -1 means the row is unknown, so every row is
        // scanned for a match.
        if (position != -1) {
            if (noteListMain != null && noteListMain.size() > 0) {
                // position must be less than noteListMain.size(), or get throws
                // IndexOutOfBoundsException.
                com.torritra.reponsemodels.List list = noteListMain.get(position);
                if (list != null) {
                    boolean isDataSame = false;
                    if (noted_type != null) {
                        if (noted_type.equalsIgnoreCase("AGENDA")) {
                            // A row counts as the edited note only if its id matches noted_id for
                            // the given type. AGENDA compares the agenda id as text, ignoring
                            // case.
                            if (list.getAgenda() != null && list.getAgenda().getId() != null && list.getAgenda().getId().equalsIgnoreCase(noted_id)) {
                                isDataSame = true;
                            }
                        } else if (noted_type.equalsIgnoreCase("SPEAKER")) {
                            // For SPEAKER, noted_id must be numeric or Integer.parseInt throws
                            // NumberFormatException. The comparison unboxes the speaker's Integer
                            // id.
                            if (list.getSpeaker() != null && list.getSpeaker().getId() != null && list.getSpeaker().getId() == Integer.parseInt(noted_id)) {
                                isDataSame = true;
                            }
                        } else if (noted_type.equalsIgnoreCase("PERSONAL")) {
                            if (list.get_id() != null && list.get_id().equalsIgnoreCase(noted_id)) {
                                isDataSame = true;
                            }
                        } else if (noted_type.equalsIgnoreCase("") || noted_type.equalsIgnoreCase("ATTENDEE")) {
                            if (list.getTarget() != null && list.getTarget().getId().equalsIgnoreCase(noted_id)) {
                                isDataSame = true;
                            }
                        }
                    } else {
                        // A null type is treated like an attendee note and matches on the target
                        // id.
                        if (list.getTarget() != null && list.getTarget().getId().equalsIgnoreCase(noted_id)) {
                            isDataSame = true;
                        }
                    }
                    if (isDataSame) {

                        if (noteListFragmentAdapter != null) {

                            // notes_text must not be null. Non-empty text updates the row and its
                            // type in place, and empty text means the note was deleted, so the row
                            // is removed.
                            if (!notes_text.isEmpty()) {
                                noteListMain.get(position).setNotes(notes_text);
                                if (noted_type != null) {
                                    noteListMain.get(position).setNoteType(noted_type);
                                }
                                noteListFragmentAdapter.notifyDataSetChanged();
                            } else if (notes_text.isEmpty()) {
                                noteListMain.remove(position);
                                noteListFragmentAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }
            }
        } else {
            // Every matching row is updated or removed, not only the first.
            if (noteListMain != null && noteListMain.size() > 0) {
                for (int i = 0; i < noteListMain.size(); i++) {
                    com.torritra.reponsemodels.List list = noteListMain.get(i);
                    if (list != null) {
                        boolean isDataSame = false;
                        if (noted_type != null) {
                            if (noted_type.equalsIgnoreCase("AGENDA")) {
                                if (list.getAgenda() != null && list.getAgenda().getId() != null && list.getAgenda().getId().equalsIgnoreCase(noted_id)) {
                                    isDataSame = true;
                                }
                            } else if (noted_type.equalsIgnoreCase("SPEAKER")) {
                                if (list.getSpeaker() != null && list.getSpeaker().getId() != null && list.getSpeaker().getId() == Integer.parseInt(noted_id)) {
                                    isDataSame = true;
                                }
                            } else if (noted_type.equalsIgnoreCase("PERSONAL")) {
                                if (list.get_id() != null && list.get_id().equalsIgnoreCase(noted_id)) {
                                    isDataSame = true;
                                }
                            } else if (noted_type.equalsIgnoreCase("") || noted_type.equalsIgnoreCase("ATTENDEE")) {
                                if (list.getTarget() != null && list.getTarget().getId().equalsIgnoreCase(noted_id)) {
                                    isDataSame = true;
                                }
                            }
                        } else {
                            if (list.getTarget() != null && list.getTarget().getId().equalsIgnoreCase(noted_id)) {
                                isDataSame = true;
                            }
                        }
                        if (isDataSame) {

                            if (noteListFragmentAdapter != null) {
                                if (!notes_text.isEmpty()) {
                                    noteListMain.get(i).setNotes(notes_text);
                                    if (noted_type != null) {
                                        noteListMain.get(i).setNoteType(noted_type);
                                    }
                                    noteListFragmentAdapter.notifyDataSetChanged();
                                } else if (notes_text.isEmpty()) {
                                    noteListMain.remove(i);
                                    // Removal shifts the following rows left, so i steps back to
                                    // check the row that moved into slot i. Example: rows A,B,C
                                    // with B removed at i = 1; i becomes 0, the loop increments it
                                    // to 1, and C is checked.
                                    i--;
                                    noteListFragmentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs after either branch, so deleting the last note switches to the empty view.
        if (noteListMain == null || noteListMain.size() == 0) {
            rvNotes.setVisibility(View.GONE);
            lin_no_search_result_found.setVisibility(View.VISIBLE);
        } else {
            rvNotes.setVisibility(View.VISIBLE);
            lin_no_search_result_found.setVisibility(View.GONE);
        }
    }

    @Override
    public void addedNoteList(String local_create_at, String noted_id, String noted_type, String notes_text) {

        // With rows already present and an existing adapter, only the inserted row is announced
        // to it.
        if (noteListMain != null && noteListMain.size() > 0 && noteListFragmentAdapter != null) {
            // The row is built locally from the callback values; fields the server would fill,
            // such as agenda, speaker or target, are left unset.
            com.torritra.reponsemodels.List list = new com.torritra.reponsemodels.List();
            list.setNoteType(noted_type);
            list.set_id(noted_id);
            list.setNotes(notes_text);
            list.setLocalCreatedAt(local_create_at);
            noteListMain.add(0, list);
            // The new note goes to the top. Announcing only that insertion keeps the existing rows
            // and the scroll position as they are.
            noteListFragmentAdapter.notifyItemInserted(0);
        } else {
            if (noteListMain != null) {
                com.torritra.reponsemodels.List list = new com.torritra.reponsemodels.List();
                list.setNoteType(noted_type);
                list.set_id(noted_id);
                list.setNotes(notes_text);
                list.setLocalCreatedAt(local_create_at);
                noteListMain.add(0, list);
            }
            // With an empty list or no adapter, a new adapter is built and attached, so the note
            // appears even if no page had loaded yet.
            noteListFragmentAdapter = new NoteListFragmentAdapter(activity, context, noteListEditCallback, noteListMain);
            // The new adapter replaces any existing one. It reads the same noteListMain, so
            // earlier rows that are still in the list are shown too.
            rvNotes.setAdapter(noteListFragmentAdapter);
            // Only a null noteListMain can reach the empty branch here, since a row was just added
            // otherwise.
            if (noteListMain == null || noteListMain.size() == 0) {
                rvNotes.setVisibility(View.GONE);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            } else {
                rvNotes.setVisibility(View.VISIBLE);
                lin_no_search_result_found.setVisibility(View.GONE);
            }
        }

    }
}

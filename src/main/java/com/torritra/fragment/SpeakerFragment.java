/*
 * Shows one paged, searchable list of speakers, exhibitors or custom-section people, chosen by the
 * section_type_id argument. Each of the three request methods builds a body from the page number,
 * search text and stored sort or category preferences. On success it appends rows, creates its
 * adapter on the first non-empty page or notifies the inserted range, and advances pagenumber
 * until totalPages is reached. Scrolling, swipe refresh, search, the clear-filter bar and the
 * filter callbacks all reset or advance the shared paging fields before calling the request method
 * for the current type. Static listener fields let other screens reach the live instance.
 */
package com.torritra.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SpeakerFilterActivity;
import com.torritra.adapter.CustomSectionListFragmentAdapter;
import com.torritra.adapter.ExhibitorsListFragmentAdapter;
import com.torritra.adapter.SpeakersListFragmentAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.interfaces.UpdateBookmarkMessage;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.Exhibitor;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.Speaker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the listener for four interfaces: bookmark changes, search text, and the
 * speaker and exhibitor filter results. Every list operation funnels into one of three request
 * methods, chosen by section_type_id.
 */
public class SpeakerFragment extends Fragment implements UpdateBookmarkMessage, SearchView.OnQueryTextListener, SpeakerFilterActivity.ApplySpeakerFilterInterface, SpeakerFilterActivity.ApplyExhibitorFilterInterface {
    /**
     * Packs the screen title and both ids into the arguments Bundle. onCreateView reads them back
     * and uses each key only if it is present, so a missing key keeps the field default (an empty
     * title, or -1 for an id).
     */
    public static SpeakerFragment newInstance(String title, int section_type_id, int section_id) {
        SpeakerFragment fragment = new SpeakerFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", section_type_id);
        args.putInt("section_id", section_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cached in onCreateView before initializeView runs, because the first request and every later
     * callback use them.
     */
    private Context context;
    private Activity activity;
    /**
     * Set to this instance in onCreateView so code outside the fragment can push bookmark changes
     * into onUpdateMessageReceived. onDestroy clears it only while it still points here.
     */
    public static UpdateBookmarkMessage updateBookmarkMessage;
    /**
     * Same registration pattern for filter results: the speaker and exhibitor callbacks land in
     * appFilterSpeakerData and appFilterExhibitorData.
     */
    public static SpeakerFilterActivity.ApplySpeakerFilterInterface applySpeakerFilterInterface;
    public static SpeakerFilterActivity.ApplyExhibitorFilterInterface applyExhibitorFilterInterface;
    private Toolbar toolbar;
    /**
     * lin_no_search_result_found is the empty-state panel shown when the active list has no rows
     * after a response. linearClearFilter is the bar that resets sort and category preferences
     * when tapped.
     */
    private LinearLayout lin_no_search_result_found, linearClearFilter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout relSpeakerFragment;
    private ProgressBar progressBar;
    private RecyclerView recycleSpeakers;
    private GeneralHelper generalHelper;
    private ImageView imgEmpty;
    private RecyclerView.LayoutManager rLayoutManager;
    /**
     * Only the adapter matching section_type_id is ever built. Null means the next non-empty
     * response creates a fresh adapter and sets it on the RecyclerView, which is why every reset
     * nulls all three.
     */
    private SpeakersListFragmentAdapter speakersListFragmentAdapter;
    private ExhibitorsListFragmentAdapter exhibitorsListFragmentAdapter;
    private CustomSectionListFragmentAdapter customSectionListFragmentAdapter;
    /**
     * Backing rows for each section type. A response for page 0 clears its list before adding,
     * while later pages append to it and then notify the adapter of the added range.
     */
    private List<Speaker> speakerListMain = new ArrayList<>();
    private List<Exhibitor> exhibitorsListMain = new ArrayList<>();
    private List<com.torritra.reponsemodels.List> customSectionListMain = new ArrayList<>();
    /**
     * Zero-based index of the next page to request. It is incremented only after a successful
     * response when more pages remain, and reset to 0 by refresh, search, clear-filter and filter
     * results.
     */
    private int pagenumber = 0;
    /**
     * Page count from the latest response. A value of 0 makes the current response count as the
     * last page.
     */
    private int totalPages = 0;
    /**
     * Set true when the search view expands. The next onQueryTextChange call then only sets it
     * back to false and starts no request.
     */
    private boolean emptySearch = false;
    private AllApiCalls allApiCalls;
    private MenuItem searchItem;
    private SearchView searchView;
    private Menu searchMenu;
    private TextView toolbar_title;
    private Typeface typefaceRegular;
    /**
     * True after a filter result arrives and false after the clear-filter bar is tapped. While
     * false, the scroll listener keeps the clear-filter bar hidden.
     */
    private boolean isFilterApplied = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True from the moment a page request is triggered until a response with rows, a non-200
     * status, an error or the offline path clears it. Resets also set it true, so load-more waits
     * for the page-0 result.
     */
    private boolean loading;
    private int visibleThreshold = 5, totalItemCount;
    private boolean stopAPIcall;
    /**
     * Becomes true when a response shows no further pages, and blocks load-more until a reset sets
     * it false again.
     */
    private boolean last_page = false;
    /**
     * Trimmed query from the last search. Refresh, load-more, clear-filter and the filter
     * callbacks reuse it, so the current search survives those reloads.
     */
    private String searchtext = "";
    /**
     * Animations played when the clear-filter bar is shown (slide up) or hidden (slide down)
     * during scrolling.
     */
    private Animation slideUpAnimation, slideDownAnimation;
    private String title = "";
    /**
     * section_type_id selects the request method, adapter and backing list for every operation.
     * section_id is sent only in custom-section requests.
     */
    private int section_type_id = -1, section_id = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_speakers, container, false);
        context = getContext();
        activity = getActivity();
        // Registered before initializeView, which already fires the first request.
        applySpeakerFilterInterface = this;
        applyExhibitorFilterInterface = this;
        // Needed so the host activity calls onCreateOptionsMenu, which builds the search and
        // filter items.
        setHasOptionsMenu(true);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.get("title") != null)
                title = bundle.getString("title", "");
            if (bundle.get("section_type_id") != null)
                section_type_id = bundle.getInt("section_type_id", -1);
            if (bundle.get("section_id") != null)
                section_id = bundle.getInt("section_id", -1);
        }
        // Must run before the next lines: it creates generalHelper and finds toolbar and
        // toolbar_title, which they use. It also starts the first page request.
        initializeView(rootView);
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        // Color.parseColor throws IllegalArgumentException if the stored event colour is not a
        // colour string. The casts that follow require the host to be MainActivityWithSidePanel:
        // they hide its action bar, install this fragment's toolbar in its place and tint it with
        // the event colour.
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
        // The title is set on both the action bar and a separate TextView inside the toolbar,
        // which also takes the regular typeface.
        toolbar_title.setText(title);
        toolbar_title.setTypeface(typefaceRegular);
        // The hamburger icon toggles the left drawer that the host activity exposes as a static
        // field.
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivityWithSidePanel.drawer.isDrawerOpen(Gravity.LEFT)) {
                    (MainActivityWithSidePanel.drawer).closeDrawer(Gravity.LEFT);
                } else {
                    (MainActivityWithSidePanel.drawer).openDrawer(Gravity.LEFT);
                }
            }
        });
        // setStatusBarColor exists from API 21 and only takes effect when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is cleared. The
        // layout flags let the content extend under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        updateBookmarkMessage = this;
        // The listener has two jobs: paging when the scroll state changes, and showing or hiding
        // the clear-filter bar on each scroll step.
        recycleSpeakers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The item count comes from the layout manager, so a loading footer row that is
                // already present counts toward the end check.
                totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Load-more fires when the last visible row is within visibleThreshold of the end.
                // For example, with 20 items and last visible index 15, 20 <= 15 + 5 triggers it.
                // loading is set before the request and is cleared when a response adds items or
                // the request fails, so no second page request starts while one is pending.
                // last_page stops requests once the final page has arrived.
                if (!last_page && !loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    // Set before the footer and the request so that further scroll-state events
                    // cannot start a second request for the same page.
                    loading = true;
                    generalHelper.printLog("loadmore_cat", "" + pagenumber);
                    // A footer is added only to an existing, non-empty adapter, so page 0 never
                    // shows one. The request handlers remove it again.
                    if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_SPEAKER && speakersListFragmentAdapter != null && speakersListFragmentAdapter.getItemCount() > 0) {
                        speakersListFragmentAdapter.addLoadingFooter();
                    }
                    if (section_type_id == Utility.CUSTOM_SECTION_PEOPLE_ID && customSectionListFragmentAdapter != null && customSectionListFragmentAdapter.getItemCount() > 0) {
                        customSectionListFragmentAdapter.addLoadingFooter();
                    }
                    if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_EXHIBITORS && exhibitorsListFragmentAdapter != null && exhibitorsListFragmentAdapter.getItemCount() > 0) {
                        exhibitorsListFragmentAdapter.addLoadingFooter();
                    }
                    generalHelper.printLog("page_refresh33", "is last page = " + last_page + " total_page = " + totalPages + " current_page = " + pagenumber);
                    // The request uses pagenumber, which the previous successful response already
                    // advanced, and it keeps the active search text.
                    if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_SPEAKER)
                        speakerListAPICall(pagenumber, searchtext, "load more");
                    else if (section_type_id == Utility.CUSTOM_SECTION_PEOPLE_ID)
                        customSectionListAPICall(pagenumber, searchtext, "load more");
                    else if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_EXHIBITORS)
                        exhibitorListAPICall(pagenumber, searchtext, "load more");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) hides the bar and scrolling up brings it back. Checking
                // the current visibility first makes each animation run once per change of
                // direction instead of on every scroll step.
                if (isFilterApplied) {
                    if (dy > 0) {
                        if (linearClearFilter.getVisibility() == View.VISIBLE) {
                            linearClearFilter.setVisibility(View.GONE);
                            linearClearFilter.startAnimation(slideDownAnimation);
                        }
                    } else if (linearClearFilter.getVisibility() == View.GONE) {
                        linearClearFilter.startAnimation(slideUpAnimation);
                        linearClearFilter.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without an applied filter, the bar is forced hidden on any scroll.
                    linearClearFilter.setVisibility(View.GONE);
                }
            }
        });
        (MainActivityWithSidePanel.drawer).setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            // Opening the drawer closes any open search. It clears the menu, plays the collapse
            // animation if search is expanded, iconifies the SearchView and invalidates the
            // options menu so onCreateOptionsMenu rebuilds it, then restores the event colour on
            // the action bar. setDrawerListener replaces any listener set on the shared drawer
            // before.
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                if (searchMenu != null)
                    searchMenu.clear();
                // Passing 0 icons and no overflow centres the shrinking circle at the full toolbar
                // width.
                if (searchItem != null && searchItem.isActionViewExpanded())
                    animateSearchToolbar(0, false, false);
                if (searchView != null && !searchView.isIconified())
                    searchView.setIconified(true);
                setHasOptionsMenu(true);
                ((MainActivityWithSidePanel) activity).invalidateOptionsMenu();
                ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        return rootView;
    }

    /**
     * initialize the view
     *
     * @param rootView
     */
    public void initializeView(View rootView) {
        // generalHelper is created here, and every preference read, log call and colour lookup
        // after this point depends on it.
        allApiCalls = AllApiCalls.singleInstance(context);
        generalHelper = new GeneralHelper(activity);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        lin_no_search_result_found = rootView.findViewById(R.id.lin_no_search_result_found);
        linearClearFilter = rootView.findViewById(R.id.linearClearFilter);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        relSpeakerFragment = rootView.findViewById(R.id.relSpeakerFragment);
        imgEmpty = rootView.findViewById(R.id.imgEmpty);
        progressBar = rootView.findViewById(R.id.progressBar);
        // SRC_IN tints the spinner drawable with the event colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
        recycleSpeakers = rootView.findViewById(R.id.recycleSpeakers);
        // Kept in a field because the scroll listener reads item counts and the last visible
        // position from it.
        linearLayoutManager = new LinearLayoutManager(context);
        recycleSpeakers.setLayoutManager(linearLayoutManager);
        // Each view creation stores the default sort "3" and empty categories, so the screen opens
        // unfiltered. The request methods show the clear-filter bar only for sort "1" or "2", or
        // (for speakers) a non-empty category.
        generalHelper.savePreferences("selected_speaker_sort", "3");
        generalHelper.savePreferences("selected_exhibitor_sort", "3");
        generalHelper.savePreferences("selected_speaker_categories", "");
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_fast);
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_fast);
        //swipe refresh layout colors
        int color = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        mSwipeRefreshLayout.setColorSchemeColors(color);
        // Refresh resets paging, sets loading so load-more stays idle, cancels the pending request
        // through the API helper and nulls the adapters. It then requests page 0 with the current
        // search text, and that response replaces the list contents.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pagenumber = 0;
                totalPages = 0;
                last_page = false;
                loading = true;
                allApiCalls.cancelMainResponseCall();
                speakersListFragmentAdapter = null;
                exhibitorsListFragmentAdapter = null;
                customSectionListFragmentAdapter = null;
                generalHelper.printLog("page_refresh22", "is last page = " + last_page + " total_page = " + totalPages + " current_page = " + pagenumber);
                if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_SPEAKER) {
                    // The message host is the first child of the activity content view. The
                    // "syncing" message appears only while the search view is collapsed.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (searchItem != null && !searchItem.isActionViewExpanded()) {
                        generalHelper.showToastMessage(viewGroup, context.getResources().getString(R.string.syncing) + "");
                    }
                    speakerListAPICall(pagenumber, searchtext, "initialize");
                } else if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_EXHIBITORS) {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (searchItem != null && !searchItem.isActionViewExpanded()) {
                        generalHelper.showToastMessage(viewGroup, context.getResources().getString(R.string.syncing) + "");
                    }
                    exhibitorListAPICall(pagenumber, searchtext, "initialize");
                } else if (section_type_id == Utility.CUSTOM_SECTION_PEOPLE_ID) {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (searchItem != null && !searchItem.isActionViewExpanded()) {
                        generalHelper.showToastMessage(viewGroup, context.getResources().getString(R.string.syncing) + "");
                    }
                    customSectionListAPICall(pagenumber, searchtext, "initialize");
                }
            }
        });
        // The first load requests page 0 with empty search text for whichever section type was
        // passed in.
        if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_SPEAKER) {
            speakerListAPICall(pagenumber, searchtext, "on create");
        } else if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_EXHIBITORS) {
            exhibitorListAPICall(pagenumber, searchtext, "on create");
        } else if (section_type_id == Utility.CUSTOM_SECTION_PEOPLE_ID) {
            customSectionListAPICall(pagenumber, searchtext, "on create");
        }
        // Tapping the bar restores the default preferences, clears isFilterApplied and reloads
        // page 0 with the current search text. Only the speaker and exhibitor types are reloaded
        // here.
        linearClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalHelper.savePreferences("selected_speaker_sort", "3");
                generalHelper.savePreferences("selected_exhibitor_sort", "3");
                generalHelper.savePreferences("selected_speaker_categories", "");
                isFilterApplied = false;
                pagenumber = 0;
                totalPages = 0;
                last_page = false;
                loading = true;
                allApiCalls.cancelMainResponseCall();
                speakersListFragmentAdapter = null;
                exhibitorsListFragmentAdapter = null;
                customSectionListFragmentAdapter = null;
                generalHelper.printLog("page_refresh22", "is last page = " + last_page + " total_page = " + totalPages + " current_page = " + pagenumber);
                if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_SPEAKER) {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (searchItem != null) {
                        searchItem.isActionViewExpanded();
                    }
                    speakerListAPICall(pagenumber, searchtext, "initialize");
                } else if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_EXHIBITORS) {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (searchItem != null && !searchItem.isActionViewExpanded()) {
                        generalHelper.showToastMessage(viewGroup, context.getResources().getString(R.string.syncing) + "");
                    }
                    exhibitorListAPICall(pagenumber, searchtext, "initialize");
                }
            }
        });
    }

    /**
     * calling speaker api
     *
     * @param page
     */
    private void speakerListAPICall(int page, String input, String callFrom) {
        // The panel is hidden up front. Each outcome below decides again whether it should show.
        lin_no_search_result_found.setVisibility(View.GONE);
        if (InternetReachability.hasConnection(context)) {
            // For a first page, the empty-state image is reset to no-result, and the centre
            // spinner appears only when the swipe spinner is not already showing, so the two never
            // show at once.
            if (page == 0) {
                imgEmpty.setImageResource(R.drawable.no_search_result);
                if (!mSwipeRefreshLayout.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
            }
            stopAPIcall = false;
            // Both the page number and the paginate flag are sent as strings. input carries the
            // search text, which is empty when nothing is being searched.
            BodyParameterClass bodyClass = new BodyParameterClass(generalHelper);
            bodyClass.current_page = page + "";
            bodyClass.isPaginate = "1";
            bodyClass.input = input;
            bodyClass.sort = generalHelper.loadPreferences("selected_speaker_sort");
            // For example, the stored defaults ("3" with no categories) hide the bar, while sort
            // "2" or any stored category shows it.
            if (bodyClass.sort.equalsIgnoreCase("1") || bodyClass.sort.equalsIgnoreCase("2") ||
                    !generalHelper.loadPreferences("selected_speaker_categories").equalsIgnoreCase("")) {
                linearClearFilter.setVisibility(View.VISIBLE);
            } else {
                linearClearFilter.setVisibility(View.GONE);
            }
            // A category filter is added to the body only when one is stored.
            if (!generalHelper.loadPreferences("selected_speaker_categories").equalsIgnoreCase("")) {
                bodyClass.category_id = generalHelper.loadPreferences("selected_speaker_categories");
            }
            // The callbacks read the captured page parameter, not the pagenumber field, so the
            // page-0 checks refer to the page this request asked for.
            allApiCalls.MainResonseApiCall(activity, "speaker_list", bodyClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse response) {
                    progressBar.setVisibility(View.GONE);
                    recycleSpeakers.setVisibility(View.VISIBLE);
                    // A page-0 response replaces the list instead of appending to it, so refresh,
                    // search and filter results do not stack on old rows.
                    if (page == 0) {
                        if (speakerListMain != null) {
                            speakerListMain.clear();
                        }
                    }
                    // Removes the footer that load-more added before any new rows are added.
                    if (speakersListFragmentAdapter != null && speakersListFragmentAdapter.isLoadingAdded) {
                        speakersListFragmentAdapter.removeLoadingFooter();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());
                                Data data = response.getData();
                                if (data != null) {
                                    // set data
                                    if (data.getSpeakers() != null && data.getSpeakers().size() > 0) {
                                        speakerListMain.addAll(data.getSpeakers());
                                        // The first non-empty page builds the adapter. Later pages
                                        // report only the new range: with 20 rows and 10 arriving,
                                        // size becomes 30 and rows 20 to 29 are inserted.
                                        if (speakersListFragmentAdapter == null) {
                                            speakersListFragmentAdapter = new SpeakersListFragmentAdapter(activity, relSpeakerFragment, context, speakerListMain);
                                            recycleSpeakers.setAdapter(speakersListFragmentAdapter);
                                            loading = false;
                                        } else {
                                            speakersListFragmentAdapter.notifyItemRangeInserted(speakerListMain.size() - data.getSpeakers().size(), data.getSpeakers().size());
                                            loading = false;
                                        }
                                    }
                                    // Clearing totalPages on page 0 means a response without a
                                    // page count is treated as having zero pages, which marks it
                                    // as the last page.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    // The check compares against the pagenumber field. With
                                    // totalPages 3, pagenumber 2 gives 3 - 1 == 2, so this is the
                                    // last page; with pagenumber 0 it advances to 1 for the next
                                    // load-more.
                                    if (totalPages == 0) {
                                        last_page = true;
                                    } else {
                                        if ((totalPages - 1) == pagenumber) {
                                            last_page = true;
                                        } else {
                                            pagenumber++;
                                            last_page = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            // A non-200 status is passed with its message to the helper, and
                            // loading is cleared so paging can retry.
                            generalHelper.statusCodeResponse(activity, response.getStatus() + "", response.getMessage() + "");
                            loading = false;
                        }
                        // After any non-null response, the row list and the empty panel are
                        // switched so that exactly one of them shows.
                        if (speakerListMain != null && speakerListMain.size() != 0) {
                            recycleSpeakers.setVisibility(View.VISIBLE);
                            lin_no_search_result_found.setVisibility(View.GONE);
                        } else {
                            recycleSpeakers.setVisibility(View.GONE);
                            lin_no_search_result_found.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    // A failed request clears both spinners, loading and the footer. Existing rows
                    // stay visible, and an empty list shows the panel with whatever image was set
                    // when page 0 started.
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    loading = false;
                    if (speakersListFragmentAdapter != null && speakersListFragmentAdapter.isLoadingAdded) {
                        speakersListFragmentAdapter.removeLoadingFooter();
                    }
                    if (speakerListMain != null && speakerListMain.size() != 0) {
                        recycleSpeakers.setVisibility(View.VISIBLE);
                        lin_no_search_result_found.setVisibility(View.GONE);
                    } else {
                        recycleSpeakers.setVisibility(View.GONE);
                        lin_no_search_result_found.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline, nothing is sent. Only page 0 switches to the no-internet image and panel.
            // For later pages the rows stay, and since pagenumber and last_page are unchanged, the
            // next scroll retries the same page.
            progressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            loading = false;
            if (speakersListFragmentAdapter != null && speakersListFragmentAdapter.isLoadingAdded) {
                speakersListFragmentAdapter.removeLoadingFooter();
            }
            if (page == 0) {
                recycleSpeakers.setVisibility(View.GONE);
                imgEmpty.setImageResource(R.drawable.internet);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * exhibitor list api call
     *
     * @param page
     * @param input
     * @param callFrom
     */
    private void exhibitorListAPICall(int page, String input, String callFrom) {
        // callFrom is used only in this log line, together with the page number.
        generalHelper.printLog("call_from", callFrom + " Page = " + page);
        lin_no_search_result_found.setVisibility(View.GONE);
        if (InternetReachability.hasConnection(context)) {
            if (page == 0) {
                imgEmpty.setImageResource(R.drawable.no_search_result);
                if (!mSwipeRefreshLayout.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
            }
            stopAPIcall = false;
            BodyParameterClass bodyClass = new BodyParameterClass(generalHelper);
            bodyClass.current_page = page + "";
            bodyClass.isPaginate = "1";
            bodyClass.input = input;
            // Exhibitors are sorted by their own stored preference, and the clear-filter bar
            // depends on the sort alone because no category is sent.
            bodyClass.sort = generalHelper.loadPreferences("selected_exhibitor_sort");
            if (bodyClass.sort.equalsIgnoreCase("1") || bodyClass.sort.equalsIgnoreCase("2")) {
                linearClearFilter.setVisibility(View.VISIBLE);
            } else {
                linearClearFilter.setVisibility(View.GONE);
            }
            // The request flow matches speakerListAPICall, with exhibitor rows and its own adapter
            // and list.
            allApiCalls.MainResonseApiCall(activity, "exhibitor_list", bodyClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse response) {
                    progressBar.setVisibility(View.GONE);
                    recycleSpeakers.setVisibility(View.VISIBLE);
                    if (page == 0) {
                        if (exhibitorsListMain != null) {
                            exhibitorsListMain.clear();
                        }
                    }
                    if (exhibitorsListFragmentAdapter != null && exhibitorsListFragmentAdapter.isLoadingAdded) {
                        exhibitorsListFragmentAdapter.removeLoadingFooter();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());
                                Data data = response.getData();
                                if (data != null) {
                                    // set data
                                    if (data.getExhibitors() != null && data.getExhibitors().size() > 0) {
                                        exhibitorsListMain.addAll(data.getExhibitors());
                                        if (exhibitorsListFragmentAdapter == null) {
                                            exhibitorsListFragmentAdapter = new ExhibitorsListFragmentAdapter(activity, relSpeakerFragment, context, exhibitorsListMain);
                                            recycleSpeakers.setAdapter(exhibitorsListFragmentAdapter);
                                            loading = false;
                                        } else {
                                            // Same range arithmetic as for speakers: start = new
                                            // size - added count, length = added count.
                                            exhibitorsListFragmentAdapter.notifyItemRangeInserted(exhibitorsListMain.size() - data.getExhibitors().size(), data.getExhibitors().size());
                                            loading = false;
                                        }
                                    }
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    if (totalPages == 0) {
                                        last_page = true;
                                    } else {
                                        // Same last-page rule against pagenumber: advance while
                                        // pagenumber is below totalPages - 1.
                                        if ((totalPages - 1) == pagenumber) {
                                            last_page = true;
                                        } else {
                                            pagenumber++;
                                            last_page = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            generalHelper.statusCodeResponse(activity, response.getStatus() + "", response.getMessage() + "");
                            loading = false;
                        }
                        if (exhibitorsListMain != null && exhibitorsListMain.size() != 0) {
                            recycleSpeakers.setVisibility(View.VISIBLE);
                            lin_no_search_result_found.setVisibility(View.GONE);
                        } else {
                            recycleSpeakers.setVisibility(View.GONE);
                            lin_no_search_result_found.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    loading = false;
                    if (exhibitorsListFragmentAdapter != null && exhibitorsListFragmentAdapter.isLoadingAdded) {
                        exhibitorsListFragmentAdapter.removeLoadingFooter();
                    }
                    if (exhibitorsListMain != null && exhibitorsListMain.size() != 0) {
                        recycleSpeakers.setVisibility(View.VISIBLE);
                        lin_no_search_result_found.setVisibility(View.GONE);
                    } else {
                        recycleSpeakers.setVisibility(View.GONE);
                        lin_no_search_result_found.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // The offline path matches the speaker request: the no-internet panel appears only for
            // page 0.
            progressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            loading = false;
            if (exhibitorsListFragmentAdapter != null && exhibitorsListFragmentAdapter.isLoadingAdded) {
                exhibitorsListFragmentAdapter.removeLoadingFooter();
            }
            if (page == 0) {
                recycleSpeakers.setVisibility(View.GONE);
                imgEmpty.setImageResource(R.drawable.internet);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * custom section
     *
     * @param page
     * @param input
     * @param callFrom
     */
    private void customSectionListAPICall(int page, String input, String callFrom) {
        // This request also logs the search text along with the source and page.
        generalHelper.printLog("call_from", callFrom + " Page = " + page + " Search text = " + input);
        lin_no_search_result_found.setVisibility(View.GONE);
        if (InternetReachability.hasConnection(context)) {
            if (page == 0) {
                imgEmpty.setImageResource(R.drawable.no_search_result);
                if (!mSwipeRefreshLayout.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
            }
            stopAPIcall = false;
            BodyParameterClass bodyClass = new BodyParameterClass(generalHelper);
            bodyClass.current_page = page + "";
            bodyClass.isPaginate = "1";
            bodyClass.input = input;
            // Custom-section requests carry both ids as strings and no sort or category, and they
            // do not touch the clear-filter bar.
            bodyClass.custom_section_id = String.valueOf(section_id);
            bodyClass.custom_section_type_id = String.valueOf(section_type_id);
            // Rows come from data.getList() instead of a typed speaker or exhibitor list. The
            // paging rules are the same.
            allApiCalls.MainResonseApiCall(activity, "custom_section", bodyClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse response) {
                    progressBar.setVisibility(View.GONE);
                    recycleSpeakers.setVisibility(View.VISIBLE);
                    if (page == 0) {
                        if (customSectionListMain != null) {
                            customSectionListMain.clear();
                        }
                    }
                    if (customSectionListFragmentAdapter != null && customSectionListFragmentAdapter.isLoadingAdded) {
                        customSectionListFragmentAdapter.removeLoadingFooter();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());
                                Data data = response.getData();
                                if (data != null) {
                                    // set data
                                    if (data.getList() != null && data.getList().size() > 0) {
                                        customSectionListMain.addAll(data.getList());
                                        if (customSectionListFragmentAdapter == null) {
                                            customSectionListFragmentAdapter = new CustomSectionListFragmentAdapter(activity, relSpeakerFragment, context, customSectionListMain);
                                            recycleSpeakers.setAdapter(customSectionListFragmentAdapter);
                                            loading = false;
                                        } else {
                                            // Inserted range is computed the same way, from the
                                            // list size after addAll.
                                            customSectionListFragmentAdapter.notifyItemRangeInserted(customSectionListMain.size() - data.getList().size(), data.getList().size());
                                            loading = false;
                                        }
                                    }
                                    generalHelper.printLog("page_refresh11", "is last page = " + last_page + " total_page = " + totalPages + " current_page = " + pagenumber);
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    // Zero pages marks the last page at once, as in the other two
                                    // request methods.
                                    if (totalPages == 0) {
                                        last_page = true;
                                        generalHelper.printLog("page_refresh44", "is last page = " + last_page + " total_page = " + totalPages + " current_page = " + pagenumber);
                                    } else {
                                        if ((totalPages - 1) == pagenumber) {
                                            last_page = true;
                                        } else {
                                            pagenumber++;
                                            last_page = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            generalHelper.statusCodeResponse(activity, response.getStatus() + "", response.getMessage() + "");
                            loading = false;
                        }
                        if (customSectionListMain != null && customSectionListMain.size() != 0) {
                            recycleSpeakers.setVisibility(View.VISIBLE);
                            lin_no_search_result_found.setVisibility(View.GONE);
                        } else {
                            recycleSpeakers.setVisibility(View.GONE);
                            lin_no_search_result_found.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    loading = false;
                    if (customSectionListFragmentAdapter != null && customSectionListFragmentAdapter.isLoadingAdded) {
                        customSectionListFragmentAdapter.removeLoadingFooter();
                    }
                    if (customSectionListMain != null && customSectionListMain.size() != 0) {
                        recycleSpeakers.setVisibility(View.VISIBLE);
                        lin_no_search_result_found.setVisibility(View.GONE);
                    } else {
                        recycleSpeakers.setVisibility(View.GONE);
                        lin_no_search_result_found.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline handling matches the other sections: the no-internet image is shown only
            // when page 0 fails.
            progressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            loading = false;
            if (customSectionListFragmentAdapter != null && customSectionListFragmentAdapter.isLoadingAdded) {
                customSectionListFragmentAdapter.removeLoadingFooter();
            }
            if (page == 0) {
                imgEmpty.setImageResource(R.drawable.internet);
                recycleSpeakers.setVisibility(View.GONE);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only "SPEAKER" and "EXHIBITOR" (any case) are handled; other ids are ignored. A speaker's row
     * is found by its id (extra), as a speaker opened from a session's photo comes with the
     * session's position. An exhibitor's position must be a valid index into its list, or get
     * throws IndexOutOfBoundsException.
     */
    @Override
    public void onUpdateMessageReceived(String messageId, String title, int position, String extra, String isFav) {
        if (messageId.equalsIgnoreCase("SPEAKER")) {
            // The loop does not stop at the first match, so every row whose id matches is updated
            // and notified by its own index.
            for (int i = 0; speakerListMain != null && i < speakerListMain.size(); i++) {
                // Ids are compared as strings: a speaker with id 42 matches extra "42".
                if (extra.equals(speakerListMain.get(i).getId() + "")) {
                    speakerListMain.get(i).setIsFav(isFav);
                    if (speakersListFragmentAdapter != null) {
                        speakersListFragmentAdapter.notifyItemChanged(i);
                    }
                }
            }
        } else if (messageId.equalsIgnoreCase("EXHIBITOR")) {
            if (exhibitorsListMain != null) {
                // Uses the reported position directly as an index into the exhibitor list, and
                // notifies the adapter at that index.
                exhibitorsListMain.get(position).setIsFav(isFav);
                if (exhibitorsListFragmentAdapter != null) {
                    exhibitorsListFragmentAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first keeps repeated calls, such as after invalidateOptionsMenu from the drawer
        // listener, from stacking duplicate items.
        menu.clear();
        // Kept so the drawer listener can clear the menu when the drawer opens.
        searchMenu = menu;
        inflater.inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        // The filter item is hidden for custom sections, since the filter screen is opened only in
        // speaker or exhibitor mode.
        if (section_type_id == Utility.CUSTOM_SECTION_PEOPLE_ID) {
            menu.findItem(R.id.filter_speaker).setVisible(false);
        }
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        //coloring search icon
        Drawable searchIcon = searchItem.getIcon();
        // SRC_IN paints the search icon white over its original colours.
        searchIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // Searchable info is attached only when the search service is available.
        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        }
        //coloring search close button
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        // The close button gets its own icon and tint. Its click handler below only empties the
        // text, which reaches onQueryTextChange with an empty query when text was present.
        closeButton.setImageResource(R.drawable.cancel_cross_icon);
        closeButton.setColorFilter(activity.getResources().getColor(R.color.search_hint_color));
        // The hint is built from the screen title, for example "Search Speakers...".
        searchView.setQueryHint("Search " + title + "...");
        final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(context.getResources().getColor(R.color.alpha_87_black));
        searchAutoComplete.setHintTextColor(context.getResources().getColor(R.color.search_hint_color));
        searchAutoComplete.setTextSize(17);
        // Sets the cursor drawable through the private TextView field mCursorDrawableRes. Any
        // exception is swallowed, which leaves the default cursor in place.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchAutoComplete, R.drawable.cursor);  //use the custom cursor drawable
        } catch (Exception e) {
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAutoComplete.setText("");
            }
        });
        // Every keystroke goes to onQueryTextChange, which starts a new page-0 request.
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Expanding sets emptySearch so that the next text-change call is skipped once,
                // then plays the reveal with one icon and overflow counted.
                emptySearch = true;
                animateSearchToolbar(1, true, true);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // The collapse animation runs only if the item still reports itself as expanded.
                if (searchItem.isActionViewExpanded()) {
                    emptySearch = false;
                    animateSearchToolbar(1, false, false);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter screen gets its mode through the "camefrom" extra. Without a connection it is
        // not opened, and a message is shown instead.
        if (item.getItemId() == R.id.filter_speaker) {
            if (InternetReachability.hasConnection(context)) {
                String cameFrom = "";
                if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_SPEAKER) {
                    cameFrom = "speaker_filter";
                }
                if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_EXHIBITORS) {
                    cameFrom = "exhibitor_filter";
                }
                Intent intent = new Intent(context, SpeakerFilterActivity.class);
                intent.putExtra("camefrom", cameFrom);
                startActivity(intent);
            } else {
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                generalHelper.showToastMessage(viewGroup, "No internet connection");
            }
        }
        // Every item, the filter item included, is passed on to the superclass as well.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Any pending list request is cancelled on every text change, even when the change is
        // skipped.
        allApiCalls.cancelMainResponseCall();
        generalHelper.printLog("search_char", query.trim());
        // Outside the skipped call, the search restarts from page 0 with fresh adapters.
        // totalPages and last_page are not reset here, but the page-0 response recomputes them.
        if (!emptySearch) {
            pagenumber = 0;
            speakersListFragmentAdapter = null;
            customSectionListFragmentAdapter = null;
            exhibitorsListFragmentAdapter = null;
            searchtext = query.trim();
            if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_SPEAKER)
                speakerListAPICall(pagenumber, query.trim(), "search_query");
            else if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_EXHIBITORS)
                exhibitorListAPICall(pagenumber, query.trim(), "search_query");
            else if (section_type_id == Utility.CUSTOM_SECTION_PEOPLE_ID)
                customSectionListAPICall(pagenumber, query.trim(), "search_query");
        } else {
            emptySearch = false;
        }
        // Returning false lets the SearchView carry out its default handling of the text change.
        return false;
    }

    /**
     * animateSearchToolbar
     *
     * @param numberOfMenuIcon
     * @param containsOverflow
     * @param show
     */
    public void animateSearchToolbar(int numberOfMenuIcon, boolean containsOverflow, boolean show) {
        // The toolbar turns white first, so the reveal uncovers a white search bar. The hide path
        // restores the event colour when its animation ends.
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));

        if (show) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The reveal centre and radius sit left of the action buttons. For example, with a
                // 1080 px toolbar, a 72 px overflow and one 96 px button, width = 1080 - 72 - 48 =
                // 960.
                int width = toolbar.getWidth() -
                        (containsOverflow ? context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) -
                        ((context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon) / 2);
                int cx = width;
                // In right-to-left layouts the centre is mirrored: with the numbers above, cx =
                // 1080 - 960 = 120.
                if (isRtl(context.getResources())) {
                    cx = toolbar.getWidth() - width;
                }
                int cy = toolbar.getHeight() / 2;
                // The circle grows from radius 0 to width over 250 ms, centred vertically on the
                // toolbar.
                Animator anim = ViewAnimationUtils.createCircularReveal(toolbar, cx, cy, 0, (float) width);
                anim.setDuration(250);

                anim.start();

            } else {
                // Before API 21 there is no circular reveal, so the toolbar slides down from one
                // toolbar height above over 220 ms.
                TranslateAnimation animate = new TranslateAnimation(0, 0, -toolbar.getHeight(), 0);
                animate.setDuration(220);

                toolbar.clearAnimation();
                toolbar.startAnimation(animate);
            }
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int width = toolbar.getWidth() -
                        (containsOverflow ? context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) -
                        ((context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon) / 2);
                int cx = width;
                if (isRtl(context.getResources())) {
                    cx = toolbar.getWidth() - width;
                }
                int cy = toolbar.getHeight() / 2;
                // The hide path shrinks the circle from width to 0. When it ends, the event colour
                // returns to the action bar and the toolbar.
                Animator anim = ViewAnimationUtils.createCircularReveal(toolbar, cx, cy, (float) width, 0);
                anim.setDuration(250);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        (((MainActivityWithSidePanel) activity).getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                    }
                });
                anim.start();

            } else {
                // The fallback before API 21 fades out and slides up at the same time over 220 ms,
                // then restores the event colour in onAnimationEnd.
                AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
                TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -toolbar.getHeight());
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(alphaAnim);
                set.addAnimation(animate);
                set.setDuration(220);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        (((MainActivityWithSidePanel) activity).getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                toolbar.startAnimation(set);
            }
        }
    }

    /**
     * @param resources
     * @return whether the layout direction is right-to-left
     */
    private boolean isRtl(Resources resources) {
        // Layout direction exists only from API 17, so older devices always count as
        // left-to-right.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            return false;

        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting the query does nothing extra, because results already follow each text
        // change. Returning false leaves the default submit action to the SearchView.
        return false;
    }

    @Override
    public void appFilterSpeakerData(String meassge) {
        // Only a "YES" message, in any case, reloads. The chosen sort and categories reach the
        // request through preferences, which speakerListAPICall reads again.
        if (meassge.equalsIgnoreCase("YES")) {
            System.out.println("Something with sort - " + generalHelper.loadPreferences("selected_speaker_sort"));
            pagenumber = 0;
            totalPages = 0;
            last_page = false;
            loading = true;
            isFilterApplied = true;
            allApiCalls.cancelMainResponseCall();
            speakersListFragmentAdapter = null;
            exhibitorsListFragmentAdapter = null;
            customSectionListFragmentAdapter = null;
            generalHelper.printLog("page_refresh22", "is last page = " + last_page + " total_page = " + totalPages + " current_page = " + pagenumber);
            // The reset happens for any section type, but a reload starts only when this screen
            // shows speakers.
            if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_SPEAKER) {
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                if (searchItem != null) {
                    searchItem.isActionViewExpanded();
                }
                speakerListAPICall(pagenumber, searchtext, "filter");
            }
        }
    }

    @Override
    public void appFilterExhibitorData(String meassge) {
        // Same reset as for speakers. Only an exhibitor screen reloads, and it reads the stored
        // exhibitor sort.
        if (meassge.equalsIgnoreCase("YES")) {
            System.out.println("Something with sort - " + generalHelper.loadPreferences("selected_exhibitor_sort"));
            pagenumber = 0;
            totalPages = 0;
            last_page = false;
            loading = true;
            isFilterApplied = true;
            allApiCalls.cancelMainResponseCall();
            speakersListFragmentAdapter = null;
            exhibitorsListFragmentAdapter = null;
            customSectionListFragmentAdapter = null;
            generalHelper.printLog("page_refresh22", "is last page = " + last_page + " total_page = " + totalPages + " current_page = " + pagenumber);
            if (section_type_id == Utility.DEFAULT_DATA_TYPE_ID_EXHIBITORS) {
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                if (searchItem != null) {
                    searchItem.isActionViewExpanded();
                }
                exhibitorListAPICall(pagenumber, searchtext, "filter");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each static is cleared only while it still points to this instance, so a newer instance
        // that registered later keeps its registration.
        if (updateBookmarkMessage == this)
            updateBookmarkMessage = null;
        if (applySpeakerFilterInterface == this)
            applySpeakerFilterInterface = null;
        if (applyExhibitorFilterInterface == this)
            applyExhibitorFilterInterface = null;
        super.onDestroy();
    }
}

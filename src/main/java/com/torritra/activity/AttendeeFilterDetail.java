/*
 * Shows a paged, searchable list of options for one filter kind, named by the selectedFilter
 * intent extra, and records which option ids the user ticks. On start it restores earlier picks
 * from preferences. filterListAPI then loads page 0 from an endpoint chosen by the kind, and
 * scrolling near the end, pull-to-refresh and search-text changes request further or fresh pages
 * into the same filterList. The list adapter reports each tick through
 * sendSelectedAdvanceFilterData, which edits selectedFilterListData. The Done button closes the
 * screen and, depending on the kind, stores the picks in preferences or sends them through the
 * edit-profile call, then passes comma-joined ids to the filter screen's interface.
 */
package com.torritra.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.adapter.FilterListAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.fragment.EditProfileFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.interfaces.EditProfileCallBack;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Listens for the Done button, for option ticks coming from FilterListAdapter and for text changes
 * in the toolbar SearchView.
 */
public class AttendeeFilterDetail extends AppCompatActivity implements View.OnClickListener, FilterListAdapter.SendSelectedAdvanceFilter, SearchView.OnQueryTextListener {

    /**
     * Static handle set to the live instance in onCreate, so code outside this activity can reach
     * its sendSelectedAdvanceFilterData; it keeps pointing at the most recently created instance.
     */
    public static FilterListAdapter.SendSelectedAdvanceFilter sendSelectedAdvanceFilter;

    private Toolbar toolbar;
    private TextView toolbar_title;
    private GeneralHelper generalHelper;
    private SwipeRefreshLayout swipeFilter;
    private RecyclerView rvFilterList;
    private Button btnDoneAdvanceFilter;
    private Typeface typefaceRegular;
    private FilterListAdapter filterListAdapter;
    private ProgressBar progressBar;
    private LinearLayout linearNoSearchResult;
    /**
     * Page count reported by the last response; it is reset to 0 on refresh and before a page-0
     * response is read.
     */
    private int totalPages = 0;
    /**
     * Current trimmed search text; refresh and pagination requests reuse it so they stay within
     * the active search.
     */
    private String searchtext = "";
    private AllApiCalls allApiCalls;
    private MenuItem searchItem;

    /**
     * Single-value picks for the looking_for, offering and industry_edit_profile kinds, held as
     * raw preference strings; onCreate clears them, initView reloads them and the Done handler
     * sends and saves them.
     */
    public static String selectedLookingFor = "";
    public static String selectedOffering = "";
    public static String selectedIndustryEditProfile = "";

    /**
     * When true, the next onQueryTextChange skips its request and only clears this flag.
     */
    private boolean emptySearch = false;

    /**
     * Filter kind from the intent extra; the title, search hint, endpoint, preference key and Done
     * handling all branch on it.
     */
    private String selectedFilter;
    /**
     * Rows of the current list; page-0 responses clear it and every page appends to it in place.
     */
    private List<String> filterList = new ArrayList<>();

    // pagination variables
    private boolean loading;
    //default starting page
    private int pagenumber = 0;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int visibleThreshold = 5;
    private int totalItemCount;
    /**
     * Declared as LinearLayoutManager so the scroll listener can call findLastVisibleItemPosition;
     * initView assigns a single-column GridLayoutManager.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Set once the final page has been read, or when the server reports no pages, which stops the
     * scroll listener from asking for more.
     */
    private boolean last_page = false;
    /**
     * Cleared at the start of each online request.
     */
    private boolean stopAPIcall;
    /**
     * Color strings loaded from preferences and passed to Color.parseColor, which throws
     * IllegalArgumentException if a stored value is not a color it can parse.
     */
    private String EVENT_COLOR, STATUS_BAR_COLOR;
    /**
     * Display name of the filter kind, used for the toolbar title and the search hint; it stays
     * empty for an unknown kind.
     */
    private String screen = "";
    /**
     * Receives the comma-joined industry, designation and organisation ids when Done is pressed;
     * only the field for the current kind is filled, and the others stay empty.
     */
    public static interface SendAdvanceFilterDataToFilterScreenInterface {
        public void sendAdvanceFilterData(String industryData, String designationData, String organisationData);
    }

    /**
     * Copied from AttendeeFilterActivity's static field in onCreate; it may be null, so it is
     * checked before use.
     */
    private SendAdvanceFilterDataToFilterScreenInterface sendAdvanceFilterDataToFilterScreenInterface;
    /**
     * Comma-joined ids built at Done time for the matching list kind and passed through the
     * interface above.
     */
    private String industryDataToSend = "";
    private String designationDataToSend = "";
    private String organisationDataToSend = "";
    private String interestDataToSend = "";
    /**
     * This field and the next two hold values restored from preferences in initView; if the
     * edit-profile call fails, the Done handler puts the static pick back to this value and saves
     * it again.
     */
    private String lookingForDataToSend = "";
    private String OfferingDataToSend = "";
    private String industryDataToSendEditProfile = "";
    /**
     * Ids restored from a JSON array in preferences; it seeds selectedFilterListData once, in
     * initView.
     */
    private List<String> selectedFilterListDataBase = new ArrayList<>();
    /**
     * Working selection handed to the adapter; ticks add ids, unticks remove them, and Done saves
     * or sends its contents in list order.
     */
    private List<String> selectedFilterListData = new ArrayList<>();

    /**
     * Resolves a color theme attribute of the given context to an ARGB int, returning 0 when the
     * theme lacks it, and recycles the TypedArray once the value is read.
     */
    private static int getThemeColor(Context context, int id) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{id});
        int result = a.getColor(0, 0);
        a.recycle();
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_detail);
        // Publishes this instance through the static handle before any views are built.
        sendSelectedAdvanceFilter = this;
        // Static fields outlive the activity instance, so without this reset a pick from an
        // earlier visit would carry over; after it, only a value stored in preferences is shown as
        // picked.
        selectedLookingFor = "";
        selectedOffering = "";
        selectedIndustryEditProfile = "";
        sendAdvanceFilterDataToFilterScreenInterface = AttendeeFilterActivity.sendAdvanceFilterDataToFilterScreenInterface;
        generalHelper = new GeneralHelper(getApplicationContext());
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);

        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);
        STATUS_BAR_COLOR = generalHelper.loadPreferences(Utility.STATUS_BAR_COLOR);

        System.out.println("Activity Created");
        // From API 16 the window lays out behind the system bars; from API 21 the translucent
        // status flag is also cleared and the status bar takes the color from STATUS_BAR_COLOR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(STATUS_BAR_COLOR));
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // selectedFilter has to arrive as an extra, because the equalsIgnoreCase calls below
        // dereference it and nothing else assigns it.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("selectedFilter")) {
            selectedFilter = getIntent().getExtras().getString("selectedFilter");
            System.out.println("Something with selected filter - " + selectedFilter);
        }


        // Maps the kind to a screen name, ignoring case; for example "Looking_For" becomes "Select
        // Looking for". Any other value leaves screen empty.
        if (selectedFilter.equalsIgnoreCase("industry")) {
            screen = "Industry";
        } else if (selectedFilter.equalsIgnoreCase("designation")) {
            screen = "Designation";
        } else if (selectedFilter.equalsIgnoreCase("organisation")) {
            screen = "Organisation";
        } else if (selectedFilter.equalsIgnoreCase("looking_for")) {
            screen = "Select Looking for";
        } else if (selectedFilter.equalsIgnoreCase("offering")) {
            screen = "Select Offering";
        } else if (selectedFilter.equalsIgnoreCase("industry_edit_profile")) {
            screen = "Select an Industry";
        } else if (selectedFilter.equalsIgnoreCase("interests_edit_profile")) {
            screen = "Select Interests";
        }
        initView();
    }

    private void initView() {

        // Gets the shared API helper that both filterListAPI and onQueryTextChange use.
        allApiCalls = AllApiCalls.singleInstance(AttendeeFilterDetail.this);

        toolbar = (Toolbar) findViewById(R.id.toolbar_filter);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        // The two industry kinds are titled as profile screens; every other kind shows its screen
        // name unchanged.
        if (screen.equalsIgnoreCase("Select an Industry")) {
            toolbar_title.setText("Select a Profile");
        } else if (screen.equalsIgnoreCase("Industry")) {
            toolbar_title.setText("Profile");
        } else {
            toolbar_title.setText(screen);
        }
        toolbar_title.setTypeface(typefaceRegular);
        swipeFilter = (SwipeRefreshLayout) findViewById(R.id.swipeFilter);
        rvFilterList = (RecyclerView) findViewById(R.id.rvFilterList);
        btnDoneAdvanceFilter = (Button) findViewById(R.id.btnDoneAdvanceFilter);
        btnDoneAdvanceFilter.setOnClickListener(this);
        btnDoneAdvanceFilter.setBackgroundColor(Color.parseColor(EVENT_COLOR));
        // The toolbar becomes the action bar before the home indicator is replaced, because
        // getSupportActionBar returns this toolbar's bar.
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(EVENT_COLOR));

        // The back arrow is tinted white with SRC_IN so it stays visible on the event-colored
        // toolbar.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The navigation icon closes the screen without the Done handling, so ticks made here are
        // neither saved nor sent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendeeFilterDetail.this.finish();
                overridePendingTransition(R.anim.still, R.anim.slide_close);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        linearNoSearchResult = (LinearLayout) findViewById(R.id.lin_no_search_result_found);


        // The pull-to-refresh spinner and the progress bar both take the event color.
        int color = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        swipeFilter.setColorSchemeColors(new int[]{color});

        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);

        rvFilterList.setHasFixedSize(true);
        // One span makes the grid a plain vertical list; because it is a LinearLayoutManager
        // subclass, it serves the pagination check in the scroll listener.
        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        rvFilterList.setLayoutManager(layoutManager);

        // Restores earlier picks for the current kind. The list kinds read a JSON array of id
        // strings and skip empty entries, so ["4","","9"] gives [4, 9]; a malformed value is
        // logged and keeps only the ids read before the error. The single-value kinds keep the raw
        // string in two places: the static pick, and the field used to roll back a failed save.
        if (selectedFilter.equalsIgnoreCase("industry")) {
            if (!generalHelper.loadPreferences("industry_ids").equalsIgnoreCase("")) {
                selectedFilterListDataBase = new ArrayList<>();
                if (!generalHelper.loadPreferences("industry_ids").equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(generalHelper.loadPreferences("industry_ids"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!jsonArray.getString(i).equals("")) {
                                selectedFilterListDataBase.add(jsonArray.getString(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("Something with selected industry -- " + selectedFilterListDataBase);
            }
        } else if (selectedFilter.equalsIgnoreCase("designation")) {
            if (!generalHelper.loadPreferences("designation_ids").equalsIgnoreCase("")) {
                selectedFilterListDataBase = new ArrayList<>();
                if (!generalHelper.loadPreferences("designation_ids").equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(generalHelper.loadPreferences("designation_ids"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!jsonArray.getString(i).equals("")) {
                                selectedFilterListDataBase.add(jsonArray.getString(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("Something with selected designation -- " + selectedFilterListDataBase);
            }
        } else if (selectedFilter.equalsIgnoreCase("organisation")) {
            if (!generalHelper.loadPreferences("organisation_ids").equalsIgnoreCase("")) {
                selectedFilterListDataBase = new ArrayList<>();
                if (!generalHelper.loadPreferences("organisation_ids").equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(generalHelper.loadPreferences("organisation_ids"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!jsonArray.getString(i).equals("")) {
                                selectedFilterListDataBase.add(jsonArray.getString(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("Something with selected organisation -- " + selectedFilterListDataBase);
            }
        } else if (selectedFilter.equalsIgnoreCase("interests_edit_profile")) {
            if (!generalHelper.loadPreferences("interests_ids").equalsIgnoreCase("")) {
                selectedFilterListDataBase = new ArrayList<>();
                if (!generalHelper.loadPreferences("interests_ids").equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(generalHelper.loadPreferences("interests_ids"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!jsonArray.getString(i).equals("")) {
                                selectedFilterListDataBase.add(jsonArray.getString(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("Something with selected interest -- " + selectedFilterListDataBase);
            }
        } else if (selectedFilter.equalsIgnoreCase("looking_for")) {
            // looking_for, offering and industry_edit_profile store one string instead of a list;
            // an empty preference leaves the static pick empty, as onCreate set it.
            if (!generalHelper.loadPreferences("looking_for_ids").equalsIgnoreCase("")) {
                lookingForDataToSend = generalHelper.loadPreferences("looking_for_ids");
                selectedLookingFor = generalHelper.loadPreferences("looking_for_ids");
                System.out.println("Something with selected looking for -- " + lookingForDataToSend);
            }
        } else if (selectedFilter.equalsIgnoreCase("offering")) {
            if (!generalHelper.loadPreferences("offering_ids").equalsIgnoreCase("")) {
                OfferingDataToSend = generalHelper.loadPreferences("offering_ids");
                selectedOffering = generalHelper.loadPreferences("offering_ids");
                System.out.println("Something with selected offering -- " + OfferingDataToSend);
            }
        } else if (selectedFilter.equalsIgnoreCase("industry_edit_profile")) {
            if (!generalHelper.loadPreferences("industry_editprofile_ids").equalsIgnoreCase("")) {
                industryDataToSendEditProfile = generalHelper.loadPreferences("industry_editprofile_ids");
                selectedIndustryEditProfile = generalHelper.loadPreferences("industry_editprofile_ids");
                System.out.println("Something with selected industry -- " + industryDataToSendEditProfile);
            }
        }

        // The working selection starts as the restored ids; for single-value kinds it stays empty.
        selectedFilterListData.addAll(selectedFilterListDataBase);
        // The adapter gets this activity twice, as context and as tick listener. It also gets
        // filterList, which filterListAPI fills in place before calling notifyDataSetChanged on
        // this adapter.
        filterListAdapter = new FilterListAdapter(AttendeeFilterDetail.this, AttendeeFilterDetail.this, selectedFilter, filterList, selectedFilterListData);
        rvFilterList.setAdapter(filterListAdapter);

        // First load: page 0 with empty search text.
        filterListAPI(pagenumber, searchtext, "list");

        swipeFilter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 0 with the current search text; last_page is
                // recomputed from that response.
                pagenumber = 0;
                totalPages = 0;
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) AttendeeFilterDetail.this
                        .findViewById(android.R.id.content)).getChildAt(0);
                // The syncing toast appears only once the menu exists and while the search view is
                // collapsed.
                if (searchItem != null && !searchItem.isActionViewExpanded()) {
                    generalHelper.showToastMessage(viewGroup, "" + getResources().getString(R
                            .string.syncing));
                }
                filterListAPI(pagenumber, searchtext,"list");
            }
        });

        rvFilterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Checked when the scroll state changes, not on each scrolled pixel. For example,
                // with 20 items and the last visible at position 15, 20 <= 15 + 5, so the next
                // page is requested; at position 14 it is not.
                totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (!last_page && !loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // Set before the call so later state changes cannot start a second request;
                    // every response path clears it.
                    loading = true;
                    generalHelper.printLog("loadmore_cat", "" + pagenumber);
                    // The footer row is added only when the adapter is present and already has
                    // rows.
                    if (filterListAdapter != null && filterListAdapter.getItemCount() > 0) {
                        filterListAdapter.addLoadingFooter();
                    }
                    // pagenumber already points at the next page, because the previous successful
                    // response advanced it.
                    filterListAPI(pagenumber, searchtext, "list pagination");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Done: the screen starts finishing first, and the rest of this method still runs, saving
        // or sending the picks by kind.
        if (v.getId() == R.id.btnDoneAdvanceFilter) {
            // Calls AppCompatActivity's onBackPressed directly, bypassing this class's override.
            super.onBackPressed();
            overridePendingTransition(R.anim.still, R.anim.slide_close);
            System.out.println("selected screen -- " + screen);
            if (selectedFilter.equalsIgnoreCase("industry")) {
                // Ids are joined in list order, so [3, 7] gives "3,7" and an empty list gives "".
                // The same ids are saved as a JSON array, which is "[]" when nothing is ticked.
                industryDataToSend = TextUtils.join(",", selectedFilterListData);
                System.out.println("Something with industry data -- " + industryDataToSend);
                JSONArray mJSONArray = new JSONArray();
                if (selectedFilterListData != null && selectedFilterListData.size() > 0) {
                    for (int i = 0; i < selectedFilterListData.size(); i++) {
                        mJSONArray.put(selectedFilterListData.get(i));
                    }
                }
                generalHelper.savePreferences("industry_ids", mJSONArray.toString());
            } else if (selectedFilter.equalsIgnoreCase("designation")) {
                // Same steps as industry, under the designation key.
                designationDataToSend = TextUtils.join(",", selectedFilterListData);
                System.out.println("Something with designation data -- " + designationDataToSend);
                JSONArray mJSONArray = new JSONArray();
                if (selectedFilterListData != null && selectedFilterListData.size() > 0) {
                    for (int i = 0; i < selectedFilterListData.size(); i++) {
                        mJSONArray.put(selectedFilterListData.get(i));
                    }
                }
                generalHelper.savePreferences("designation_ids", mJSONArray.toString());
            } else if (selectedFilter.equalsIgnoreCase("organisation")) {
                // Same steps as industry, under the organisation key.
                organisationDataToSend = TextUtils.join(",", selectedFilterListData);
                System.out.println("Something with organisation data -- " + organisationDataToSend);
                JSONArray mJSONArray = new JSONArray();
                if (selectedFilterListData != null && selectedFilterListData.size() > 0) {
                    for (int i = 0; i < selectedFilterListData.size(); i++) {
                        mJSONArray.put(selectedFilterListData.get(i));
                    }
                }
                generalHelper.savePreferences("organisation_ids", mJSONArray.toString());
            } else if (selectedFilter.equalsIgnoreCase("interests_edit_profile")) {
                // Interests go to the server first; the array string is built at click time and
                // sent as "[]" when nothing is ticked.
                interestDataToSend = TextUtils.join(",", selectedFilterListData);
                System.out.println("Something with interest data -- " + interestDataToSend);
                BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                if (selectedFilterListData != null && selectedFilterListData.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < selectedFilterListData.size(); i++) {
                        jsonArray.put(selectedFilterListData.get(i));
                    }
                    bodyParameterClass.intrests = jsonArray.toString();
                } else {
                    bodyParameterClass.intrests = new JSONArray().toString();
                }
                // Preferences change only when the call reports success, and the saved array is
                // rebuilt from selectedFilterListData as it stands when the callback runs.
                generalHelper.editProfileApiCall(AttendeeFilterDetail.this, getApplicationContext(), "edit_profile_new", bodyParameterClass, new EditProfileCallBack() {
                    @Override
                    public void editProfileCallBack(boolean isSuccess) {
                        if (isSuccess) {
                            JSONArray jsonArray = new JSONArray();
                            if (selectedFilterListData != null && selectedFilterListData.size() > 0) {
                                for (int i = 0; i < selectedFilterListData.size(); i++) {
                                    jsonArray.put(selectedFilterListData.get(i));
                                }
                            }
                            generalHelper.savePreferences("interests_ids", jsonArray.toString());
                        }
                        // Registered profile screens get true whether or not the save succeeded.
                        if (EditProfileActivity.editProfileCallBack != null) {
                            EditProfileActivity.editProfileCallBack.editProfileCallBack(true);
                        }
                        if (EditProfileFragment.editProfileCallBack != null) {
                            EditProfileFragment.editProfileCallBack.editProfileCallBack(true);
                        }
                    }
                });
            } else if (selectedFilter.equalsIgnoreCase("looking_for")) {
                // The body captures the static pick at click time. On success that captured value
                // is saved; on failure both the static pick and the preference go back to the
                // value restored in initView.
                final BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                bodyParameterClass.lookingfor = selectedLookingFor;
                generalHelper.editProfileApiCall(AttendeeFilterDetail.this, getApplicationContext(), "edit_profile_new", bodyParameterClass, new EditProfileCallBack() {
                    @Override
                    public void editProfileCallBack(boolean isSuccess) {
                        if (isSuccess) {
                            generalHelper.savePreferences("looking_for_ids", bodyParameterClass.lookingfor);
                        } else {
                            selectedLookingFor = lookingForDataToSend;
                            generalHelper.savePreferences("looking_for_ids", lookingForDataToSend);
                        }

                        // Each screen registered through these static callbacks gets true in both
                        // outcomes.
                        if (OnBoardingActivity.editProfileCallBack != null) {
                            OnBoardingActivity.editProfileCallBack.editProfileCallBack(true);
                        }
                        if (LookingForOfferingActivity.editProfileCallBack != null) {
                            LookingForOfferingActivity.editProfileCallBack.editProfileCallBack(true);
                        }
                        if (EditProfileActivity.editProfileCallBack != null) {
                            EditProfileActivity.editProfileCallBack.editProfileCallBack(true);
                        }
                        if (EditProfileFragment.editProfileCallBack != null) {
                            EditProfileFragment.editProfileCallBack.editProfileCallBack(true);
                        }
                    }
                });
            } else if (selectedFilter.equalsIgnoreCase("offering")) {
                // Unlike looking_for, a success saves selectedOffering as it stands when the
                // callback runs, not the value placed in the body.
                final BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                bodyParameterClass.offering = selectedOffering;
                generalHelper.editProfileApiCall(AttendeeFilterDetail.this, getApplicationContext(), "edit_profile_new", bodyParameterClass, new EditProfileCallBack() {
                    @Override
                    public void editProfileCallBack(boolean isSuccess) {
                        if (isSuccess) {
                            generalHelper.savePreferences("offering_ids", selectedOffering);
                        } else {
                            selectedOffering = OfferingDataToSend;
                            generalHelper.savePreferences("offering_ids", OfferingDataToSend);
                        }

                        if (OnBoardingActivity.editProfileCallBack != null) {
                            OnBoardingActivity.editProfileCallBack.editProfileCallBack(true);
                        }
                        if (LookingForOfferingActivity.editProfileCallBack != null) {
                            LookingForOfferingActivity.editProfileCallBack.editProfileCallBack(true);
                        }
                        if (EditProfileActivity.editProfileCallBack != null) {
                            EditProfileActivity.editProfileCallBack.editProfileCallBack(true);
                        }
                        if (EditProfileFragment.editProfileCallBack != null) {
                            EditProfileFragment.editProfileCallBack.editProfileCallBack(true);
                        }
                    }
                });
            } else if (selectedFilter.equalsIgnoreCase("industry_edit_profile")) {
                // Same flow for the edit-profile industry, except that LookingForOfferingActivity
                // is not notified.
                final BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                bodyParameterClass.industry = selectedIndustryEditProfile;
                generalHelper.editProfileApiCall(AttendeeFilterDetail.this, getApplicationContext(), "edit_profile_new", bodyParameterClass, new EditProfileCallBack() {
                    @Override
                    public void editProfileCallBack(boolean isSuccess) {
                        if (isSuccess) {
                            generalHelper.savePreferences("industry_editprofile_ids", selectedIndustryEditProfile);
                        } else {
                            selectedIndustryEditProfile = industryDataToSendEditProfile;
                            generalHelper.savePreferences("industry_editprofile_ids", selectedIndustryEditProfile);
                        }
                        if (OnBoardingActivity.editProfileCallBack != null) {
                            OnBoardingActivity.editProfileCallBack.editProfileCallBack(true);
                        }
                        if (EditProfileActivity.editProfileCallBack != null) {
                            EditProfileActivity.editProfileCallBack.editProfileCallBack(true);
                        }
                        if (EditProfileFragment.editProfileCallBack != null) {
                            EditProfileFragment.editProfileCallBack.editProfileCallBack(true);
                        }
                    }
                });
            }
            // Sent for every kind once the branches above finish. For interests and the
            // single-value kinds all three strings are still empty, because only the three list
            // kinds fill them.
            if (sendAdvanceFilterDataToFilterScreenInterface != null) {
                sendAdvanceFilterDataToFilterScreenInterface.sendAdvanceFilterData(industryDataToSend, designationDataToSend, organisationDataToSend);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity; finish is then called again, and the exit
        // uses slide_close with no enter animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.slide_close);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_detail, menu);
        // searchItem is kept so the refresh listener can check whether the search view is
        // expanded.
        searchItem = menu.findItem(R.id.filter_attendee_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        Drawable drawable = searchItem.getIcon();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // Opening the search swaps the home icon for a forward arrow; closing it restores the
        // white-tinted back arrow.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable backArrow = getResources().getDrawable(R.drawable.ic_arrow_forward);
                getSupportActionBar().setHomeAsUpIndicator(backArrow);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                getSupportActionBar().setHomeAsUpIndicator(upArrow);
                // Returning false lets SearchView run its default close behavior.
                return false;
            }
        });

        // Text changes go to onQueryTextChange below.
        searchView.setOnQueryTextListener(this);

        // For example "Search Designation..."; for an unknown kind the hint reads "Search ...".
        searchView.setQueryHint("Search " + screen + "...");

        // search_src_text is the text field inside the AppCompat SearchView, styled here for text
        // color, hint color and size.
        SearchView.SearchAutoComplete searchTextView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchTextView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
        searchTextView.setHintTextColor(getResources().getColor(R.color.textLight1));
        searchTextView.setTextSize(17);

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // The indicator and toolbar are reset only if the item still reports an expanded
                // action view at this point.
                if (searchItem.isActionViewExpanded()) {
                    Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
                    upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    getSupportActionBar().setHomeAsUpIndicator(upArrow);
                    animateSearchToolbar(1, false, false);
                }
                // Returning true lets the collapse go ahead.
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Shows the search bar, allowing for one menu icon and an overflow button.
                animateSearchToolbar(1, true, true);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows or hides every item in the menu except the one passed as exception, which is compared
     * by reference.
     */
    private void setItemsVisibility(Menu menu, MenuItem exception, boolean visible) {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            if (item != exception) item.setVisible(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item falls through to the superclass; the toolbar's navigation listener handles
        // the home arrow.
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Animates the search bar in or out. The reveal centre's x is the toolbar width, minus the
     * overflow button width when containsOverflow is set, minus half the width of numberOfMenuIcon
     * action buttons. For example, a 1000 px toolbar with a 36 px overflow and one 48 px button
     * gives 1000 - 36 - 24 = 940, mirrored to 60 in right-to-left layouts.
     */
    public void animateSearchToolbar(int numberOfMenuIcon, boolean containsOverflow, final boolean show) {
        // White is set at once in both directions; only the hide path puts the event color back.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));

        if (show) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int width = toolbar.getWidth() -
                        (containsOverflow ? getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) -
                        ((getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon) / 2);
                // The reveal grows from radius 0 to that width, centred vertically on the toolbar,
                // over 250 ms.
                Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(toolbar, isRtl(getResources()) ? toolbar.getWidth() - width : width, toolbar.getHeight() / 2, 0.0f, (float) width);
                createCircularReveal.setDuration(250);
                createCircularReveal.start();
            } else {
                // Before API 21 the toolbar instead slides down from one toolbar height above,
                // over 220 ms.
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) (-toolbar.getHeight()), 0.0f);
                translateAnimation.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(translateAnimation);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Hiding runs the reveal backwards, from that width to 0, and restores the event color
            // only when it ends, so the toolbar stays white while it shrinks.
            int width2 = toolbar.getWidth() -
                    (containsOverflow ? getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) -
                    ((getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon) / 2);
            Animator createCircularReveal2 = ViewAnimationUtils.createCircularReveal(toolbar, isRtl(getResources()) ? toolbar.getWidth() - width2 : width2, toolbar.getHeight() / 2, (float) width2, 0.0f);
            createCircularReveal2.setDuration(250);
            createCircularReveal2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    toolbar.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                }
            });
            createCircularReveal2.start();
        } else {
            // Before API 21 the toolbar fades out and slides up together over 220 ms, then gets
            // the event color back.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-toolbar.getHeight()));
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(translateAnimation2);
            animationSet.setDuration(220);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    toolbar.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            toolbar.startAnimation(animationSet);
        }
    }

    /**
     * Layout direction is only available from API 17; older devices are treated as left-to-right.
     */
    private boolean isRtl(Resources resources) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }

    /**
     * Requests one page of options for the current kind and merges it into filterList: page 0
     * replaces the rows, and later pages append. from labels the caller in the log and reaches the
     * empty-result branch. Success, error and offline paths each clear loading, the refresh
     * spinner and the progress bar, then choose between showing the list and showing the no-result
     * panel.
     */
    private void filterListAPI(final int page, final String searchText, final String from) {

        generalHelper.printLog("call_from", from + " Page = " + page);

        // The no-result panel is hidden up front and shown again only if the outcome is an empty
        // list.
        linearNoSearchResult.setVisibility(View.GONE);

        if (InternetReachability.hasConnection(AttendeeFilterDetail.this)) {
            // The central progress bar is used only for a first page not started by
            // pull-to-refresh, which has its own spinner.
            if (page == 0) {
                if (!swipeFilter.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            stopAPIcall = false;

            // The body carries the page number as text, paging switched on, and the search text as
            // input.
            BodyParameterClass parameterClass = new BodyParameterClass(generalHelper);
            parameterClass.current_page = "" + page;
            parameterClass.isPaginate = "1";
            parameterClass.input = searchText;

            // Picks an endpoint per kind: looking_for and offering share one, and an unknown kind
            // leaves the name empty.
            String apiName = "";
            if (selectedFilter.equalsIgnoreCase("industry")) {
                apiName = "industry_list";
            } else if (selectedFilter.equalsIgnoreCase("designation")) {
                apiName = "designation_list";
            } else if (selectedFilter.equalsIgnoreCase("organisation")) {
                apiName = "organisation_list";
            } else if (selectedFilter.equalsIgnoreCase("interests_edit_profile")) {
                apiName = "intrest_list";
            } else if (selectedFilter.equalsIgnoreCase("looking_for") || selectedFilter.equalsIgnoreCase("offering")) {
                apiName = "lookingfor";
            } else if (selectedFilter.equalsIgnoreCase("industry_edit_profile")) {
                apiName = "event_industry";
            }
            allApiCalls.MainResonseApiCall(AttendeeFilterDetail.this, apiName, parameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    // Each success clears loading first, so later scrolls can request again.
                    swipeFilter.setRefreshing(false);
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    rvFilterList.setVisibility(View.VISIBLE);

                    // Rows are cleared only here, so a failed or offline page 0 keeps the old rows
                    // on screen.
                    if (page == 0) {
                        if (filterList != null)
                            filterList.clear();
                    }
                    // A page-0 clear has already dropped the footer row, so only the flag is reset.
                    if (filterListAdapter != null && filterListAdapter.isLoadingAdded) {
                        // With rows still present this is a later page, so the footer row is taken
                        // out before the new rows are appended.
                        if (filterList.size() > 0)
                            filterListAdapter.removeLoadingFooter();
                        else
                            filterListAdapter.isLoadingAdded = false;
                    }

                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData() != null) {
                                Data data = mainResponse.getData();
                                if (data != null) {
                                    // An empty or missing page adds nothing but still goes through
                                    // the page-count step below.
                                    if (data.getFilterList() != null && data.getFilterList().size() > 0) {
                                        filterList.addAll(data.getFilterList());
                                        // The adapter reference is null after a search change; a
                                        // fresh adapter over the same lists is attached only when
                                        // rows arrive.
                                        if (filterListAdapter == null) {
                                            filterListAdapter = new FilterListAdapter(AttendeeFilterDetail.this, AttendeeFilterDetail.this, selectedFilter, filterList, selectedFilterListData);
                                            rvFilterList.setAdapter(filterListAdapter);
                                            // loading is also cleared at the start of every
                                            // response.
                                            loading = false;
                                        } else {
                                            filterListAdapter.notifyDataSetChanged();
                                            loading = false;
                                        }
                                    }
                                    // Page 0 starts from zero so that a response without a page
                                    // count marks the list as finished, instead of reusing the
                                    // previous count.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }

                                    if (totalPages == 0) { // if zero no data found in server
                                        last_page = true;
                                    } else {
                                        // Compares against pagenumber, the page just requested in
                                        // normal flow. Example with totalPages 3: after page 0, 2
                                        // != 0, so pagenumber becomes 1; after page 1 it becomes
                                        // 2; after page 2, 2 == 2 sets last_page, and scrolling
                                        // stops asking.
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
                            // A non-200 status goes to statusCodeResponse with its code and
                            // message as strings, and filterList is left as it was.
                            generalHelper.statusCodeResponse(AttendeeFilterDetail.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                        }
                    }

                    // An empty list hides the rows and the Done button and shows the no-result
                    // panel, whatever from says; otherwise the list and the Done button are shown.
                    if ((page == 0 && filterList == null) || (filterList.size() == 0)) {
                        rvFilterList.setVisibility(View.GONE);
                        if (from.equalsIgnoreCase("search_query")) {
                            linearNoSearchResult.setVisibility(View.VISIBLE);
                            btnDoneAdvanceFilter.setVisibility(View.GONE);
                        } else {
                            btnDoneAdvanceFilter.setVisibility(View.GONE);
                            linearNoSearchResult.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvFilterList.setVisibility(View.VISIBLE);
                        linearNoSearchResult.setVisibility(View.GONE);
                        btnDoneAdvanceFilter.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    swipeFilter.setRefreshing(false);
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    // On error the footer row is removed whenever one was added, and rows already
                    // loaded stay.
                    if (filterListAdapter != null && filterListAdapter.isLoadingAdded) {
                        filterListAdapter.removeLoadingFooter();
                    }

                    if ((page == 0 && filterList == null) || (filterList.size() == 0)) {
                        rvFilterList.setVisibility(View.GONE);
                        if (from.equalsIgnoreCase("search_query")) {
                            linearNoSearchResult.setVisibility(View.VISIBLE);
                            btnDoneAdvanceFilter.setVisibility(View.GONE);
                        } else {
                            linearNoSearchResult.setVisibility(View.VISIBLE);
                            btnDoneAdvanceFilter.setVisibility(View.GONE);
                        }
                    } else {
                        rvFilterList.setVisibility(View.VISIBLE);
                        linearNoSearchResult.setVisibility(View.GONE);
                        btnDoneAdvanceFilter.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline, no request is made and pagenumber is unchanged, so the next scroll trigger
            // asks for the same page again.
            swipeFilter.setRefreshing(false);
            loading = false;
            progressBar.setVisibility(View.GONE);
            if (filterListAdapter != null && filterListAdapter.isLoadingAdded) {
                filterListAdapter.removeLoadingFooter();
            }

            if ((filterList != null) && (filterList.size() != 0)) {
                rvFilterList.setVisibility(View.VISIBLE);
                linearNoSearchResult.setVisibility(View.GONE);
                btnDoneAdvanceFilter.setVisibility(View.VISIBLE);
            } else {
                rvFilterList.setVisibility(View.GONE);
                // no record found
                if (from.equalsIgnoreCase("search_query")) {
                    linearNoSearchResult.setVisibility(View.VISIBLE);
                    btnDoneAdvanceFilter.setVisibility(View.GONE);
                } else {
                    linearNoSearchResult.setVisibility(View.VISIBLE);
                    btnDoneAdvanceFilter.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called by the adapter on each tick change; only id is used. ArrayList.remove(Object) drops
     * the first equal entry, so an id added twice needs two unticks to leave the list.
     */
    @Override
    public void sendSelectedAdvanceFilterData(String data, String id, boolean isChecked) {
        System.out.println("selectedFilterListData before - " + selectedFilterListData);
        if (isChecked) {
            selectedFilterListData.add(id);
        } else {
            selectedFilterListData.remove(id);
        }
        System.out.println("selectedFilterListData after - " + selectedFilterListData);
    }

    /**
     * Returning false leaves submit to SearchView's default handling; the search already runs on
     * each text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Calls cancelMainResponseCall on allApiCalls, then restarts at page 0 with the trimmed text.
     * When emptySearch is set, that one change is skipped and the flag is cleared instead.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        allApiCalls.cancelMainResponseCall();
        generalHelper.printLog("search_char", newText.trim());
        if (!emptySearch) {
            pagenumber = 0;
            // While this reference is null, scroll triggers add no footer and onSuccess skips
            // footer removal; the next response with rows attaches a new adapter.
            filterListAdapter = null;
            searchtext = newText.trim();
            filterListAPI(pagenumber, newText.trim(), "search_query");
        } else {
            emptySearch = false;
        }
        return false;
    }
}

/*
 * Shows a paged, searchable list of speaker categories from the "speaker_category_list" API and
 * lets the user tick categories, saving them as one comma-joined preference. onCreate reads the
 * title and theme colours, then calls initialization, which restores earlier selections into
 * selectedCategoryListData and attaches the adapter; after that it requests page 0. The scroll
 * listener asks for more pages while last_page and loading are both false, and the response
 * callback appends rows and advances pagenumber. Typing search text resets paging and queries
 * again, the adapter reports ticks through sendSelectedCategoryFilterData, and Done writes the
 * working list back to preferences.
 */
package com.torritra.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.adapter.SpeakerCategoriesListAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.SpeakerCategory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SpeakerCategories extends AppCompatActivity implements SearchView.OnQueryTextListener, SpeakerCategoriesListAdapter.SendSelectedCategoryFilter {

    /**
     * Static handle to the current instance, set in onCreate and cleared in onDestroy, so the
     * adapter's selection callback can reach this activity.
     */
    public static SpeakerCategoriesListAdapter.SendSelectedCategoryFilter sendSelectedCategoryFilter;
    private Activity activity;
    private Context context;
    private GeneralHelper generalHelper;
    private AllApiCalls allApiCalls;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private Typeface typefaceRegular;
    private RecyclerView recyclerSpeakerCategories;
    private LinearLayoutManager layoutManager;
    /**
     * EVENT_COLOR and STATUS_BAR_COLOR are passed to Color.parseColor, which throws
     * IllegalArgumentException unless the stored preference is a valid colour string. searchtext
     * holds the last trimmed query, which later pages reuse.
     */
    private String EVENT_COLOR = "", STATUS_BAR_COLOR = "", title = "", searchtext = "";
    private SpeakerCategoriesListAdapter speakerCategoriesListAdapter;
    private SwipeRefreshLayout swipeRefreshCategories;
    private LinearLayout lin_no_search_result_found;
    private MenuItem searchItem;
    /**
     * pagenumber is the index of the next page to request and starts at 0; it is advanced only by
     * a successful response. A further page is loaded once no more than visibleThreshold rows
     * remain past the last visible one.
     */
    private int page = 0, totalPages = 0, pagenumber = 0, totalItemCount = 0, visibleThreshold = 5;
    /**
     * loading blocks overlapping page requests until a callback clears it. last_page stops
     * pagination, and emptySearch makes the next query-text change be skipped.
     */
    private boolean last_page = false, loading = false, emptySearch = false;
    private ProgressBar progressBar;
    private ImageView imgEmpty;
    private List<SpeakerCategory> speakerCategoriesList = new ArrayList<>();
    private Button btnDone;
    /**
     * selectedCategoryListDataBase is what was restored from preferences. selectedCategoryListData
     * is the working copy shared with the adapter and edited by the selection callback.
     */
    private List<String> selectedCategoryListDataBase = new ArrayList<>(), selectedCategoryListData = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_speaker_categories);

        activity = this;
        context = getApplicationContext();

        // Registers this instance before any adapter exists, so a selection callback through the
        // static field always has a target.
        sendSelectedCategoryFilter = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.get("title") != null) {
                title = bundle.getString("title", "");
            }
        }

        generalHelper = new GeneralHelper(context);
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);

        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);
        STATUS_BAR_COLOR = generalHelper.loadPreferences(Utility.STATUS_BAR_COLOR);

        // Lays content out behind the system bars; from Lollipop on, the status bar is also tinted
        // with the stored STATUS_BAR_COLOR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // set SYSTEM_UI_FLAG_LAYOUT_STABLE and SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(STATUS_BAR_COLOR));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            }
        }

        initialization();

        swipeRefreshCategories.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only hides the spinner again; it does not reload the list.
                swipeRefreshCategories.setRefreshing(false);
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a selection of ["3","7"] becomes "3,7", and an empty selection
                // becomes "", which initialization reads back as "nothing selected".
                String data = TextUtils.join(",", selectedCategoryListData);
                System.out.println("Something with industry data -- "+data);
                generalHelper.savePreferences("selected_speaker_categories", data);
                finish();
            }
        });

        recyclerSpeakerCategories.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs only when the scroll state changes. With 20 items and the last visible
                // index at 15, the check 20 <= 15 + 5 passes and the next page is requested.
                totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (!last_page && !loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    // Set before the request, so further scroll events cannot fire a duplicate
                    // call before the callback resets the flag.
                    loading = true;
                    generalHelper.printLog("loadmore_cat", "" + pagenumber);

                    // The footer is added only when rows already exist, because after a search the
                    // adapter may be null or empty.
                    if (speakerCategoriesListAdapter != null
                            && speakerCategoriesListAdapter.getItemCount() > 0) {
                        speakerCategoriesListAdapter.addLoadingFooter();
                    }

                    // Uses pagenumber, not a field named page, so the index is the one the last
                    // successful response moved forward.
                    speakerCategoryListApiCall(pagenumber, searchtext, "list pagination");
                }
            }
        });

        // First load, always page 0 with an empty search string.
        speakerCategoryListApiCall(pagenumber, searchtext, "onCreate");
    }

    public void initialization() {
        allApiCalls = new AllApiCalls(context);
        progressBar = findViewById(R.id.progressBar);
        toolbar = findViewById(R.id.toolbar_filter);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        recyclerSpeakerCategories = findViewById(R.id.recyclerSpeakerCategories);
        swipeRefreshCategories = findViewById(R.id.swipeRefreshCategories);
        lin_no_search_result_found = findViewById(R.id.lin_no_search_result_found);
        imgEmpty = findViewById(R.id.imgEmpty);
        btnDone = findViewById(R.id.btnDone);

        toolbar_title.setTypeface(typefaceRegular);
        toolbar_title.setText(title);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(EVENT_COLOR));
        btnDone.setBackgroundColor(Color.parseColor(EVENT_COLOR));

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_close);
            }
        });

        // The event colour is read again from preferences here, so it must also parse, just like
        // EVENT_COLOR.
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        swipeRefreshCategories.setColorSchemeColors(eventColor);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);

        recyclerSpeakerCategories.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 shows a single column. It is stored as a
        // LinearLayoutManager because the scroll listener needs findLastVisibleItemPosition.
        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerSpeakerCategories.setLayoutManager(layoutManager);
        // Restores saved selections by splitting on commas, trimming each part and skipping blank
        // ones. For example, " 3, ,7" yields ["3","7"].
        if (!generalHelper.loadPreferences("selected_speaker_categories").equalsIgnoreCase("")) {
            selectedCategoryListDataBase = new ArrayList<>();
            String[] separated = generalHelper.loadPreferences("selected_speaker_categories").split(",");
            for (int i = 0; i < separated.length; i++) {
                if (!separated[i].trim().equals("")) {
                    selectedCategoryListDataBase.add(separated[i].trim());
                }
            }
        } else {
            selectedCategoryListDataBase = new ArrayList<>();
        }
        // Copies the restored ids into the working list rather than sharing the same list object.
        // The adapter therefore starts with the saved ticks, and toggling them does not change the
        // restored list.
        selectedCategoryListData.addAll(selectedCategoryListDataBase);
        speakerCategoriesListAdapter = new SpeakerCategoriesListAdapter(SpeakerCategories.this, context, speakerCategoriesList, selectedCategoryListData);
        recyclerSpeakerCategories.setAdapter(speakerCategoriesListAdapter);
    }

    public void speakerCategoryListApiCall(final int page, String search, String from) {

        lin_no_search_result_found.setVisibility(View.GONE);

        if (InternetReachability.hasConnection(context)) {

            // Only a first-page load resets the empty-state image and shows the centre progress
            // bar. The bar stays hidden when the swipe spinner is already showing.
            if (page == 0) {

                imgEmpty.setImageResource(R.drawable.no_search_result);

                if (!swipeRefreshCategories.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            // The server is asked for paginated results, with current_page as the zero-based page
            // index and input as the search text.
            bodyParameterClass.current_page = page + "";
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.input = search;

            allApiCalls.MainResonseApiCall(activity, "speaker_category_list", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse response) {

                    progressBar.setVisibility(View.GONE);
                    recyclerSpeakerCategories.setVisibility(View.VISIBLE);
                    // A first-page response replaces the list instead of appending, which clears
                    // the results of a previous search.
                    if (page == 0) {
                        if (speakerCategoriesList != null) {
                            speakerCategoriesList.clear();
                        }
                    }

                    // The loading footer is removed before new rows are inserted, so insertStart
                    // below counts only real items.
                    if (speakerCategoriesListAdapter != null) {
                        if (speakerCategoriesListAdapter.isLoadingAdded) {
                            speakerCategoriesListAdapter.removeLoadingFooter();
                        }
                    }

                    swipeRefreshCategories.setRefreshing(false);
                    loading = false;

                    if (null != response) {
                        if (response.getStatus() == 200) {
                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());
                                Data data = response.getData();
                                if (data != null) {
                                    if (data.getSpeakerCategories() != null && data.getSpeakerCategories().size() > 0) {
                                        // insertStart is the list size before appending. If 20
                                        // rows exist and 10 arrive, rows 20 to 29 are announced as
                                        // inserted.
                                        int insertStart = speakerCategoriesList.size();
                                        speakerCategoriesList.addAll(data.getSpeakerCategories());
                                        // The adapter is null after a search resets it; a new
                                        // adapter is then built over the same list and selection
                                        // list, and it replaces the old one.
                                        if (speakerCategoriesListAdapter == null) {
                                            speakerCategoriesListAdapter = new SpeakerCategoriesListAdapter(SpeakerCategories.this, context, speakerCategoriesList, selectedCategoryListData);
                                            recyclerSpeakerCategories.setAdapter(speakerCategoriesListAdapter);
                                            loading = false;
                                        } else {
                                            speakerCategoriesListAdapter.notifyItemRangeInserted(insertStart, data.getSpeakerCategories().size());
                                            loading = false;
                                        }
                                    }

                                    if (page == 0) {
                                        // Reset on page 0, so a response without getTotalPages
                                        // does not reuse the page count of an earlier search.
                                        totalPages = 0;
                                    }

                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }

                                    // Worked example with totalPages = 3: responses for pages 0
                                    // and 1 raise pagenumber to 1 and then 2; on page 2, 3 - 1 ==
                                    // 2 sets last_page. A total of 0 is treated as the last page
                                    // straight away.
                                    if (totalPages == 0) {
                                        last_page = true;
                                    } else if ((totalPages - 1) == pagenumber) {
                                        last_page = true;
                                    } else {
                                        pagenumber++;
                                        last_page = false;
                                    }
                                }
                            }
                        } else {
                            // Any status other than 200 is passed to the helper with its code and
                            // message, and the list is left as it was.
                            generalHelper.statusCodeResponse(activity, response.getStatus() + "", response.getMessage() + "");
                        }

                        // Shows the list or the "no result" panel depending on whether any rows
                        // are held now, including rows kept from earlier pages.
                        if ((speakerCategoriesList != null) && (speakerCategoriesList.size() != 0)) {
                            recyclerSpeakerCategories.setVisibility(View.VISIBLE);
                            lin_no_search_result_found.setVisibility(View.GONE);
                        } else {
                            recyclerSpeakerCategories.setVisibility(View.GONE);
                            lin_no_search_result_found.setVisibility(View.VISIBLE);
                        }

                    }
                }

                @Override
                public void onError(String error) {

                    // On a failed call loading is cleared, so the next scroll can retry the same
                    // pagenumber, which was not advanced.
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshCategories.setRefreshing(false);

                    if (speakerCategoriesListAdapter != null) {
                        if (speakerCategoriesListAdapter.isLoadingAdded) {
                            speakerCategoriesListAdapter.removeLoadingFooter();
                        }
                    }

                    if ((speakerCategoriesList != null) && (speakerCategoriesList.size() != 0)) {
                        recyclerSpeakerCategories.setVisibility(View.VISIBLE);
                        lin_no_search_result_found.setVisibility(View.GONE);
                    } else {
                        recyclerSpeakerCategories.setVisibility(View.GONE);
                        lin_no_search_result_found.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {

            // Offline, the same cleanup as on error is done. Only a first-page attempt swaps in
            // the internet image and hides the list; a failed later page keeps the rows already
            // shown.
            loading = false;
            progressBar.setVisibility(View.GONE);
            swipeRefreshCategories.setRefreshing(false);

            if (speakerCategoriesListAdapter != null) {
                if (speakerCategoriesListAdapter.isLoadingAdded) {
                    speakerCategoriesListAdapter.removeLoadingFooter();
                }
            }

            if (page == 0) {

                recyclerSpeakerCategories.setVisibility(View.GONE);
                imgEmpty.setImageResource(R.drawable.internet);

                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Clears any earlier items before inflating, so the menu is not duplicated when it is
        // rebuilt. The speaker filter item in the shared menu is then hidden.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_search, menu);

        final SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        menu.findItem(R.id.filter_speaker).setVisible(false);
        searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        Drawable drawable = searchItem.getIcon();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        }

        //set cross image
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.cancel_cross_icon);
        closeButton.setColorFilter(activity.getResources().getColor(R.color.search_hint_color));

        //set search query hint name
        searchView.setQueryHint("Search " + title + "...");

        final android.support.v7.widget.SearchView.SearchAutoComplete searchAutoComplete = (android.support.v7.widget.SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(context.getResources().getColor(R.color.alpha_87_black));
        searchAutoComplete.setHintTextColor(context.getResources().getColor(R.color.search_hint_color));
        searchAutoComplete.setTextSize(17);

        // Set the cursor color
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(searchAutoComplete, R.drawable.cursor);
        } catch (Exception ignored) {
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also triggers onQueryTextChange, which reloads the unfiltered
                // list unless emptySearch is set.
                searchAutoComplete.setText("");
            }
        });

        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // The collapse animation runs only while the item still reports its action view as
                // expanded. emptySearch is cleared so that typing afterwards searches normally.
                if (searchItem.isActionViewExpanded()) {
                    emptySearch = false;
                    animateSearchToolbar(1, false, false);
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // After expanding, the next text change is consumed by onQueryTextChange without
                // starting a request.
                emptySearch = true;
                animateSearchToolbar(1, true, true);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    public void animateSearchToolbar(int numberOfMenuIcon, boolean containsOverflow, boolean show) {

        // The toolbar turns white at the start of both directions. For a hide, the event colour
        // comes back only when the animation ends.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));

        if (show) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The reveal centre sits left of the action icons. For example, with a 1000 px
                // toolbar, a 100 px overflow button and a 96 px action button, width = 1000 - 100
                // - 48 = 852, which is used both as the x position and as the final radius.
                int width = toolbar.getWidth() -
                        (containsOverflow ? context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) -
                        ((context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon) / 2);
                // In right-to-left layouts the centre is mirrored to toolbar width minus width.
                Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(toolbar, isRtl(context.getResources()) ? toolbar.getWidth() - width : width, toolbar.getHeight() / 2, 0.0f, (float) width);
                createCircularReveal.setDuration(250);
                createCircularReveal.start();
            } else {
                // Before Lollipop the toolbar slides down from one toolbar height above; any
                // running animation is cleared first.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -toolbar.getHeight(), 0);
                translateAnimation.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(translateAnimation);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int width = (toolbar.getWidth() -
                        (containsOverflow ? context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) -
                        ((context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon) / 2));

                // The same centre as for showing, but the radius shrinks from width to 0.
                Animator animator = ViewAnimationUtils.createCircularReveal(toolbar, isRtl(context.getResources()) ? toolbar.getWidth() - width : width, toolbar.getHeight() / 2, (float) width, 0.0f);
                animator.setDuration(250);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                    }
                });
                animator.start();
            } else {
                // Before Lollipop the toolbar fades out while sliding up one toolbar height; both
                // run for 220 ms because the AnimationSet shares its duration.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -toolbar.getHeight());

                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAnimation);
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
    }

    private boolean isRtl(Resources resources) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Layout direction is only available from Jelly Bean MR1 on; older versions are
            // treated as left-to-right.
            return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit is not handled here; searching is driven by every text change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Any request still running is cancelled first, so an earlier query does not race the new
        // one.
        allApiCalls.cancelMainResponseCall();

        generalHelper.printLog("search_char", newText.trim());

        if (!emptySearch) {
            // Resets to page 0 and drops the adapter; the success callback then clears the list
            // and builds a new adapter. searchtext is stored so that later pages use the same
            // query.
            pagenumber = 0;
            speakerCategoriesListAdapter = null;
            searchtext = newText.trim();
            progressBar.setVisibility(View.VISIBLE);
            speakerCategoryListApiCall(pagenumber, newText.trim(), "search_query");
        } else {
            emptySearch = false;
        }

        return false;
    }

    @Override
    public void sendSelectedCategoryFilterData(String data, boolean value) {
        System.out.println("selectedFilterListData before - " + selectedCategoryListData);
        if (value) {
            selectedCategoryListData.add(data);
        } else {
            selectedCategoryListData.remove(data);
        }
        System.out.println("selectedFilterListData after - " + selectedCategoryListData);
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still points to this instance, so a newer
        // instance's registration is not wiped.
        if (sendSelectedCategoryFilter == this) {
            sendSelectedCategoryFilter = null;
        }
        super.onDestroy();
    }
}

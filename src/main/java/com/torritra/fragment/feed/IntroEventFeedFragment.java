/*
 * Shows the paged INTRO feed for the current event, with a post composer and an empty state,
 * inside a RecyclerView. onCreateView publishes the instance through three static fields so other
 * screens can push upload placeholders, newly created posts and edits into it, then asks for page
 * 0; the scroll listener and swipe-to-refresh go back through introFeedApiCall for later pages or
 * a reset. feedList is the same list object the adapter renders, and index 0 holds a synthetic
 * HEADER row once it is built, so the empty-state checks treat a size of one as no content.
 * pagenumber, totalPages, last_page and loading decide whether another request may start, and each
 * callback that changes feedList notifies the adapter and then works out again which of the list
 * or the empty views is shown.
 */
package com.torritra.fragment.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.R;
import com.torritra.activity.CreateFeedPostActivity;
import com.torritra.adapter.AllEventFeedAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.UploadPrefrence;
import com.torritra.helper.Utility;
import com.torritra.interfaces.FeedPostDataUpdateInterface;
import com.torritra.interfaces.NotifyFragmentWithPost;
import com.torritra.interfaces.UploadMediaMessage;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.FeedSettings;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

public class IntroEventFeedFragment extends Fragment implements FeedPostDataUpdateInterface, UploadMediaMessage, NotifyFragmentWithPost {

    /**
     * These hold the live instance. They are set in onCreateView and cleared in onDestroyView only
     * while they still point at this instance, so a newer fragment's registration is not wiped
     * out.
     */
    public static UploadMediaMessage uploadMediaMessage;
    public static NotifyFragmentWithPost notifyFragmentWithPost;
    public static FeedPostDataUpdateInterface feedPostDataUpdateInterface;


    private Context context;
    private Activity activity;
    private ImageView imgEmpty;
    private ProgressBar progressBar;
    private TextView txtEmpty;
    /**
     * Zero-based index of the next page to request. It advances only after a successful response
     * reports that more pages remain.
     */
    private int pagenumber = 0;
    /**
     * Passed by reference into AllEventFeedAdapter, so any change made here must be followed by a
     * matching notify call on the adapter.
     */
    private List<Feed> feedList = new ArrayList<>();
    private GeneralHelper generalHelper;
    private RecyclerView recycleFeed;
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout relFeedFragment, relCreatePostMain;
    private CardView cardCreatePost;
    private CircularImageView profileImage;
    private ImageView ivCreatePoll, ivIntroduce, ivVideoUpload, ivImageUpload;
    private TextView txtTellUs;
    /**
     * A load-more starts when the last visible row is within this many rows of the end. With 20
     * items and row 15 visible, 20 <= 15 + 5 holds and the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * last_page stops further paging. loading is set before a request so that scroll events
     * arriving meanwhile do not start a second one.
     */
    private boolean last_page = false, loading = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AllEventFeedAdapter allEventFeedAdapter;
    private LinearLayout linNoDataFound, linearImageBG, linearCreatePost, lin_no_search_result_found;
    private List<UploadPrefrence.Post> failedPostList = new ArrayList<>();
    private UploadPrefrence uploadPrefrence;
    /**
     * totalPages comes from the server response. totalItemCount is refreshed by the scroll
     * listener on each state change.
     */
    private int totalPages = 0, totalItemCount;
    private AllApiCalls allApiCalls;
    private int event_color;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feed, container, false);

        uploadMediaMessage = this;
        notifyFragmentWithPost = this;
        feedPostDataUpdateInterface = this;

        context = getContext();
        activity = getActivity();
        allApiCalls = AllApiCalls.singleInstance(context);

        generalHelper = new GeneralHelper(context);
        uploadPrefrence = new UploadPrefrence(context);
        // This must run before initialization(v), which tints the refresh spinner with
        // event_color. Color.parseColor needs the stored preference to be a valid color string.
        event_color = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));

        initialization(v);

        // The threshold is checked only when the scroll state changes, not on every pixel of
        // scrolling.
        recycleFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The count includes the HEADER row and any loading footer or upload rows the
                // adapter holds.
                totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!last_page && !loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    loading = true;
                    // The isLoadingAdded guard keeps a second footer from stacking when a state
                    // change arrives before the first load has finished.
                    if (allEventFeedAdapter != null)
                        if (!allEventFeedAdapter.isLoadingAdded)
                            allEventFeedAdapter.addLoadingFooter();
                    // pagenumber already points at the next page, because the previous successful
                    // response incremented it.
                    introFeedApiCall(pagenumber, "load more");
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // skip the refresh while a post is still being uploaded
                boolean isSyncing = false;
                // Reads the queued posts stored for the current event id. A single entry whose
                // status is "Posting" is enough to block the refresh.
                failedPostList = uploadPrefrence.getMediaUploadPreference(generalHelper.loadPreferences(Utility.EVENT_ID));
                if (failedPostList != null && failedPostList.size() > 0) {

                    for (int i = 0; i < failedPostList.size(); i++) {
                        if (failedPostList.get(i).getStatus().equalsIgnoreCase("Posting")) {
                            isSyncing = true;
                            break;
                        }
                    }
                }

                if (!isSyncing) {
                    // Paging state is reset. loading is set to true so the scroll listener cannot
                    // fire a load-more while the list is being rebuilt.
                    pagenumber = 0;
                    totalPages = 0;
                    loading = true;
                    last_page = false;
                    // Cancelling the request in flight keeps a stale page from being appended to
                    // the list after this reset.
                    allApiCalls.cancelMainResponseCall();
                    // With the adapter set to null, the page-0 success path clears feedList,
                    // re-adds the HEADER row and creates a new adapter.
                    allEventFeedAdapter = null;
                    // The first child of the activity's content view serves as the anchor view for
                    // the helper's toast.
                    ViewGroup view1 = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToastMessage(view1, "" + context.getResources().getString(R.string.syncing));
                    introFeedApiCall(pagenumber, "swipe-refresh");
                } else {
                    // No request is issued in this case, so the spinner started by the swipe must
                    // be stopped here.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        pagenumber = 0;
        // Nulling the adapter makes the first response take the rebuild path, the same one
        // swipe-to-refresh uses.
        allEventFeedAdapter = null;
        introFeedApiCall(pagenumber, "on-create");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check keeps a newer instance, registered in the meantime, from being
        // unregistered.
        if (uploadMediaMessage == this) {
            uploadMediaMessage = null;
        }
        if (notifyFragmentWithPost == this) {
            notifyFragmentWithPost = null;
        }
        if (feedPostDataUpdateInterface == this) {
            feedPostDataUpdateInterface = null;
        }
    }

    /**
     * Binds the views and tints them with the event color. It also loads the user's avatar, wires
     * the create-post entry point and shows or hides the composer icons according to the stored
     * feed settings.
     */
    public void initialization(View v) {
        linNoDataFound = v.findViewById(R.id.linNoDataFound);
        lin_no_search_result_found = v.findViewById(R.id.lin_no_search_result_found);
        relCreatePostMain = v.findViewById(R.id.relCreatePostMain);
        relFeedFragment = v.findViewById(R.id.relFeedFragment);
        progressBar = v.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = v.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeColors(event_color);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
        lin_no_search_result_found.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background));
        txtEmpty = v.findViewById(R.id.txtEmpty);
        imgEmpty = v.findViewById(R.id.imgEmpty);
        imgEmpty.setImageResource(R.drawable.event_feed_empty_icon);
        relFeedFragment.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background));
        recycleFeed = v.findViewById(R.id.recycleFeeds);
        linearLayoutManager = new LinearLayoutManager(context);
        recycleFeed.setLayoutManager(linearLayoutManager);
        cardCreatePost = v.findViewById(R.id.cardCreatePost);
        profileImage = v.findViewById(R.id.profileImage);
        ivCreatePoll = v.findViewById(R.id.ivCreatePoll);
        ivIntroduce = v.findViewById(R.id.ivIntroduce);
        ivVideoUpload = v.findViewById(R.id.ivVideoUpload);
        ivImageUpload = v.findViewById(R.id.ivImageUpload);
        txtTellUs = v.findViewById(R.id.txtTellUs);
        linearImageBG = v.findViewById(R.id.linearImageBG);
        linearCreatePost = v.findViewById(R.id.linearCreatePost);
        // The cast requires the background of linearImageBG to be a GradientDrawable, such as a
        // shape drawable; any other background throws a ClassCastException.
        GradientDrawable drawable = (GradientDrawable) linearImageBG.getBackground();
        drawable.setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        String fName = "", profileImageSrc = "";
        cardCreatePost.setCardBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));


        // If the first-name preference is empty, fName stays "" and the generic avatar image is
        // used instead of a letter image.
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME).isEmpty())
            fName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);

        String firstLetterImage;
        // The letter image is chosen only when checkForFirstLetter accepts the first character,
        // which is then uppercased; a name starting with 'k' asks for the "K" image. Any other
        // first character falls back to the generic image.
        if (!fName.equals("")) {
            if (GeneralHelper.checkForFirstLetter("" + fName.charAt(0)))
                firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.feedhost.example/", ("" + fName.charAt(0)).toUpperCase(), true);
            else
                firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.feedhost.example/", "", false);
        } else
            firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.feedhost.example/", "", false);

        // A photo URL is built only when a thumbnail name is stored. Otherwise profileImageSrc
        // stays empty and the letter image is what gets shown.
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB).isEmpty())
            profileImageSrc = "https://cdn.feedhost.example/profile/thumb/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB);

        // When a photo exists, the letter image is loaded as its thumbnail so something appears
        // while the photo downloads. When there is no photo, the letter image is shown. If both
        // are empty, nothing is loaded into the view.
        if (!firstLetterImage.isEmpty()) {
            if (!profileImageSrc.isEmpty()) {
                Glide.with(activity).load(profileImageSrc).thumbnail(Glide.with(activity).load(firstLetterImage)).into(profileImage);
            } else {
                Glide.with(activity).load(firstLetterImage).thumbnail(Glide.with(activity).load(firstLetterImage)).into(profileImage);
            }
        } else {
            if (!profileImageSrc.isEmpty()) {
                Glide.with(activity).load(profileImageSrc).into(profileImage);
            }
        }

        linearCreatePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create an Intent to start the new activity
                Intent intent = new Intent(activity, CreateFeedPostActivity.class);
                // The "cameFrom" extra tells the composer which feed opened it. This screen always
                // sends "INTRO".
                intent.putExtra("cameFrom", "INTRO");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });

        // The feed settings are stored as a JSON string. If parsing yields null, the composer
        // icons keep whatever visibility the layout gave them.
        String feedSettingsList = generalHelper.loadPreferences(Utility.FEED_SETTINGS);
        FeedSettings feedSettings = (new Gson()).fromJson(feedSettingsList, new TypeToken<FeedSettings>() {
        }.getType());

        // The video icon is hidden whatever the settings say.
        ivVideoUpload.setVisibility(View.GONE);

        if (feedSettings != null) {
            // Only a case-insensitive "YES" shows the icon. A null value or any other value hides
            // it, and the same rule applies to the photo and intro icons below.
            if (feedSettings.getAskPoll() != null && feedSettings.getAskPoll().equalsIgnoreCase("YES")) {
                ivCreatePoll.setVisibility(View.VISIBLE);
            } else {
                ivCreatePoll.setVisibility(View.GONE);
            }

            if (feedSettings.getPostPhoto() != null && feedSettings.getPostPhoto().equalsIgnoreCase("YES")) {
                ivImageUpload.setVisibility(View.VISIBLE);
            } else {
                ivImageUpload.setVisibility(View.GONE);
            }

            if (feedSettings.getPostIntro() != null && feedSettings.getPostIntro().equalsIgnoreCase("YES")) {
                ivIntroduce.setVisibility(View.VISIBLE);
            } else {
                ivIntroduce.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests one page of the INTRO feed. It hides the empty views first and then takes one of
     * three paths: success appends posts and advances paging, error restores state, and having no
     * connection shows the offline state. The page argument is zero-based and sent as
     * current_page.
     */
    private void introFeedApiCall(int page, String loadType) {

        lin_no_search_result_found.setVisibility(View.GONE);
        linNoDataFound.setVisibility(View.GONE);

        if (InternetReachability.hasConnection(context)) {

            // The centre progress bar appears only for the first page, and only when the swipe
            // spinner is not already showing. Later pages rely on the adapter's loading footer
            // instead.
            if (page == 0) {
                imgEmpty.setImageResource(R.drawable.event_feed_empty_icon);
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            //api call
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            bpc.current_page = "" + page;
            bpc.selected_feed = "INTRO";

            // The "paginate_feed" endpoint is called with selected_feed set to INTRO, so only
            // intro posts come back.
            allApiCalls.MainResonseApiCall(activity, "paginate_feed", bpc, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse response) {
                    progressBar.setVisibility(View.GONE);
                    recycleFeed.setVisibility(View.VISIBLE);
                    // Page 0 rebuilds the list with a synthetic HEADER item at index 0, so every
                    // size check below treats one item as empty. Real posts start at index 1. A
                    // list the upload path already built over the header and upload rows is kept.
                    if (page == 0 && allEventFeedAdapter == null) {
                        if (feedList != null) {
                            feedList.clear();
                            Feed feed = new Feed();
                            feed.setFeedType("HEADER");
                            feedList.add(feed);
                        }
                    }
                    // This removes the footer the scroll listener added, so the rows inserted
                    // below follow directly after the real posts.
                    if (allEventFeedAdapter != null)
                        if (allEventFeedAdapter.isLoadingAdded)
                            allEventFeedAdapter.removeLoadingFooter();
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response != null) {
                        // On a status other than 200, paging state is left unchanged and the same
                        // page is requested again on the next qualifying scroll.
                        if (response.getStatus() == 200) {

                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());
                                Data data = response.getData();

                                if (data != null) {

                                    // The role is saved only when the response carries a non-empty
                                    // value, so an empty field does not overwrite a stored role.
                                    if (data.getUserRole() != null) {
                                        if (!data.getUserRole().equalsIgnoreCase("")) {
                                            generalHelper.savePreferences(Utility.LOGGED_IN_USER_ROLE, "" + data.getUserRole());
                                        }
                                    }

                                    // Feeds are appended after the existing rows. Inserting 10
                                    // feeds into a list of 11 (the header plus 10 posts) gives a
                                    // size of 21, so notifyItemRangeInserted gets start 11 and
                                    // count 10.
                                    if (data.getFeeds() != null && data.getFeeds().size() > 0) {
                                        feedList.addAll(data.getFeeds());
                                        if (allEventFeedAdapter == null) {
                                            allEventFeedAdapter = new AllEventFeedAdapter(feedList, activity, context, "INTRO");
                                            recycleFeed.setAdapter(allEventFeedAdapter);
                                            loading = false;
                                        } else {
                                            allEventFeedAdapter.notifyItemRangeInserted(feedList.size() - data.getFeeds().size(), data.getFeeds().size());
                                            loading = false;
                                        }
                                    }

                                    // Resetting totalPages on page 0 means that a response with no
                                    // total is treated as the last page, rather than keeping the
                                    // value from a previous session.
                                    if (page == 0)
                                        totalPages = 0;

                                    if (data.getTotalPages() != null)
                                        totalPages = data.getTotalPages();

                                    // Compares against the pagenumber field, not the page
                                    // argument. With totalPages 3, page 0 moves pagenumber to 1,
                                    // page 1 moves it to 2, and page 2 satisfies 3 - 1 == 2, which
                                    // sets last_page.
                                    if (totalPages == 0) {
                                        last_page = true;
                                    } else {
                                        if (totalPages - 1 == pagenumber) {
                                            last_page = true;
                                        } else {
                                            pagenumber++;
                                            last_page = false;
                                        }
                                    }
                                }
                            }

                        } else {
                            loading = false;
                            generalHelper.statusCodeResponse(activity, response.getStatus() + "", response.getMessage() + "");
                        }
                    }
                    // A size greater than one means at least one row besides the HEADER, so the
                    // list is shown; otherwise the composer and the empty views are shown.
                    if (feedList != null && feedList.size() > 1) {
                        recycleFeed.setVisibility(View.VISIBLE);
                        lin_no_search_result_found.setVisibility(View.GONE);
                        relCreatePostMain.setVisibility(View.GONE);
                        linNoDataFound.setVisibility(View.GONE);

                    } else {
                        recycleFeed.setVisibility(View.GONE);
                        relCreatePostMain.setVisibility(View.VISIBLE);
                        lin_no_search_result_found.setVisibility(View.VISIBLE);
                        linNoDataFound.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(String error) {
                    // The error path clears loading and removes the footer, so a later scroll can
                    // try the same page again.
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (allEventFeedAdapter != null)
                        if (allEventFeedAdapter.isLoadingAdded)
                            allEventFeedAdapter.removeLoadingFooter();

                    // && binds tighter than ||, so this is (list holds more than one row) ||
                    // (page != 0). A failed later page keeps the loaded list visible, and a failed
                    // first load keeps whatever was already shown.
                    if (feedList != null && feedList.size() > 1 || page != 0) {
                        recycleFeed.setVisibility(View.VISIBLE);
                        lin_no_search_result_found.setVisibility(View.GONE);
                        relCreatePostMain.setVisibility(View.GONE);
                        linNoDataFound.setVisibility(View.GONE);

                    } else {
                        recycleFeed.setVisibility(View.GONE);
                        relCreatePostMain.setVisibility(View.VISIBLE);
                        lin_no_search_result_found.setVisibility(View.VISIBLE);
                        linNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline path. The same list-or-empty rule applies as in onError, but here the empty
            // image switches to the internet icon, and only when there is nothing to show.
            loading = false;
            progressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            if (allEventFeedAdapter != null)
                if (allEventFeedAdapter.isLoadingAdded)
                    allEventFeedAdapter.removeLoadingFooter();
            if (feedList != null && feedList.size() > 1 || page != 0) {
                // The default empty icon is restored, so a later empty state is not left showing
                // the internet icon.
                imgEmpty.setImageResource(R.drawable.event_feed_empty_icon);
                recycleFeed.setVisibility(View.VISIBLE);
                relCreatePostMain.setVisibility(View.GONE);
                linNoDataFound.setVisibility(View.GONE);
                lin_no_search_result_found.setVisibility(View.GONE);

            } else {
                recycleFeed.setVisibility(View.GONE);
                imgEmpty.setImageResource(R.drawable.internet);
                linNoDataFound.setVisibility(View.VISIBLE);
                relCreatePostMain.setVisibility(View.VISIBLE);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Applies a change made elsewhere to the matching row. Rows are found by id with a
     * case-insensitive match and only the first match is changed; position is used only for
     * updatePosition. Each action other than updatePosition does nothing while no adapter exists.
     */
    @Override
    public void feedDataUpdate(int position, String isPinned, String action, Feed responseFeed) {

        // The loop breaks right after remove(i), so shifting the later rows down cannot make it
        // skip or double-handle an entry.
        if (action.equalsIgnoreCase("delete")) {
            if (allEventFeedAdapter != null) {
                for (int i = 0; i < feedList.size(); i++) {
                    if (feedList.get(i) != null && feedList.get(i).getId() != null && feedList.get(i).getId().equalsIgnoreCase(responseFeed.getId())) {
                        feedList.remove(i);
                        if (allEventFeedAdapter != null)
                            allEventFeedAdapter.notifyItemRemoved(i);
                        break;
                    }
                }
            }

            // Removing the last real post leaves only the HEADER row, which switches the screen
            // back to the empty state.
            if (feedList != null && feedList.size() > 1) {
                recycleFeed.setVisibility(View.VISIBLE);
                lin_no_search_result_found.setVisibility(View.GONE);
                relCreatePostMain.setVisibility(View.GONE);
                linNoDataFound.setVisibility(View.GONE);

            } else {
                recycleFeed.setVisibility(View.GONE);
                relCreatePostMain.setVisibility(View.VISIBLE);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
                linNoDataFound.setVisibility(View.VISIBLE);
            }
        }

        if (action.equalsIgnoreCase("comment_add")) {
            if (allEventFeedAdapter != null) {
                for (int i = 0; i < feedList.size(); i++) {
                    if (feedList.get(i) != null && feedList.get(i).getId() != null && feedList.get(i).getId().equalsIgnoreCase(responseFeed.getId())) {
                        // getCommentCount must hold a numeric string for parseInt; "4" becomes
                        // "5".
                        int commentCountInApp = Integer.parseInt(feedList.get(i).getCommentCount());
                        int updatedCommentCount = commentCountInApp + 1;
                        feedList.get(i).setCommentCount("" + updatedCommentCount);
                        if (allEventFeedAdapter != null)
                            allEventFeedAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }

        if (action.equalsIgnoreCase("comment_delete")) {
            if (allEventFeedAdapter != null) {
                for (int i = 0; i < feedList.size(); i++) {
                    if (feedList.get(i) != null && feedList.get(i).getId() != null && feedList.get(i).getId().equalsIgnoreCase(responseFeed.getId())) {
                        // Same lookup as comment_add, but the count is lowered; "5" becomes "4".
                        int commentCountInApp = Integer.parseInt(feedList.get(i).getCommentCount());
                        int updatedCommentCount = commentCountInApp - 1;
                        feedList.get(i).setCommentCount("" + updatedCommentCount);
                        if (allEventFeedAdapter != null)
                            allEventFeedAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }

        // The like actions compare with equals, so "like_add" must match exactly, unlike the
        // case-insensitive actions above.
        if (action.equals("like_add")) {
            if (allEventFeedAdapter != null) {
                for (int i = 0; i < feedList.size(); i++) {
                    if (feedList.get(i) != null && feedList.get(i).getId() != null && feedList.get(i).getId().equalsIgnoreCase(responseFeed.getId())) {

                        // The like count comes from the server's feed rather than being counted
                        // locally; a null value is stored as "0".
                        if (responseFeed.getLikes() != null) {
                            feedList.get(i).setLikes("" + responseFeed.getLikes());
                        } else {
                            feedList.get(i).setLikes("0");
                        }

                        feedList.get(i).setIsLiked("YES");
                        if (allEventFeedAdapter != null)
                            allEventFeedAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }

        if (action.equals("like_remove")) {
            if (allEventFeedAdapter != null) {
                for (int i = 0; i < feedList.size(); i++) {
                    if (feedList.get(i) != null && feedList.get(i).getId() != null && feedList.get(i).getId().equalsIgnoreCase(responseFeed.getId())) {

                        if (responseFeed.getLikes() != null) {
                            feedList.get(i).setLikes("" + responseFeed.getLikes());
                        } else {
                            feedList.get(i).setLikes("0");
                        }

                        // The liked flag is cleared on the local row; the count is taken from
                        // responseFeed as in like_add.
                        feedList.get(i).setIsLiked("NO");
                        if (allEventFeedAdapter != null)
                            allEventFeedAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }

        // position indexes feedList directly, so it must count the HEADER row. "YES" or "1" hands
        // the pinned row to the adapter; any other value clears the flag on that row and redraws
        // the whole list.
        if (action.equalsIgnoreCase("updatePosition")) {
            if (allEventFeedAdapter != null) {

                if (isPinned.equalsIgnoreCase("YES") || isPinned.equalsIgnoreCase("1")) {
                    allEventFeedAdapter.updateFeedPositionWhenPin(position);
                } else {
                    feedList.get(position).setIsPinned("0");
                    allEventFeedAdapter.notifyDataSetChanged();
                }
            }

        }

    }


    /**
     * Builds a placeholder Feed for a post still uploading. videoSubType carries the video subtype
     * for VIDEO and the intro type for INTRO, and for YOUTUBE videos mediaPath becomes the image URL.
     */
    @Override
    public void uploadMediaData(final String uploadId, final String status, final String mediaPath, final String url, String title, String description, String videoUrl, String videoSubType, String feedType, String uStatus, String pollQuestion, String pollStart, String pollEnd, String pollOptions, String pollIfOther, String pollType) {

        Feed feed = new Feed();
        feed.setUploadId(uploadId);

        if (feedType.equals("PHOTO") || feedType.equals("SELFIE")) {
            feed.setMediaPath(mediaPath);
        } else if (feedType.equals("VIDEO")) {
            feed.setVideoSubType(videoSubType);
            feed.setVideo(videoUrl);
            // videoSubType must be non-null for a VIDEO upload, because equals is called on it.
            if (videoSubType.equals("YOUTUBE"))
                feed.setImageUrl(mediaPath);
        } else if (feedType.equalsIgnoreCase("POLLS")) {
            feed.setPollQuestion(pollQuestion);
            feed.setPollStartMilli(pollStart);
            feed.setPollEndMilli(pollEnd);
            feed.setPollCommaSperatedOption(pollOptions);
            feed.setPollIsOther(pollIfOther);
            feed.setPollType(pollType);
        } else if (feedType.equalsIgnoreCase("INTRO")) {
            feed.setIntroType(videoSubType);
        } else {
            feed.setImageUrl(mediaPath);
        }
        feed.setFeedType(feedType);
        feed.setInfo(status);
        feed.setUrl(url);
        feed.setTitle(title);
        feed.setDescription(description);
        // The uploading flag and upload status let the adapter draw this row as a pending upload
        // rather than a posted feed.
        feed.setUploading(true);
        feed.setUploadStatus(uStatus);

        // When no page has been loaded yet, the list is first rebuilt with the HEADER row and a
        // new adapter, so the upload row lands after the header.
        if (allEventFeedAdapter == null) {
            feedList.clear();
            Feed feed1 = new Feed();
            feed1.setFeedType("HEADER");
            feedList.add(feed1);
            allEventFeedAdapter = new AllEventFeedAdapter(feedList, activity, context, "INTRO");
            recycleFeed.setAdapter(allEventFeedAdapter);
            allEventFeedAdapter.addUploadingView(feed);
            // The check uses the adapter's item count rather than feedList, so an upload row the
            // adapter holds already counts as content.
            if (feedList != null && allEventFeedAdapter.getItemCount() > 1) {
                recycleFeed.setVisibility(View.VISIBLE);
                relCreatePostMain.setVisibility(View.GONE);
                linNoDataFound.setVisibility(View.GONE);
                lin_no_search_result_found.setVisibility(View.GONE);

            } else {
                recycleFeed.setVisibility(View.GONE);
                relCreatePostMain.setVisibility(View.VISIBLE);
                linNoDataFound.setVisibility(View.VISIBLE);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
        } else {
            // With an adapter already in place, the upload row is added to the list as it stands,
            // and the loaded posts are kept.
            allEventFeedAdapter.addUploadingView(feed);
        }

    }


    @Override
    public void notifyWithPost(Feed feed) {
        try {
            // A post that arrives before any adapter exists is not added to this list.
            if (feedList == null || allEventFeedAdapter == null) {
                return;
            }
            // Index 1 places the new post directly below the HEADER row and above every loaded
            // post. Any exception is caught and printed, so this callback does not throw to its
            // caller.
            feedList.add(1, feed);
            if (allEventFeedAdapter != null) {
                allEventFeedAdapter.notifyItemInserted(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the discussion feed of the current event in a RecyclerView, a page at a time, over one
 * list (feedList) that is shared with the adapter and always starts with a HEADER placeholder row.
 * onCreateView reads the event colour, calls initialization to bind and tint the views, adds the
 * scroll and swipe listeners, then requests page 0 through photoFeedApiCall. That call's callback
 * appends each page to feedList and moves the paging state (pagenumber, totalPages, last_page,
 * loading). Other screens reach the live instance through three static interface fields, to add
 * rows for uploads in progress, insert new posts below the header, and apply deletes, comment
 * counts, likes and pin changes.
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

public class DiscussionsEventFeedFragment extends Fragment implements UploadMediaMessage, NotifyFragmentWithPost, FeedPostDataUpdateInterface {


    /**
     * These two views, relCreatePostMain and the RecyclerView switch visibility as a group: the
     * empty views show whenever feedList holds no more than the header row.
     */
    private LinearLayout lin_no_search_result_found, linNoDataFound;
    private AllApiCalls allApiCalls;
    private RecyclerView recycleFeed;
    private Activity activity;
    private Context context;
    private RelativeLayout relFeedFragment, relCreatePostMain;
    private AllEventFeedAdapter allEventFeedAdapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The next page to request, counted from 0. It is reset to 0 on create and on refresh, and it
     * advances only after a successful page that is not the last one.
     */
    private int pagenumber = 0;
    private GeneralHelper generalHelper;
    public static UploadMediaMessage uploadMediaMessage;
    public static NotifyFragmentWithPost notifyFragmentWithPost;
    /**
     * Read from the layout manager on each scroll state change. It counts every adapter row,
     * including the header and any loading footer.
     */
    private int totalItemCount;
    private LinearLayoutManager linearLayoutManager;
    private CardView cardCreatePost;
    private CircularImageView profileImage;
    private ImageView ivIntroduce, ivVideoUpload, ivImageUpload, ivCreatePoll;
    private TextView txtTellUs;
    private LinearLayout linearImageBG, linearCreatePost;
    public static FeedPostDataUpdateInterface feedPostDataUpdateInterface;
    private TextView txtEmpty;
    private ImageView imgEmpty;
    private UploadPrefrence uploadPrefrence;
    /**
     * Filled on refresh from the saved uploads of the current event id; any entry whose status is
     * "Posting" blocks the refresh.
     */
    private List<UploadPrefrence.Post> failedPostList = new ArrayList<>();
    /**
     * Parsed once from the saved event colour string. Color.parseColor throws
     * IllegalArgumentException if that string is not a colour it accepts.
     */
    private int event_color;

    // Pagination
    private int visibleThreshold = 5;
    /**
     * Once true, the scroll listener stops asking for pages until a refresh sets it back to false.
     */
    private boolean last_page = false;
    /**
     * Stops overlapping requests: it is set to true before a request starts, and the scroll
     * listener will not start another while it is true.
     */
    private boolean loading = false;
    /**
     * Taken from the total pages in the response and compared with pagenumber to decide whether
     * the page just loaded was the last.
     */
    private int totalPages = 0;

    /**
     * Passed by reference to the adapter, so adding or removing here and then calling a notify
     * method updates the list on screen. Index 0 is the HEADER placeholder, which is why new posts
     * go in at index 1 and a size of 1 counts as empty.
     */
    private List<Feed> feedList = new ArrayList<>();

    /**
     * The order matters: context, generalHelper and event_color must be set before initialization,
     * because it reads preferences and passes event_color to the refresh spinner. The listeners
     * are added before the first request so that scrolling during that load is handled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feed, container, false);

        // These static fields point at the most recently created instance while its view exists,
        // so other screens can push uploads, new posts and updates into it.
        feedPostDataUpdateInterface = this;

        context = getContext();
        activity = getActivity();
        allApiCalls = AllApiCalls.singleInstance(context);
        generalHelper = new GeneralHelper(context);
        uploadPrefrence = new UploadPrefrence(context);
        // A missing or bad colour preference makes this throw before any view is bound.
        event_color = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));

        uploadMediaMessage = this;
        notifyFragmentWithPost = this;

        initialization(view);

        // It checks on scroll state changes, not on every scroll offset, so at most one check runs
        // each time the user starts or stops scrolling.
        recycleFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Worked example with visibleThreshold 5: with 20 rows, last visible position 15
                // gives 20 <= 20, so the next page is requested; at position 14, 20 <= 19 is false
                // and nothing happens.
                if (!last_page && !loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    loading = true;
                    // A footer is added only when an adapter exists and has none yet. Before the
                    // first page has built the adapter, no footer appears.
                    if (allEventFeedAdapter != null && !allEventFeedAdapter.isLoadingAdded) {
                        allEventFeedAdapter.addLoadingFooter();
                    }
                    // pagenumber already holds the next page, because the previous success
                    // incremented it.
                    photoFeedApiCall(pagenumber, "load more");
                }
            }


        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // posting in case
                failedPostList = uploadPrefrence.getMediaUploadPreference(generalHelper.loadPreferences(Utility.EVENT_ID));

                boolean isPosting = false;

                // The scan stops at the first upload still in the "Posting" state. A null or empty
                // list lets the refresh go ahead.
                if (failedPostList != null && failedPostList.size() > 0) {
                    for (int q = 0; q < failedPostList.size(); q++) {
                        if (failedPostList.get(q).getStatus().equalsIgnoreCase("Posting")) {
                            isPosting = true;
                            break;
                        }
                    }
                }

                // A refresh resets all paging state. Setting loading to true keeps scroll loads
                // away while page 0 is in flight. Cancelling the pending call stops an older
                // response from appending to the list. Setting the adapter to null makes the
                // page-0 response clear feedList and build a new adapter.
                if (!isPosting) { // Check posting
                    pagenumber = 0;
                    totalPages = 0;
                    loading = true;
                    last_page = false;
                    allApiCalls.cancelMainResponseCall();
                    allEventFeedAdapter = null;
                    // The "syncing" message is attached to the first child of the activity's
                    // content view.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToastMessage(viewGroup, "" + context.getResources().getString(R.string.syncing));

                    photoFeedApiCall(pagenumber, "swipe-refresh");
                } else {
                    // While an upload is posting, the refresh is skipped and the spinner is
                    // stopped so that it does not keep spinning.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // A null adapter before the first call makes the page-0 response start feedList again from
        // the header row.
        pagenumber = 0;
        allEventFeedAdapter = null;

        photoFeedApiCall(pagenumber, "on-create");

        return view;
    }

    /**
     * Each static field is cleared only if it still points at this instance, so a newer instance
     * that has already registered keeps its registration.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (feedPostDataUpdateInterface == this) {
            feedPostDataUpdateInterface = null;
        }
        if (uploadMediaMessage == this) {
            uploadMediaMessage = null;
        }
        if (notifyFragmentWithPost == this) {
            notifyFragmentWithPost = null;
        }
    }

    /**
     * Binds every view, tints them with the event colour, loads the user's avatar, opens the post
     * composer on tap, and shows or hides the post-type icons by the saved feed settings.
     */
    public void initialization(View view) {

        lin_no_search_result_found = (LinearLayout) view.findViewById(R.id.lin_no_search_result_found);
        linNoDataFound = (LinearLayout) view.findViewById(R.id.linNoDataFound);
        relCreatePostMain = (RelativeLayout) view.findViewById(R.id.relCreatePostMain);
        relFeedFragment = (RelativeLayout) view.findViewById(R.id.relFeedFragment);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeColors(event_color);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);

        lin_no_search_result_found.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background));
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        imgEmpty = (ImageView) view.findViewById(R.id.imgEmpty);
        imgEmpty.setImageResource(R.drawable.event_feed_empty_icon);

        relFeedFragment.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background));

        recycleFeed = (RecyclerView) view.findViewById(R.id.recycleFeeds);
        linearLayoutManager = new LinearLayoutManager(context);

        recycleFeed.setLayoutManager(linearLayoutManager);
        cardCreatePost = (CardView) view.findViewById(R.id.cardCreatePost);
        profileImage = (CircularImageView) view.findViewById(R.id.profileImage);
        ivIntroduce = (ImageView) view.findViewById(R.id.ivIntroduce);
        ivVideoUpload = (ImageView) view.findViewById(R.id.ivVideoUpload);
        ivImageUpload = (ImageView) view.findViewById(R.id.ivImageUpload);
        ivCreatePoll = (ImageView) view.findViewById(R.id.ivCreatePoll);
        txtTellUs = (TextView) view.findViewById(R.id.txtTellUs);
        linearImageBG = (LinearLayout) view.findViewById(R.id.linearImageBG);


        linearCreatePost = (LinearLayout) view.findViewById(R.id.linearCreatePost);

        // The background of linearImageBG is cast to GradientDrawable, so the layout must give
        // that view a shape drawable; any other drawable throws ClassCastException.
        GradientDrawable gd = (GradientDrawable) linearImageBG.getBackground();
        gd.setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        String image_url = "";
        String fullname = "";

        cardCreatePost.setCardBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        //prepare user dummy image if user's profile thumb is nill
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME).isEmpty()) {
            fullname = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
        }
        if (!fullname.equals("")) {
            // For example, a first name "anna" gives "a" for the check and "A" for the image.
            String first_letter = "" + fullname.charAt(0);
            if (GeneralHelper.checkForFirstLetter(first_letter)) {
                image_url = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", ("" + fullname.charAt(0)).toUpperCase(), true);
            } else {
                image_url = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
            }

        } else {
            image_url = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
        }

        String full_image_path = "";
        // A saved profile thumb name is appended to the thumb path prefix. Without one,
        // full_image_path stays empty.
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB).isEmpty()) {
            full_image_path = "https://cdn.eventapp.example/profile/thumb/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB);
        }

        // When both images exist, Glide shows the letter image as a thumbnail request until the
        // real profile thumb has loaded.
        if (!image_url.isEmpty()) {
            if (!full_image_path.isEmpty()) {
                Glide.with(activity).load(full_image_path).thumbnail(Glide.with(activity).load(image_url)).into(profileImage);
            } else {
                Glide.with(activity).load(image_url).thumbnail(Glide.with(activity).load(image_url)).into(profileImage);
            }
        } else {
            if (!full_image_path.isEmpty()) {
                Glide.with(activity).load(full_image_path).into(profileImage);
            }
        }

        // The composer opens marked as coming from "DISCUSSION". FLAG_ACTIVITY_NEW_TASK is set on
        // the intent before it is started from the activity.
        linearCreatePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, CreateFeedPostActivity.class);
                intent.putExtra("cameFrom", "DISCUSSION");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });


        // The feed settings are stored as a JSON string and turned into FeedSettings with Gson. If
        // that gives null, the block below is skipped and the poll, photo and intro icons keep the
        // visibility set in the layout.
        String feed_setting = generalHelper.loadPreferences(Utility.FEED_SETTINGS);
        FeedSettings feedSettings = null;
        Gson gson = new Gson();

        java.lang.reflect.Type type1 = new TypeToken<FeedSettings>() {
        }.getType();
        feedSettings = gson.fromJson(feed_setting, type1);


        // The video icon is hidden whatever the settings say.
        ivVideoUpload.setVisibility(View.GONE);

        if (feedSettings != null) {
            // Each icon shows only when its setting is "YES", in any case. A null value or any
            // other value hides it.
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
     * Requests one page of "DISCUSSION" feeds. On success it appends the page to feedList and
     * updates the paging state; on failure or with no connection it clears loading, stops the
     * spinners and footer, and shows the empty state where the list has nothing to show.
     */
    private void photoFeedApiCall(final int page, String from) {

        // The empty views are hidden before each request; each outcome below decides whether they
        // come back.
        lin_no_search_result_found.setVisibility(View.GONE);
        linNoDataFound.setVisibility(View.GONE);

        if (InternetReachability.hasConnection(context)) {

            if (page == 0) {

                imgEmpty.setImageResource(R.drawable.event_feed_empty_icon);

                // The centre progress bar shows only when the swipe spinner is not already
                // running, so a refresh shows one spinner, not two.
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            // The page number is sent as a string.
            bodyParameterClass.current_page = "" + page;
            bodyParameterClass.selected_feed = "DISCUSSION";

            allApiCalls.MainResonseApiCall(activity, "paginate_feed", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse response) {

                    progressBar.setVisibility(View.GONE);
                    recycleFeed.setVisibility(View.VISIBLE);
                    // The first page replaces the whole list and puts the header back at index 0
                    // before the new feeds are appended, unless the upload path already built an
                    // adapter over the header and upload rows.
                    if (page == 0 && feedList != null && allEventFeedAdapter == null) {
                        feedList.clear();

                        Feed headerFeed = new Feed();
                        headerFeed.setFeedType("HEADER");
                        feedList.add(headerFeed);
                    }

                    // This removes the footer that the scroll listener added for this request.
                    if (allEventFeedAdapter != null && allEventFeedAdapter.isLoadingAdded) {
                        allEventFeedAdapter.removeLoadingFooter();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (response != null) {

                        if (response.getStatus() == 200) {

                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());

                                Data data = response.getData();

                                if (data != null) {

                                    // The user role is saved only when the response carries a
                                    // non-empty value.
                                    if (data.getUserRole() != null && !data.getUserRole().equalsIgnoreCase("")) {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_ROLE, data.getUserRole());
                                    }

                                    if (data.getFeeds() != null && data.getFeeds().size() > 0) {
                                        feedList.addAll(data.getFeeds());


                                        // The first page that brings feeds builds the adapter over
                                        // feedList, and later pages append to that same list.
                                        // loading is cleared when a page brings at least one feed
                                        // or the request fails.
                                        if (allEventFeedAdapter == null) {

                                            allEventFeedAdapter = new AllEventFeedAdapter(feedList, activity, context, "DISCUSSION");
                                            recycleFeed.setAdapter(allEventFeedAdapter);
                                            loading = false;
                                        } else {

                                            // Worked example: the list held 11 rows and the page
                                            // brings 10 feeds, so the size is now 21 and the
                                            // insert starts at 21 - 10 = 11 with a count of 10.
                                            allEventFeedAdapter.notifyItemRangeInserted(feedList.size() - data.getFeeds().size(), data.getFeeds().size());
                                            loading = false;
                                        }
                                    }
                                    // A page-0 response without a page total therefore leaves
                                    // totalPages at 0, and that marks the list as complete.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }

                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }

                                    // This compares the pagenumber field, not the page argument.
                                    // Worked example with totalPages 3: after page 0, pagenumber
                                    // becomes 1; after page 1, it becomes 2; after page 2, 3 - 1
                                    // == 2, so last_page becomes true.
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
                            // For any status other than 200, generalHelper.statusCodeResponse
                            // shows the code and message, and the list is left as it was.
                            generalHelper.statusCodeResponse(activity, "" + response.getStatus(), "" + response.getMessage());
                            loading = false;
                        }
                    }

                    // A size above 1 means at least one row besides the header.
                    if (feedList != null && feedList.size() > 1) {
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
                }

                @Override
                public void onError(String error) {

                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (allEventFeedAdapter != null && allEventFeedAdapter.isLoadingAdded) {
                        allEventFeedAdapter.removeLoadingFooter();
                    }

                    // The empty state appears only when page 0 fails and nothing beyond the header
                    // is loaded. A failure on a later page keeps the rows already shown.
                    if (((feedList == null) || (feedList != null && feedList.size() <= 1))
                            && page == 0) {

                        recycleFeed.setVisibility(View.GONE);
                        relCreatePostMain.setVisibility(View.VISIBLE);
                        linNoDataFound.setVisibility(View.VISIBLE);
                        lin_no_search_result_found.setVisibility(View.VISIBLE);
                    } else {
                        recycleFeed.setVisibility(View.VISIBLE);
                        relCreatePostMain.setVisibility(View.GONE);
                        linNoDataFound.setVisibility(View.GONE);
                        lin_no_search_result_found.setVisibility(View.GONE);
                    }
                }
            });

        } else {

            // With no connection, nothing is sent. On page 0 the empty state shows the no-internet
            // image; on later pages only the loading footer is removed.
            loading = false;
            progressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);

            if (allEventFeedAdapter != null && allEventFeedAdapter.isLoadingAdded) {
                allEventFeedAdapter.removeLoadingFooter();
            }
            if (page == 0) {
                imgEmpty.setImageResource(R.drawable.internet);

                recycleFeed.setVisibility(View.GONE);
                relCreatePostMain.setVisibility(View.VISIBLE);
                linNoDataFound.setVisibility(View.VISIBLE);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a placeholder Feed for a post still uploading. mediaPath is the media path for
     * PHOTO and the image URL for YouTube video and types not listed. videoSubType is the video
     * subtype for VIDEO and the intro type for INTRO.
     */
    @Override
    public void uploadMediaData(String uploadId, String info, String mediaPath, String url, String title, String description, String videoUrl, String videoSubType, String feedType, String uploadingStatus, String pollQues, String pollStarts, String pollEndMill, String pollOption, String pollIsOther, String pollType) {

        Feed feed = new Feed();
        feed.setUploadId(uploadId);

        // "PHOTO" and "VIDEO" must match exactly, while "POLLS" and "INTRO" match in any case. Any
        // other type falls through to setting the image URL.
        if (feedType.equals("PHOTO")) {
            feed.setMediaPath(mediaPath);
        } else if (feedType.equals("VIDEO")) {
            feed.setVideoSubType(videoSubType);
            feed.setVideo(videoUrl);

            // For a VIDEO, videoSubType must not be null, because equals is called on it.
            if (videoSubType.equals("YOUTUBE")) {
                feed.setImageUrl(mediaPath);
            }
        } else if (feedType.equalsIgnoreCase("POLLS")) {
            feed.setPollQuestion(pollQues);
            feed.setPollStartMilli(pollStarts);
            feed.setPollEndMilli(pollEndMill);
            feed.setPollCommaSperatedOption(pollOption);
            feed.setPollIsOther(pollIsOther);
            feed.setPollType(pollType);
        } else if (feedType.equalsIgnoreCase("INTRO")) {
            feed.setIntroType(videoSubType);
        } else {
            feed.setImageUrl(mediaPath);
        }

        feed.setFeedType(feedType);
        feed.setInfo(info);
        feed.setUrl(url);
        feed.setTitle(title);
        feed.setDescription(description);
        // The row is flagged as uploading and given the caller's status string, so the adapter
        // receives it as a pending post and not as a loaded feed.
        feed.setUploading(true);
        feed.setUploadStatus(uploadingStatus);

        if (allEventFeedAdapter != null) {

            // With an adapter already in place, the row is passed to the adapter's
            // addUploadingView and feedList is left alone here.
            allEventFeedAdapter.addUploadingView(feed);

        } else {

            // With no adapter yet, a list holding only the header is built first, so the upload
            // row can appear before any page has loaded.
            feedList.clear();

            Feed headerFeed = new Feed();
            headerFeed.setFeedType("HEADER");
            feedList.add(headerFeed);


            allEventFeedAdapter = new AllEventFeedAdapter(feedList, activity, context, "DISCUSSION");
            recycleFeed.setAdapter(allEventFeedAdapter);
            allEventFeedAdapter.addUploadingView(feed);

            // The adapter's item count, not feedList, decides the visibility here; more than 1
            // means the upload row sits below the header.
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
        }
    }

    /**
     * The post is added only when the list and the adapter both exist; otherwise it is dropped.
     * Any exception, such as an out-of-range index on an empty list, is printed and ignored.
     */
    @Override
    public void notifyWithPost(Feed feed) {
        try {
            if (feedList != null && allEventFeedAdapter != null) {
                feedList.add(1, feed);  // position 1 because 0 on feed header

                if (allEventFeedAdapter != null) {
                    allEventFeedAdapter.notifyItemInserted(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a change to one loaded row, chosen by from. Rows are matched by id without regard to
     * case, rows with a null id are skipped, and only the first match changes. "like_add" and
     * "like_remove" must match exactly; the other actions match in any case. For every action
     * except "updatePosition", the passed feed must not be null.
     */
    @Override
    public void feedDataUpdate(int adapterPos, String status, String from, Feed feed) {
        // A delete removes the row and then checks the empty state again, even when no adapter
        // exists.
        if (from.equalsIgnoreCase("delete")) {
            if (allEventFeedAdapter != null) {
                for (int index = 0; index < feedList.size(); index++) {
                    if (feedList.get(index) != null && feedList.get(index).getId() != null) {
                        if (feedList.get(index).getId().equalsIgnoreCase(feed.getId())) {
                            feedList.remove(index);
                            if (allEventFeedAdapter != null) {
                                allEventFeedAdapter.notifyItemRemoved(index);
                            }

                            break;
                        }
                    }
                }
            }
            if (feedList != null && feedList.size() > 1) {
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
        }
        if (from.equalsIgnoreCase("comment_add")) {
            if (allEventFeedAdapter != null) {
                for (int index = 0; index < feedList.size(); index++) {
                    if (feedList.get(index) != null && feedList.get(index).getId() != null) {
                        if (feedList.get(index).getId().equalsIgnoreCase(feed.getId())) {
                            // The comment count is kept as a string. It is parsed, increased by 1
                            // and stored back, so a value that is not a number throws
                            // NumberFormatException. For example, "4" becomes "5".
                            feedList.get(index).setCommentCount(String.valueOf(Integer.parseInt(feedList.get(index).getCommentCount()) + 1));
                            if (allEventFeedAdapter != null) {
                                allEventFeedAdapter.notifyItemChanged(index);
                            }

                            break;
                        }
                    }
                }
            }
        }

        if (from.equalsIgnoreCase("comment_delete")) {
            if (allEventFeedAdapter != null) {
                for (int index = 0; index < feedList.size(); index++) {
                    if (feedList.get(index) != null && feedList.get(index).getId() != null) {
                        if (feedList.get(index).getId().equalsIgnoreCase(feed.getId())) {
                            // This is the same as comment_add but subtracts 1, so "5" becomes "4".
                            // Nothing stops the count from going below zero.
                            feedList.get(index).setCommentCount(String.valueOf(Integer.parseInt(feedList.get(index).getCommentCount()) - 1));
                            if (allEventFeedAdapter != null) {
                                allEventFeedAdapter.notifyItemChanged(index);
                            }

                            break;
                        }
                    }
                }
            }
        }

        if (from.equals("like_add")) {
            if (allEventFeedAdapter != null) {
                for (int index = 0; index < feedList.size(); index++) {
                    if (feedList.get(index) != null && feedList.get(index).getId() != null) {
                        if (feedList.get(index).getId().equalsIgnoreCase(feed.getId())) {

                            // The like count is copied from the passed feed, or set to "0" when
                            // that is null, and is not worked out here.
                            if (feed.getLikes() != null) {
                                feedList.get(index).setLikes(String.valueOf(feed.getLikes()));
                            } else {
                                feedList.get(index).setLikes("0");
                            }

                            feedList.get(index).setIsLiked("YES");
                            if (allEventFeedAdapter != null) {
                                allEventFeedAdapter.notifyItemChanged(index);
                            }

                            break;
                        }
                    }
                }
            }
        }

        if (from.equals("like_remove")) {
            if (allEventFeedAdapter != null) {
                for (int index = 0; index < feedList.size(); index++) {
                    if (feedList.get(index) != null && feedList.get(index).getId() != null) {
                        if (feedList.get(index).getId().equalsIgnoreCase(feed.getId())) {

                            if (feed.getLikes() != null) {
                                feedList.get(index).setLikes(String.valueOf(feed.getLikes()));
                            } else {
                                feedList.get(index).setLikes("0");
                            }

                            feedList.get(index).setIsLiked("NO");
                            if (allEventFeedAdapter != null) {
                                allEventFeedAdapter.notifyItemChanged(index);

                            }
                            break;
                        }
                    }
                }
            }
        }

        // adapterPos is used directly as an index into feedList. A status of "YES" or "1" passes
        // the pin to the adapter's updateFeedPositionWhenPin; any other status marks that row
        // unpinned and redraws the whole list.
        if (from.equalsIgnoreCase("updatePosition")) {
            if (allEventFeedAdapter != null) {

                if (status.equalsIgnoreCase("YES") || status.equalsIgnoreCase("1")) {
                    allEventFeedAdapter.updateFeedPositionWhenPin(adapterPos);
                } else {
                    feedList.get(adapterPos).setIsPinned("0");
                    allEventFeedAdapter.notifyDataSetChanged();
                }
            }
        }

    }
}

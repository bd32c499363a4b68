/*
 * Shows a paginated feed of "SELFIE" posts in a RecyclerView, loading pages from the
 * "paginate_feed" API and handing the shared feedList to an AllEventFeedAdapter. Scrolling near
 * the end requests the next page, and swipe-to-refresh resets paging and reloads from page 0.
 * Other screens reach the live fragment through three static interface fields to add uploading
 * placeholders, insert new posts, and apply deletes, comment counts, likes and pin changes. The
 * list state is shared across these paths: index 0 is always a HEADER row, and a null adapter
 * means the next page-0 success rebuilds the list.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelfiesEventFeedFragment extends Fragment implements UploadMediaMessage, NotifyFragmentWithPost, FeedPostDataUpdateInterface {

    /**
     * These static fields point at the fragment whose view is currently alive, so outside callers
     * can push updates into it; they are set in onCreateView and cleared in onDestroyView.
     */
    public static UploadMediaMessage uploadMediaMessage;
    public static NotifyFragmentWithPost notifyFragmentWithPost;
    public static FeedPostDataUpdateInterface feedPostDataUpdateInterface;

    private GeneralHelper generalHelper;
    private AllApiCalls allApiCalls;
    private Context context;
    private Activity activity;
    private ProgressBar progressBar;
    private CircularImageView profileImage;
    private LinearLayout linearImageBG, linearCreatePost;
    private int event_color;
    private RecyclerView recycleFeed;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The next page is requested once the last visible row is within this many rows of the end,
     * e.g. 20 items with row 15 visible gives 20 <= 15 + 5.
     */
    private int visibleThreshold = 5;
    private int totalItemCount;
    /**
     * Set when the server's page count shows no further page exists; while true, scrolling
     * requests nothing and only a swipe refresh clears it.
     */
    private boolean last_page = false;
    /**
     * Guards against overlapping page requests; it is set before each request and cleared in every
     * success, error and offline path.
     */
    private boolean loading = false;
    /**
     * The page to request next; it is advanced only after a successful response that reports more
     * pages remain.
     */
    private int pagenumber = 0;
    private AllEventFeedAdapter allEventFeedAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout linNoDataFound;
    private CardView cardCreatePost;
    private TextView txtTellUs, txtEmpty;
    private RelativeLayout relCreatePostMain, relFeedFragment;
    private LinearLayout lin_no_search_result_found;
    private ImageView ivIntroduce, ivCreatePoll, ivVideoUpload, ivImageUpload, imgEmpty;
    private UploadPrefrence uploadPrefrence;
    /**
     * Refilled from the upload preferences for the current event on each swipe refresh; it is only
     * read there to detect a post still in the "Posting" state.
     */
    private List<UploadPrefrence.Post> failedPostList = new ArrayList<>();
    /**
     * The same list object is passed to the adapter, so every change made here must be followed by
     * an adapter notify call to keep the rows in sync.
     */
    private List<Feed> feedList = new ArrayList<>();
    private int totalPages = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        // All three static references are registered before the views are bound and the first
        // request is sent, so callbacks arriving during the first load already reach this
        // instance.
        feedPostDataUpdateInterface = this;
        context = getContext();
        activity = getActivity();

        allApiCalls = AllApiCalls.singleInstance(context);
        generalHelper = new GeneralHelper(context);
        uploadPrefrence = new UploadPrefrence(context);

        // The stored event color must be a string Color.parseColor accepts, otherwise it throws;
        // initialization reads event_color, so this must run before it.
        event_color = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));

        uploadMediaMessage = this;
        notifyFragmentWithPost = this;
        initialization(view);


        // onScrollStateChanged only fires when the scroll state changes, such as a drag starting
        // or a fling settling, so the threshold check runs at those moments and not on every pixel
        // of movement.
        recycleFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!last_page && !loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    loading = true;
                    // isLoadingAdded prevents a second loading footer when this check passes again
                    // before the first footer is removed.
                    if (allEventFeedAdapter != null && !allEventFeedAdapter.isLoadingAdded) {
                        allEventFeedAdapter.addLoadingFooter();
                    }
                    photoFeedApiCall(pagenumber, "load more");
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                failedPostList = uploadPrefrence.getMediaUploadPreference(generalHelper.loadPreferences(Utility.EVENT_ID));
                // true while some post is still being uploaded
                boolean isPosting = false;
                if (failedPostList != null && failedPostList.size() > 0) {
                    for (int i = 0; i < failedPostList.size(); i++) {
                        if (failedPostList.get(i).getStatus().equalsIgnoreCase("Posting")) {
                            isPosting = true;
                            break;
                        }
                    }
                }
                // isPosting is true when a post is still "Posting". A reload is only started
                // when nothing is uploading, because a page-0 success clears feedList.
                // Otherwise the spinner is just stopped.
                if (!isPosting) {
                    // Paging state is reset before the reload; loading is set to true so the
                    // scroll listener cannot start a competing request.
                    pagenumber = 0;
                    totalPages = 0;
                    last_page = false;
                    loading = true;
                    allApiCalls.cancelMainResponseCall();
                    // Dropping the adapter makes the page-0 success branch clear feedList, re-add
                    // the HEADER row and attach a new adapter over it.
                    allEventFeedAdapter = null;
                    // The first child of the activity's content view is used as the anchor for the
                    // "syncing" toast.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToastMessage(viewGroup, context.getResources().getString(R.string.syncing) + "");
                    photoFeedApiCall(pagenumber, "swipe-refresh");
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // The first load always starts at page 0 with no adapter, so its success builds the list
        // from scratch.
        pagenumber = 0;
        allEventFeedAdapter = null;
        photoFeedApiCall(pagenumber, "on-create");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each static field is cleared only if it still points at this instance, so a newer
        // fragment that has already registered itself is not unset by an older one's teardown.
        if (uploadMediaMessage == this)
            uploadMediaMessage = null;
        if (notifyFragmentWithPost == this)
            notifyFragmentWithPost = null;
        if (feedPostDataUpdateInterface == this)
            feedPostDataUpdateInterface = null;
    }

    /**
     * Binds the layout's views, tints them with the event color, loads the user's avatar, wires
     * the create-post button, and shows or hides the post-type icons according to the stored feed
     * settings.
     */
    public void initialization(View view) {
        lin_no_search_result_found = view.findViewById(R.id.lin_no_search_result_found);
        linNoDataFound = view.findViewById(R.id.linNoDataFound);
        relCreatePostMain = view.findViewById(R.id.relCreatePostMain);
        relFeedFragment = view.findViewById(R.id.relFeedFragment);
        progressBar = view.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeColors(event_color);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
        lin_no_search_result_found.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background));
        txtEmpty = view.findViewById(R.id.txtEmpty);
        imgEmpty = view.findViewById(R.id.imgEmpty);
        imgEmpty.setImageResource(R.drawable.event_feed_empty_icon);
        relFeedFragment.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background));

        recycleFeed = view.findViewById(R.id.recycleFeeds);
        linearLayoutManager = new LinearLayoutManager(context);
        recycleFeed.setLayoutManager(linearLayoutManager);
        cardCreatePost = view.findViewById(R.id.cardCreatePost);
        profileImage = view.findViewById(R.id.profileImage);
        ivIntroduce = view.findViewById(R.id.ivIntroduce);
        ivCreatePoll = view.findViewById(R.id.ivCreatePoll);
        ivVideoUpload = view.findViewById(R.id.ivVideoUpload);
        ivImageUpload = view.findViewById(R.id.ivImageUpload);
        txtTellUs = view.findViewById(R.id.txtTellUs);
        linearImageBG = view.findViewById(R.id.linearImageBG);
        linearCreatePost = view.findViewById(R.id.linearCreatePost);

        // The background of linearImageBG must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable bgShape = (GradientDrawable) linearImageBG.getBackground();
        bgShape.setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));


        String firstName = "";
        String firstChar = "";
        String imageUrl = "";
        String thumbUrl = "";

        cardCreatePost.setCardBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME).isEmpty())
            firstName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);

        // When the stored first name starts with a character checkForFirstLetter accepts, a letter
        // image for its upper-cased first character is built; otherwise the call is made with an
        // empty letter and false.
        if (!firstName.equals("") && GeneralHelper.checkForFirstLetter(firstName.charAt(0) + "")) {
            firstChar = (firstName.charAt(0) + "").toUpperCase();
            imageUrl = GeneralHelper.getFirstLetterImage("https://cdn.feedmedia.example/", firstChar, true);
        } else {
            imageUrl = GeneralHelper.getFirstLetterImage("https://cdn.feedmedia.example/", "", false);
        }

        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB).isEmpty())
            thumbUrl = "https://cdn.feedmedia.example/profile/thumb/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB);

        // With a profile thumbnail, the letter image is shown as Glide's thumbnail until the real
        // thumb loads; without one, the letter image is the only picture.
        if (!imageUrl.isEmpty()) {
            if (!thumbUrl.isEmpty()) {
                Glide.with(activity).load(thumbUrl)
                        .thumbnail(Glide.with(activity).load(imageUrl))
                        .into(profileImage);
            } else {
                Glide.with(activity).load(imageUrl)
                        .thumbnail(Glide.with(activity).load(imageUrl))
                        .into(profileImage);
            }
        } else {
            if (!thumbUrl.isEmpty()) {
                Glide.with(activity).load(thumbUrl)
                        .into(profileImage);
            }
        }


        linearCreatePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CreateFeedPostActivity.class);
                intent.putExtra("cameFrom", "SELFIE");
                // FLAG_ACTIVITY_NEW_TASK is set on the intent before it is started from the host
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });


        // Feed settings are stored as JSON and parsed with Gson; if the result is null, none of
        // the three icons below are changed from their layout visibility.
        String stringFeedSettings = generalHelper.loadPreferences(Utility.FEED_SETTINGS);
        Type type = new TypeToken<FeedSettings>() {
        }.getType();
        FeedSettings feedSettings = new Gson().fromJson(stringFeedSettings, type);
        // The video upload icon is hidden whatever the settings say.
        ivVideoUpload.setVisibility(View.GONE);
        if (feedSettings != null) {
            // Each option is shown only when its value equals "YES", ignoring case; null or any
            // other value hides the icon.
            if (feedSettings.getAskPoll() != null && feedSettings.getAskPoll().equalsIgnoreCase("YES")) {
                ivCreatePoll.setVisibility(View.VISIBLE);
            } else
                ivCreatePoll.setVisibility(View.GONE);

            if (feedSettings.getPostPhoto() != null && feedSettings.getPostPhoto().equalsIgnoreCase("YES")) {
                ivImageUpload.setVisibility(View.VISIBLE);
            } else
                ivImageUpload.setVisibility(View.GONE);

            if (feedSettings.getPostIntro() != null && feedSettings.getPostIntro().equalsIgnoreCase("YES")) {
                ivIntroduce.setVisibility(View.VISIBLE);
            } else
                ivIntroduce.setVisibility(View.GONE);
        }
    }

    // called for making photo feed api call
    private void photoFeedApiCall(int page, String from) {
        // Both empty-state views are hidden up front; each outcome below decides whether to show
        // them again.
        lin_no_search_result_found.setVisibility(View.GONE);
        linNoDataFound.setVisibility(View.GONE);
        if (InternetReachability.hasConnection(context)) {
            if (page == 0) {
                imgEmpty.setImageResource(R.drawable.event_feed_empty_icon);
                // During a swipe refresh the refresh spinner is already showing, so the center
                // progress bar is only shown for loads not started by a swipe.
                if (!mSwipeRefreshLayout.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
            }

            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            // The page index is sent as a string, and selected_feed limits the results to selfie
            // posts.
            bodyParameterClass.current_page = "" + page;
            bodyParameterClass.selected_feed = "SELFIE";
            allApiCalls.MainResonseApiCall(activity, "paginate_feed", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse response) {
                    progressBar.setVisibility(View.GONE);
                    recycleFeed.setVisibility(View.VISIBLE);
                    // A page-0 success rebuilds the list with a HEADER placeholder at index 0,
                    // unless the upload path already built an adapter over the header and upload
                    // rows. That is why "has content" checks elsewhere compare the size against 1,
                    // not 0.
                    if (page == 0 && allEventFeedAdapter == null) {
                        if (feedList != null) {
                            feedList.clear();
                            Feed feed = new Feed();
                            feed.setFeedType("HEADER");
                            feedList.add(feed);
                        }
                    }
                    // The footer is removed before new rows are appended, so the range positions
                    // computed below match the list.
                    if (allEventFeedAdapter != null && allEventFeedAdapter.isLoadingAdded)
                        allEventFeedAdapter.removeLoadingFooter();
                    mSwipeRefreshLayout.setRefreshing(false);
                    loading = false;
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());


                                Data data = response.getData();
                                if (data != null) {
                                    // A non-empty user role in the response replaces the stored
                                    // logged-in role.
                                    if (data.getUserRole() != null && !data.getUserRole().equalsIgnoreCase("")) {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_ROLE, data.getUserRole());
                                    }
                                    if (data.getFeeds() != null && data.getFeeds().size() > 0) {

                                        // Each new page is appended after the rows already in the
                                        // list. For example, with 11 rows (header plus 10 posts)
                                        // and 10 new posts, the size becomes 21 and the insert
                                        // notify covers positions 11 to 20.
                                        feedList.addAll(data.getFeeds());

                                        if (allEventFeedAdapter == null) {
                                            allEventFeedAdapter = new AllEventFeedAdapter(feedList, activity, context, "SELFIE");
                                            recycleFeed.setAdapter(allEventFeedAdapter);
                                            loading = false;
                                        } else {
                                            allEventFeedAdapter.notifyItemRangeInserted(feedList.size() - data.getFeeds().size(), data.getFeeds().size());
                                            loading = false;
                                        }
                                    }

                                    // On page 0 the previous page count is dropped, so a response
                                    // without a page count ends paging instead of reusing a stale
                                    // total.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }

                                    if (data.getTotalPages() != null)
                                        totalPages = data.getTotalPages();

                                    // The check uses the pagenumber field, not the page argument.
                                    // With 3 pages, the successes of pages 0 and 1 advance
                                    // pagenumber to 1 and then 2; on the page 2 success, 3 - 1 ==
                                    // 2 sets last_page. A total of 0 marks the last page straight
                                    // away.
                                    if (totalPages == 0)
                                        last_page = true;
                                    else if (totalPages - 1 == pagenumber)
                                        last_page = true;
                                    else {
                                        pagenumber = pagenumber + 1;
                                        last_page = false;
                                    }

                                }

                            }

                        } else {
                            // For any non-200 status, the status code and message are passed to
                            // the helper as strings, and the paging state is left unchanged.
                            generalHelper.statusCodeResponse(activity, response.getStatus() + "", response.getMessage() + "");
                        }

                    }


                    // The size is compared with 1 because index 0 is the HEADER row, so a list
                    // holding only the header counts as empty.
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
                public void onError(String message) {
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (allEventFeedAdapter != null && allEventFeedAdapter.isLoadingAdded)
                        allEventFeedAdapter.removeLoadingFooter();
                    // A failed later page keeps the list visible even if it holds only the header;
                    // only a failed page 0 with no posts shows the empty state.
                    if ((feedList != null && feedList.size() > 1) || page != 0) {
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
            });
        } else {
            // With no connection, the spinners and footer are cleared and last_page is left
            // unchanged, so the next qualifying scroll tries the same page again.
            progressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            loading = false;
            if (allEventFeedAdapter != null && allEventFeedAdapter.isLoadingAdded)
                allEventFeedAdapter.removeLoadingFooter();

            // Only a page-0 attempt shows the empty state, and it swaps in the no-internet image;
            // imgEmpty is set back to the feed icon on the next online page-0 load.
            if (page == 0) {
                recycleFeed.setVisibility(View.GONE);
                relCreatePostMain.setVisibility(View.VISIBLE);
                linNoDataFound.setVisibility(View.VISIBLE);
                imgEmpty.setImageResource(R.drawable.internet);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a placeholder Feed for a post that is being uploaded, filling fields according to
     * contentType, and shows it as an uploading row in the list.
     */
    @Override
    public void uploadMediaData(String uploadId, String info, String mediaPath, String url, String title, String description, String videoUrl, String videoSubType, String contentType, String uploadStatus, String pollQuestion, String pollStartMilli, String pollEndMilli, String pollOptions, String pollIsOther, String pollType) {
        Feed feed = new Feed();
        feed.setUploadId(uploadId);

        // PHOTO, SELFIE and VIDEO are matched case-sensitively, while POLLS and INTRO ignore case;
        // any other type falls through to storing mediaPath as the image URL.
        if (contentType.equals("PHOTO") || contentType.equals("SELFIE")) {
            feed.setMediaPath(mediaPath);
        } else if (contentType.equals("VIDEO")) {
            feed.setVideoSubType(videoSubType);
            feed.setVideo(videoUrl);
            // For YouTube videos mediaPath is used as the preview image URL; other video subtypes
            // keep only the video URL.
            if (videoSubType.equals("YOUTUBE"))
                feed.setImageUrl(mediaPath);
        } else if (contentType.equalsIgnoreCase("POLLS")) {
            feed.setPollQuestion(pollQuestion);
            feed.setPollStartMilli(pollStartMilli);
            feed.setPollEndMilli(pollEndMilli);
            feed.setPollCommaSperatedOption(pollOptions);
            feed.setPollIsOther(pollIsOther);
            feed.setPollType(pollType);
        } else if (contentType.equalsIgnoreCase("INTRO")) {
            // For intro posts the videoSubType argument holds the intro type.
            feed.setIntroType(videoSubType);
        } else {
            feed.setImageUrl(mediaPath);
        }

        feed.setFeedType(contentType);
        feed.setInfo(info);
        feed.setUrl(url);
        feed.setTitle(title);
        feed.setDescription(description);
        feed.setUploading(true);
        feed.setUploadStatus(uploadStatus);
        // With an existing adapter the row is simply added to it; with none, a list holding just
        // the header is built first.
        if (allEventFeedAdapter != null) {
            allEventFeedAdapter.addUploadingView(feed);
        } else {
            feedList.clear();
            Feed feed_header = new Feed();
            feed_header.setFeedType("HEADER");
            feedList.add(feed_header);
            // Because this leaves the adapter non-null, a later page-0 success keeps the header
            // and uploading rows and appends the fetched posts after them instead of clearing the
            // list.
            allEventFeedAdapter = new AllEventFeedAdapter(feedList, activity, context, "SELFIE");
            recycleFeed.setAdapter(allEventFeedAdapter);
            allEventFeedAdapter.addUploadingView(feed);
            // This compares the adapter's item count, not the feedList size.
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

    @Override
    public void notifyWithPost(Feed feed) {
        try {
            if (feedList != null) {
                if (allEventFeedAdapter != null) {
                    feedList.add(1, feed);

                    if (allEventFeedAdapter != null)
                        allEventFeedAdapter.notifyItemInserted(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void feedDataUpdate(int position, String value, String from, Feed feed) {
        if (from.equalsIgnoreCase("delete")) {
            if (allEventFeedAdapter != null) {
                for (int i = 0; i < feedList.size(); i++) {
                    if (feedList.get(i) != null && feedList.get(i).getId() != null && feedList.get(i).getId().equalsIgnoreCase(feed.getId())) {
                        // The removal index is reported to the adapter before breaking, so the
                        // loop never continues over the shifted positions.
                        feedList.remove(i);
                        if (allEventFeedAdapter != null)
                            allEventFeedAdapter.notifyItemRemoved(i);
                        break;
                    }
                }
            }
            // After a delete, the visibility is re-checked against the header-only size of 1, so
            // removing the last post brings back the empty state.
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
                for (int i = 0; i < feedList.size(); i++) {
                    if (feedList.get(i) != null && feedList.get(i).getId() != null && feedList.get(i).getId().equalsIgnoreCase(feed.getId())) {
                        // Comment counts are stored as decimal strings, so the value is parsed,
                        // changed by one and written back; for example, "4" becomes "5".
                        feedList.get(i).setCommentCount(String.valueOf(Integer.parseInt(feedList.get(i).getCommentCount()) + 1));
                        if (allEventFeedAdapter != null)
                            allEventFeedAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }

        if (from.equalsIgnoreCase("comment_delete")) {
            if (allEventFeedAdapter != null) {
                for (int i = 0; i < feedList.size(); i++) {
                    if (feedList.get(i) != null && feedList.get(i).getId() != null && feedList.get(i).getId().equalsIgnoreCase(feed.getId())) {
                        feedList.get(i).setCommentCount(String.valueOf(Integer.parseInt(feedList.get(i).getCommentCount()) - 1));
                        if (allEventFeedAdapter != null)
                            allEventFeedAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }

        // The like branches compare from case-sensitively, unlike the others. The like count is
        // taken from the incoming feed, or "0" when it has none, and the liked flag is set to
        // "YES" or "NO".
        if (from.equals("like_add")) {
            if (allEventFeedAdapter != null) {
                for (int i = 0; i < feedList.size(); i++) {
                    if (feedList.get(i) != null && feedList.get(i).getId() != null && feedList.get(i).getId().equalsIgnoreCase(feed.getId())) {
                        if (feed.getLikes() != null) {
                            feedList.get(i).setLikes(String.valueOf(feed.getLikes()));
                        } else
                            feedList.get(i).setLikes("0");
                        feedList.get(i).setIsLiked("YES");
                        if (allEventFeedAdapter != null)
                            allEventFeedAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
        if (from.equals("like_remove")) {
            if (allEventFeedAdapter != null) {
                for (int i = 0; i < feedList.size(); i++) {
                    if (feedList.get(i) != null && feedList.get(i).getId() != null && feedList.get(i).getId().equalsIgnoreCase(feed.getId())) {
                        if (feed.getLikes() != null) {
                            feedList.get(i).setLikes(String.valueOf(feed.getLikes()));
                        } else
                            feedList.get(i).setLikes("0");
                        feedList.get(i).setIsLiked("NO");
                        if (allEventFeedAdapter != null)
                            allEventFeedAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }

        // Here position indexes feedList directly, with no id lookup. A value of "YES" or "1" lets
        // the adapter move the pinned row; any other value unpins the row in place and redraws the
        // whole list.
        if (from.equalsIgnoreCase("updatePosition")) {
            if (allEventFeedAdapter != null) {
                if (value.equalsIgnoreCase("YES") || value.equalsIgnoreCase("1")) {
                    allEventFeedAdapter.updateFeedPositionWhenPin(position);
                } else {
                    feedList.get(position).setIsPinned("0");
                    allEventFeedAdapter.notifyDataSetChanged();
                }

            }
        }
    }

}

/*
 * Loads and pages a feed. onCreateView wires the views, the scroll and refresh listeners, and then
 * requests page 0. feedApiCall is the one loader for both the first page and later pages. Page 0
 * rebuilds feedList with a HEADER row at index 0 and gets a fresh adapter, while later pages are
 * appended and announced to the adapter as an inserted range. The loading flag keeps requests from
 * overlapping, and pagenumber moves forward only after a successful page that says more pages
 * follow. The push methods change feedList in place and notify the adapter. They find posts by id,
 * not by position.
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
import com.torritra.interfaces.PollVoteDataPassInterface;
import com.torritra.interfaces.UploadMediaMessage;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.FeedSettings;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One paged feed list, as the Intro, Discussions and Selfies tabs are: it loads paginate_feed for
 * selectedFeed, shows the posts through AllEventFeedAdapter with cameFrom, and takes uploads, new
 * posts, feed changes and poll votes pushed in from other screens. Each subclass publishes itself
 * through its own static hooks.
 */
public abstract class EventFeedTabFragment extends Fragment implements FeedPostDataUpdateInterface, UploadMediaMessage, NotifyFragmentWithPost, PollVoteDataPassInterface {

    /**
     * Base address prepended to the profile thumbnail path and passed to the first-letter
     * placeholder builder.
     */
    private static final String CDN_URL = "https://cdn.eventapp.example/";

    /**
     * selectedFeed is sent as selected_feed on every page request, and cameFrom goes to the
     * adapter and to the create-post intent.
     */
    private final String selectedFeed, cameFrom;

    protected Context context;
    protected Activity activity;
    protected GeneralHelper generalHelper;
    private AllApiCalls allApiCalls;
    private UploadPrefrence uploadPrefrence;
    private ImageView imgEmpty;
    private ProgressBar progressBar;
    private RecyclerView recycleFeed;
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout relCreatePostMain;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout linNoDataFound, lin_no_search_result_found;
    private AllEventFeedAdapter allEventFeedAdapter;
    /**
     * Once filled, index 0 holds the HEADER row and the posts follow it, which is why a size of 1
     * means no posts.
     */
    private List<Feed> feedList = new ArrayList<>();
    /**
     * pagenumber is the next page to request, and totalPages is the server's count. A page load
     * starts once the last visible row is within visibleThreshold rows of the end.
     */
    private int pagenumber = 0, totalPages = 0, visibleThreshold = 5;
    /**
     * last_page stops further paging, and loading blocks a second request while one is in flight.
     */
    private boolean last_page = false, loading = false;

    protected EventFeedTabFragment(String selectedFeed, String cameFrom) {
        this.selectedFeed = selectedFeed;
        this.cameFrom = cameFrom;
    }

    /**
     * context, activity and the helpers are set before initialization, because initialization
     * reads preferences and loads images through them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        context = getContext();
        activity = getActivity();
        allApiCalls = AllApiCalls.singleInstance(context);
        generalHelper = new GeneralHelper(context);
        uploadPrefrence = new UploadPrefrence(context);

        initialization(view);

        // Only the scroll state changes trigger the check. Example: with 20 rows and row 15 the
        // last visible one, 20 <= 15 + 5, so the next page loads. With row 14 the last visible
        // one, 20 <= 19 fails and nothing loads.
        recycleFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!last_page && !loading && allEventFeedAdapter != null && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    // loading is set before the request, so repeated state changes do not fire
                    // duplicate requests, and the footer is added only if it is not already there.
                    loading = true;
                    if (!allEventFeedAdapter.isLoadingAdded)
                        allEventFeedAdapter.addLoadingFooter();
                    feedApiCall(pagenumber);
                }
            }
        });
        // A pull-to-refresh restarts paging from page 0, unless an upload for this event is still
        // marked as "Posting".
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A post still uploading sits in this list, so the list is not rebuilt under it.
                List<UploadPrefrence.Post> posts = uploadPrefrence.getMediaUploadPreference(generalHelper.loadPreferences(Utility.EVENT_ID));
                if (posts != null) {
                    for (UploadPrefrence.Post post : posts) {
                        if ("Posting".equalsIgnoreCase(post.getStatus())) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                    }
                }
                // Paging state is reset before page 0 is requested, and any pending main-response
                // call is cancelled first.
                pagenumber = 0;
                totalPages = 0;
                last_page = false;
                loading = true;
                allApiCalls.cancelMainResponseCall();
                // The syncing toast is anchored on the first child of the activity's content view.
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                generalHelper.showToastMessage(viewGroup, context.getResources().getString(R.string.syncing));
                feedApiCall(pagenumber);
            }
        });

        // The adapter reference is cleared, so the page 0 response creates a new adapter for this
        // freshly inflated RecyclerView, even if the fragment instance kept an old one.
        pagenumber = 0;
        allEventFeedAdapter = null;
        loading = true;
        feedApiCall(pagenumber);
        return view;
    }

    private void initialization(View view) {
        // The stored EVENT_COLOR must be a string that Color.parseColor accepts, or inflating this
        // view throws.
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        linNoDataFound = view.findViewById(R.id.linNoDataFound);
        lin_no_search_result_found = view.findViewById(R.id.lin_no_search_result_found);
        relCreatePostMain = view.findViewById(R.id.relCreatePostMain);
        RelativeLayout relFeedFragment = view.findViewById(R.id.relFeedFragment);
        progressBar = view.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeColors(eventColor);
        progressBar.getIndeterminateDrawable().setColorFilter(eventColor, PorterDuff.Mode.SRC_IN);
        lin_no_search_result_found.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background));
        relFeedFragment.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background));
        imgEmpty = view.findViewById(R.id.imgEmpty);
        imgEmpty.setImageResource(R.drawable.event_feed_empty_icon);
        recycleFeed = view.findViewById(R.id.recycleFeeds);
        linearLayoutManager = new LinearLayoutManager(context);
        recycleFeed.setLayoutManager(linearLayoutManager);

        CardView cardCreatePost = view.findViewById(R.id.cardCreatePost);
        CircularImageView profileImage = view.findViewById(R.id.profileImage);
        ImageView ivCreatePoll = view.findViewById(R.id.ivCreatePoll);
        ImageView ivIntroduce = view.findViewById(R.id.ivIntroduce);
        ImageView ivVideoUpload = view.findViewById(R.id.ivVideoUpload);
        ImageView ivImageUpload = view.findViewById(R.id.ivImageUpload);
        LinearLayout linearImageBG = view.findViewById(R.id.linearImageBG);
        LinearLayout linearCreatePost = view.findViewById(R.id.linearCreatePost);
        ((GradientDrawable) linearImageBG.getBackground()).setColor(eventColor);
        cardCreatePost.setCardBackgroundColor(eventColor);

        // The avatar placeholder uses the user's upper-cased first letter when checkForFirstLetter
        // accepts it, for example "anna" gives "A". Otherwise it uses the generic image. The
        // isEmpty test keeps charAt(0) off an empty name.
        String fName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
        String firstLetterImage;
        if (!fName.isEmpty() && GeneralHelper.checkForFirstLetter("" + fName.charAt(0)))
            firstLetterImage = GeneralHelper.getFirstLetterImage(CDN_URL, ("" + fName.charAt(0)).toUpperCase(), true);
        else
            firstLetterImage = GeneralHelper.getFirstLetterImage(CDN_URL, "", false);
        String thumb = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB);
        // With a stored thumbnail, the letter image is loaded as Glide's thumbnail request, so it
        // shows until the real thumbnail arrives.
        if (!thumb.isEmpty())
            Glide.with(activity).load(CDN_URL + "profile/thumb/" + thumb).thumbnail(Glide.with(activity).load(firstLetterImage)).into(profileImage);
        else
            Glide.with(activity).load(firstLetterImage).into(profileImage);

        linearCreatePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The create-post screen is told which tab opened it through the cameFrom extra.
                Intent intent = new Intent(activity, CreateFeedPostActivity.class);
                intent.putExtra("cameFrom", cameFrom);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });

        // If the stored settings do not parse to an object, the poll, photo and intro buttons keep
        // the layout's visibility. The video button is hidden in every case.
        FeedSettings feedSettings = (new Gson()).fromJson(generalHelper.loadPreferences(Utility.FEED_SETTINGS), new TypeToken<FeedSettings>() {
        }.getType());
        ivVideoUpload.setVisibility(View.GONE);
        if (feedSettings != null) {
            // Each button is shown only when its setting equals "YES", ignoring case.
            ivCreatePoll.setVisibility("YES".equalsIgnoreCase(feedSettings.getAskPoll()) ? View.VISIBLE : View.GONE);
            ivImageUpload.setVisibility("YES".equalsIgnoreCase(feedSettings.getPostPhoto()) ? View.VISIBLE : View.GONE);
            ivIntroduce.setVisibility("YES".equalsIgnoreCase(feedSettings.getPostIntro()) ? View.VISIBLE : View.GONE);
        }
    }

    private void feedApiCall(final int page) {
        // Both empty-state panels are hidden during a load, and showListOrEmpty decides again when
        // the load ends.
        lin_no_search_result_found.setVisibility(View.GONE);
        linNoDataFound.setVisibility(View.GONE);

        // When offline, the load ends at once. The no-internet image replaces the empty icon only
        // for page 0 with no posts yet (a size of 0 or 1, the header alone).
        if (!InternetReachability.hasConnection(context)) {
            loadFinished();
            if (feedList.size() <= 1 && page == 0)
                imgEmpty.setImageResource(R.drawable.internet);
            showListOrEmpty();
            return;
        }
        // For page 0 the empty icon is restored, and the centre spinner shows only when the swipe
        // layout is not already showing its own indicator.
        if (page == 0) {
            imgEmpty.setImageResource(R.drawable.event_feed_empty_icon);
            if (!mSwipeRefreshLayout.isRefreshing())
                progressBar.setVisibility(View.VISIBLE);
        }

        BodyParameterClass bpc = new BodyParameterClass(generalHelper);
        bpc.current_page = "" + page;
        bpc.selected_feed = selectedFeed;
        allApiCalls.MainResonseApiCall(activity, "paginate_feed", bpc, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse response) {
                // loadFinished runs first in each callback, so the loading flag and the footer are
                // cleared whatever the outcome. A null response then returns without touching
                // visibility.
                loadFinished();
                if (response == null)
                    return;
                // A non-200 status is passed to the helper with its message, and the list keeps
                // what it already had.
                if (response.getStatus() != 200) {
                    generalHelper.statusCodeResponse(activity, response.getStatus() + "", response.getMessage() + "");
                    showListOrEmpty();
                    return;
                }
                Data data = response.getData();
                // Page 0 replaces the whole list. The adapter is dropped so the branch below sets
                // a new one. If data is null, the list is left with only the header and no
                // adapter, and so shows as empty.
                if (page == 0) {
                    feedList.clear();
                    Feed header = new Feed();
                    header.setFeedType("HEADER");
                    feedList.add(header);
                    allEventFeedAdapter = null;
                }
                if (data != null) {
                    if (data.getUserRole() != null && !data.getUserRole().isEmpty())
                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_ROLE, data.getUserRole());
                    // start is the size before appending. Example: header plus 10 posts is size
                    // 11, and a next page of 10 posts notifies an insert of 10 rows from index 11.
                    int start = feedList.size();
                    if (data.getFeeds() != null)
                        feedList.addAll(data.getFeeds());
                    if (allEventFeedAdapter == null) {
                        allEventFeedAdapter = new AllEventFeedAdapter(feedList, activity, context, cameFrom);
                        recycleFeed.setAdapter(allEventFeedAdapter);
                    } else {
                        allEventFeedAdapter.notifyItemRangeInserted(start, feedList.size() - start);
                    }
                    // Example: with totalPages 3, page 1 sets pagenumber to 2, and page 2 gives 3
                    // <= 3 and ends paging. A missing total counts as 0, and an empty or missing
                    // feed array also ends paging. On error, pagenumber stays where it was, so the
                    // next scroll asks for the same page again.
                    totalPages = data.getTotalPages() != null ? data.getTotalPages() : 0;
                    if (totalPages <= page + 1 || data.getFeeds() == null || data.getFeeds().isEmpty()) {
                        last_page = true;
                    } else {
                        pagenumber = page + 1;
                        last_page = false;
                    }
                }
                showListOrEmpty();
            }

            @Override
            public void onError(String error) {
                loadFinished();
                showListOrEmpty();
            }
        });
    }

    /**
     * This is the shared end of every load path. It re-enables paging, stops both progress
     * indicators and removes the footer if one was added.
     */
    private void loadFinished() {
        loading = false;
        progressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        if (allEventFeedAdapter != null && allEventFeedAdapter.isLoadingAdded)
            allEventFeedAdapter.removeLoadingFooter();
    }

    /**
     * Index 0 is the HEADER row, so a list of one row has no posts and shows the empty state.
     */
    private void showListOrEmpty() {
        // A missing adapter also counts as empty. The empty state shows the create-post panel
        // together with both no-data panels.
        boolean hasPosts = allEventFeedAdapter != null && feedList.size() > 1;
        recycleFeed.setVisibility(hasPosts ? View.VISIBLE : View.GONE);
        relCreatePostMain.setVisibility(hasPosts ? View.GONE : View.VISIBLE);
        lin_no_search_result_found.setVisibility(hasPosts ? View.GONE : View.VISIBLE);
        linNoDataFound.setVisibility(hasPosts ? View.GONE : View.VISIBLE);
    }

    /**
     * Matches ids ignoring case and skips null rows. It returns -1 for a null feed, a null id or
     * no match.
     */
    private int indexOf(Feed feed) {
        if (feed == null || feed.getId() == null)
            return -1;
        for (int i = 0; i < feedList.size(); i++) {
            if (feedList.get(i) != null && feed.getId().equalsIgnoreCase(feedList.get(i).getId()))
                return i;
        }
        return -1;
    }

    @Override
    public void feedDataUpdate(int position, String isPinned, String action, Feed responseFeed) {
        // Pushes that arrive before any list is built are ignored.
        if (allEventFeedAdapter == null)
            return;
        if (action.equalsIgnoreCase("updatePosition")) {
            // A pin ("YES" or "1") is handed to the adapter to reorder. An unpin only clears the
            // flag at that position, after a bounds check, and redraws every row.
            if (isPinned.equalsIgnoreCase("YES") || isPinned.equalsIgnoreCase("1")) {
                allEventFeedAdapter.updateFeedPositionWhenPin(position);
            } else if (position >= 0 && position < feedList.size()) {
                feedList.get(position).setIsPinned("0");
                allEventFeedAdapter.notifyDataSetChanged();
            }
            return;
        }
        int i = indexOf(responseFeed);
        if (i == -1)
            return;
        Feed feed = feedList.get(i);
        // A delete removes the row by id and rechecks the empty state, since removing the last
        // post leaves only the header.
        if (action.equalsIgnoreCase("delete")) {
            feedList.remove(i);
            allEventFeedAdapter.notifyItemRemoved(i);
            showListOrEmpty();
            return;
        } else if (action.equalsIgnoreCase("comment_add") || action.equalsIgnoreCase("comment_delete")) {
            // The local count is adjusted by one and clamped at zero. Example: "3" with
            // comment_delete gives "2", and "0" with comment_delete stays "0". A stored count that
            // is not an integer makes parseInt throw.
            int count = Integer.parseInt(feed.getCommentCount() == null ? "0" : feed.getCommentCount());
            count += action.equalsIgnoreCase("comment_add") ? 1 : -1;
            feed.setCommentCount("" + Math.max(0, count));
        } else if (action.equalsIgnoreCase("like_add") || action.equalsIgnoreCase("like_remove")) {
            // Likes take the count carried by the pushed feed, and a missing count becomes "0".
            feed.setLikes(responseFeed.getLikes() != null ? "" + responseFeed.getLikes() : "0");
            feed.setIsLiked(action.equalsIgnoreCase("like_add") ? "YES" : "NO");
        } else {
            // Any other action changes nothing and triggers no redraw.
            return;
        }
        allEventFeedAdapter.notifyItemChanged(i);
    }

    /**
     * Builds the row of a post still uploading, as the other tabs do. For VIDEO the media path is
     * kept too, since a native video is uploaded from it.
     */
    @Override
    public void uploadMediaData(String uploadId, String status, String mediaPath, String url, String title, String description, String videoUrl, String videoSubType, String feedType, String uStatus, String pollQuestion, String pollStart, String pollEnd, String pollOptions, String pollIfOther, String pollType) {
        Feed feed = new Feed();
        feed.setUploadId(uploadId);
        // PHOTO, SELFIE and VIDEO are matched case-sensitively, while POLLS and INTRO ignore case.
        // For INTRO the videoSubType argument carries the intro type, and any other type stores
        // mediaPath as the image URL.
        if (feedType.equals("PHOTO") || feedType.equals("SELFIE")) {
            feed.setMediaPath(mediaPath);
        } else if (feedType.equals("VIDEO")) {
            feed.setMediaPath(mediaPath);
            feed.setVideoSubType(videoSubType);
            feed.setVideo(videoUrl);
            // For a YOUTUBE video, mediaPath is also set as the image URL.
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
        feed.setUploading(true);
        feed.setUploadStatus(uStatus);

        // If no page has loaded yet, the list is started here with its HEADER row and an adapter,
        // so the uploading row has somewhere to go.
        if (allEventFeedAdapter == null) {
            feedList.clear();
            Feed header = new Feed();
            header.setFeedType("HEADER");
            feedList.add(header);
            allEventFeedAdapter = new AllEventFeedAdapter(feedList, activity, context, cameFrom);
            recycleFeed.setAdapter(allEventFeedAdapter);
        }
        // The adapter decides where the uploading row goes.
        allEventFeedAdapter.addUploadingView(feed);
        showListOrEmpty();
    }

    @Override
    public void notifyWithPost(Feed feed) {
        // A new post is ignored until the list exists. Otherwise it goes to index 1, just below
        // the header.
        if (allEventFeedAdapter == null || feedList.isEmpty())
            return;
        feedList.add(1, feed);
        allEventFeedAdapter.notifyItemInserted(1);
        showListOrEmpty();
    }

    /**
     * A vote in another list: that list's copy of the poll, with the new results, replaces this
     * list's copy, found by id since positions differ between lists.
     */
    @Override
    public void pollVoteData(int position, Feed feed) {
        // The position argument is not used here, and a poll not in this list is ignored.
        int i = indexOf(feed);
        if (allEventFeedAdapter != null && i != -1) {
            feedList.set(i, feed);
            allEventFeedAdapter.notifyItemChanged(i);
        }
    }
}

/*
 * Shows one feed post, loads its comments page by page, lets the user add a comment and, on their
 * own post, delete it. onCreate reads the extras into feed, feedId, position and isOwnPost. It
 * then draws the post with showPost, wires the scroll listener and the post button, and requests
 * page 0. The fields loading, last_page, pagenumber and commentRequest are shared between the
 * scroll listener and the loadComments callbacks, so that only one page is requested at a time and
 * replies to superseded requests are ignored. After a successful comment or deletion,
 * notifyFeedLists tells the open feed tabs, but only when the serialized Feed extra was present.
 */
package com.torritra.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.adapter.CommentListAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.fragment.feed.AllEventFeedFragment;
import com.torritra.fragment.feed.DiscussionsEventFeedFragment;
import com.torritra.fragment.feed.IntroEventFeedFragment;
import com.torritra.fragment.feed.LinksEventFeedFragment;
import com.torritra.fragment.feed.PhotosEventFeedFragment;
import com.torritra.fragment.feed.PollsEventFeedFragment;
import com.torritra.fragment.feed.SelfiesEventFeedFragment;
import com.torritra.fragment.feed.VideosEventFeedFragment;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.interfaces.FeedPostDataUpdateInterface;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Comment;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.Option;
import com.torritra.reponsemodels.PollResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one feed post, opened from a feed row: the post as the row showed it, its comments
 * (paginate_comment, paged as the list scrolls to its end), a box to add a comment
 * (create_commnent) and, on one's own post, Delete (delete_feed). Added comments and deletions
 * are passed on to every feed tab through feedDataUpdate. The extras are those that
 * AllEventFeedAdapter.redirectToDetail puts.
 */
public class FeedPostInfoActivity extends AppCompatActivity {

    /**
     * Base for the profile thumbnails and first-letter images built in showPost, and for the
     * native video path built in playVideo.
     */
    private static final String CDN_URL = "https://cdn.eventapp.example/";

    private GeneralHelper generalHelper;
    private AllApiCalls allApiCalls;
    /**
     * Null when the feedData extra is absent; the poll block is then skipped and notifyFeedLists
     * does nothing.
     */
    private Feed feed;
    private String feedId;
    /**
     * position is -1 when the extra is missing and is only passed on to the feed lists.
     * commentCount starts from the comment_count extra and is raised by one locally after each
     * posted comment. pagenumber is the next page to request, set to page + 1 after each
     * successful reply. commentRequest is bumped by every loadComments call so that older
     * callbacks can tell they are stale.
     */
    private int position, commentCount = 0, pagenumber = 0, commentRequest = 0;
    /**
     * loading is true from a request until its matching reply, and last_page becomes true once
     * totalPages <= page + 1. Together they keep the scroll listener from firing further requests.
     */
    private boolean isOwnPost, loading = false, last_page = false;
    /**
     * Shared with CommentListAdapter: a page-0 reply replaces its contents and later pages append
     * to it.
     */
    private List<Comment> commentList = new ArrayList<>();
    private CommentListAdapter commentListAdapter;
    private TextView txtCommentCounts, txtNoComments;
    private ProgressBar progressBar;
    private EditText etComment;
    private Button btnPostComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_post_info);
        generalHelper = new GeneralHelper(this);
        allApiCalls = AllApiCalls.singleInstance(this);
        // Color.parseColor throws if the stored preference is not a parsable colour string.
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));

        Intent intent = getIntent();
        feed = (Feed) intent.getSerializableExtra("feedData");
        feedId = intent.getStringExtra("feedId");
        position = intent.getIntExtra("position", -1);
        // True when the extra says so, or when the post's user id equals the logged-in user's id.
        // Any null along that chain makes the second test false. This flag alone decides whether
        // Delete appears in the menu.
        isOwnPost = intent.getBooleanExtra("isownpost", false) || (feed != null && feed.getUserId() != null
                && feed.getUserId().getId() != null && feed.getUserId().getId().equals(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID)));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(eventColor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Post");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        showPost(intent);

        txtNoComments = (TextView) findViewById(R.id.txtNoComments);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        RecyclerView rvComments = (RecyclerView) findViewById(R.id.rvComments);
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list lays out in full inside the NestedScrollView, and
        // paging is driven by the outer view's scroll listener instead.
        rvComments.setNestedScrollingEnabled(false);
        commentListAdapter = new CommentListAdapter(this, this, commentList, "FEED_COMMENT");
        rvComments.setAdapter(commentListAdapter);

        NestedScrollView nestedScroll = (NestedScrollView) findViewById(R.id.nestedScrollFeedInfo);
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The end is reached when the last child's bottom is no lower than the visible
                // height plus scrollY. For example, a bottom of 2000, a height of 800 and a
                // scrollY of 1200 give 0, which triggers the load. The loading footer is added
                // before the request, and each callback path removes it again.
                View last = v.getChildAt(v.getChildCount() - 1);
                if (last.getBottom() - (v.getHeight() + scrollY) <= 0 && !loading && !last_page) {
                    commentListAdapter.addLoadingFooter();
                    loadComments(pagenumber);
                }
            }
        });

        etComment = (EditText) findViewById(R.id.etComment);
        btnPostComment = (Button) findViewById(R.id.btnPostComment);
        btnPostComment.setTextColor(eventColor);
        btnPostComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = etComment.getText().toString().trim();
                // Blank or whitespace-only input sends nothing.
                if (!text.isEmpty()) {
                    postComment(text);
                }
            }
        });

        // First page; pagenumber stays 0 until this request succeeds.
        loadComments(0);
    }

    /**
     * Fills the header and body from the plain intent extras rather than from feed, and shows or
     * hides each section according to posttype. As a side effect it binds txtCommentCounts and
     * sets commentCount, which postComment later relies on.
     */
    private void showPost(Intent intent) {
        String name = intent.getStringExtra("name");
        String profileImg = intent.getStringExtra("profileimg");
        ((TextView) findViewById(R.id.txtName)).setText(name);
        ((TextView) findViewById(R.id.txtOrganization)).setText(intent.getStringExtra("organization"));
        ((TextView) findViewById(R.id.txtTime)).setText(intent.getStringExtra("posttime"));
        CircularImageView ivProfileImage = (CircularImageView) findViewById(R.id.ivProfileImage);
        // Uses the first character of the name, or an empty string with a false flag when the name
        // is null or empty.
        String letterImage = GeneralHelper.getFirstLetterImage(CDN_URL, name == null || name.isEmpty() ? "" : name.substring(0, 1), name != null && !name.isEmpty());
        if (profileImg != null && !profileImg.isEmpty()) {
            // The letter image serves as the thumbnail request and is shown until the profile
            // thumbnail arrives.
            Glide.with(this).load(CDN_URL + "profile/thumb/" + profileImg).thumbnail(Glide.with(this).load(letterImage)).into(ivProfileImage);
        } else {
            Glide.with(this).load(letterImage).into(ivProfileImage);
        }

        // Defaults to an empty string so the equals checks below need no null guard.
        String postType = intent.getStringExtra("posttype") != null ? intent.getStringExtra("posttype") : "";
        final String caption = intent.getStringExtra("caption");
        TextView txtCaption = (TextView) findViewById(R.id.txtCaption);
        // Poll posts never show the caption, because showPoll displays the question instead.
        // Newlines become <br> because Html.fromHtml ignores raw line breaks, and
        // LinkMovementMethod makes the resulting links tappable.
        if (caption != null && !caption.isEmpty() && !postType.equals("POLLS")) {
            txtCaption.setText(Html.fromHtml(caption.replace("\n", "<br>")));
            txtCaption.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            txtCaption.setVisibility(View.GONE);
        }

        String introType = intent.getStringExtra("introtype");
        if (postType.equals("INTRO") && introType != null && !introType.isEmpty()) {
            TextView txtIntroType = (TextView) findViewById(R.id.txtIntroType);
            // Any intro type other than OFFER (case-insensitive), such as LOOKING, is shown as
            // "Looking for".
            txtIntroType.setText(introType.equalsIgnoreCase("OFFER") ? "Offering" : "Looking for");
            txtIntroType.setVisibility(View.VISIBLE);
        }

        if (postType.equals("POLLS") && feed != null) {
            showPoll();
        }

        final String image = intent.getStringExtra("image");
        final String videoType = intent.getStringExtra("videotype") != null ? intent.getStringExtra("videotype") : "";
        final String videoUrl = intent.getStringExtra("videourl") != null ? intent.getStringExtra("videourl") : "";
        ImageView ivPostImage = (ImageView) findViewById(R.id.ivPostImage);
        // Link posts skip the media frame and use the image as the link thumbnail further down.
        // Otherwise, when both the video type and the URL are non-empty, the play icon calls
        // playVideo; if not, tapping the image opens it full screen together with the caption.
        if (image != null && !image.isEmpty() && !postType.equals("LINKS")) {
            findViewById(R.id.frmPostMedia).setVisibility(View.VISIBLE);
            Glide.with(this).load(image).into(ivPostImage);
            if (!videoType.isEmpty() && !videoUrl.isEmpty()) {
                ImageView ivPlay = (ImageView) findViewById(R.id.ivPlay);
                ivPlay.setVisibility(View.VISIBLE);
                ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playVideo(videoType, videoUrl);
                    }
                });
            } else {
                ivPostImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent full = new Intent(FeedPostInfoActivity.this, FullScreenImageActivity.class);
                        full.putExtra("image_url", image);
                        full.putExtra("caption", caption);
                        startActivity(full);
                    }
                });
            }
        }

        final String url = intent.getStringExtra("url");
        if (postType.equals("LINKS") && url != null && !url.isEmpty()) {
            LinearLayout linLink = (LinearLayout) findViewById(R.id.linLink);
            linLink.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtTitle)).setText(intent.getStringExtra("title"));
            ((TextView) findViewById(R.id.txtDesc)).setText(intent.getStringExtra("desc"));
            ((TextView) findViewById(R.id.txtUrl)).setText(url);
            if (image != null && !image.isEmpty()) {
                ImageView ivLink = (ImageView) findViewById(R.id.ivLink);
                ivLink.setVisibility(View.VISIBLE);
                Glide.with(this).load(image).into(ivLink);
            }
            linLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openLink(url);
                }
            });
        }

        TextView txtLikeCounts = (TextView) findViewById(R.id.txtLikeCounts);
        String likeCount = intent.getStringExtra("like_count");
        // For example, like_count "12" on an INTRO post shows "12 Interested", while a missing
        // count on any other type shows "0 Likes".
        txtLikeCounts.setText((likeCount != null && !likeCount.isEmpty() ? likeCount : "0") + (postType.equals("INTRO") ? " Interested" : " Likes"));
        // The title extra is sent only for INTRO posts; for every other type it is left out.
        final String likeTitle = postType.equals("INTRO") ? "Interests" : null;
        txtLikeCounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent likes = new Intent(FeedPostInfoActivity.this, FeedLikeListActivity.class);
                likes.putExtra("cameFrom", "feedLikeList");
                likes.putExtra("feedId", feedId);
                if (likeTitle != null)
                    likes.putExtra("title", likeTitle);
                startActivity(likes);
            }
        });

        txtCommentCounts = (TextView) findViewById(R.id.txtCommentCounts);
        // A missing or non-numeric comment_count makes Integer.parseInt throw, and the catch turns
        // that into 0.
        try {
            commentCount = Integer.parseInt(intent.getStringExtra("comment_count"));
        } catch (NumberFormatException | NullPointerException e) {
            commentCount = 0;
        }
        txtCommentCounts.setText(commentCount + " Comments");
    }

    /**
     * The question and each option with its share of the votes, read-only.
     */
    private void showPoll() {
        // The question is set first, so a poll without options still shows its question.
        findViewById(R.id.linPoll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvPollQuestion)).setText(feed.getPollQuestion());
        LinearLayout linPollOptions = (LinearLayout) findViewById(R.id.linPollOptions);
        if (feed.getOption() == null)
            return;
        // For each option, every poll result is scanned and the last one with a matching id and a
        // non-null value wins. The value is parsed as a float and rounded, so "33.6" becomes "
        // 34%". An unparsable value leaves no percentage.
        for (Option option : feed.getOption()) {
            String percent = "";
            if (feed.getPollResult() != null) {
                for (PollResult result : feed.getPollResult()) {
                    if (result.getId() != null && result.getId().equals(option.getId()) && result.getValue() != null) {
                        try {
                            percent = "  " + Math.round(Float.parseFloat(result.getValue())) + "%";
                        } catch (NumberFormatException e) {
                            percent = "";
                        }
                    }
                }
            }
            TextView tv = new TextView(this);
            tv.setText("• " + option.getTitle() + percent);
            tv.setTextColor(getResources().getColor(R.color.textPrimaryDark));
            tv.setPadding(0, 6, 0, 6);
            linPollOptions.addView(tv);
        }
    }

    /**
     * NATIVE builds a full-screen player URL from the CDN base, the stored event id and the file
     * name. YOUTUBE treats the value as a video id appended to the watch address. Any other type
     * treats the value itself as a URL.
     */
    private void playVideo(String videoType, String video) {
        if (videoType.equalsIgnoreCase("NATIVE")) {
            Intent intent = new Intent(this, FullScreenVideoPlay.class);
            intent.putExtra("videoUrl", CDN_URL + "feed/" + generalHelper.loadPreferences(Utility.EVENT_ID) + "/videos/" + video);
            intent.putExtra("camefrom", "native");
            startActivity(intent);
        } else if (videoType.equalsIgnoreCase("YOUTUBE")) {
            openLink("https://www.youtube.com/watch?v=" + video);
        } else {
            openLink(video);
        }
    }

    private void openLink(String link) {
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            link = "http://" + link;
        }
        // Failures, such as no app able to handle the view intent, are only printed and the screen
        // stays as it is.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadComments(final int page) {
        // Without a connection, the footer and spinner are cleared and the method returns before
        // setting loading. The scroll listener can therefore try again later.
        if (!InternetReachability.hasConnection(this)) {
            commentListAdapter.removeLoadingFooter();
            progressBar.setVisibility(View.GONE);
            generalHelper.showToastMessage(null, "No internet connection");
            return;
        }
        loading = true;
        // Captured per call; any later loadComments call raises commentRequest, and this callback
        // then returns early without touching state.
        final int request = ++commentRequest;
        // The spinner shows only on the very first load into an empty list, so a reload after
        // posting keeps the existing rows visible.
        if (page == 0 && commentList.isEmpty())
            progressBar.setVisibility(View.VISIBLE);
        BodyParameterClass bpc = new BodyParameterClass(generalHelper);
        bpc.feedId = feedId;
        bpc.current_page = "" + page;
        allApiCalls.MainResonseApiCall(this, "paginate_comment", bpc, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse response) {
                if (request != commentRequest)
                    return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                commentListAdapter.removeLoadingFooter();
                // A null reply clears loading but leaves the list, the paging fields and the empty
                // label untouched.
                if (response == null)
                    return;
                if (response.getStatus() == 200) {
                    Data data = response.getData();
                    // A page-0 reply replaces the list, which is how a reload after posting avoids
                    // duplicate rows.
                    if (page == 0)
                        commentList.clear();
                    if (data != null && data.getComments() != null)
                        commentList.addAll(data.getComments());
                    commentListAdapter.notifyDataSetChanged();
                    // For example, with 3 total pages, page 1 gives last_page false and pagenumber
                    // 2, while page 2 gives last_page true. A missing data object or page count
                    // counts as 0 pages, which ends paging.
                    int totalPages = data != null && data.getTotalPages() != null ? data.getTotalPages() : 0;
                    last_page = totalPages <= page + 1;
                    pagenumber = page + 1;
                } else {
                    // On a non-200 status pagenumber stays unchanged, so the next scroll to the
                    // end asks for the same page again.
                    generalHelper.statusCodeResponse(FeedPostInfoActivity.this, response.getStatus() + "", response.getMessage() + "");
                }
                txtNoComments.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String error) {
                if (request != commentRequest)
                    return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                commentListAdapter.removeLoadingFooter();
                txtNoComments.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The button stays disabled until a reply arrives, so a second tap cannot send the same text
     * twice.
     */
    private void postComment(String text) {
        if (!InternetReachability.hasConnection(this)) {
            generalHelper.showToastMessage(null, "No internet connection");
            return;
        }
        btnPostComment.setEnabled(false);
        BodyParameterClass bpc = new BodyParameterClass(generalHelper);
        bpc.feedId = feedId;
        bpc.comment = text;
        bpc.is_anonymous = "NO";
        allApiCalls.MainResonseApiCall(this, "create_commnent", bpc, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse response) {
                btnPostComment.setEnabled(true);
                // On 200 the box is cleared, the count is raised and the lists are told
                // "comment_add". The comments are then reloaded from page 0 so the new comment
                // appears. A null reply only re-enables the button.
                if (response != null && response.getStatus() == 200) {
                    etComment.setText("");
                    generalHelper.hideSoftKeyboard(FeedPostInfoActivity.this);
                    commentCount++;
                    txtCommentCounts.setText(commentCount + " Comments");
                    notifyFeedLists("comment_add");
                    // Cleared so the scroll listener is not left blocked if the reload fails; a
                    // successful reload sets it again from totalPages.
                    last_page = false;
                    loadComments(0);
                } else if (response != null) {
                    generalHelper.statusCodeResponse(FeedPostInfoActivity.this, response.getStatus() + "", response.getMessage() + "");
                }
            }

            @Override
            public void onError(String error) {
                btnPostComment.setEnabled(true);
                generalHelper.showToastMessage(null, "Could not post the comment");
            }
        });
    }

    private void deletePost() {
        BodyParameterClass bpc = new BodyParameterClass(generalHelper);
        bpc.feedId = feedId;
        allApiCalls.MainResonseApiCall(this, "delete_feed", bpc, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse response) {
                // The lists are told "delete" before the screen closes. Any other status leaves
                // the screen open with the server's message shown.
                if (response != null && response.getStatus() == 200) {
                    notifyFeedLists("delete");
                    finish();
                } else if (response != null) {
                    generalHelper.statusCodeResponse(FeedPostInfoActivity.this, response.getStatus() + "", response.getMessage() + "");
                }
            }

            @Override
            public void onError(String error) {
                generalHelper.showToastMessage(null, "Could not delete the post");
            }
        });
    }

    /**
     * Every open feed list finds the post by id, so the position of the list that opened this
     * screen does not matter to the others.
     */
    private void notifyFeedLists(String action) {
        // A post opened without the feedData extra never updates any list.
        if (feed == null)
            return;
        // These are the static listener fields of the eight feed tabs. Any that is null, such as a
        // tab not yet created, is skipped. Each list is given the position, an empty string, the
        // action and feed.
        FeedPostDataUpdateInterface[] lists = {AllEventFeedFragment.feedPostDataUpdateInterface,
                PhotosEventFeedFragment.feedPostDataUpdateInterface, VideosEventFeedFragment.feedPostDataUpdateInterface,
                PollsEventFeedFragment.feedPostDataUpdateInterface, IntroEventFeedFragment.feedPostDataUpdateInterface,
                LinksEventFeedFragment.feedPostDataUpdateInterface, DiscussionsEventFeedFragment.feedPostDataUpdateInterface,
                SelfiesEventFeedFragment.feedPostDataUpdateInterface};
        for (FeedPostDataUpdateInterface list : lists) {
            if (list != null)
                list.feedDataUpdate(position, "", action, feed);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is added only for the user's own post, and onOptionsItemSelected matches on
        // that id.
        if (isOwnPost)
            menu.add(Menu.NONE, 1, Menu.NONE, "Delete");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Deletion runs only after the user confirms; Cancel just closes the dialog.
        if (item.getItemId() == 1) {
            new AlertDialog.Builder(this)
                    .setMessage("Delete this post?")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deletePost();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

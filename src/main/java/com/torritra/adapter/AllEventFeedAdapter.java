/*
 * Binds a list of Feed items to a RecyclerView as eight kinds of row: a create-post header, polls,
 * discussions and photos, intro offers, links, videos, a loading footer and an unknown
 * placeholder. getItemViewType chooses the kind from each item's feedType. onBindViewHolder fills
 * a holder whose views were looked up for that kind only, draws the author block through
 * setUserData and opens the detail screen through redirectToDetail. Likes and interests change on
 * screen first and are then sent by makeLikeApiCall, which undoes the change on error or when
 * offline, and on success tells the sibling feed fragments through their static interfaces. Poll
 * options are rebuilt as views on every bind, and a vote goes out on a background AsyncTask that
 * restores the earlier selection when no reply comes. Rows still uploading sit at indices 1 to
 * uploadingItemsCount, a count the upload helpers near the end keep in step with the list.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.R;
import com.torritra.api.AllApiCalls;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.UploadPrefrence;
import com.torritra.helper.Utility;
import com.torritra.interfaces.SendProgressUpdateOfVideo;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.FeedSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import org.json.JSONObject;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.torritra.activity.CreateFeedPostActivity;
import com.torritra.activity.FeedLikeListActivity;
import com.torritra.activity.FullScreenImageActivity;
import com.torritra.activity.FullScreenVideoPlay;
import com.torritra.application.ChatApplication;
import com.torritra.application.GlideImageLoader;
import com.torritra.reponsemodels.LikedBy;
import org.json.JSONException;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.FeedPostInfoActivity;
import com.torritra.api.ApiCallResponse;
import com.torritra.api.ApiClient;
import com.torritra.fragment.feed.AllEventFeedFragment;
import com.torritra.fragment.feed.DiscussionsEventFeedFragment;
import com.torritra.fragment.feed.IntroEventFeedFragment;
import com.torritra.fragment.feed.LinksEventFeedFragment;
import com.torritra.fragment.feed.PhotosEventFeedFragment;
import com.torritra.fragment.feed.PollsEventFeedFragment;
import com.torritra.fragment.feed.SelfiesEventFeedFragment;
import com.torritra.fragment.feed.VideosEventFeedFragment;
import com.torritra.helper.InternetReachability;
import com.torritra.reponsemodels.MainResponse;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.torritra.helper.ProgressBarAnimation;
import com.torritra.reponsemodels.SelectedOption;
import android.widget.CheckBox;
import com.torritra.reponsemodels.PollResult;
import java.io.IOException;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.TwoLevelCircularProgressBar;

/**
 * The adapter also receives upload progress: the constructor stores itself in the static
 * sendProgressUpdateOfVideo field, so upload code calls sendProgress on the adapter built last.
 * Every upload helper inserts at index 1 or later, so the item at index 0 always keeps its place
 * at the top.
 */
public class AllEventFeedAdapter extends RecyclerView.Adapter<AllEventFeedAdapter.MyViewHolder> implements SendProgressUpdateOfVideo {
    /**
     * Public, and changed in place both by this adapter and by callers. Every change must be
     * followed by the matching notify call, or RecyclerView's idea of positions drifts from the
     * list. While isLoadingAdded is true, the last item is a blank Feed used only as the footer.
     */
    public List<Feed> feedList;
    private Context context;
    private Activity activity;
    /**
     * These eight values must agree in three places: getItemViewType returns them,
     * onCreateViewHolder picks a layout by them, and MyViewHolder's constructor picks which views
     * to look up by them. Changing one value means changing all three.
     */
    private static final int HEADER_ITEM = 0;
    private static final int POLL_ITEM = 1;
    private static final int TEXT_IMAGE_ITEM = 2;
    private static final int INTEREST_LOOKINGFOR_ITEM = 3;
    private static final int LINK_ITEM = 4;
    private static final int LOADING = 5;
    private static final int UNKNOWN_ITEM = 6;
    private static final int VIDEO_ITEM = 7;
    /**
     * While true, getItemViewType reports the last position as LOADING, whatever that item holds.
     * addLoadingFooter and removeLoadingFooter set and clear this flag together with the blank
     * footer item.
     */
    public boolean isLoadingAdded = false;
    /**
     * Both map a feed id to the position it was last bound at. jsonObjectAll is written on every
     * bind; jsonObjectPoll is written only for polls bound while cameFrom is "POLLS". An entry is
     * refreshed only when its row is bound again, so after inserts or moves it can hold an older
     * position.
     */
    public JSONObject jsonObjectAll = new JSONObject(), jsonObjectPoll = new JSONObject();
    /**
     * Static, so it holds the adapter constructed most recently; an older adapter stops getting
     * progress as soon as a newer one is built.
     */
    public static SendProgressUpdateOfVideo sendProgressUpdateOfVideo;
    public GeneralHelper generalHelper;
    private String from;
    /**
     * Scratch values shared by all rows. Each photo, link or video bind resets them to 0 and then
     * fills them from the feed's image size. The row copies them into its own rowWidth and
     * rowHeight for its click handlers, because the next bind overwrites these fields.
     */
    private int height = 0;
    private int width = 0;
    private AllApiCalls allApiCalls;
    private Typeface typefaceRegular;
    private RequestOptions requestOptions;
    /**
     * Name of the screen showing this adapter. It is passed on to started activities and to
     * ChatApplication's upload calls. makeLikeApiCall compares it with feed type names and with
     * "AllFeed", so the screen that made a change is not told about it a second time.
     */
    private String cameFrom = "";
    private List<Integer> selectedPos = new ArrayList<>();
    /**
     * Event colour parsed once at construction and used for the circular image-load progress bars.
     * Most other tints parse the EVENT_COLOR preference again each time they are used.
     */
    private int event_color = 0;
    /**
     * Number of rows still uploading. addUploadingView raises it and inserts at that index, so
     * uploads fill indices 1 to uploadingItemsCount in the order they were added. The finished,
     * removed and cancelled callbacks lower it by one, and only while it is at least 1, so it
     * never goes negative.
     */
    private int uploadingItemsCount = 0;
    private UploadPrefrence uploadPrefrence;
    private OkHttpClient okHttpClient;
    private BodyParameterClass bodyParameterClass;
    private TransferUtility transferUtility = null;
    private TransferObserver transferObserver = null;
    private int observerIdVideo = -1;
    private int observerIdImage = -1;
    private String bucketNameS3 = "", accessKeyIDS3 = "", secretKeyS3 = "";
    /**
     * Stays -1 until sendProgress first runs. From then on, every bound row that has upload views
     * shows this one value, whichever item is actually uploading.
     */
    private int videoProgess = -1;
    /**
     * Parsed from the FEED_SETTINGS preference. When that preference is empty this is null, and
     * the header then leaves its create buttons as the layout or a previous bind set them.
     */
    private FeedSettings feedSettings;
    private File filesDir;
    private Button btnplay;
    private Button btnstop;
    private Dialog dialog;
    private boolean dialogIsOpening;
    private WebView feedVideoWebView;
    private ProgressBar image_progress;
    private ImageView imgClose;
    private MediaController mediacontroller;
    private VideoView videoView;

    /**
     * Reads what row drawing needs from preferences once at construction, apart from the event
     * colour, which bind code reads again on each use. Color.parseColor throws for a string it
     * cannot read, so the EVENT_COLOR preference must already hold a colour string such as
     * "#RRGGBB" before an adapter is built.
     */
    public AllEventFeedAdapter(List<Feed> feedList, Activity activity, Context context, String cameFrom) {
        this.feedList = feedList;
        this.activity = activity;
        this.context = context;
        this.cameFrom = cameFrom;

        generalHelper = new GeneralHelper(this.context);
        allApiCalls = AllApiCalls.singleInstance(this.context);
        uploadPrefrence = new UploadPrefrence(this.context);
        // Used only by getPollVoteResponse. The 30 second limit covers connecting; the other
        // OkHttp timeouts keep their defaults.
        okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS).build();

        selectedPos = new ArrayList<>();
        sendProgressUpdateOfVideo = this;
        event_color = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));

        String feedSettingsString = generalHelper.loadPreferences(Utility.FEED_SETTINGS);
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, so feedSettings may be null, and the
        // header bind checks for that before reading any setting.
        feedSettings = gson.fromJson(feedSettingsString, new TypeToken<FeedSettings>() {
        }.getType());

        this.bucketNameS3 = generalHelper.loadPreferences(Utility.AWS_BUCKET);
        this.accessKeyIDS3 = generalHelper.loadPreferences(Utility.AWS_ACCESS_KEY);
        this.secretKeyS3 = generalHelper.loadPreferences(Utility.AWS_SECRET_KEY);

        filesDir = context.getFilesDir();
    }

    /**
     * Inflates one layout per view type and builds a holder that looks up only that layout's
     * views. The card layouts are inflated with a null root, so the root's layout_ attributes from
     * XML are not applied as parent layout params; the loader and unknown layouts are inflated
     * against the parent without attaching. getItemViewType yields only the eight constants, so
     * one case always matches.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder mViewHolder = null;
        View view = null;
        switch (viewType) {
            case HEADER_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_event_feed_heading, null);
                mViewHolder = new MyViewHolder(view, HEADER_ITEM);
                break;

            case POLL_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_event_feed_poll, null);
                mViewHolder = new MyViewHolder(view, POLL_ITEM);
                break;

            case TEXT_IMAGE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_even_feed_text_image_video, null);
                mViewHolder = new MyViewHolder(view, TEXT_IMAGE_ITEM);
                break;

            case INTEREST_LOOKINGFOR_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_event_feed_interest_lookingfor, null);
                mViewHolder = new MyViewHolder(view, INTEREST_LOOKINGFOR_ITEM);
                break;

            case LINK_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_event_feed_link, null);
                mViewHolder = new MyViewHolder(view, LINK_ITEM);
                break;

            case LOADING:
                view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                mViewHolder = new MyViewHolder(view, LOADING);
                break;

            case UNKNOWN_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.unknown_item, parent, false);
                mViewHolder = new MyViewHolder(view, UNKNOWN_ITEM);
                break;

            case VIDEO_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_even_feed_text_video, null);
                mViewHolder = new MyViewHolder(view, VIDEO_ITEM);
                break;
        }
        return mViewHolder;
    }

    /**
     * Binds one row by its type. Before the switch it records the item's position in jsonObjectAll
     * and, once sendProgress has run, writes the shared upload progress into any holder that has
     * upload views. Each case then draws the item and wires click handlers that capture the
     * bind-time position and feed. For uploading items it hands the holder to ChatApplication,
     * which runs the upload with this adapter as the callback target. UNKNOWN_ITEM has no case and
     * stays as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        try {
            // JSONObject.put throws JSONException for a null name, which happens for an item with
            // no id. The exception is caught and logged, so binding goes on.
            jsonObjectAll.put(feedList.get(position).getId(), position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Header and loading holders have no upload views, so both null checks are needed. With a
        // progress of 40, the status reads "Posting + 40".
        if (videoProgess!=-1)
        {
            if (holder.uploadProgress!=null)
            {
                holder.uploadProgress.setVisibility(View.VISIBLE);
                holder.uploadProgress.setProgress(videoProgess);
            }
            if (holder.txtStatus!=null)
            {
                holder.txtStatus.setText("Posting + "+videoProgess);
            }

        }

        switch (viewType) {
            // The header row tints its avatar background and the create-post card with the event
            // colour. It shows the poll, photo and intro buttons only when the matching feed
            // setting equals "YES" in any case, and it always hides the video button.
            case HEADER_ITEM: {
                final Feed feed = (getFeedData(position));
                // The cast needs the layout to give linearImageBG a shape background; any other
                // drawable type makes it throw ClassCastException.
                GradientDrawable drawable = (GradientDrawable) holder.linearImageBG.getBackground();
                drawable.setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                holder.ivVideoUpload.setVisibility(View.GONE);
                // A null setting counts as not "YES", so that button is hidden; only a null
                // feedSettings leaves all three buttons untouched.
                if (feedSettings != null) {
                    if (feedSettings.getAskPoll() != null && feedSettings.getAskPoll().equalsIgnoreCase("YES")) {
                        holder.ivCreatePoll.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivCreatePoll.setVisibility(View.GONE);
                    }

                    if (feedSettings.getPostPhoto() != null && feedSettings.getPostPhoto().equalsIgnoreCase("YES")) {
                        holder.ivImageUpload.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivImageUpload.setVisibility(View.GONE);
                    }

                    if (feedSettings.getPostIntro() != null && feedSettings.getPostIntro().equalsIgnoreCase("YES")) {
                        holder.ivIntroduce.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivIntroduce.setVisibility(View.GONE);
                    }
                }

                // The card colour comes from the same EVENT_COLOR preference, parsed again here.
                holder.cardCreatePost.setCardBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));


                // The letter image is built from the first character of the logged-in user's first
                // name, upper-cased, when GeneralHelper.checkForFirstLetter accepts that
                // character. Otherwise, and also when the name is empty, the helper is asked for
                // its default image with an empty letter and false.
                String imageUrl = "", first_letter_image = "";
                if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME).isEmpty()) {
                    first_letter_image = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
                }

                if (!first_letter_image.equals("")) {
                    if (GeneralHelper.checkForFirstLetter(first_letter_image.charAt(0) + "")) {
                        first_letter_image = GeneralHelper.getFirstLetterImage("https://cdn.feedapp.example/", (first_letter_image.charAt(0) + "").toUpperCase(), true);
                    } else {
                        first_letter_image = GeneralHelper.getFirstLetterImage("https://cdn.feedapp.example/", "", false);
                    }
                } else {
                    first_letter_image = GeneralHelper.getFirstLetterImage("https://cdn.feedapp.example/", "", false);
                }

                // A stored thumbnail name is appended to a fixed profile-thumbnail path; with no
                // stored name, imageUrl stays empty.
                if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB).isEmpty()) {
                    imageUrl = "https://cdn.feedapp.example/profile/thumb/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB);
                }

                // With a thumbnail, the real picture is the main Glide request and the letter
                // image is its thumbnail request, so the letter shows until the picture arrives.
                // Without a thumbnail, the letter image is the main request.
                if (!first_letter_image.isEmpty()) {
                    if (!imageUrl.isEmpty()) {
                        Glide.with(activity).load(imageUrl).thumbnail(Glide.with(activity).load(first_letter_image)).into(holder.profileImage);
                    } else {
                        Glide.with(activity).load(first_letter_image).thumbnail(Glide.with(activity).load(first_letter_image)).into(holder.profileImage);
                    }
                } else if (!imageUrl.isEmpty()) {
                    Glide.with(activity).load(imageUrl).into(holder.profileImage);
                }

                // Tapping the prompt opens CreateFeedPostActivity with cameFrom as an extra and
                // with FLAG_ACTIVITY_NEW_TASK set on the intent.
                holder.linearCreatePost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, CreateFeedPostActivity.class);
                        intent.putExtra("cameFrom", cameFrom);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });

                break;
            }
            // Poll rows show the author, the question, two-digit like and comment counts, the
            // total votes with the time left and option views that can vote. They use the same
            // like toggle and detail handlers as the other cards.
            case POLL_ITEM: {
                final Feed feedPoll = (getFeedData(position));
                // Only the polls screen records poll positions, keyed by feed id, in
                // jsonObjectPoll.
                if (cameFrom.equalsIgnoreCase("POLLS")) {
                    try {
                        jsonObjectPoll.put(feedList.get(position).getId(), position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // An uploading poll hides its content and shows the progress panel instead.
                // ChatApplication.uploadPhoto is called on each bind of such a row, with this
                // adapter, the holder, the feed and the bind position.
                if (feedPoll.getUploading()) {
                    holder.relPollMain.setVisibility(View.GONE);
                    ((ChatApplication)activity.getApplication()).uploadPhoto(this,cameFrom, holder, feedPoll, position);
                    holder.relUploadProgressMain.setVisibility(View.VISIBLE);
                } else {
                    holder.relPollMain.setVisibility(View.VISIBLE);
                    holder.relUploadProgressMain.setVisibility(View.GONE);
                }

                // setUserData fills the author block that every card type shares: name,
                // organisation, avatar, time and profile tap.
                setUserData(feedPoll, holder);

                if (feedPoll.getPollQuestion() != null && !feedPoll.getPollQuestion().isEmpty()) {
                    // Newlines become <br> before Html.fromHtml, because HTML rendering would
                    // otherwise fold them into spaces.
                    holder.tvPollQuestion.setText(Html.fromHtml(feedPoll.getPollQuestion().replace("\n", "<br>")));
                    holder.tvPollQuestion.setVisibility(View.VISIBLE);
                } else {
                    holder.tvPollQuestion.setText("");
                    holder.tvPollQuestion.setVisibility(View.GONE);
                }

                if (feedPoll.getCommentCount() != null && !feedPoll.getCommentCount().isEmpty()) {
                    // Counts below ten get a leading zero, so "7" shows as "07" and "12" as "12";
                    // a missing or empty count shows a plain "0". Integer.valueOf throws
                    // NumberFormatException for a count that is not a number.
                    String count = (Integer.valueOf(feedPoll.getCommentCount()) < 10) ? "0" + feedPoll.getCommentCount() + "" : feedPoll.getCommentCount() + "";
                    holder.txtCommentCounts.setText(count);
                } else {
                    holder.txtCommentCounts.setText("0");
                }

                if (feedPoll.getLikes() != null && !feedPoll.getLikes().isEmpty()) {
                    String count = (Integer.valueOf(feedPoll.getLikes()) < 10) ? "0" + feedPoll.getLikes() + "" : feedPoll.getLikes() + "";
                    holder.txtLikeCounts.setText(count);
                } else {
                    holder.txtLikeCounts.setText("0");
                }

                /* Total votes */
                int total_votes = 0;

                // loop through option array
                if (feedPoll.getOption() != null && feedPoll.getOption().size() > 0) {
                    // Sums the hits of every option that has a non-empty hit string. Options with
                    // null or empty hits add nothing, so hits "3", "" and "5" give a total of 8.
                    for (int i = 0; i < feedPoll.getOption().size(); i++) {

                        if (feedPoll.getOption().get(i) != null && feedPoll.getOption().get(i).getHits() != null && !feedPoll.getOption().get(i).getHits().isEmpty()) {
                            total_votes += Integer.valueOf(feedPoll.getOption().get(i).getHits());
                        }
                    }
                }
                /*Time left*/
                String timeLeft = "closed";

                // Without an end time the poll counts as closed. With one,
                // GeneralHelper.getTimeLeftForPoll turns the parsed value into text, and the poll
                // becomes read-only only when that text equals "closed" ignoring case.
                if (feedPoll.getPollEndMilli() != null && !feedPoll.getPollEndMilli().isEmpty()) {
                    timeLeft = generalHelper.getTimeLeftForPoll(Long.valueOf(feedPoll.getPollEndMilli()));
                }
                // A total of exactly 1 uses "Vote"; 0 and every larger total use "Votes". The
                // time-left text follows either way.
                if (total_votes == 1) {
                    holder.txtVoteCountWithTime.setText(total_votes + " Vote . " + timeLeft);
                } else {
                    holder.txtVoteCountWithTime.setText(total_votes + " Votes . " + timeLeft);
                }

                boolean isClosed = timeLeft.equalsIgnoreCase("closed");
                //add poll options radio or checkbox based on poll type
                if (!feedPoll.getUploading() && feedPoll.getOption() != null && !feedPoll.getOption().isEmpty()) {
                    // getPollType must be non-null here. "RADIO" in any case gives single-choice
                    // radio buttons; every other type gives checkboxes. The container not in use
                    // is hidden, so a reused row shows only one set of options.
                    if (feedPoll.getPollType().equalsIgnoreCase("RADIO")) {

                        holder.linearCheckBox.setVisibility(View.GONE);
                        holder.radioGroupPoll.setVisibility(View.VISIBLE);
                        addRadioButtonOptionsPoll(feedPoll, holder.radioGroupPoll, isClosed, position, holder.txtVoteCountWithTime);

                    } else {
                        holder.linearCheckBox.setVisibility(View.VISIBLE);
                        holder.radioGroupPoll.setVisibility(View.GONE);
                        addCheckBoxOptionsPoll(feedPoll, holder.linearCheckBox, isClosed, position);

                    }
                }

                // Liked rows get the red heart tinted with the event colour, others the grey heart
                // with the grey tint. Both icon and tint are set on every bind because holders are
                // reused.
                if (feedPoll.getIsLiked() != null && feedPoll.getIsLiked().equalsIgnoreCase("YES")) {
                    holder.ivLike.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                    holder.ivLike.setImageResource(R.drawable.heart_red);
                } else {
                    holder.ivLike.setColorFilter(context.getResources().getColor(R.color.event_feed_textPrimaryDark1));
                    holder.ivLike.setImageResource(R.drawable.heart_grey);
                }


                // Tapping the like count opens the list of likers for this feed id; with a null id
                // the tap does nothing.
                holder.txtLikeCounts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feedPoll != null && feedPoll.getId() != null) {
                            Intent intent = new Intent(activity, FeedLikeListActivity.class);
                            intent.putExtra("cameFrom", "feedLikeList");
                            intent.putExtra("feedId", feedPoll.getId());
                            activity.startActivity(intent);
                        }
                    }
                });

                holder.ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like toggle with an optimistic update. The icon, tint and count change
                        // at once. The new state ("YES" or "NO") is then sent with
                        // makeLikeApiCall. The model is changed both through the captured feed and
                        // through feedList at the row's current position.
                        final int position = holder.getAdapterPosition();
                        // NO_POSITION, returned while the holder has no current adapter position,
                        // makes the tap do nothing. Reading the position at tap time means the
                        // toggle acts on the item now in this row, not the one bound earlier.
                        if (position != RecyclerView.NO_POSITION && feedPoll != null && feedPoll.getId() != null) {
                            // A null like state is treated as "NO", and a null like count as "0",
                            // so the parse below always has a number.
                            if (feedList.get(position).getIsLiked() == null) {
                                feedList.get(position).setIsLiked("NO");
                            }

                            String isLiked = "";
                            // Unliking lowers the count but never below 0: "1" becomes "0", and
                            // "10" becomes "9", shown as "09". Liking adds one, so "9" becomes
                            // "10". Both the captured feed and the list item get the new state.
                            if (feedList.get(position).getIsLiked().equals("YES")) {

                                if (feedList.get(position).getLikes() == null) {
                                    feedList.get(position).setLikes("0");
                                }
                                isLiked = "NO";
                                feedPoll.setIsLiked("NO");
                                feedList.get(position).setIsLiked("NO");
                                holder.ivLike.setImageResource(R.drawable.heart_grey);

                                if (Integer.parseInt(feedList.get(position).getLikes()) != 0) {
                                    feedList.get(position).setLikes(String.valueOf(Integer.parseInt(feedList.get(position).getLikes()) - 1));
                                }
                                String count = (Integer.valueOf(feedList.get(position).getLikes()) < 10) ? "0" + feedList.get(position).getLikes() + "" : feedList.get(position).getLikes() + "";
                                holder.txtLikeCounts.setText(count);
                                holder.ivLike.setColorFilter(context.getResources().getColor(R.color.event_feed_textPrimaryDark1));

                            } else {

                                if (feedList.get(position).getLikes() == null) {
                                    feedList.get(position).setLikes("0");
                                }
                                isLiked = "YES";
                                feedPoll.setIsLiked("YES");
                                feedList.get(position).setIsLiked("YES");

                                holder.ivLike.setImageResource(R.drawable.heart_red);
                                feedList.get(position).setLikes(String.valueOf(Integer.parseInt(feedList.get(position).getLikes()) + 1));
                                String count = (Integer.valueOf(feedList.get(position).getLikes()) < 10) ? "0" + feedList.get(position).getLikes() + "" : feedList.get(position).getLikes() + "";
                                holder.txtLikeCounts.setText(count);
                                holder.ivLike.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                            }

                            // The "heart" kind makes makeLikeApiCall undo through the heart icon
                            // if the request fails; the button argument is null because poll rows
                            // have no interest button.
                            makeLikeApiCall(cameFrom, "heart", null, holder.ivLike, holder.txtLikeCounts, position, feedPoll.getId(), isLiked);
                        }
                    }
                });

                // The row's own picture size, kept for its click listeners.
                final int rowWidth = 0, rowHeight = 0;
                // The question, vote line, comment area and author block all open the detail
                // screen as a "POLLS" post, with no image, video or link data and a size of 0 by
                // 0.
                holder.tvPollQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feedPoll, position, holder.txtName.getText().toString().trim(), "POLLS", holder.tvPollQuestion.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", rowWidth, rowHeight, "", "", "", false, null, "", "", "");
                    }
                });

                holder.txtVoteCountWithTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feedPoll, position, holder.txtName.getText().toString().trim(), "POLLS", holder.tvPollQuestion.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", rowWidth, rowHeight, "", "", "", false, null, "", "", "");
                    }
                });

                holder.linComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feedPoll, position, holder.txtName.getText().toString().trim(), "POLLS", holder.tvPollQuestion.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", rowWidth, rowHeight, "", "", "", false, null, "", "", "");
                    }
                });

                holder.linProfileInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feedPoll, position, holder.txtName.getText().toString().trim(), "POLLS", holder.tvPollQuestion.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", rowWidth, rowHeight, "", "", "", false, null, "", "", "");
                    }
                });
                break;
            }
            case TEXT_IMAGE_ITEM: {
                // Discussion, photo and selfie posts share one layout. Photos and selfies show the
                // image card; every other type hides it and is passed on to the detail screen as
                // "DISCUSSION".
                final Feed feed2 = (getFeedData(position));

                // Same upload handling as poll rows: the text-image content is hidden while the
                // progress panel shows.
                if (feed2.getUploading()) {
                    holder.relTextImageMain.setVisibility(View.GONE);
                    ((ChatApplication)activity.getApplication()).uploadPhoto(this,cameFrom, holder, feed2, position);
                    holder.relUploadProgressMain.setVisibility(View.VISIBLE);
                } else {
                    holder.relTextImageMain.setVisibility(View.VISIBLE);
                    holder.relUploadProgressMain.setVisibility(View.GONE);
                }
                setUserData(feed2, holder);
                // width and height are adapter fields shared by every row, reset for each bind of
                // a photo, link or video row. The click handlers below pass the values captured
                // at bind time.
                width = 0;
                height = 0;
                // A fresh RequestOptions is built on each bind: a placeholder shows while loading,
                // the wide placeholder replaces a failed load, and the load runs at high priority.
                // The next bind overwrites the field, but each loader is handed the instance that
                // was current when it was called.
                requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.default_bg_feed);
                requestOptions.error(R.drawable.section_image_placeholde_wide);
                requestOptions.priority(Priority.HIGH);
                String feedtype = "", image_url = "";
                // getFeedType is non-null here, because getItemViewType returns TEXT_IMAGE_ITEM
                // only for one of three named types.
                if ((feed2.getFeedType().equalsIgnoreCase("PHOTO") || feed2.getFeedType().equalsIgnoreCase("SELFIE"))) {
                    feedtype = feed2.getFeedType();
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.ivPhotoCard.setVisibility(View.VISIBLE);
                    if (feed2.getImage() != null) {
                        // Width and height arrive as strings. Empty or missing values leave 0;
                        // non-numeric ones throw NumberFormatException.
                        if (feed2.getImage().getWidth() != null && !feed2.getImage().getWidth().isEmpty()) {
                            width = Integer.valueOf(feed2.getImage().getWidth());
                        }
                        if (feed2.getImage().getHeight() != null && !feed2.getImage().getHeight().isEmpty()) {
                            height = Integer.valueOf(feed2.getImage().getHeight());
                        }

                        // The two-level progress bar starts at 0, with its second level at 100, in
                        // the event colour. GlideImageLoader then receives it together with the
                        // image view.
                        holder.circularProgressBar.setProgressValue(0);
                        holder.circularProgressBar.setProgressValue2(100);
                        holder.circularProgressBar.setProgressColor(event_color);

                        // The full image address joins a fixed feed path, the EVENT_ID preference
                        // and the original file name. With no file name nothing is loaded, and the
                        // URL stays empty, which turns the image tap into a no-op.
                        if (feed2.getImage().getOrignal() != null && !feed2.getImage().getOrignal().isEmpty()) {
                            image_url = "https://cdn.feedapp.example/feed/" + generalHelper.loadPreferences(Utility.EVENT_ID) + "/" + feed2.getImage().getOrignal();
                            GlideImageLoader glideImageLoader = new GlideImageLoader(holder.ivPhotoCard, holder.circularProgressBar);
                            glideImageLoader.load(image_url, requestOptions);
                        }
                    }

                    // Copied into an effectively final local so the anonymous listener can capture
                    // it.
                    String finalImage_url = image_url;
                    holder.ivPhotoCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The full-screen viewer receives the image URL and the caption with
                            // <br> for newlines. The caption is read from feedList at the
                            // bind-time position when the tap happens.
                            if (!finalImage_url.isEmpty()) {
                                String caption = (feedList.get(position).getInfo() != null) ? feedList.get(position).getInfo().trim().replace("\n", "<br>") : "";
                                Intent intent = new Intent(activity, FullScreenImageActivity.class);
                                intent.putExtra("image_url", finalImage_url);
                                intent.putExtra("caption", caption);
                                // FLAG_ACTIVITY_NEW_TASK lets context start the viewer even when
                                // it is not an Activity; CLEAR_TOP is set as well.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);}
                        }
                    });
                } else {
                    feedtype = "DISCUSSION";
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.ivPhotoCard.setVisibility(View.GONE);
                }

                String finalImageUrl = image_url;
                String finalFeedtype = feedtype;
                // LinkMovementMethod makes links inside the HTML caption react to taps; without it
                // they would render but not open.
                if (feed2.getInfo() != null && !feed2.getInfo().isEmpty()) {
                    holder.txtCaption.setVisibility(View.VISIBLE);
                    holder.txtCaption.setText(Html.fromHtml(feed2.getInfo().trim().replace("\n", "<br>")));
                    holder.txtCaption.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.txtCaption.setText("");
                    holder.txtCaption.setVisibility(View.GONE);
                }

                // The line count is known only after layout, so it is read in a one-shot global
                // layout listener that removes itself first. More than five lines shows the expand
                // text: a six-line caption shows it and a five-line one hides it. Exceptions are
                // caught and logged.
                holder.txtCaption.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.txtCaption.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        try {
                            if (holder.txtCaption.getLineCount() > 5) {
                                holder.txtExpandText.setVisibility(View.VISIBLE);
                            } else {
                                holder.txtExpandText.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                String isLiked = "";

                if (feed2.getIsLiked() != null && feed2.getIsLiked().equalsIgnoreCase("YES")) {
                    isLiked = "YES";
                    holder.ivLike.setImageResource(R.drawable.heart_red);
                    holder.ivLike.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                } else {
                    isLiked = "NO";
                    holder.ivLike.setImageResource(R.drawable.heart_grey);
                    holder.ivLike.setColorFilter(context.getResources().getColor(R.color.event_feed_textPrimaryDark1));
                }

                if (feed2.getCommentCount() != null && !feed2.getCommentCount().isEmpty()) {
                    String count = (Integer.valueOf(feed2.getCommentCount()) < 10) ? "0" + feed2.getCommentCount() + "" : feed2.getCommentCount() + "";
                    holder.txtCommentCounts.setText(count);
                } else {
                    holder.txtCommentCounts.setText("0");
                }

                if (feed2.getLikes() != null && !feed2.getLikes().isEmpty()) {
                    String count = (Integer.valueOf(feed2.getLikes()) < 10) ? "0" + feed2.getLikes() + "" : feed2.getLikes() + "";
                    holder.txtLikeCounts.setText(count);
                } else {
                    holder.txtLikeCounts.setText("0");
                }

                // The row's own picture size, kept for its click listeners.
                final int rowWidth = width, rowHeight = height;
                // The expand text, caption, comment area, bottom row and author block all open the
                // detail screen. They pass the type, image URL and size captured at bind time, and
                // the like state read from feed2 at tap time.
                holder.txtExpandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Photo and discussion rows pass the bind-time type and image URL, the
                        // current like state and the row's width and height.
                        redirectToDetail(feed2, position, holder.txtName.getText().toString().trim(), finalFeedtype, holder.txtCaption.getText().toString(), feed2.getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl, rowWidth, rowHeight, "", "", "", false, null, "", "", "");
                    }
                });

                holder.txtCaption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed2, position, holder.txtName.getText().toString().trim(), finalFeedtype, holder.txtCaption.getText().toString(), feed2.getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl, rowWidth, rowHeight, "", "", "", false, null, "", "", "");
                    }
                });

                holder.txtLikeCounts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feed2 != null && feed2.getId() != null) {
                            Intent intent = new Intent(activity, FeedLikeListActivity.class);
                            intent.putExtra("cameFrom", "feedLikeList");
                            intent.putExtra("feedId", feed2.getId());
                            activity.startActivity(intent);
                        }
                    }
                });

                holder.linComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed2, position, holder.txtName.getText().toString().trim(), finalFeedtype, holder.txtCaption.getText().toString(), feed2.getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl, rowWidth, rowHeight, "", "", "", false, null, "", "", "");
                    }
                });
                holder.linearBottomRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed2, position, holder.txtName.getText().toString().trim(), finalFeedtype, holder.txtCaption.getText().toString(), feed2.getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl, rowWidth, rowHeight, "", "", "", false, null, "", "", "");
                    }
                });

                holder.linProfileInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed2, position, holder.txtName.getText().toString().trim(), finalFeedtype, holder.txtCaption.getText().toString(), feed2.getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl, rowWidth, rowHeight, "", "", "", false, null, "", "", "");
                    }
                });

                // Same toggle as on poll rows: the position is read at tap time, a null state
                // counts as "NO" and a null count as "0", both feed2 and feedList are updated, the
                // heart and count are redrawn, and then the new state is sent.
                holder.ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && feed2 != null && feed2.getId() != null) {
                            if (feedList.get(position).getIsLiked() == null) {
                                feedList.get(position).setIsLiked("NO");
                            }
                            String isLiked = "";
                            if (feedList.get(position).getIsLiked().equals("YES")) {

                                if (feedList.get(position).getLikes() == null) {
                                    feedList.get(position).setLikes("0");
                                }
                                isLiked = "NO";
                                feed2.setIsLiked("NO");
                                feedList.get(position).setIsLiked("NO");
                                holder.ivLike.setImageResource(R.drawable.heart_grey);

                                if (Integer.parseInt(feedList.get(position).getLikes()) != 0) {
                                    feedList.get(position).setLikes(String.valueOf(Integer.parseInt(feedList.get(position).getLikes()) - 1));
                                }

                                String count = (Integer.valueOf(feedList.get(position).getLikes()) < 10) ? "0" + feedList.get(position).getLikes() + "" : feedList.get(position).getLikes() + "";
                                holder.txtLikeCounts.setText(count);
                                holder.ivLike.setColorFilter(context.getResources().getColor(R.color.event_feed_textPrimaryDark1));

                            } else {

                                if (feedList.get(position).getLikes() == null) {
                                    feedList.get(position).setLikes("0");
                                }
                                isLiked = "YES";
                                feed2.setIsLiked("YES");
                                feedList.get(position).setIsLiked("YES");

                                holder.ivLike.setImageResource(R.drawable.heart_red);
                                feedList.get(position).setLikes(String.valueOf(Integer.parseInt(feedList.get(position).getLikes()) + 1));

                                String count = (Integer.valueOf(feedList.get(position).getLikes()) < 10) ? "0" + feedList.get(position).getLikes() + "" : feedList.get(position).getLikes() + "";
                                holder.txtLikeCounts.setText(count);
                                holder.ivLike.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                            }
                            // Heart kind, so a failed request resets ivLike and the count rather
                            // than a button.
                            makeLikeApiCall(cameFrom, "heart", null, holder.ivLike, holder.txtLikeCounts, position, feed2.getId(), isLiked);
                        }
                    }
                });


                break;
            }
            case INTEREST_LOOKINGFOR_ITEM: {
                // Intro rows show an OFFERING or LOOKING FOR badge. Other people's posts get an
                // interest button; the user's own post gets a summary of who is interested.
                final Feed feed3 = (getFeedData(position));
                if (feed3.getUploading()) {
                    holder.linInterestOfferingMain.setVisibility(View.GONE);
                    ((ChatApplication)activity.getApplication()).uploadPhoto(this,cameFrom, holder, feed3, position);
                    holder.relUploadProgressMain.setVisibility(View.VISIBLE);
                } else {
                    holder.linInterestOfferingMain.setVisibility(View.VISIBLE);
                    holder.relUploadProgressMain.setVisibility(View.GONE);
                }

                setUserData(feed3, holder);

                // The badge box gets an event-coloured border; the cast needs the layout to give
                // it a shape background.
                GradientDrawable drawableRelOfferingLookingFor = (GradientDrawable) holder.relOfferingLookingFor.getBackground();
                drawableRelOfferingLookingFor.setStroke((int) generalHelper.dipToPixels(context, context.getResources().getDimension(R.dimen._1dp)), Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                holder.txtOfferingLookingFor.setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                // Filled only when the user's own post has more than two interested people, and
                // then with all of them. In every other case the detail screen gets an empty list.
                ArrayList<LikedBy> finalLikedByList = new ArrayList<>();
                String peopleName = "", introType = "";
                boolean isOwnPost = false;
                // A post is the user's own when its author id equals the LOGGED_IN_USER_MONGO_ID
                // preference ignoring case. Its author then has no interest button to press.
                if (feed3.getUserId() != null && feed3.getUserId().getId() != null && feed3.getUserId().getId().equalsIgnoreCase(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID))) {
                    isOwnPost = true;
                    holder.btnOfferingLookingFor.setVisibility(View.GONE);
                } else {
                    holder.btnOfferingLookingFor.setVisibility(View.VISIBLE);
                }

                // The summary is built only for the user's own post with at least one entry in
                // likedBy; otherwise it is hidden.
                if (isOwnPost && feed3.getLikedBy() != null && feed3.getLikedBy().size() > 0) {
                    holder.txtPeopleLiked.setVisibility(View.VISIBLE);

                    // With more than two entries, the first two names are joined by a comma and
                    // the rest are counted. Entries A, B, C give "A, B and 1 other is
                    // interested!"; A, B, C, D give "A, B and 2 others are interested!". Null
                    // entries among the first two are skipped. Names use the dark text colour and
                    // the joining words the lighter one.
                    if (feed3.getLikedBy().size() > 2) {
                        finalLikedByList.addAll(feed3.getLikedBy());
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        for (int i = 0; i < 2; i++) {
                            SpannableString spannableString = null;
                            peopleName = "";
                            if (feed3.getLikedBy().get(i) != null) {
                                if (feed3.getLikedBy().get(i).getFirstName() != null && !feed3.getLikedBy().get(i).getFirstName().isEmpty()) {
                                    peopleName = feed3.getLikedBy().get(i).getFirstName();
                                }

                                if (feed3.getLikedBy().get(i).getLastName() != null && !feed3.getLikedBy().get(i).getLastName().isEmpty()) {
                                    // A last name stands alone for an entry with no first name.
                                    // Otherwise it is appended after a space.
                                    if (peopleName.isEmpty()) {
                                        peopleName = feed3.getLikedBy().get(i).getLastName();
                                    } else {
                                        peopleName += " " + feed3.getLikedBy().get(i).getLastName();
                                    }
                                }

                                // The comma follows only the first name, whatever the second entry
                                // holds.
                                if (i == 0) {
                                    peopleName += ", ";
                                }

                                spannableString = new SpannableString(peopleName);
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textPrimaryDark)), 0, spannableString.length(), 0);
                                ssb.append(spannableString);
                            }

                        }
                        // The count after " and " is the number of entries beyond the first two,
                        // and its verb agrees with it: exactly one extra takes "is", more take
                        // "are".
                        if (feed3.getLikedBy().size() > 2) {
                            SpannableString spannableString = new SpannableString(" and ");
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textPrimary)), 0, spannableString.length(), 0);
                            ssb.append(spannableString);

                            String peopleOtherName;

                            if (feed3.getLikedBy().size() - 2 == 1) {
                                peopleOtherName = (feed3.getLikedBy().size() - 2) + " other ";
                            } else {
                                peopleOtherName = (feed3.getLikedBy().size() - 2) + " others ";
                            }

                            spannableString = new SpannableString(peopleOtherName);
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textPrimaryDark)), 0, peopleOtherName.length(), 0);
                            ssb.append(spannableString);

                            String interested = "";
                            if (feed3.getLikedBy().size() - 2 == 1) {
                                interested = "is interested!";
                            } else {
                                interested = "are interested!";
                            }
                            spannableString = new SpannableString(interested);
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textPrimary)), 0, spannableString.length(), 0);
                            ssb.append(spannableString);
                        } else {
                            SpannableString spannableString = new SpannableString(" are interested!");
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textPrimary)), 0, spannableString.length(), 0);
                            ssb.append(spannableString);
                        }

                        holder.txtPeopleLiked.setText(ssb, TextView.BufferType.SPANNABLE);
                        holder.txtPeopleLiked.setMovementMethod(LinkMovementMethod.getInstance());

                    } else {
                        // With one or two entries every name is written out: one gives "A is
                        // interested!", two give "A and B are interested!". A name is the first
                        // name, then a space and the last name, or whichever of the two is
                        // present.
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        for (int i = 0; i < feed3.getLikedBy().size(); i++) {
                            SpannableString spannableString = null;
                            peopleName = "";
                            if (feed3.getLikedBy().get(i).getFirstName() != null && !feed3.getLikedBy().get(i).getFirstName().isEmpty()) {
                                peopleName = feed3.getLikedBy().get(i).getFirstName();
                            }

                            if (feed3.getLikedBy().get(i).getLastName() != null && !feed3.getLikedBy().get(i).getLastName().isEmpty()) {
                                if (peopleName.isEmpty()) {
                                    peopleName = feed3.getLikedBy().get(i).getLastName();
                                } else {
                                    peopleName += " " + feed3.getLikedBy().get(i).getLastName();
                                }
                            }

                            if (feed3.getLikedBy().size() > 1 && i == 0) {
                                spannableString = new SpannableString(peopleName);
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textPrimaryDark)), 0, spannableString.length(), 0);
                                ssb.append(spannableString);

                                if (feed3.getLikedBy().size() > 1) {
                                    spannableString = new SpannableString(" and ");
                                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textPrimary)), 0, spannableString.length(), 0);
                                    ssb.append(spannableString);
                                }
                            } else {
                                spannableString = new SpannableString(peopleName);
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textPrimaryDark)), 0, spannableString.length(), 0);
                                ssb.append(spannableString);
                            }
                        }

                        SpannableString spannableString = new SpannableString(" is interested!");
                        if (feed3.getLikedBy().size() > 1) {
                            spannableString = new SpannableString(" are interested!");
                        }
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textPrimary)), 0, spannableString.length(), 0);
                        ssb.append(spannableString);

                        holder.txtPeopleLiked.setText(ssb, TextView.BufferType.SPANNABLE);
                        holder.txtPeopleLiked.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else {
                    holder.txtPeopleLiked.setVisibility(View.GONE);
                }

                // Tapping the summary opens the likers list titled "Interests" for the item at the
                // bind-time position.
                holder.txtPeopleLiked.setClickable(true);
                holder.txtPeopleLiked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLikeList(feedList.get(position));
                    }
                });

                String isLiked = "";
                if (feed3.getIsLiked() != null && feed3.getIsLiked().equalsIgnoreCase("YES")) {
                    isLiked = "YES";
                    GradientDrawable drawableInterest = (GradientDrawable) holder.btnOfferingLookingFor.getBackground();
                    drawableInterest.setColor(context.getResources().getColor(R.color.disabled_button_color));
                    holder.btnOfferingLookingFor.setText("Interested");

                } else {
                    isLiked = "NO";
                    GradientDrawable drawableInterest = (GradientDrawable) holder.btnOfferingLookingFor.getBackground();
                    drawableInterest.setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                    holder.btnOfferingLookingFor.setText("I'm Interested");
                }
                String finalIsLiked = isLiked;

                holder.ivOfferingLookingFor.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

                // Only "LOOK" and "OFFER" set the badge text and icon. Any other value leaves them
                // as the layout or a previous bind left them, and sends an empty intro type to the
                // detail screen.
                if (feed3.getIntroType() != null && feed3.getIntroType().equalsIgnoreCase("LOOK")) {
                    introType = "LOOK";
                    holder.txtOfferingLookingFor.setText("LOOKING FOR");
                    holder.ivOfferingLookingFor.setImageResource(R.drawable.looking_for_icon);
                } else if (feed3.getIntroType() != null && feed3.getIntroType().equalsIgnoreCase("OFFER")) {
                    introType = "OFFER";
                    holder.txtOfferingLookingFor.setText("OFFERING");
                    holder.ivOfferingLookingFor.setImageResource(R.drawable.offering_icon);
                }
                String finalIntroType = introType;
                // Same rule as in setUserData: a stored creation time becomes relative text
                // through getTimeAgoForFeed, and a missing one hides the time field.
                if (feed3.getLocalCreatedAt() != null && !feed3.getLocalCreatedAt().isEmpty()) {
                    holder.txtTime.setVisibility(View.VISIBLE);
                    long localCreatedAt_milli = Long.valueOf(feed3.getLocalCreatedAt());
                    holder.txtTime.setText(generalHelper.getTimeAgoForFeed(localCreatedAt_milli));
                } else {
                    holder.txtTime.setText("1s");
                    holder.txtTime.setVisibility(View.GONE);
                }

                if (feed3.getInfo() != null && !feed3.getInfo().isEmpty()) {
                    holder.txtCaption.setVisibility(View.VISIBLE);
                    holder.txtCaption.setText(Html.fromHtml(feed3.getInfo().trim().replace("\n", "<br>")));
                    holder.txtCaption.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.txtCaption.setText("");
                    holder.txtCaption.setVisibility(View.GONE);
                }


                holder.txtCaption.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.txtCaption.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        try {
                            int linecount = holder.txtCaption.getLineCount();
                            if (linecount > 5) {

                                holder.txtExpandText.setVisibility(View.VISIBLE);
                            } else {
                                holder.txtExpandText.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                if (feed3.getCommentCount() != null && !feed3.getCommentCount().isEmpty()) {
                    String count = (Integer.valueOf(feed3.getCommentCount()) < 10) ? "0" + feed3.getCommentCount() + "" : feed3.getCommentCount() + "";
                    holder.txtCommentCounts.setText(count);
                } else {
                    holder.txtCommentCounts.setText("0");
                }

                if (feed3.getLikes() != null && !feed3.getLikes().isEmpty()) {
                    String count = (Integer.valueOf(feed3.getLikes()) < 10) ? "0" + feed3.getLikes() + "" : feed3.getLikes() + "";
                    holder.txtLikeCounts.setText(count);
                } else {
                    holder.txtLikeCounts.setText("0");
                }

                boolean finalIsOwnPost = isOwnPost;
                // The row's own picture size, kept for its click listeners.
                final int rowWidth = 0, rowHeight = 0;
                // Intro rows open the detail screen as "INTRO", with the badge type, the ownership
                // flag and the likers list captured at bind time.
                holder.txtExpandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed3, position, holder.txtName.getText().toString().trim(), "INTRO", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", rowWidth, rowHeight, "", "", finalIntroType, finalIsOwnPost, finalLikedByList, "", "", "");

                    }
                });

                holder.txtCaption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed3, position, holder.txtName.getText().toString().trim(), "INTRO", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", rowWidth, rowHeight, "", "", finalIntroType, finalIsOwnPost, finalLikedByList, "", "", "");

                    }
                });

                holder.txtLikeCounts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feed3 != null && feed3.getId() != null) {
                            Intent intent = new Intent(activity, FeedLikeListActivity.class);
                            intent.putExtra("cameFrom", "feedLikeList");
                            intent.putExtra("feedId", feed3.getId());
                            activity.startActivity(intent);
                        }
                    }
                });

                holder.linComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed3, position, holder.txtName.getText().toString().trim(), "INTRO", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", rowWidth, rowHeight, "", "", finalIntroType, finalIsOwnPost, finalLikedByList, "", "", "");

                    }
                });
                holder.linearBottomRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed3, position, holder.txtName.getText().toString().trim(), "INTRO", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", rowWidth, rowHeight, "", "", finalIntroType, finalIsOwnPost, finalLikedByList, "", "", "");

                    }
                });

                holder.linProfileInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed3, position, holder.txtName.getText().toString().trim(), "INTRO", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", rowWidth, rowHeight, "", "", finalIntroType, finalIsOwnPost, finalLikedByList, "", "", "");

                    }
                });


                // The interest toggle flips relative to feedList's current state. It updates
                // feedList and the button, then sends the new state as an "interest" call with the
                // button and a null like icon.
                holder.btnOfferingLookingFor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && feed3 != null && feed3.getId() != null) {
                            String isLiked = "";
                            // "YES".equals is null-safe, so an item with no state counts as not
                            // interested and the tap marks it interested. Unlike the heart toggle,
                            // no count changes here, and only feedList is updated.
                            if ("YES".equals(feedList.get(position).getIsLiked())) {

                                isLiked = "NO";
                                feedList.get(position).setIsLiked("NO");
                                GradientDrawable drawableInterest = (GradientDrawable) holder.btnOfferingLookingFor.getBackground();
                                drawableInterest.setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                                holder.btnOfferingLookingFor.setText("I'm Interested");
                            } else {
                                isLiked = "YES";
                                feedList.get(position).setIsLiked("YES");
                                GradientDrawable drawableInterest = (GradientDrawable) holder.btnOfferingLookingFor.getBackground();
                                drawableInterest.setColor(context.getResources().getColor(R.color.disabled_button_color));
                                holder.btnOfferingLookingFor.setText("Interested");
                            }
                            // The "interest" kind makes makeLikeApiCall undo through this button
                            // on failure; there is no heart icon to pass.
                            makeLikeApiCall(cameFrom, "interest", holder.btnOfferingLookingFor, null, holder.txtLikeCounts, position, feed3.getId(), isLiked);
                        }
                    }
                });
                break;
            }
            case LINK_ITEM: {
                // Link rows show the caption and a preview with title, description, address and
                // image. Tapping the preview card opens the address in a browser.
                final Feed feed4 = (getFeedData(position));
                if (feed4.getUploading()) {
                    holder.linLinkMain.setVisibility(View.GONE);
                    ((ChatApplication)activity.getApplication()).uploadPhoto(this,cameFrom, holder, feed4, position);
                    holder.relUploadProgressMain.setVisibility(View.VISIBLE);
                } else {
                    holder.linLinkMain.setVisibility(View.VISIBLE);
                    holder.relUploadProgressMain.setVisibility(View.GONE);
                }
                setUserData(feed4, holder);

                if (feed4.getInfo() != null && !feed4.getInfo().isEmpty()) {
                    holder.txtCaption.setVisibility(View.VISIBLE);
                    holder.txtCaption.setText(Html.fromHtml(feed4.getInfo().trim().replace("\n", "<br>")));
                    holder.txtCaption.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.txtCaption.setText("");
                    holder.txtCaption.setVisibility(View.GONE);
                }

                holder.txtCaption.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.txtCaption.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        try {
                            int linecount = holder.txtCaption.getLineCount();
                            if (linecount > 5) {

                                holder.txtExpandText.setVisibility(View.VISIBLE);
                            } else {
                                holder.txtExpandText.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The raw title, description and address are kept aside for the detail screen,
                // while the views show them through Html.fromHtml. Each missing field is hidden.
                String title = "", desc = "", url = "";

                if (feed4.getTitle() != null && !feed4.getTitle().isEmpty()) {
                    title = title + "" + feed4.getTitle();
                    holder.txtTitle.setText(Html.fromHtml(feed4.getTitle()));
                    holder.txtTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.txtTitle.setText("");
                    holder.txtTitle.setVisibility(View.GONE);
                }
                String finalTitle = title;
                if (feed4.getDescription() != null && !feed4.getDescription().isEmpty()) {
                    desc = desc + "" + feed4.getDescription();
                    holder.txtDesc.setText(Html.fromHtml(feed4.getDescription()));
                    holder.txtDesc.setVisibility(View.VISIBLE);
                } else {
                    holder.txtDesc.setText("");
                    holder.txtDesc.setVisibility(View.GONE);
                }
                String finalDesc = desc;
                if (feed4.getUrl() != null && !feed4.getUrl().isEmpty()) {
                    url = url + "" + feed4.getUrl();
                    holder.txtUrl.setText(Html.fromHtml(feed4.getUrl()));
                    holder.txtUrl.setVisibility(View.VISIBLE);
                } else {
                    holder.txtUrl.setText("");
                    holder.txtUrl.setVisibility(View.GONE);
                }

                String finalUrl = url;
                if (feed4.getIsLiked() != null && feed4.getIsLiked().equalsIgnoreCase("YES")) {
                    holder.ivLike.setImageResource(R.drawable.heart_red);
                    holder.ivLike.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

                } else {
                    holder.ivLike.setImageResource(R.drawable.heart_grey);
                    holder.ivLike.setColorFilter(context.getResources().getColor(R.color.event_feed_textPrimaryDark1));
                }

                if (feed4.getCommentCount() != null && !feed4.getCommentCount().isEmpty()) {
                    String count = (Integer.valueOf(feed4.getCommentCount()) < 10) ? "0" + feed4.getCommentCount() + "" : feed4.getCommentCount() + "";
                    holder.txtCommentCounts.setText(count);
                } else {
                    holder.txtCommentCounts.setText("0");
                }
                width = 0;
                height = 0;
                requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.default_bg_feed);
                requestOptions.error(R.drawable.section_image_placeholde_wide);
                requestOptions.priority(Priority.HIGH);
                // Image size for the detail screen; a link without image data keeps 0 by 0.
                if (feed4.getImage() != null) {
                    if (feed4.getImage().getWidth() != null && !feed4.getImage().getWidth().isEmpty()) {
                        width = Integer.valueOf(feed4.getImage().getWidth());
                    }

                    if (feed4.getImage().getHeight() != null && !feed4.getImage().getHeight().isEmpty()) {
                        height = Integer.valueOf(feed4.getImage().getHeight());
                    }
                }

                // The progress bar is tinted and reset before the preview image starts loading.
                holder.circularProgressBar.setProgressColor(event_color);
                holder.circularProgressBar.setProgressValue(0);
                holder.circularProgressBar.setProgressValue2(100);

                String image_link = "";

                // The preview image address is used exactly as stored, with no fixed base path in
                // front, unlike photo rows.
                if (feed4.getImageUrl() != null && !feed4.getImageUrl().isEmpty()) {
                    image_link = feed4.getImageUrl();
                    holder.ivLink.setVisibility(View.VISIBLE);

                    GlideImageLoader imageLoader = new GlideImageLoader(holder.ivLink, holder.circularProgressBar);
                    imageLoader.load(feed4.getImageUrl(), requestOptions);

                } else {
                    image_link = "";
                    holder.ivLink.setVisibility(View.GONE);
                }

                String finalImageUrl1 = image_link;


                if (feed4.getLikes() != null && !feed4.getLikes().isEmpty()) {
                    String count = (Integer.valueOf(feed4.getLikes()) < 10) ? "0" + feed4.getLikes() + "" : feed4.getLikes() + "";
                    holder.txtLikeCounts.setText(count);
                } else {
                    holder.txtLikeCounts.setText("0");
                }

                holder.cardLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = feed4.getUrl();
                        if (link != null && !link.isEmpty()) {
                            if (!link.startsWith("http://") && !link.startsWith("https://")) {
                                link = "http://" + link;
                            }

                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


                // The row's own picture size, kept for its click listeners.
                final int rowWidth = width, rowHeight = height;
                holder.txtExpandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // redirectToDetail's last three parameters go to the "url", "title" and
                        // "desc" extras in that order, so the link address, title and description
                        // land in the matching extras.
                        redirectToDetail(feed4, position, holder.txtName.getText().toString().trim(), "LINKS", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl1, rowWidth, rowHeight, "", "", "", false, null, finalUrl, finalTitle, finalDesc);
                    }
                });

                holder.txtCaption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed4, position, holder.txtName.getText().toString().trim(), "LINKS", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl1, rowWidth, rowHeight, "", "", "", false, null, finalUrl, finalTitle, finalDesc);
                    }
                });

                holder.txtLikeCounts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feed4 != null && feed4.getId() != null) {
                            Intent intent = new Intent(activity, FeedLikeListActivity.class);
                            intent.putExtra("cameFrom", "feedLikeList");
                            intent.putExtra("feedId", feed4.getId());
                            activity.startActivity(intent);
                        }
                    }
                });

                View.OnClickListener onClickListener_redirectToDetail;
                holder.linComment.setOnClickListener(onClickListener_redirectToDetail = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed4, position, holder.txtName.getText().toString().trim(), "LINKS", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl1, rowWidth, rowHeight, "", "", "", false, null, finalUrl, finalTitle, finalDesc);
                    }
                });

                holder.linearBottomRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed4, position, holder.txtName.getText().toString().trim(), "LINKS", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl1, rowWidth, rowHeight, "", "", "", false, null, finalUrl, finalTitle, finalDesc);
                    }
                });

                holder.linProfileInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed4, position, holder.txtName.getText().toString().trim(), "LINKS", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl1, rowWidth, rowHeight, "", "", "", false, null, finalUrl, finalTitle, finalDesc);
                    }
                });

                holder.ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && feed4 != null && feed4.getId() != null) {
                            if (feedList.get(position).getIsLiked() == null) {
                                feedList.get(position).setIsLiked("NO");
                            }
                            String isLiked = "";
                            if (feedList.get(position).getIsLiked().equals("YES")) {

                                if (feedList.get(position).getLikes() == null) {
                                    feedList.get(position).setLikes("0");
                                }
                                isLiked = "NO";
                                feed4.setIsLiked("NO");
                                feedList.get(position).setIsLiked("NO");
                                holder.ivLike.setImageResource(R.drawable.heart_grey);

                                if (Integer.parseInt(feedList.get(position).getLikes()) != 0) {
                                    feedList.get(position).setLikes(String.valueOf(Integer.parseInt(feedList.get(position).getLikes()) - 1));
                                }

                                String count = (Integer.valueOf(feedList.get(position).getLikes()) < 10) ? "0" + feedList.get(position).getLikes() + "" : feedList.get(position).getLikes() + "";
                                holder.txtLikeCounts.setText(count);
                                holder.ivLike.setColorFilter(context.getResources().getColor(R.color.event_feed_textPrimaryDark1));

                            } else {

                                if (feedList.get(position).getLikes() == null) {
                                    feedList.get(position).setLikes("0");
                                }
                                isLiked = "YES";
                                feed4.setIsLiked("YES");
                                feedList.get(position).setIsLiked("YES");

                                holder.ivLike.setImageResource(R.drawable.heart_red);
                                feedList.get(position).setLikes(String.valueOf(Integer.parseInt(feedList.get(position).getLikes()) + 1));

                                String count = (Integer.valueOf(feedList.get(position).getLikes()) < 10) ? "0" + feedList.get(position).getLikes() + "" : feedList.get(position).getLikes() + "";
                                holder.txtLikeCounts.setText(count);
                                holder.ivLike.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                            }
                            makeLikeApiCall(cameFrom, "heart", null, holder.ivLike, holder.txtLikeCounts, position, feed4.getId(), isLiked);
                        }
                    }
                });

                break;
            }

            // The footer spinner is tinted with the event colour. SRC_IN keeps the spinner's shape
            // and replaces only its colour.
            case LOADING:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
                break;

            case VIDEO_ITEM: {
                // Video rows show a thumbnail with a play button. A tap plays the video according
                // to its subtype: outside the app, full screen, or inline in the row's WebView.
                final Feed feed7 = (getFeedData(position));

                if (feed7.getUploading()) {
                    holder.relVideoMain.setVisibility(View.GONE);
                    ChatApplication application = ((ChatApplication)activity.getApplication());
                    // getVideoSubType must be non-null for an uploading video. A "NATIVE" upload
                    // starts through uploadVideo only while Utility.isVideoUploading is false, so
                    // binding the row again during an upload does not start another. Other
                    // subtypes go through uploadPhoto on every bind.
                    if (feed7.getVideoSubType().equalsIgnoreCase("NATIVE"))
                    {
                        if (!Utility.isVideoUploading)
                            application.uploadVideo(this,cameFrom, holder, feed7, position);
                    }else {
                        application.uploadPhoto(this,cameFrom, holder, feed7, position);

                    }
                    holder.relUploadProgressMain.setVisibility(View.VISIBLE);
                } else {
                    holder.relVideoMain.setVisibility(View.VISIBLE);
                    holder.relUploadProgressMain.setVisibility(View.GONE);
                }

                setUserData(feed7, holder);
                width = 0;
                height = 0;
                String feedtype = "";
                String image_url = "";
                requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.default_bg_feed);
                requestOptions.error(R.drawable.no_video);
                requestOptions.priority(Priority.HIGH);

                if ((feed7.getFeedType().equalsIgnoreCase("VIDEO"))) {
                    feedtype = feed7.getFeedType();
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    holder.ivPhotoCard.setVisibility(View.VISIBLE);
                    if (feed7.getImage() != null) {
                        if (feed7.getImage().getWidth() != null && !feed7.getImage().getWidth().isEmpty()) {
                            width = Integer.valueOf(feed7.getImage().getWidth());
                        }
                        if (feed7.getImage().getHeight() != null && !feed7.getImage().getHeight().isEmpty()) {
                            height = Integer.valueOf(feed7.getImage().getHeight());
                        }
                    }

                    holder.circularProgressBar.setProgressValue(0);
                    holder.circularProgressBar.setProgressValue2(100);
                    holder.circularProgressBar.setProgressColor(event_color);

                    if (feed7.getImageUrl() != null && !feed7.getImageUrl().isEmpty()) {
                        // "NATIVE" thumbnails join a fixed feed path, the EVENT_ID preference and
                        // the stored name. Other subtypes store a complete thumbnail address,
                        // which is used as is. With no thumbnail value at all, nothing is loaded.
                        if (feed7.getVideoSubType() != null && feed7.getVideoSubType().equalsIgnoreCase("NATIVE")) {
                            image_url = "https://cdn.feedapp.example/feed/" + generalHelper.loadPreferences(Utility.EVENT_ID) + "/videos/thumb/" + feed7.getImageUrl();
                            GlideImageLoader glideImageLoader = new GlideImageLoader(holder.ivPhotoCard, holder.circularProgressBar);
                            glideImageLoader.load(image_url, requestOptions);
                        } else {
                            image_url = feed7.getImageUrl();
                            GlideImageLoader glideImageLoader = new GlideImageLoader(holder.ivPhotoCard, holder.circularProgressBar);
                            glideImageLoader.load(feed7.getImageUrl(), requestOptions);
                        }
                    }

                    // The WebView and its spinner are hidden on each bind, so a reused row that
                    // was playing inline goes back to its thumbnail.
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    holder.ivPhotoCard.setVisibility(View.VISIBLE);
                    holder.webviewProgress.setVisibility(View.GONE);
                    holder.wvVideo.setVisibility(View.GONE);
                    // The play handler reads the subtype at tap time; a null subtype makes the tap
                    // do nothing.
                    holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (feed7.getVideoSubType() != null) {
                                if (feed7.getVideoSubType().equalsIgnoreCase("FACEBOOK") || feed7.getVideoSubType().equalsIgnoreCase("VIMEO")) {
                                    String link = feed7.getVideo();
                                    if (link != null && !link.isEmpty()) {
                                        if (!link.startsWith("http://") && !link.startsWith("https://")) {
                                            link = "http://" + link;
                                        }

                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (feed7.getVideoSubType().equalsIgnoreCase("NATIVE")) {
                                    // "NATIVE" videos play in FullScreenVideoPlay, from an address
                                    // built from the fixed feed path, the EVENT_ID preference and
                                    // the stored file name.
                                    if (feed7.getVideo() != null && !feed7.getVideo().isEmpty()) {
                                        String videoUrl = "https://cdn.feedapp.example/feed/" + generalHelper.loadPreferences(Utility.EVENT_ID) + "/videos/" + feed7.getVideo();

                                        Intent intent = new Intent(context, FullScreenVideoPlay.class);
                                        intent.putExtra("videoUrl", videoUrl);
                                        intent.putExtra("camefrom", "native");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                } else if (feed7.getVideoSubType().equalsIgnoreCase("YOUTUBE")) {
                                    // "YOUTUBE" videos play inline: the thumbnail and play button
                                    // give way to the WebView and its spinner, and
                                    // loadYoutubeVideo loads an embed page for the stored id. Any
                                    // other subtype makes the tap do nothing.
                                    if (feed7.getVideo() != null && !feed7.getVideo().isEmpty()) {
                                        holder.ivPlay.setVisibility(View.GONE);
                                        holder.ivPhotoCard.setVisibility(View.GONE);
                                        holder.wvVideo.setVisibility(View.VISIBLE);
                                        holder.webviewProgress.setVisibility(View.VISIBLE);
                                        loadYoutubeVideo(holder.wvVideo, feed7.getVideo(), holder.webviewProgress);
                                    }
                                }
                            }
                        }
                    });

                } else {
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.ivPhotoCard.setVisibility(View.GONE);
                }

                if (feed7.getInfo() != null && !feed7.getInfo().isEmpty()) {
                    holder.txtCaption.setVisibility(View.VISIBLE);
                    holder.txtCaption.setText(Html.fromHtml(feed7.getInfo().trim().replace("\n", "<br>")));
                    holder.txtCaption.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.txtCaption.setText("");
                    holder.txtCaption.setVisibility(View.GONE);
                }

                holder.txtCaption.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.txtCaption.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        try {
                            if (holder.txtCaption.getLineCount() > 5) {
                                holder.txtExpandText.setVisibility(View.VISIBLE);
                            } else {
                                holder.txtExpandText.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                if (feed7.getIsLiked() != null && feed7.getIsLiked().equalsIgnoreCase("YES")) {
                    holder.ivLike.setImageResource(R.drawable.heart_red);
                    holder.ivLike.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                } else {
                    holder.ivLike.setImageResource(R.drawable.heart_grey);
                    holder.ivLike.setColorFilter(context.getResources().getColor(R.color.event_feed_textPrimaryDark1));
                }

                if (feed7.getCommentCount() != null && !feed7.getCommentCount().isEmpty()) {
                    String count = (Integer.valueOf(feed7.getCommentCount()) < 10) ? "0" + feed7.getCommentCount() + "" : feed7.getCommentCount() + "";
                    holder.txtCommentCounts.setText(count);
                } else {
                    holder.txtCommentCounts.setText("0");
                }

                if (feed7.getLikes() != null && !feed7.getLikes().isEmpty()) {
                    String count = (Integer.valueOf(feed7.getLikes()) < 10) ? "0" + feed7.getLikes() + "" : feed7.getLikes() + "";
                    holder.txtLikeCounts.setText(count);
                } else {
                    holder.txtLikeCounts.setText("0");
                }

                // Subtype and video reference default to empty strings, so the detail extras are
                // never null.
                String videoType = "";
                if (feed7.getVideoSubType() != null) {
                    videoType = feed7.getVideoSubType();
                }

                String video = "";
                if (feed7.getVideo() != null) {
                    video = feed7.getVideo();
                }

                String finalImageUrl2 = image_url;
                String finalVideoType = videoType;
                String finalFeedtype1 = feedtype;
                String finalVideo = video;

                holder.ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && feed7 != null && feed7.getId() != null) {
                            if (feedList.get(position).getIsLiked() == null) {
                                feedList.get(position).setIsLiked("NO");
                            }
                            String isLiked = "";
                            if (feedList.get(position).getIsLiked().equals("YES")) {

                                if (feedList.get(position).getLikes() == null) {
                                    feedList.get(position).setLikes("0");
                                }
                                isLiked = "NO";
                                feed7.setIsLiked("NO");
                                feedList.get(position).setIsLiked("NO");
                                holder.ivLike.setImageResource(R.drawable.heart_grey);

                                if (Integer.parseInt(feedList.get(position).getLikes()) != 0) {
                                    feedList.get(position).setLikes(String.valueOf(Integer.parseInt(feedList.get(position).getLikes()) - 1));
                                }

                                String count = (Integer.valueOf(feedList.get(position).getLikes()) < 10) ? "0" + feedList.get(position).getLikes() + "" : feedList.get(position).getLikes() + "";
                                holder.txtLikeCounts.setText(count);
                                holder.ivLike.setColorFilter(context.getResources().getColor(R.color.event_feed_textPrimaryDark1));

                            } else {

                                if (feedList.get(position).getLikes() == null) {
                                    feedList.get(position).setLikes("0");
                                }
                                isLiked = "YES";
                                feed7.setIsLiked("YES");
                                feedList.get(position).setIsLiked("YES");

                                holder.ivLike.setImageResource(R.drawable.heart_red);
                                feedList.get(position).setLikes(String.valueOf(Integer.parseInt(feedList.get(position).getLikes()) + 1));
                                String count = (Integer.valueOf(feedList.get(position).getLikes()) < 10) ? "0" + feedList.get(position).getLikes() + "" : feedList.get(position).getLikes() + "";
                                holder.txtLikeCounts.setText(count);
                                holder.ivLike.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                            }

                            makeLikeApiCall(cameFrom, "heart", null, holder.ivLike, holder.txtLikeCounts, position, feed7.getId(), isLiked);
                        }
                    }
                });

                View.OnClickListener onClickListener_redirectToDetail;
                // The row's own picture size, kept for its click listeners.
                final int rowWidth = width, rowHeight = height;
                // Video rows open the detail screen with the type, thumbnail address, size,
                // subtype and video reference captured at bind time, plus the like state read from
                // feedList when tapped.
                holder.txtExpandText.setOnClickListener(onClickListener_redirectToDetail = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        redirectToDetail(feed7, position, holder.txtName.getText().toString().trim(), finalFeedtype1, holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl2, rowWidth, rowHeight, finalVideoType, finalVideo, "", false, null, "", "", "");
                    }
                });

                holder.txtCaption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed7, position, holder.txtName.getText().toString().trim(), finalFeedtype1, holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl2, rowWidth, rowHeight, finalVideoType, finalVideo, "", false, null, "", "", "");

                    }
                });

                holder.txtLikeCounts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feed7 != null && feed7.getId() != null) {
                            Intent intent = new Intent(activity, FeedLikeListActivity.class);
                            intent.putExtra("cameFrom", "feedLikeList");
                            intent.putExtra("feedId", feed7.getId());
                            activity.startActivity(intent);
                        }
                    }
                });

                holder.linComment.setOnClickListener(onClickListener_redirectToDetail = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed7, position, holder.txtName.getText().toString().trim(), finalFeedtype1, holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl2, rowWidth, rowHeight, finalVideoType, finalVideo, "", false, null, "", "", "");

                    }
                });
                holder.linearBottomRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed7, position, holder.txtName.getText().toString().trim(), finalFeedtype1, holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl2, rowWidth, rowHeight, finalVideoType, finalVideo, "", false, null, "", "", "");

                    }
                });

                holder.linProfileInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed7, position, holder.txtName.getText().toString().trim(), finalFeedtype1, holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl2, rowWidth, rowHeight, finalVideoType, finalVideo, "", false, null, "", "", "");

                    }
                });

                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Includes the blank footer item while isLoadingAdded is true.
        return feedList.size();
    }

    // View types: 0 header, 1 polls, 2 discussion/photo/selfie, 3 intro, 4 links, 5 loading footer, 6 other, 7 video
    @Override
    public int getItemViewType(int position) {
        Feed feed = getFeedData(position);

        generalHelper.printLog("positions_feed", position + " - " + feed.getFeedType() + " ");
        // The footer test comes first, so the blank footer item maps to LOADING even though it has
        // no feed type. Type names match ignoring case: "photo" and "PHOTO" both give
        // TEXT_IMAGE_ITEM. A null feed, a null type or any other name gives UNKNOWN_ITEM.
        if (position == feedList.size() - 1 && isLoadingAdded) {
            return LOADING;
        } else {
            if (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("HEADER")) {
                return HEADER_ITEM;
            } else if (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("INTRO")) {
                return INTEREST_LOOKINGFOR_ITEM;
            } else if ((feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("DISCUSSION"))||
                    (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("PHOTO"))||
                    (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("SELFIE"))) {
                return TEXT_IMAGE_ITEM;
            } else if (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                return VIDEO_ITEM;
            } else if (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("LINKS")) {
                return LINK_ITEM;
            } else if (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("POLLS")) {
                return POLL_ITEM;
            } else {
                return UNKNOWN_ITEM;
            }
        }
    }

    public Feed getFeedData(int position) {
        // Plain index access; an out-of-range position throws IndexOutOfBoundsException.
        return feedList.get(position);
    }

    /**
     * Scales dp by the display density and adds 0.5 before the int cast, which rounds halves up.
     * 3dp at density 1.5 gives 4.5 + 0.5 = 5 pixels; 5dp at 2.75 gives 13.75 + 0.5 = 14.25, cut to
     * 14.
     */
    private int convertDipToPixels(Context context, float dip) {

        return (int) (dip * context.getResources()
                .getDisplayMetrics().density + 0.5f);
    }

    /**
     * Helpers -------------------------------------
     */
    public void addLoadingFooter() {
        // The flag is set before the insert is announced, so getItemViewType already returns
        // LOADING when RecyclerView asks about the new last row. Each call appends another blank
        // item.
        isLoadingAdded = true;
        feedList.add(new Feed());
        notifyItemInserted(feedList.size() - 1);
    }

    /**
     * Removes whatever item is last, so it must run while the footer is still the last item,
     * before newer items are appended. On a null or empty list only the flag is cleared.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        if (feedList != null && feedList.size() > 0) {
            int position = feedList.size() - 1;
            Feed item = feedList.get(position);

            if (item != null) {
                feedList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }


    /**
     * Draws the author block shared by every card: name, organisation, avatar, time, and an avatar
     * tap that opens the author's profile. When the feed has no user, none of these views is
     * touched, so they keep what the holder showed before.
     */
    public void setUserData(final Feed feed, AllEventFeedAdapter.MyViewHolder myViewHolder) {

        if (feed.getUserId() != null) {

            String name = "";
            // The name parts are joined with a space. An empty result hides the name with
            // INVISIBLE, which keeps its space in the layout, while a missing organisation uses
            // GONE and gives up its space.
            if (feed.getUserId().getFirstName() != null && !feed.getUserId().getFirstName().isEmpty()) {
                name = feed.getUserId().getFirstName();
            }
            if (feed.getUserId().getLastName() != null && !feed.getUserId().getLastName().isEmpty()) {
                name = name + " " + feed.getUserId().getLastName();
            }
            if (!name.isEmpty()) {
                myViewHolder.txtName.setVisibility(View.VISIBLE);
                myViewHolder.txtName.setText(Html.fromHtml(name));
            } else {
                myViewHolder.txtName.setVisibility(View.INVISIBLE);
            }

            if (feed.getUserId().getOrganisationName() != null && !feed.getUserId().getOrganisationName().isEmpty()) {
                myViewHolder.txtOrganization.setText(Html.fromHtml(feed.getUserId().getOrganisationName()));
                myViewHolder.txtOrganization.setVisibility(View.VISIBLE);

            } else {
                myViewHolder.txtOrganization.setText("");
                myViewHolder.txtOrganization.setVisibility(View.GONE);
            }

            // The avatar border uses a fixed colour and a width from the _1dp dimension, which
            // getDimension returns already in pixels.
            myViewHolder.ivProfileImage.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
            myViewHolder.ivProfileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));

            String firstLetterURl = "";

            // With a stored thumbnail, the letter image from the name's first character is Glide's
            // thumbnail request while the real picture loads. Without one, only the letter image
            // is loaded. An empty name, or a first character that checkForFirstLetter rejects,
            // gets the helper's default image.
            if (feed.getUserId().getProfilePictures() != null && feed.getUserId().getProfilePictures().getThumb() != null &&
                    !feed.getUserId().getProfilePictures().getThumb().isEmpty()) {
                if (!name.equals("")) {

                    if (GeneralHelper.checkForFirstLetter("" + name.charAt(0))) {

                       firstLetterURl = GeneralHelper.getFirstLetterImage("https://cdn.example/", (""+name.charAt(0)).toUpperCase(), true);


                    } else {

                        firstLetterURl = GeneralHelper.getFirstLetterImage("https://cdn.example/", "", false);

                    }

                }else {

                    firstLetterURl = GeneralHelper.getFirstLetterImage("https://cdn.example/", "", false);

                }



                Glide
                        .with(context)
                        .load("https://cdn.example/profile/thumb/" + feed.getUserId().getProfilePictures().getThumb())
                        .thumbnail(Glide.with(context).load(firstLetterURl))
                        .into(myViewHolder.ivProfileImage);
            } else {

                if (!name.equals("")) {

                    if (GeneralHelper.checkForFirstLetter("" + name.charAt(0))) {

                        String firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.example/", (""+name.charAt(0)).toUpperCase(), true);
                        Glide
                                .with(context)
                                .load(firstLetterImage)
                                .into(myViewHolder.ivProfileImage);


                    } else {

                        String firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.example/", "", false);
                        Glide
                                .with(context)
                                .load(firstLetterImage)
                                .into(myViewHolder.ivProfileImage);

                    }

                }else {

                    String firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.example/", "", false);
                    Glide
                            .with(context)
                            .load(firstLetterImage)
                            .into(myViewHolder.ivProfileImage);

                }


            }

            // A stored creation time becomes relative text through getTimeAgoForFeed; without one
            // the field is hidden. Long.valueOf throws NumberFormatException for a value that is
            // not a number.
            if (feed.getLocalCreatedAt() != null && !feed.getLocalCreatedAt().isEmpty()) {
                myViewHolder.txtTime.setVisibility(View.VISIBLE);
                myViewHolder.txtTime.setText(generalHelper.getTimeAgoForFeed(Long.valueOf(feed.getLocalCreatedAt())));
            } else {
                myViewHolder.txtTime.setText("1s");
                myViewHolder.txtTime.setVisibility(View.GONE);
            }

            final String finalName = name;
            // The profile screen receives the name, the organisation, the original picture address
            // (or an empty string when the user has no pictures) and the author id. The user and
            // organisation are read from the feed at tap time.
            myViewHolder.ivProfileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, AttendeeProfileActivity.class);
                    i.putExtra("cameFrom", "AllEventFeedAdapter");
                    i.putExtra("name", finalName);
                    i.putExtra("organisation", feed.getUserId().getOrganisationName());
                    i.putExtra("profileImg", feed.getUserId().getProfilePictures() == null ? "" : "https://cdn.example/profile/orignal/" + feed.getUserId().getProfilePictures().getOrignal());
                    i.putExtra("targetId", feed.getUserId().getId());
                    context.startActivity(i);
                }
            });
        }
    }


    /**
     * Opens FeedPostInfoActivity for one post. The author name, organisation, thumbnail, time, ids
     * and pin state are worked out from the feed itself. The counts, like state, poster label and
     * media fields come from the caller. Nothing happens when the feed or its author is null.
     */
    public void redirectToDetail(Feed feed, int position, String posted_by, String posttype, String caption, String is_like,
                                 String comment_count, String like_count, String imageUrl, int width, int height, String videotype,
                                 String videourl, String introtype, boolean isOwnPost, ArrayList<LikedBy> like_array, String txt,
                                 String shareUrl, String description) {

        if (feed != null && feed.getUserId() != null) {

            String name = "";
            if (feed.getUserId().getFirstName() != null && !feed.getUserId().getFirstName().isEmpty()) {
                name = feed.getUserId().getFirstName();
            }
            if (feed.getUserId().getLastName() != null && !feed.getUserId().getLastName().isEmpty()) {
                name = name + " " + feed.getUserId().getLastName();
            }


            String organisationName = "";
            if (feed.getUserId().getOrganisationName() != null && !feed.getUserId().getOrganisationName().isEmpty()) {
                organisationName = feed.getUserId().getOrganisationName();
            }

            String firstImageThumb = "";
            if (feed.getUserId().getProfilePictures() != null && feed.getUserId().getProfilePictures().getThumb() != null &&
                    !feed.getUserId().getProfilePictures().getThumb().isEmpty()) {
                firstImageThumb = feed.getUserId().getProfilePictures().getThumb();
            }


            String timeAgoForFeed;
            if (feed.getLocalCreatedAt() != null && !feed.getLocalCreatedAt().isEmpty()) {
                 timeAgoForFeed = generalHelper.getTimeAgoForFeed(Long.valueOf(feed.getLocalCreatedAt()));
            } else {
                 timeAgoForFeed = "1s";
            }

            String targetid = "";
            if (feed.getUserId().getId() != null && !feed.getUserId().getId().equals("")) {
                targetid = feed.getUserId().getId();
            }

            String feedId = "";
            if (feed.getId() != null && !feed.getId().isEmpty()) {
                feedId = feed.getId();
            }

            // The caption argument is only a fallback: any non-null info on the feed replaces it,
            // trimmed. This way the raw text, not the rendered view text, reaches the detail
            // screen.
            if (feed.getInfo() != null) {
                caption = feed.getInfo().trim();
            }

            // Pin state is normalised: "1", or "YES" in any case, gives "YES"; everything else,
            // null included, gives "NO".
            String isPinned;
            if (feed.getIsPinned() != null && (feed.getIsPinned().equals("1") || feed.getIsPinned().equalsIgnoreCase("YES"))) {
                isPinned = "YES";
            } else {
                isPinned = "NO";
            }


            // Every value travels as an extra under a fixed key, so renaming a key here changes
            // what the detail screen receives.
            Intent sp = new Intent(context, FeedPostInfoActivity.class);
            sp.putExtra("postedby", posted_by);
            sp.putExtra("feedId", feedId);
            sp.putExtra("name", name);
            sp.putExtra("profileimg", firstImageThumb);
            sp.putExtra("posttype", posttype);
            sp.putExtra("organization", organisationName);
            sp.putExtra("posttime", timeAgoForFeed);
            sp.putExtra("image", imageUrl);
            sp.putExtra("caption", caption);
            sp.putExtra("is_like", is_like);
            sp.putExtra("comment_count", comment_count);
            sp.putExtra("like_count", like_count);
            sp.putExtra("width", width);
            sp.putExtra("height", height);
            sp.putExtra("position", position);
            sp.putExtra("videotype", videotype);
            sp.putExtra("videourl", videourl);
            sp.putExtra("introtype", introtype);
            sp.putExtra("isownpost", isOwnPost);
            // The last three parameters land crosswise to their names: txt goes to "url",
            // description to "desc" and shareUrl to "title".
            sp.putExtra("url", txt);
            sp.putExtra("desc", description);
            sp.putExtra("title", shareUrl);
            // This putExtra overload compiles only because Feed implements Serializable or
            // Parcelable.
            sp.putExtra("feedData", feed);
            sp.putExtra("target_id", targetid);
            sp.putExtra("isPinned", isPinned);
            sp.putExtra("cameFromScreen", cameFrom);
            // FLAG_ACTIVITY_NEW_TASK lets the start work even when context is not an Activity.
            sp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sp);
        }
    }

    /**
     * Plays a video inline by loading a small HTML page into the row's WebView. The player API
     * script creates a player on the embed iframe and calls playVideo once it is ready, so
     * playback starts without a second tap.
     */
    public void loadYoutubeVideo(WebView webViewFeed, String id, ProgressBar progressBar) {

        // Uri.encode percent-encodes characters such as &, ?, # and spaces in the id before it
        // goes into the embed path; a null id gives an empty path.
        String encodedId = id != null ? Uri.encode(id) : "";
        String data = "<html><body style='margin:0px;padding:0px;'><script type='text/javascript' src='https://www.youtube.com/iframe_api'></script><script type='text/javascript'>function onYouTubeIframeAPIReady(){ytplayer=new YT.Player('playerId',{events:{onReady:onPlayerReady}})}function onPlayerReady(a){a.target.playVideo();}</script><iframe id='playerId' type='text/html' width='100%' height='100%' src='https://www.youtube.com/embed/" + encodedId + "?enablejsapi=1&rel=0&showinfo=0&playsinline=1&autoplay=1' frameborder='0' allowfullscreen></body></html>";

        // The client shows the spinner while a page loads and hides it when loading finishes; the
        // spinner takes the event colour.
        myWebViewClient myWebViewClient = new myWebViewClient(progressBar, webViewFeed);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);

        webViewFeed.setWebViewClient(myWebViewClient);
        // From API 17, media may start without a user gesture, which the page's autoplay call
        // relies on. JavaScript must be on for the player script to run, and LOAD_NO_CACHE sends
        // each load to the network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webViewFeed.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webViewFeed.getSettings().setPluginState(WebSettings.PluginState.ON);
        webViewFeed.setWebChromeClient(new ChromeClient());
        webViewFeed.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webViewFeed.getSettings().setJavaScriptEnabled(true);
        webViewFeed.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // With a null base URL, WebView uses "about:blank" as the page's base.
        webViewFeed.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

    }

    /**
     * Sends a like or interest change and reconciles the list with the result. from is "heart" or
     * "interest" and picks which view the error path resets; isLike is the state already shown on
     * screen. The position is the one read at tap time, and every later read uses feedList at that
     * index, so an item moved in the meantime is not followed.
     */
    public void makeLikeApiCall(String cameFromScreen, String from, Button buttonInterested, ImageView ivLikeImage, TextView txtTotalMentions, int position, String feedId, String isLike) {
        // InternetReachability.hasConnection decides between sending the request and undoing the
        // change at once.
        if (InternetReachability.hasConnection(context)) {
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.feedId = feedId;
            bodyParameterClass.isLike = isLike;
            // The "like_feed" call carries the feed id and the new state; the reply arrives in the
            // callbacks below.
            allApiCalls.MainResonseApiCall(activity, "like_feed", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    if (mainResponse != null) {
                        // Only status 200 counts as success. Any other status goes to
                        // statusCodeResponse with the server message, and a null response is
                        // ignored.
                        if (mainResponse.getStatus() == 200) {

                            // The item's type is read from feedList when the reply arrives, at the
                            // position saved at tap time.
                            String currentFeedType = feedList.get(position).getFeedType();
                            String likeStatus;

                            // The sibling fragments receive "like_add" or "like_remove" together
                            // with the updated item.
                            if (isLike.equals("YES")) {
                                likeStatus = "like_add";
                            } else {
                                likeStatus = "like_remove";
                            }

                            // Each type-specific fragment hears about its own type unless it is
                            // the screen that made the change. A PHOTO liked from "AllFeed"
                            // reaches the photos fragment; one liked from "PHOTO" does not. The
                            // checks are separate ifs, but an item has one type, so at most one of
                            // them matches.
                            if (currentFeedType.equalsIgnoreCase("PHOTO") && !cameFromScreen.equals("PHOTO")) {
                                if (PhotosEventFeedFragment.feedPostDataUpdateInterface != null) {
                                    PhotosEventFeedFragment.feedPostDataUpdateInterface.feedDataUpdate(position, "", likeStatus, feedList.get(position));
                                }
                            } if (currentFeedType.equalsIgnoreCase("VIDEO") && !cameFromScreen.equals("VIDEO")) {
                                if (VideosEventFeedFragment.feedPostDataUpdateInterface != null) {
                                    VideosEventFeedFragment.feedPostDataUpdateInterface.feedDataUpdate(position, "", likeStatus, feedList.get(position));
                                }
                            } if (currentFeedType.equalsIgnoreCase("POLLS") && !cameFromScreen.equals("POLLS")) {
                                if (PollsEventFeedFragment.feedPostDataUpdateInterface != null) {
                                    PollsEventFeedFragment.feedPostDataUpdateInterface.feedDataUpdate(position, "", likeStatus, feedList.get(position));
                                }
                            } if (currentFeedType.equalsIgnoreCase("INTRO") && !cameFromScreen.equals("INTRO")) {
                                if (IntroEventFeedFragment.feedPostDataUpdateInterface != null) {
                                    IntroEventFeedFragment.feedPostDataUpdateInterface.feedDataUpdate(position, "", likeStatus, feedList.get(position));
                                }
                            } if (currentFeedType.equalsIgnoreCase("LINKS") && !cameFromScreen.equals("LINKS")) {
                                if (LinksEventFeedFragment.feedPostDataUpdateInterface != null) {
                                    LinksEventFeedFragment.feedPostDataUpdateInterface.feedDataUpdate(position, "", likeStatus, feedList.get(position));
                                }
                            }  if (currentFeedType.equalsIgnoreCase("DISCUSSION") && !cameFromScreen.equals("DISCUSSION")) {
                                if (DiscussionsEventFeedFragment.feedPostDataUpdateInterface != null) {
                                    DiscussionsEventFeedFragment.feedPostDataUpdateInterface.feedDataUpdate(position, "", likeStatus, feedList.get(position));
                                }
                            }  if (currentFeedType.equalsIgnoreCase("SELFIE") && !cameFromScreen.equals("SELFIE")) {
                                if (SelfiesEventFeedFragment.feedPostDataUpdateInterface != null) {
                                    SelfiesEventFeedFragment.feedPostDataUpdateInterface.feedDataUpdate(position, "", likeStatus, feedList.get(position));
                                }
                            }

                            // The all-feed fragment is told about every type, unless cameFrom is
                            // "AllFeed".
                            if (AllEventFeedFragment.feedPostDataUpdateInterface != null && !cameFromScreen.equals("AllFeed")) {
                                AllEventFeedFragment.feedPostDataUpdateInterface.feedDataUpdate(position, "", likeStatus, feedList.get(position));
                            }

                            // The server message appears as a toast anchored in the first child of
                            // the activity's content view.
                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                generalHelper.showToastMessage(viewGroup, mainResponse.getMessage() + "");
                            }
                        } else {
                            generalHelper.statusCodeResponse(activity, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                        }
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    // Undoes the failed change. For "interest", the state and button go back; for
                    // "heart", the state, the count (never taken below 0) and the icon go back.
                    // bodyParameterClass here is the request's own local, so isLike is the state
                    // that was sent. notifyItemChanged then draws the row again from the restored
                    // item.
                    if (from.equals("interest")) {
                        if (bodyParameterClass.isLike.equals("YES")) {
                            feedList.get(position).setIsLiked("NO");
                            ((GradientDrawable) buttonInterested.getBackground()).setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                            buttonInterested.setText("I'm Interested");
                        } else {
                            feedList.get(position).setIsLiked("YES");
                            ((GradientDrawable) buttonInterested.getBackground()).setColor(context.getResources().getColor(R.color.disabled_button_color));
                            buttonInterested.setText("Interested");
                        }
                    } else {
                        if (bodyParameterClass.isLike.equals("YES")) {
                            feedList.get(position).setIsLiked("NO");
                            if (Integer.parseInt(feedList.get(position).getLikes()) != 0) {
                                feedList.get(position).setLikes(String.valueOf(Integer.parseInt(feedList.get(position).getLikes()) - 1));
                            }
                            ivLikeImage.setImageResource(R.drawable.heart_grey);
                        } else {
                            feedList.get(position).setIsLiked("YES");
                            feedList.get(position).setLikes(String.valueOf(Integer.parseInt(feedList.get(position).getLikes()) + 1));
                            ivLikeImage.setImageResource(R.drawable.heart_red);
                        }
                        // Both heart cases set the event tint; the rebind that follows sets the
                        // tint that matches the restored state.
                        ivLikeImage.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                    }
                    // The row is drawn again from the reverted feed: heart, tint and count.
                    notifyItemChanged(position);
                }
            });
        } else {
            // With no connection, no request is sent: the change the caller already made is
            // undone and the row drawn again, and a message is shown.
            feedList.get(position).setIsLiked(isLike.equals("YES") ? "NO" : "YES");
            // Only heart toggles changed a count, so only they get it back. A like that raised 4
            // to 5 brings it back to 4; a removed like that lowered 5 to 4 brings it back to 5.
            if (!from.equals("interest")) {
                int likes = Integer.parseInt(feedList.get(position).getLikes());
                feedList.get(position).setLikes(String.valueOf(isLike.equals("YES") ? likes - 1 : likes + 1));
            }
            notifyItemChanged(position);
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showToastMessage(viewGroup, "No internet connection");
        }
    }

    /**
     * Builds single-choice poll options inside radioGroup. Each option is a vertical block: a
     * RadioButton over a row holding a result bar and a percentage. The blocks are kept in
     * linearLayouts by option index. A button's id is its option index, used by the listener to
     * find its block, bar and button; its tag is the option id sent to the server. readOnly
     * disables voting and always shows results. getSelectedOptions and getPollResult must be
     * non-null.
     */
    private void addRadioButtonOptionsPoll(final Feed feed, final RadioGroup radioGroup, boolean readOnly, final int itemPosition, TextView txtEstimatedVotes) {
        final ArrayList<LinearLayout> linearLayouts = new ArrayList<>();

        LinearLayout.LayoutParams lParentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lInnerParentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, convertDipToPixels(context, 3f), 0, convertDipToPixels(context, 3f));

        // The bar gets zero width with weight 1, so it takes whatever width the fixed 35dp
        // percentage text leaves.
        LinearLayout.LayoutParams lpProgress = new LinearLayout.LayoutParams(0, convertDipToPixels(context, 5f), 1);
        lpProgress.setMargins(0, 0, convertDipToPixels(context, 8f), 0);

        // The arrays are sized by option count and reached from each listener through captured
        // finals.
        final RadioButton[] rdBtns = new RadioButton[feed.getOption().size()];
        final TextView[] txtOptionResult = new TextView[feed.getOption().size()];
        final ProgressBar[] pbOptionResult = new ProgressBar[feed.getOption().size()];

        // Maps option id to "YES" or "NO" for the user's current choice; the next map holds option
        // id to percentage string from the server. Both make the per-option lookups by id direct.
        JSONObject jSelectedOptions = new JSONObject();
        for (int i = 0; i < feed.getSelectedOptions().size(); i++) {
            try {
                jSelectedOptions.put(feed.getSelectedOptions().get(i).getId(), feed.getSelectedOptions().get(i).getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject jPollResult = new JSONObject();
        for (int i = 0; i < feed.getPollResult().size(); i++) {
            try {
                jPollResult.put(feed.getPollResult().get(i).getId(), feed.getPollResult().get(i).getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Old option views are removed first, because the group belongs to a reused holder and
        // would otherwise keep the previous poll's options.
        radioGroup.removeAllViews();

        for (int i = 0; i < feed.getOption().size(); i++) {

            LinearLayout parent = new LinearLayout(context);
            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setPadding(convertDipToPixels(context, 11f), 0, 0, 0);
            parent.setLayoutParams(lParentLayout);

            LinearLayout innerParent = new LinearLayout(context);
            innerParent.setGravity(Gravity.CENTER);
            // One params object is shared by all inner rows, and setting the same margins again on
            // each pass changes nothing.
            lInnerParentLayout.setMargins(convertDipToPixels(context, 5f), 0, convertDipToPixels(context, 16f), convertDipToPixels(context, 8f));
            innerParent.setLayoutParams(lInnerParentLayout);
            innerParent.setOrientation(LinearLayout.HORIZONTAL);


            txtOptionResult[i] = new TextView(context);
            txtOptionResult[i].setTextSize(12);
            txtOptionResult[i].setGravity(Gravity.CENTER);
            txtOptionResult[i].setTextColor(context.getResources().getColor(R.color.colorPrimary));
            txtOptionResult[i].setSingleLine();
            txtOptionResult[i].setWidth(convertDipToPixels(context, 35f));
            txtOptionResult[i].setText("0.00%");

            pbOptionResult[i] = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            pbOptionResult[i].setLayoutParams(lpProgress);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                pbOptionResult[i].setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_deselected));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pbOptionResult[i].setProgressTintList(ColorStateList.valueOf(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
            }

            txtOptionResult[i].setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

            innerParent.addView(pbOptionResult[i]);
            innerParent.addView(txtOptionResult[i]);

            // An option without a title shows as "Others".
            rdBtns[i] = new RadioButton(context);
            if (feed.getOption().get(i).getTitle() != null && !feed.getOption().get(i).getTitle().isEmpty()) {
                rdBtns[i].setText(feed.getOption().get(i).getTitle());
            } else {
                rdBtns[i].setText("Others");
            }
            rdBtns[i].setTextSize(16);
            rdBtns[i].setLayoutParams(params);

            // A one-entry ColorStateList for the enabled state gives the button circle the event
            // colour. Tint lists exist from API 21, so older devices keep the default colour.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
            };

            int[] colors = new int[]{
                    Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rdBtns[i].setButtonTintList(colorStateList);
            }
            rdBtns[i].setTextColor(activity.getResources().getColor(R.color.textPrimary1));
            // The ids 0 to n-1 repeat across rows, but here they serve only as array indexes.
            rdBtns[i].setId(i);
            rdBtns[i].setTag(feed.getOption().get(i).getId());

            final int finalI = i;
            final RadioButton[] finalRdBtns = rdBtns;
            final ProgressBar[] finalPbOptionResult = pbOptionResult;
            rdBtns[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // isPressed separates a tap from the setChecked calls made while binding and
                    // inside this listener, which fire the listener too. Without it, restoring a
                    // saved choice would send a vote.
                    if (buttonView.isPressed()) {
                        List<SelectedOption> selectedOptions = new ArrayList<>();
                        // previousSelected is the old list object itself. It stays intact because
                        // the list is replaced by a new one below rather than edited. previousHits
                        // copies each option's hit string.
                        final List<SelectedOption> previousSelected = feed.getSelectedOptions();
                        final List<String> previousHits = hitsOf(feed);

                        boolean isSelectedYes = false;
                        // A first vote adds one to the tapped option's hits, so "3" becomes "4".
                        // Changing an existing vote changes no hits at all.
                        for (int i = 0; i < feed.getSelectedOptions().size(); i++) {
                            if (feed.getSelectedOptions().get(i).getValue().equalsIgnoreCase("YES")) {
                                isSelectedYes = true;
                                break;
                            }
                        }

                        // Count the vote locally only when the user has not voted before
                        if (!isSelectedYes) {
                            if (feed.getOption() != null && feed.getOption().size() > 0) {
                                for (int i = 0; i < feed.getOption().size(); i++) {
                                    if (feed.getOption().get(i) != null && feed.getOption().get(i).getId().equalsIgnoreCase(feed.getOption().get(finalI).getId())) {
                                        int oldCount = Integer.valueOf(feed.getOption().get(i).getHits());
                                        feed.getOption().get(i).setHits("" + (oldCount + 1));
                                    }
                                }
                            }
                        }

                        // The buttons sit inside LinearLayouts, not directly in the RadioGroup,
                        // and a RadioGroup keeps only its direct RadioButton children exclusive,
                        // so exclusivity is done here by hand. Every button is unchecked, every
                        // result row shown and every block turned white. The new selection list
                        // marks the tapped tag's option "YES" and every other option "NO".
                        for (int i = 0; i < feed.getOption().size(); i++) {
                            if (finalRdBtns[i] != null) {
                                finalRdBtns[i].setChecked(false);
                                linearLayouts.get(i).getChildAt(1).setVisibility(View.VISIBLE);
                                linearLayouts.get(i).setBackgroundColor(Color.WHITE);
                            }
                            SelectedOption option = new SelectedOption();
                            if (feed.getOption().get(i).getId().equalsIgnoreCase(buttonView.getTag().toString())) {
                                option.setId(feed.getOption().get(i).getId());
                                option.setValue("YES");
                            } else {
                                option.setId(feed.getOption().get(i).getId());
                                option.setValue("NO");
                            }
                            selectedOptions.add(option);
                        }
                        feed.setSelectedOptions(selectedOptions);

                        // Re-checks the tapped button after the loop cleared it, and tints its
                        // block with getEventColorOpacity("27"). The selected bar drawable then
                        // marks the chosen option.
                        if (isChecked) {
                            finalRdBtns[buttonView.getId()].setChecked(true);
                            linearLayouts.get(buttonView.getId()).setBackgroundColor(Color.parseColor(generalHelper.getEventColorOpacity("27")));
                            finalPbOptionResult[buttonView.getId()].setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_selected));
                        } else {
                            finalRdBtns[buttonView.getId()].setChecked(false);
                            finalPbOptionResult[buttonView.getId()].setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_deselected));
                        }
                        // The option id from the tag is posted as a "RADIO" vote. The snapshot
                        // must be handed over before execute so that a failed request can restore
                        // it. The thread-pool executor lets several votes run at the same time.
                        String vote = finalRdBtns[buttonView.getId()].getTag().toString();
                        GetPollVoteResponseAsync voteTask = new GetPollVoteResponseAsync("RADIO", feed.getId(), vote, feed, itemPosition);
                        voteTask.restoreOnFailure(previousSelected, previousHits);
                        voteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
            parent.addView(rdBtns[i]);
            parent.addView(innerParent);

            // The block goes into linearLayouts at index i, the same value the button carries as
            // its id.
            radioGroup.addView(parent);
            linearLayouts.add(parent);

            // Open polls take taps. Results show once the user has any "YES" choice, or when the
            // poll's author id equals the logged-in user's id; otherwise they stay hidden.
            if (!readOnly) {
                rdBtns[i].setPadding(convertDipToPixels(context, 10f), convertDipToPixels(context, 10f), convertDipToPixels(context, 16f), convertDipToPixels(context, 9f));
                rdBtns[i].setEnabled(true);
                rdBtns[i].setClickable(true);

                boolean isSelectedYes = false;
                for (int selectedOption = 0; selectedOption < feed.getSelectedOptions().size(); selectedOption++) {
                    if (feed.getSelectedOptions().get(selectedOption).getValue().equalsIgnoreCase("YES")) {
                        isSelectedYes = true;
                        break;
                    }
                }

                // Results are shown once the user has voted or when the poll is the user's own
                if (isSelectedYes) {
                    innerParent.setVisibility(View.VISIBLE);
                } else {
                    String userId = "";
                    if (feed != null && feed.getUserId() != null && feed.getUserId().getId() != null && !feed.getUserId().getId().equals(""))
                        userId = feed.getUserId().getId();

                    if (userId.equals(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID))) {
                        innerParent.setVisibility(View.VISIBLE);
                    } else {
                        innerParent.setVisibility(View.GONE);
                    }
                }
            } else {
                // Closed polls always show results. The transparent button drawable hides the
                // radio circle, and the button is disabled, so the option reads as a plain label.
                innerParent.setVisibility(View.VISIBLE);
                rdBtns[i].setPadding(convertDipToPixels(context, 8f), convertDipToPixels(context, 0f), convertDipToPixels(context, 0f), convertDipToPixels(context, 0f));
                rdBtns[i].setButtonDrawable(android.R.color.transparent);

                rdBtns[i].setEnabled(false);
                rdBtns[i].setClickable(false);
            }

            try {
                // Restores the saved choice: "YES" checks the button and tints its block; any
                // other value, or no entry, unchecks it on white. These setChecked calls do not
                // vote, because the listener ignores them when the button is not pressed.
                if (jSelectedOptions.length() != 0) {

                    if (jSelectedOptions.has(feed.getOption().get(i).getId())) {
                        if (jSelectedOptions.getString(feed.getOption().get(i).getId()).equalsIgnoreCase("YES")) {
                            rdBtns[i].setChecked(true);
                            linearLayouts.get(rdBtns[i].getId()).setBackgroundColor(Color.parseColor(generalHelper.getEventColorOpacity("27")));
                        } else {
                            linearLayouts.get(rdBtns[i].getId()).setBackgroundColor(context.getResources().getColor(R.color.white));
                            rdBtns[i].setChecked(false);
                        }
                    } else {
                        linearLayouts.get(rdBtns[i].getId()).setBackgroundColor(context.getResources().getColor(R.color.white));
                        rdBtns[i].setChecked(false);
                    }
                } else {
                    linearLayouts.get(rdBtns[i].getId()).setBackgroundColor(context.getResources().getColor(R.color.white));
                    rdBtns[i].setChecked(false);
                }

                ProgressBarAnimation anim;
                // An option missing from the results, or a poll with no results yet, shows "0.00%"
                // and an empty bar.
                if (jPollResult.length() != 0) {
                    if (jPollResult.has(feed.getOption().get(i).getId())) {

                        // Longer values are cut to four characters, without a dangling point.
                        // For example "33.333333" becomes "33.3%" and "100.00" "100%", and the bar
                        // goes to Math.round(33.33) = 33. With the ProgressBar's default maximum
                        // of 100, the percentage is used directly as progress.
                        if (jPollResult.getString(feed.getOption().get(i).getId()).length() > 4) {
                            txtOptionResult[i].setText(jPollResult.getString(feed.getOption().get(i).getId()).substring(0, 4).replaceAll("\\.$", "") + "%");

                            if (Math.round(Float.parseFloat(jPollResult.getString(feed.getOption().get(i).getId()))) != 0) {
                                anim = new ProgressBarAnimation(pbOptionResult[i], 0, Math.round(Float.parseFloat(jPollResult.getString(feed.getOption().get(i).getId()))));
                            } else {
                                anim = new ProgressBarAnimation(pbOptionResult[i], 0, 0);
                                pbOptionResult[i].startAnimation(anim);
                            }
                        } else {
                            txtOptionResult[i].setText(jPollResult.getString(feed.getOption().get(i).getId()) + "%");

                            if (Math.round(Float.parseFloat(jPollResult.getString(feed.getOption().get(i).getId()))) != 0) {
                                anim = new ProgressBarAnimation(pbOptionResult[i], 0, Math.round(Float.parseFloat(jPollResult.getString(feed.getOption().get(i).getId()))));
                            } else {
                                anim = new ProgressBarAnimation(pbOptionResult[i], 0, 0);
                            }
                        }
                    } else {
                        anim = new ProgressBarAnimation(pbOptionResult[i], 0, 0);
                        txtOptionResult[i].setText("0.00%");
                    }
                } else {
                    anim = new ProgressBarAnimation(pbOptionResult[i], 0, 0);
                    txtOptionResult[i].setText("0.00%");
                }
                // Every bar animates from 0 to its value over one second on each bind.
                anim.setDuration(1000);
                pbOptionResult[i].startAnimation(anim);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Multi-choice version of addRadioButtonOptionsPoll, built with checkboxes: same block layout,
     * ids, tags, result visibility and restore rules. Each toggle changes only the tapped option's
     * hits and selection and posts that option as a "CHECKBOX" vote; the other options keep their
     * state. isPastPoll plays the part of readOnly.
     */
    private void addCheckBoxOptionsPoll(final Feed feed, LinearLayout optionLl,
                                        boolean isPastPoll, final int position) {


        // Blocks by option index, used by the listener to recolour the tapped block.
        final List<LinearLayout> linearLayouts = new ArrayList<>();

        LinearLayout.LayoutParams paramsLinearVertical = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams paramsLinearHorizontal = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        RadioGroup.LayoutParams paramsCheckbox = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        paramsCheckbox.setMargins(0, convertDipToPixels(context, 3), 0, convertDipToPixels(context, 3));

        LinearLayout.LayoutParams paramsParentPrgsBar = new LinearLayout.LayoutParams(
                0, convertDipToPixels(context, 5), 1f);

        paramsParentPrgsBar.setMargins(0, 0, convertDipToPixels(context, 8), 0);

        // The checkbox array is captured by the listener, which re-checks the tapped box through
        // its id.
        final CheckBox[] cb = new CheckBox[feed.getOption().size()];
        final TextView[] tv = new TextView[feed.getOption().size()];
        final ProgressBar[] progressBar = new ProgressBar[feed.getOption().size()];

        // Selection map and result map, built the same way as in the radio version.
        JSONObject jsonFeedOption = new JSONObject();


        for (int k = 0; k < feed.getSelectedOptions().size(); k++) {
            try {
                jsonFeedOption.put(feed.getSelectedOptions().get(k).getId(), feed.getSelectedOptions().get(k).getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        JSONObject jsonFeedOption1 = new JSONObject();
        for (int j = 0; j < feed.getPollResult().size(); j++) {
            try {
                jsonFeedOption1.put(feed.getPollResult().get(j).getId(), feed.getPollResult().get(j).getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        optionLl.removeAllViews();

        for (int i = 0; i < feed.getOption().size(); i++) {


            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setPadding(convertDipToPixels(context, 11), 0, 0, 0);
            ll.setLayoutParams(paramsLinearVertical);

            LinearLayout ll2 = new LinearLayout(context);
            ll2.setGravity(Gravity.CENTER);
            paramsLinearHorizontal.setMargins(convertDipToPixels(context, 5), 0, convertDipToPixels(context, 16), convertDipToPixels(context, 8));
            ll2.setLayoutParams(paramsLinearHorizontal);
            ll2.setOrientation(LinearLayout.HORIZONTAL);


            tv[i] = new TextView(context);
            tv[i].setTextSize(12);
            tv[i].setGravity(Gravity.CENTER);
            tv[i].setTextColor(context.getResources().getColor(R.color.colorPrimary));
            tv[i].setSingleLine();
            tv[i].setWidth(convertDipToPixels(context, 35));
            tv[i].setText("0.00%");
            progressBar[i] = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar[i].setLayoutParams(paramsParentPrgsBar);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                progressBar[i].setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_deselected));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar[i].setProgressTintList(ColorStateList.valueOf(Color
                        .parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
            }
            tv[i].setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
            ll2.addView(progressBar[i]);
            ll2.addView(tv[i]);

            // An option without a title shows as "Others".
            cb[i] = new CheckBox(context);
            if (feed.getOption().get(i).getTitle() != null && !feed.getOption().get(i).getTitle().isEmpty()) {
                cb[i].setText(feed.getOption().get(i).getTitle());
            } else {
                cb[i].setText("Others");
            }
            cb[i].setTextSize(16);
            cb[i].setLayoutParams(paramsCheckbox);
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_enabled}
                    },
                    new int[]{
                            (Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)))
                    });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cb[i].setButtonTintList(colorStateList);//set the color tint list
            }

            cb[i].setTextColor(activity.getResources().getColor(R.color.textPrimary1));
            cb[i].setId(i);
            cb[i].setTag(feed.getOption().get(i).getId());
            final int finalI = i;
            final ProgressBar[] finalProgressBar = progressBar;
            cb[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only taps vote; setChecked calls made while binding reach this listener too,
                    // but the box is not pressed then.
                    if (buttonView.isPressed()) {
                        List<SelectedOption> selectedOptionsArrayList = new ArrayList<>();
                        // Snapshot as in the radio version: the old list object and a copy of
                        // every option's hits, taken before this toggle changes them.
                        final List<SelectedOption> previousSelected = feed.getSelectedOptions();
                        final List<String> previousHits = hitsOf(feed);

                        int i;

                        for (i = 0; i < feed.getSelectedOptions().size(); i++) {
                            if (!feed.getSelectedOptions().get(i).getValue().equalsIgnoreCase("YES")) {
                            } else {
                                break;
                            }
                        }


                        // The tapped option's hits follow the box: checking "2" gives "3",
                        // unchecking "3" gives "2", and a count of 0 stays 0. Unlike radio polls,
                        // every toggle counts, whether or not the user voted before.
                        if (feed.getOption() != null && feed.getOption().size() > 0) {
                            for (int j = 0; j < feed.getOption().size(); j++) {
                                if (feed.getOption().get(j) != null && feed.getOption().get(j).getId().equalsIgnoreCase(feed.getOption().get(finalI).getId())) {
                                    if (isChecked) {
                                        int hits = Integer.valueOf(feed.getOption().get(j).getHits());
                                        feed.getOption().get(j).setHits((hits + 1) + "");
                                    } else {
                                        int hits = Integer.valueOf(feed.getOption().get(j).getHits());
                                        if (hits != 0) {
                                            feed.getOption().get(j).setHits((hits - 1) + "");
                                        }
                                    }
                                }
                            }
                        }

                        {
                            // Rebuilds the whole selection list in option order; every other
                            // option keeps its value, found by id ("NO" if none).
                            for (int j = 0; j < feed.getOption().size(); j++) {
                                SelectedOption selectedOptionObj = new SelectedOption();
                                if (feed.getOption().get(j).getId().equalsIgnoreCase(buttonView.getTag().toString())) {
                                    if (isChecked) {
                                        selectedOptionObj.setId(feed.getOption().get(j).getId());
                                        selectedOptionObj.setValue("YES");
                                        selectedOptionsArrayList.add(selectedOptionObj);
                                    } else {
                                        selectedOptionObj.setId(feed.getOption().get(j).getId());
                                        selectedOptionObj.setValue("NO");
                                        selectedOptionsArrayList.add(selectedOptionObj);
                                    }
                                } else {
                                    selectedOptionObj.setId(feed.getOption().get(j).getId());
                                    selectedOptionObj.setValue("NO");
                                    for (SelectedOption selected : feed.getSelectedOptions())
                                        if (selected.getId().equalsIgnoreCase(feed.getOption().get(j).getId()))
                                            selectedOptionObj.setValue(selected.getValue());
                                    selectedOptionsArrayList.add(selectedOptionObj);
                                }
                            }
                            feed.setSelectedOptions(selectedOptionsArrayList);
                            // Updates only the tapped option's box, bar drawable and block colour;
                            // the other blocks are left as drawn.
                            if (isChecked) {
                                cb[buttonView.getId()].setChecked(true);
                                linearLayouts.get(buttonView.getId()).setBackgroundColor(Color
                                        .parseColor(generalHelper.getEventColorOpacity("27")));
                                finalProgressBar[buttonView.getId()].setProgressDrawable(context.getResources()
                                        .getDrawable(R.drawable.progress_bar_selected));
                            } else {
                                cb[buttonView.getId()].setChecked(false);

                                finalProgressBar[buttonView.getId()].setProgressDrawable(context.getResources()
                                        .getDrawable(R.drawable.progress_bar_deselected));
                                linearLayouts.get(buttonView.getId()).setBackgroundColor(Color
                                        .parseColor("#FFFFFF"));
                            }

                            // The tapped option's id is posted as a "CHECKBOX" vote for both
                            // checking and unchecking; the request itself does not say which of
                            // the two happened.
                            String option = cb[buttonView.getId()].getTag().toString();

                            GetPollVoteResponseAsync webServiceAsync = new GetPollVoteResponseAsync("CHECKBOX",
                                    feed.getId(), option, feed, position);
                            webServiceAsync.restoreOnFailure(previousSelected, previousHits);
                            // Each toggle gets its own task with the snapshot from just before it,
                            // so a failed toggle restores the state that preceded that toggle.
                            webServiceAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        }


                    }
                }
            });

            ll.addView(cb[i]);
            ll.addView(ll2);
            optionLl.addView(ll);
            linearLayouts.add(ll);

            if (!isPastPoll) {
                cb[i].setEnabled(true);
                cb[i].setClickable(true);
                cb[i].setPadding(convertDipToPixels(context, 10), convertDipToPixels(context, 10), convertDipToPixels(context, 16), convertDipToPixels(context, 9));

                boolean isPollAlreadyVoted = false;

                for (int j = 0; j < feed.getSelectedOptions().size(); j++) {
                    if (feed.getSelectedOptions().get(j).getValue().equalsIgnoreCase("YES")) {
                        isPollAlreadyVoted = true;
                        break;
                    }
                }

                // Results are shown once the user has voted, or always to the poll's creator
                if (isPollAlreadyVoted) {
                    ll2.setVisibility(View.VISIBLE);
                } else {
                    String userId = "";

                    if (feed != null && feed.getUserId() != null && feed.getUserId().getId() != null
                            && !feed.getUserId().getId().equals("")) {
                        userId = feed.getUserId().getId();
                    }

                    if (userId.equals(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID))) {
                        ll2.setVisibility(View.VISIBLE);
                    } else {
                        ll2.setVisibility(View.GONE);
                    }
                }


            } else {
                // Closed polls show results and use the box as a plain, disabled label.
                ll2.setVisibility(View.VISIBLE);
                cb[i].setPadding(convertDipToPixels(context, 8), convertDipToPixels(context, 0),
                        convertDipToPixels(context, 0), convertDipToPixels(context, 0));
                cb[i].setButtonDrawable(android.R.color.transparent);
                cb[i].setEnabled(false);
                cb[i].setClickable(false);
            }

            try {
                // An empty selection map unchecks every box; otherwise a box is checked only when
                // its option id maps to "YES".
                if (jsonFeedOption.length() == 0) {
                    linearLayouts.get(cb[i].getId()).setBackgroundColor(context.getResources().getColor(R.color.white));
                    cb[i].setChecked(false);
                } else if (jsonFeedOption.has(feed.getOption().get(i).getId())) {
                    if (jsonFeedOption.getString(feed.getOption().get(i).getId()).equalsIgnoreCase("YES")) {
                        cb[i].setChecked(true);
                        linearLayouts.get(cb[i].getId()).setBackgroundColor(Color.parseColor(generalHelper.getEventColorOpacity("27")));
                    } else {
                        linearLayouts.get(cb[i].getId()).setBackgroundColor(context.getResources().getColor(R.color.white));
                        cb[i].setChecked(false);
                    }
                } else {
                    linearLayouts.get(cb[i].getId()).setBackgroundColor(context.getResources().getColor(R.color.white));
                    cb[i].setChecked(false);
                }

                ProgressBarAnimation anim = null;

                if (jsonFeedOption1.length() != 0) {
                    if (jsonFeedOption1.has(feed.getOption().get(i).getId())) {
                        // Percent strings longer than 4 characters are cut for display, while the
                        // bar uses the rounded full value. For example, "33.3333" shows "33.3%"
                        // and animates to 33, and "100.00" shows "100%".
                        if (jsonFeedOption1.getString(feed.getOption().get(i).getId()).length() > 4) {
                            tv[i].setText(jsonFeedOption1.getString(feed.getOption().get(i).getId())
                                    .substring(0, 4).replaceAll("\\.$", "") + "%");

                            int value = Math.round(Float.parseFloat(jsonFeedOption1
                                    .getString(feed.getOption().get(i).getId())));
                            if (value != 0) {
                                anim = new ProgressBarAnimation(progressBar[i], 0,
                                        value);
                            } else {
                                anim = new ProgressBarAnimation(progressBar[i], 0,
                                        0);
                                progressBar[i].startAnimation(anim);
                            }
                        } else {
                            tv[i].setText(jsonFeedOption1.getString(feed.getOption().get(i).getId()) + "%");

                            int value = Math.round(Float.parseFloat(jsonFeedOption1
                                    .getString(feed.getOption().get(i).getId())));
                            if (value != 0) {
                                anim = new ProgressBarAnimation(progressBar[i], 0,
                                        value);
                            } else {
                                anim = new ProgressBarAnimation(progressBar[i], 0,
                                        0);

                            }
                        }
                    } else {
                        anim = new ProgressBarAnimation(progressBar[i], 0,
                                0);
                        tv[i].setText("0.00%");
                    }
                } else {
                    anim = new ProgressBarAnimation(progressBar[i], 0, 0
                    );
                    tv[i].setText("0.00%");
                }

                anim.setDuration(1000);
                progressBar[i].startAnimation(anim);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * Posts one vote synchronously and returns the response body. It returns an empty string when
     * anything fails: an IOException on the call, or any other exception while building the
     * request, such as a null field. It blocks, so it is called only from
     * GetPollVoteResponseAsync's background method.
     */
    private String getPollVoteResponse(String pollType, String feedId, String optionId) {
        String voteResponse = "";

        BodyParameterClass bparams = new BodyParameterClass(generalHelper);

        try {
            // The vote travels as a form body of poll type, feed id and option id.
            RequestBody formBody = new FormBody.Builder()
                    .add("pollType", pollType)
                    .add("feedId", feedId)
                    .add("optionId", optionId)
                    .build();

            // Session and device details from BodyParameterClass travel as headers, and the path
            // is appended to ApiClient.serverUrl().
            Request request = new Request.Builder()
                    .addHeader("event_id", bparams.event_id)
                    .addHeader("organiser_id", bparams.organiser_id)
                    .addHeader("api_key", bparams.api_key)
                    .addHeader("access_token", bparams.access_token)
                    .addHeader("device_token", bparams.device_token)
                    .addHeader("device_type", bparams.device_type)
                    .addHeader("device_name", bparams.device_name)
                    .addHeader("app_version", bparams.app_version)
                    .addHeader("ip", bparams.ip)
                    .addHeader("lat", bparams.lat)
                    .addHeader("lng", bparams.lng)
                    .addHeader("current_time_stamp", bparams.current_time_stamp)
                    .url(ApiClient.serverUrl() + "/api/v1/app/vote_poll")
                    .post(formBody)
                    .build();

            try {
                // execute blocks until the reply arrives. The body is read as a string whatever
                // the HTTP status, so the JSON status field decides success.
                Response response = okHttpClient.newCall(request).execute();
                voteResponse = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return voteResponse;

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reached when building the form or the request throws; "" tells the task that no reply
        // came.
        return "";
    }

    /**
     * Called when an upload finishes, and always passes the status to statusCodeResponse. On
     * success with a count of at least 1, the uploading row at position is removed and the
     * finished feed is put at index uploadingItemsCount, the last slot of the upload block, before
     * the count drops. With uploads at 1 and 2 and the one at 1 done, the order becomes first
     * item, remaining upload, finished post, and the count becomes 1.
     */
    public void addUploadedItemLogic(boolean isUploaded, final int position,
                                     final Feed feed, String statusCode, String errorMessage) {

        generalHelper.printLog("total_item_in_upload", "upload count" + uploadingItemsCount);

        generalHelper.statusCodeResponse(activity, statusCode, errorMessage);

        // A failed upload, or one finishing while no uploads are counted, changes nothing in the
        // list.
        if (isUploaded && uploadingItemsCount >= 1) {

            feedList.remove(position);
            notifyItemRemoved(position);

            feedList.add(uploadingItemsCount, feed);

            notifyItemInserted(uploadingItemsCount);

            generalHelper.printLog("positions_of_item", "Old position" + position + " new position = " + uploadingItemsCount);
            uploadingItemsCount--;

            // Only when the last counted upload finishes is the whole list redrawn.
            if (uploadingItemsCount == 0) {
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Same move as addUploadedItemLogic, used for videos, without the full redraw when the count
     * reaches 0.
     */
    public void addUploadedItemLogicForVideo(boolean isUploaded, final int position,
                                             final Feed feed, String statusCode, String errorMessage) {

        generalHelper.printLog("total_item_in_upload", "upload count" + uploadingItemsCount);

        generalHelper.statusCodeResponse(activity, statusCode, errorMessage);

        if (isUploaded && uploadingItemsCount >= 1) {
            feedList.remove(position);
            notifyItemRemoved(position);
            feedList.add(uploadingItemsCount, feed);
            notifyItemInserted(uploadingItemsCount);
            generalHelper.printLog("positions_of_item", "Old position" + position + " new position = " + uploadingItemsCount);
            uploadingItemsCount--;
        }

    }

    /**
     * After a failed upload, the status is shown and the list is left as it is. Rows 1 to
     * uploadingItemsCount are redrawn before the count drops by one; with no uploads counted, the
     * whole list is redrawn instead.
     */
    public void removeUploadingItem(int position, String statusCode, String errorMessage) {
        generalHelper.statusCodeResponse(activity, statusCode, errorMessage);
        if (uploadingItemsCount >= 1) {
            notifyItemRangeChanged(1, uploadingItemsCount);
            uploadingItemsCount--;
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Raises the count, then inserts at that index, so the first upload goes to 1 and a second one
     * to 2, below the first. The list needs at least uploadingItemsCount items before the insert,
     * the item at index 0 included.
     */
    public void addUploadingView(Feed feed) {
        uploadingItemsCount++;
        if (feedList == null) {
            feedList = new ArrayList<>();
        }
        feedList.add(uploadingItemsCount, feed);
        notifyItemInserted(uploadingItemsCount);
    }

    /**
     * Same insert as addUploadingView, followed by a full redraw instead of an insert notice.
     */
    public void addUploadingView1(Feed feed) {
        uploadingItemsCount++;
        if (feedList == null) {
            feedList = new ArrayList<>();
        }
        feedList.add(uploadingItemsCount, feed);
        notifyDataSetChanged();
    }

    /**
     * Redraws the upload block and lowers the count without changing the list.
     */
    public void itemUploadedOrCancelled() {
        if (uploadingItemsCount >= 1) {
            notifyItemRangeChanged(1, uploadingItemsCount);
            uploadingItemsCount--;
        }
    }

    /**
     * Inserts at index 1 without changing the count or notifying. A notify call must follow before
     * RecyclerView next lays out, or it meets a list that changed without notice.
     */
    public void addUploadingViewWithoutNotify(Feed feed) {
        if (feedList == null) {
            feedList = new ArrayList<>();
        }
        feedList.add(1, feed);
    }

    /**
     * Same likers list that the like count opens, here titled "Interests" and started with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public void openLikeList(Feed feed) {
        if (feed != null && feed.getId() != null) {
            Intent intent = new Intent(activity, FeedLikeListActivity.class);
            intent.putExtra("cameFrom", "feedLikeList");
            intent.putExtra("feedId", feed.getId());
            intent.putExtra("title", "Interests");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Marks the item pinned with "1" and moves it just below the first item and the upload block:
     * with two uploads it is inserted at index 3 after its removal. The full redraw covers the
     * move.
     */
    public void updateFeedPositionWhenPin(int position) {

        Feed feedObj = feedList.get(position);
        feedObj.setIsPinned("1");

        feedList.remove(position);
        feedList.add(uploadingItemsCount + 1, feedObj);
        notifyDataSetChanged();
    }

    /**
     * Builds a placeholder Feed for the first queued post only; later posts in the list are
     * ignored. Media fields are copied by type, the item is flagged as uploading with status
     * "Posting", and the same status is stored through UploadPrefrence. Returns null for a null or
     * empty list or a null first post.
     */
    public Feed getFeedObjectForUploading(List<UploadPrefrence.Post> posts){
        if(posts != null && posts.size()>0 && posts.get(0) != null){
            Feed feed = new Feed();
            feed.setUploadId(posts.get(0).getUploadId());
            feed.setFeedType(posts.get(0).getFeedType());
            feed.setInfo(posts.get(0).getInfo());

            // Type names match exactly, except "POLLS" and "NATIVE", which ignore case. A VIDEO
            // post must have a non-null subtype. A "YOUTUBE" post keeps its video id and uses the
            // media path as its thumbnail address; a "NATIVE" one keeps the media path.
            if(posts.get(0).getFeedType() != null) {
                if (posts.get(0).getFeedType().equals("VIDEO")) {
                    feed.setVideoSubType(posts.get(0).getVideoSubType());
                    if (posts.get(0).getVideoSubType().equals("YOUTUBE")) {
                        feed.setVideo(posts.get(0).getVideoId());
                        feed.setImageUrl(posts.get(0).getMediaPath());
                    } else if (posts.get(0).getVideoSubType().equalsIgnoreCase("NATIVE")) {
                        feed.setMediaPath(posts.get(0).getMediaPath());
                    }
                }

                if (posts.get(0).getFeedType().equals("LINKS")) {
                    feed.setImageUrl(posts.get(0).getMediaPath());
                }

                if (posts.get(0).getFeedType().equals("PHOTO")) {
                    feed.setMediaPath(posts.get(0).getMediaPath());
                }

                // Intro posts keep their intro type in the post's videoSubType field, so it is
                // read from there.
                if (posts.get(0).getFeedType().equals("INTRO")) {
                    feed.setIntroType(posts.get(0).getVideoSubType());
                }

                if (posts.get(0).getFeedType().equalsIgnoreCase("POLLS")) {
                    feed.setPollQuestion(posts.get(0).getPollQuestion());
                    feed.setPollStartMilli(posts.get(0).getPollStartMilli());
                    feed.setPollEndMilli(posts.get(0).getPollEndMilli());
                    feed.setPollCommaSperatedOption(posts.get(0).getOptions());
                    feed.setPollIsOther(posts.get(0).getIsOther());
                    feed.setPollType(posts.get(0).getPollType());
                }
            }


            feed.setUrl(posts.get(0).getUrl());
            feed.setTitle(posts.get(0).getTitle());
            feed.setDescription(posts.get(0).getDesc());


            feed.setUploading(true);
            feed.setUploadStatus("Posting");
            // The stored status is keyed by upload id and feed type.
            uploadPrefrence.changeMediaUploadPrefrence(posts.get(0).getUploadId(),
                    posts.get(0).getFeedType(), "Posting");

            return feed;
        }

        return null;
    }

    @Override
    public void sendProgress(int progress, MyViewHolder holder, int position) {
        System.out.println("Something with uploaded in adapter - " + progress);
        videoProgess = progress;

        holder.uploadProgress.setVisibility(View.VISIBLE);
        holder.uploadProgress.setProgress(progress);
        holder.txtStatus.setText("Posting + " + progress);
        feedList.get(position).setUploadStatus("Posting");
        notifyDataSetChanged();
    }


    /** The vote counts of a poll's options, in option order, kept to put back a vote that fails. */
    private static List<String> hitsOf(Feed feed) {
        List<String> hits = new ArrayList<>();
        for (int k = 0; k < feed.getOption().size(); k++) {
            hits.add(feed.getOption().get(k).getHits());
        }
        return hits;
    }

    /**
     * Sends one poll vote off the main thread. doInBackground posts it and, on status "200" with
     * data, replaces the feed's poll results with the percentages for the options the reply names.
     * onPostExecute runs on the main thread: it restores the earlier vote when no status came
     * back, and on "200" hands the feed to the poll and all-feed fragments.
     */
    class GetPollVoteResponseAsync extends AsyncTask<String, String, String> {

        private String pollType;
        private String feedId;
        private String optionId;
        private Feed feed;
        private int position;
        /**
         * Snapshot from before the tap, set through restoreOnFailure. While it is null, a failure
         * leaves the local change in place.
         */
        private List<SelectedOption> previousSelectedOptions;
        private List<String> previousHits;

        /**
         * Must be called before execute; a task started without it has nothing to restore.
         */
        private void restoreOnFailure(List<SelectedOption> selectedOptions, List<String> hits) {
            this.previousSelectedOptions = selectedOptions;
            this.previousHits = hits;
        }

        public GetPollVoteResponseAsync(String pollType, String feedId, String optionId, Feed feed, int position) {
            this.pollType = pollType;
            this.feedId = feedId;
            this.optionId = optionId;
            this.feed = feed;
            this.position = position;
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = getPollVoteResponse(pollType, feedId, optionId);
            String status = "";
            // An empty body skips parsing and returns "", the no-reply status. A body that is not
            // JSON also returns "", since the status is read only after parsing succeeds. If only
            // the data part fails to parse, the status already read is kept.
            if (!response.isEmpty()) {
                try {
                    JSONObject data = new JSONObject(response);
                    if (data.has("status")) {

                        status = data.getString("status");

                        // getString returns a numeric status as text too, so both 200 and "200"
                        // match here.
                        if (data.getString("status").equalsIgnoreCase("200")) {

                            if (data.has("data")) {
                                JSONObject dataPollVote = data.getJSONObject("data");

                                List<PollResult> pollResultList = new ArrayList<>();
                                // Results are written into the feed from the background thread.
                                // Only options named in the reply are kept, so an option absent
                                // from it later shows "0.00%".
                                for (int i = 0; i < feed.getOption().size(); i++) {
                                    if (dataPollVote.has(feed.getOption().get(i).getId())) {
                                        PollResult pollResult = new PollResult();
                                        pollResult.setId(feed.getOption().get(i).getId());
                                        pollResult.setValue(dataPollVote.getString(feed.getOption().get(i).getId()));
                                        pollResultList.add(pollResult);
                                    }

                                }
                                feed.setPollResult(pollResultList);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Returns the status text, or "" when no reply or no readable status came back.
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Any status other than "200" ends here. Only the empty status restores: the saved
            // selection and each option's hits go back in option order, the row is redrawn and a
            // toast says the vote could not be sent. A non-empty error status keeps the local
            // change.
            if (!s.equalsIgnoreCase("200")) {
                // No response: the local vote is put back to its state before the tap.
                if (s.isEmpty() && previousHits != null) {
                    feed.setSelectedOptions(previousSelectedOptions);
                    for (int i = 0; i < previousHits.size() && i < feed.getOption().size(); i++) {
                        feed.getOption().get(i).setHits(previousHits.get(i));
                    }
                    notifyItemChanged(position);
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToastMessage(viewGroup, "Your vote could not be sent");
                }
                return;
            }
            // On success this row is not redrawn here. The poll fragment, when cameFrom is
            // "POLLS", and the all-feed fragment receive the position and the updated feed.
            if (cameFrom.equalsIgnoreCase("POLLS") && PollsEventFeedFragment.pollVoteDataPassInterface != null) {
                PollsEventFeedFragment.pollVoteDataPassInterface.pollVoteData(position, feed);
            }
            // The all-feed fragment is told whichever screen the vote came from.
            if (AllEventFeedFragment.pollVoteDataPassInterface != null) {
                AllEventFeedFragment.pollVoteDataPassInterface.pollVoteData(position, feed);
            }
        }
    }

    /**
     * Holds the views of every card type, but the constructor looks up only those in the layout
     * for its own view type; the rest stay null. Binding code may therefore touch only its type's
     * views. Header and loading holders have no upload views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView cardCreatePost;
        private CircularImageView profileImage;
        private ImageView ivCreatePoll;
        private ImageView ivIntroduce;
        private ImageView ivVideoUpload;
        private ImageView ivImageUpload;
        private TextView txtTellUs;
        private LinearLayout linearImageBG;
        private LinearLayout linearCreatePost;

        private CircularImageView ivProfileImage;
        private TextView txtName;
        private TextView txtOrganization;
        private TextView txtTime;
        private LinearLayout linProfileInfo;

        private RelativeLayout relPollMain;
        private TextView tvPollQuestion;
        private TextView txtVoteCountWithTime;
        private RadioGroup radioGroupPoll;

        private LinearLayout linearCheckBox;
        private ImageView ivLike;
        private LinearLayout linearLike;
        private TextView txtLikeCounts;
        private TextView txtCommentCounts;

        public RelativeLayout relUploadProgressMain;
        public RelativeLayout relRetry;
        public TextView txtStatus;
        public TextView txtRetry;
        public ProgressBar uploadProgress;
        public ImageView imgCancel;
        public ImageView imgDone;

        private LinearLayout linComment;

        private LinearLayout linearBottomRow;
        private TextView txtCaption;
        private ImageView ivPhotoCard;
        private ImageView ivPlay;
        private RelativeLayout relTextImageMain;
        private TextView txtExpandText;
        private TwoLevelCircularProgressBar circularProgressBar;

        private ProgressBar webviewProgress;
        private WebView wvVideo;
        private RelativeLayout relVideoMain;

        private TextView txtOfferingLookingFor;
        private ImageView ivOfferingLookingFor;
        private Button btnOfferingLookingFor;
        private RelativeLayout relOfferingLookingFor;

        private TextView txtPeopleLiked;
        private LinearLayout linInterestOfferingMain;

        private CardView cardLink;
        private ImageView ivLink;
        private TextView txtDesc;
        private TextView txtTitle;
        private TextView txtUrl;
        private LinearLayout linLinkMain;

        private ProgressBar progressBar;


        public MyViewHolder(View view, int viewType) {
            super(view);
            // Each branch looks up the views its layout has; the poll branch, for example, has no
            // caption, bottom row or image views.
            if (viewType == HEADER_ITEM) {
                cardCreatePost = (CardView) view.findViewById(R.id.cardCreatePost);
                profileImage = (CircularImageView) view.findViewById(R.id.profileImage);
                ivCreatePoll = (ImageView) view.findViewById(R.id.ivCreatePoll);
                ivIntroduce = (ImageView) view.findViewById(R.id.ivIntroduce);
                ivVideoUpload = (ImageView) view.findViewById(R.id.ivVideoUpload);
                ivImageUpload = (ImageView) view.findViewById(R.id.ivImageUpload);
                txtTellUs = (TextView) view.findViewById(R.id.txtTellUs);
                linearImageBG = (LinearLayout) view.findViewById(R.id.linearImageBG);
                linearCreatePost = (LinearLayout) view.findViewById(R.id.linearCreatePost);
            } else if (viewType == POLL_ITEM) {
                ivProfileImage = (CircularImageView) view.findViewById(R.id.ivProfileImage);
                txtName = (TextView) view.findViewById(R.id.txtName);
                txtOrganization = (TextView) view.findViewById(R.id.txtOrganization);
                txtTime = (TextView) view.findViewById(R.id.txtTime);
                linProfileInfo = (LinearLayout) view.findViewById(R.id.linProfileInfo);

                relPollMain = (RelativeLayout) view.findViewById(R.id.relPollMain);
                tvPollQuestion = (TextView) view.findViewById(R.id.tvPollQuestion);
                txtVoteCountWithTime = (TextView) view.findViewById(R.id.txtVoteCountWithTime);
                radioGroupPoll = (RadioGroup) view.findViewById(R.id.radioGroupPoll);

                linearCheckBox = (LinearLayout) view.findViewById(R.id.linearCheckBox);
                ivLike = (ImageView) view.findViewById(R.id.ivLike);
                linearLike = (LinearLayout) view.findViewById(R.id.linearLike);
                txtLikeCounts = (TextView) view.findViewById(R.id.txtLikeCounts);
                txtCommentCounts = (TextView) view.findViewById(R.id.txtCommentCounts);

                relUploadProgressMain = (RelativeLayout) view.findViewById(R.id.relUploadProgressMain);
                relRetry = (RelativeLayout) view.findViewById(R.id.relRetry);
                txtStatus = (TextView) view.findViewById(R.id.txtStatus);
                txtRetry = (TextView) view.findViewById(R.id.txtRetry);
                uploadProgress = (ProgressBar) view.findViewById(R.id.uploadProgress);
                imgCancel = (ImageView) view.findViewById(R.id.imgCancel);
                imgDone = (ImageView) view.findViewById(R.id.imgDone);

                linComment = (LinearLayout) view.findViewById(R.id.linComment);
            } else if (viewType == TEXT_IMAGE_ITEM) {
                linearBottomRow = (LinearLayout) view.findViewById(R.id.linearBottomRow);

                ivProfileImage = (CircularImageView) view.findViewById(R.id.ivProfileImage);
                txtName = (TextView) view.findViewById(R.id.txtName);
                txtOrganization = (TextView) view.findViewById(R.id.txtOrganization);
                txtTime = (TextView) view.findViewById(R.id.txtTime);
                linProfileInfo = (LinearLayout) view.findViewById(R.id.linProfileInfo);

                txtCaption = (TextView) view.findViewById(R.id.txtCaption);
                ivPhotoCard = (ImageView) view.findViewById(R.id.ivPhotoCard);
                ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
                relTextImageMain = (RelativeLayout) view.findViewById(R.id.relTextImageMain);

                txtExpandText = (TextView) view.findViewById(R.id.txtExpandText);
                // The id progressBar names a TwoLevelCircularProgressBar in the card layouts and a
                // plain ProgressBar in the loader layout, so each branch casts it to its own type.
                circularProgressBar = (TwoLevelCircularProgressBar) view.findViewById(R.id.progressBar);


                ivLike = (ImageView) view.findViewById(R.id.ivLike);
                linearLike = (LinearLayout) view.findViewById(R.id.linearLike);
                txtLikeCounts = (TextView) view.findViewById(R.id.txtLikeCounts);
                txtCommentCounts = (TextView) view.findViewById(R.id.txtCommentCounts);
                linComment = (LinearLayout) view.findViewById(R.id.linComment);

                relUploadProgressMain = (RelativeLayout) view.findViewById(R.id.relUploadProgressMain);
                relRetry = (RelativeLayout) view.findViewById(R.id.relRetry);
                txtStatus = (TextView) view.findViewById(R.id.txtStatus);
                txtRetry = (TextView) view.findViewById(R.id.txtRetry);
                uploadProgress = (ProgressBar) view.findViewById(R.id.uploadProgress);
                imgCancel = (ImageView) view.findViewById(R.id.imgCancel);
                imgDone = (ImageView) view.findViewById(R.id.imgDone);
            } else if (viewType == VIDEO_ITEM) {

                linearBottomRow = (LinearLayout) view.findViewById(R.id.linearBottomRow);

                webviewProgress = (ProgressBar) view.findViewById(R.id.webviewProgress);

                ivProfileImage = (CircularImageView) view.findViewById(R.id.ivProfileImage);
                txtName = (TextView) view.findViewById(R.id.txtName);
                txtOrganization = (TextView) view.findViewById(R.id.txtOrganization);
                txtTime = (TextView) view.findViewById(R.id.txtTime);
                linProfileInfo = (LinearLayout) view.findViewById(R.id.linProfileInfo);

                txtExpandText = (TextView) view.findViewById(R.id.txtExpandText);
                txtCaption = (TextView) view.findViewById(R.id.txtCaption);
                ivPhotoCard = (ImageView) view.findViewById(R.id.ivPhotoCard);
                ivPlay = (ImageView) view.findViewById(R.id.ivPlay);

                wvVideo = (WebView) view.findViewById(R.id.wvVideo);
                relVideoMain = (RelativeLayout) view.findViewById(R.id.relVideoMain);

                circularProgressBar = (TwoLevelCircularProgressBar) view.findViewById(R.id.progressBar);

                ivLike = (ImageView) view.findViewById(R.id.ivLike);
                linearLike = (LinearLayout) view.findViewById(R.id.linearLike);
                txtLikeCounts = (TextView) view.findViewById(R.id.txtLikeCounts);
                txtCommentCounts = (TextView) view.findViewById(R.id.txtCommentCounts);
                linComment = (LinearLayout) view.findViewById(R.id.linComment);

                relUploadProgressMain = (RelativeLayout) view.findViewById(R.id.relUploadProgressMain);
                relRetry = (RelativeLayout) view.findViewById(R.id.relRetry);
                txtStatus = (TextView) view.findViewById(R.id.txtStatus);
                txtRetry = (TextView) view.findViewById(R.id.txtRetry);
                uploadProgress = (ProgressBar) view.findViewById(R.id.uploadProgress);
                imgCancel = (ImageView) view.findViewById(R.id.imgCancel);
                imgDone = (ImageView) view.findViewById(R.id.imgDone);

            } else if (viewType == INTEREST_LOOKINGFOR_ITEM) {
                linearBottomRow = (LinearLayout) view.findViewById(R.id.linearBottomRow);

                ivProfileImage = (CircularImageView) view.findViewById(R.id.ivProfileImage);
                txtName = (TextView) view.findViewById(R.id.txtName);
                txtOrganization = (TextView) view.findViewById(R.id.txtOrganization);
                txtTime = (TextView) view.findViewById(R.id.txtTime);
                linProfileInfo = (LinearLayout) view.findViewById(R.id.linProfileInfo);

                txtExpandText = (TextView) view.findViewById(R.id.txtExpandText);
                txtCaption = (TextView) view.findViewById(R.id.txtCaption);

                txtOfferingLookingFor = (TextView) view.findViewById(R.id.txtOfferingLookingFor);
                ivOfferingLookingFor = (ImageView) view.findViewById(R.id.ivOfferingLookingFor);
                btnOfferingLookingFor = (Button) view.findViewById(R.id.btnOfferingLookingFor);
                relOfferingLookingFor = (RelativeLayout) view.findViewById(R.id.relOfferingLookingFor);

                txtPeopleLiked = (TextView) view.findViewById(R.id.txtPeopleLiked);
                linInterestOfferingMain = (LinearLayout) view.findViewById(R.id.linInterestOfferingMain);

                ivLike = (ImageView) view.findViewById(R.id.ivLike);
                txtLikeCounts = (TextView) view.findViewById(R.id.txtLikeCounts);
                txtCommentCounts = (TextView) view.findViewById(R.id.txtCommentCounts);
                linComment = (LinearLayout) view.findViewById(R.id.linComment);

                relUploadProgressMain = (RelativeLayout) view.findViewById(R.id.relUploadProgressMain);
                relRetry = (RelativeLayout) view.findViewById(R.id.relRetry);
                txtStatus = (TextView) view.findViewById(R.id.txtStatus);
                txtRetry = (TextView) view.findViewById(R.id.txtRetry);
                uploadProgress = (ProgressBar) view.findViewById(R.id.uploadProgress);
                imgCancel = (ImageView) view.findViewById(R.id.imgCancel);
                imgDone = (ImageView) view.findViewById(R.id.imgDone);
            } else if (viewType == LINK_ITEM) {
                linearBottomRow = (LinearLayout) view.findViewById(R.id.linearBottomRow);

                ivProfileImage = (CircularImageView) view.findViewById(R.id.ivProfileImage);
                txtName = (TextView) view.findViewById(R.id.txtName);
                txtOrganization = (TextView) view.findViewById(R.id.txtOrganization);
                txtTime = (TextView) view.findViewById(R.id.txtTime);
                linProfileInfo = (LinearLayout) view.findViewById(R.id.linProfileInfo);

                txtExpandText = (TextView) view.findViewById(R.id.txtExpandText);
                txtCaption = (TextView) view.findViewById(R.id.txtCaption);

                cardLink = (CardView) view.findViewById(R.id.cardLink);
                ivLink = (ImageView) view.findViewById(R.id.ivLink);
                txtDesc = (TextView) view.findViewById(R.id.txtDesc);
                txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                txtUrl = (TextView) view.findViewById(R.id.txtUrl);
                circularProgressBar = (TwoLevelCircularProgressBar) view.findViewById(R.id.progressBar);

                ivLike = (ImageView) view.findViewById(R.id.ivLike);
                linearLike = (LinearLayout) view.findViewById(R.id.linearLike);
                txtLikeCounts = (TextView) view.findViewById(R.id.txtLikeCounts);
                txtCommentCounts = (TextView) view.findViewById(R.id.txtCommentCounts);
                linComment = (LinearLayout) view.findViewById(R.id.linComment);

                linLinkMain = (LinearLayout) view.findViewById(R.id.linLinkMain);

                relUploadProgressMain = (RelativeLayout) view.findViewById(R.id.relUploadProgressMain);
                relRetry = (RelativeLayout) view.findViewById(R.id.relRetry);
                txtStatus = (TextView) view.findViewById(R.id.txtStatus);
                txtRetry = (TextView) view.findViewById(R.id.txtRetry);
                uploadProgress = (ProgressBar) view.findViewById(R.id.uploadProgress);
                imgCancel = (ImageView) view.findViewById(R.id.imgCancel);
                imgDone = (ImageView) view.findViewById(R.id.imgDone);
            }
            //loader
            else if (viewType == LOADING) {
                // Only the spinner exists in the loader layout.
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            }
        }
    }

    /**
     * Shows a web video in full screen. onShowCustomView lays the view the WebView hands over
     * across the whole window, on black and with the system UI flags changed. onHideCustomView
     * takes it away, restores the saved flags and tells the WebView it has closed. Casting the
     * decor view to FrameLayout works because the platform's decor view is a FrameLayout.
     */
    public class ChromeClient extends WebChromeClient {
        protected FrameLayout mFullscreenContainer;


        private View mCustomView;

        private CustomViewCallback mCustomViewCallback;

        private int mOriginalOrientation;

        private int mOriginalSystemUiVisibility;

        private ProgressBar progressBar;

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (this == null) {
                return null;
            }
            // default poster drawable resource
            return BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_video_poster);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Must run only after onShowCustomView, because it uses the view and callback saved there;
         * both are cleared at the end.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) activity.getWindow().getDecorView()).removeView(this.mCustomView);


            this.mCustomView = null;


            activity.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);


            this.mCustomViewCallback.onCustomViewHidden();


            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            // A second show request while a view is already up closes the current one instead and
            // shows nothing new.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }

            this.mCustomView = paramView;
            // The system UI flags are saved before being replaced, so onHideCustomView can put
            // them back.
            this.mOriginalSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();


            this.mOriginalOrientation = activity.getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;


            ((FrameLayout) activity.getWindow().getDecorView()).addView(this.mCustomView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


            // Black background behind the video wherever it does not fill the window.
            this.mCustomView.setBackgroundColor(Color.BLACK);
            // A fixed set of system UI flags applies while the video fills the window.
            activity.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    /**
     * Keeps the inline spinner in step with page loads: it shows when a link inside the page
     * navigates and hides when a page finishes. Returning the superclass result lets the WebView
     * load such links itself.
     */
    class myWebViewClient extends WebViewClient {

        ProgressBar progressBarVideo;
        WebView webViewFeed;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view1, String url) {
            progressBarVideo.setVisibility(View.VISIBLE);
            webViewFeed.setVisibility(View.VISIBLE);
            return super.shouldOverrideUrlLoading(view1, url);
        }

        myWebViewClient(ProgressBar progressBarVideo, WebView webViewFeed) {
            this.webViewFeed = webViewFeed;
            this.progressBarVideo = progressBarVideo;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBarVideo.setVisibility(View.GONE);
            webViewFeed.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }
    }
}

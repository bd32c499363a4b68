package com.torritra.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torritra.R;
import com.torritra.fragment.feed.AllEventFeedFragment;
import com.torritra.fragment.feed.PollsEventFeedFragment;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.TwoLevelCircularProgressBar;
import com.torritra.interfaces.SendProgressUpdateOfVideo;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.Option;
import com.torritra.reponsemodels.PollResult;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the event feed list. The holder reads its views by type: 0 is the create-post card,
 * 1 is a poll, 2, 3, 4 and 7 are post cards, and 5 is the loader. It also gets video upload
 * progress through SendProgressUpdateOfVideo.
 */
public class AllEventFeedAdapter extends RecyclerView.Adapter<AllEventFeedAdapter.MyViewHolder> implements SendProgressUpdateOfVideo {
    private Activity activity;
    public List<Feed> feedList;
    private String cameFrom = "";
    /**
     * Stays -1 until the first progress report. After that it holds only the latest value from any
     * row, not one value per row.
     */
    private int videoProgess = -1;

    @Override
    public void sendProgress(int progress, MyViewHolder holder, int position) {
        System.out.println("Something with uploaded in adapter - " + progress);
        videoProgess = progress;

        holder.uploadProgress.setVisibility(View.VISIBLE);
        holder.uploadProgress.setProgress(progress);
        holder.txtStatus.setText("Posting + " + progress);
        feedList.get(position).setUploadStatus("Posting");
        // This rebinds every row, not just the one at this position.
        notifyDataSetChanged();
    }


    /**
     * Fetches the vote result off the UI thread and writes per-option results into the given feed.
     * onPostExecute then hands the feed to the feed fragments' listeners.
     */
    class GetPollVoteResponseAsync extends AsyncTask<String, String, String> {

        private String pollType;
        private String feedId;
        private String optionId;
        private Feed feed;
        private int position;

        public GetPollVoteResponseAsync(String pollType, String feedId, String optionId, Feed feed, int position) {
            this.pollType = pollType;
            this.feedId = feedId;
            this.optionId = optionId;
            this.feed = feed;
            this.position = position;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The response must not be null. If it is empty, nothing is parsed and "" is returned
            // as the status.
            String response = getPollVoteResponse(pollType, feedId, optionId);
            String status = "";
            if (!response.isEmpty()) {
                try {
                    JSONObject data = new JSONObject(response);
                    if (data.has("status")) {

                        // The status is kept even if parsing fails later on, so a JSONException
                        // after this point still returns the status read here.
                        status = data.getString("status");

                        // Android's org.json getString turns a number into its text, so both "200"
                        // and 200 in the response match here.
                        if (data.getString("status").equalsIgnoreCase("200")) {

                            if (data.has("data")) {
                                JSONObject dataPollVote = data.getJSONObject("data");

                                // Each option id is looked up as a key in "data". For options a
                                // and b with data {"a":"3"}, the list is [a=3] and b is skipped.
                                // The list follows the order of the feed's options and can be
                                // shorter than that list.
                                List<PollResult> pollResultList = new ArrayList<>();
                                for (int i = 0; i < feed.getOption().size(); i++) {
                                    if (dataPollVote.has(((Option) feed.getOption().get(i)).getId())) {
                                        PollResult pollResult = new PollResult();
                                        pollResult.setId(((Option) feed.getOption().get(i)).getId());
                                        pollResult.setValue(dataPollVote.getString(((Option) feed.getOption().get(i)).getId()));
                                        pollResultList.add(pollResult);
                                    }

                                }
                                // The results are replaced only on status 200 with a "data"
                                // object. Otherwise the feed keeps its earlier poll results.
                                feed.setPollResult(pollResultList);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            s.equalsIgnoreCase("200");
            // cameFrom defaults to "", so the Polls listener is skipped unless it was set to
            // "POLLS". In that case both listeners fire, the Polls one first.
            if (cameFrom.equalsIgnoreCase("POLLS") && PollsEventFeedFragment.pollVoteDataPassInterface != null) {
                PollsEventFeedFragment.pollVoteDataPassInterface.pollVoteData(position, feed);
            }
            if (AllEventFeedFragment.pollVoteDataPassInterface != null) {
                AllEventFeedFragment.pollVoteDataPassInterface.pollVoteData(position, feed);
            }
        }
    }

    /**
     * Each view type fills only the fields its layout has, and every other field stays null. A
     * type outside 0 to 5 and 7 fills nothing.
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
            if (viewType == 0) {
                cardCreatePost = (CardView) view.findViewById(R.id.cardCreatePost);
                profileImage = (CircularImageView) view.findViewById(R.id.profileImage);
                ivCreatePoll = (ImageView) view.findViewById(R.id.ivCreatePoll);
                ivIntroduce = (ImageView) view.findViewById(R.id.ivIntroduce);
                ivVideoUpload = (ImageView) view.findViewById(R.id.ivVideoUpload);
                ivImageUpload = (ImageView) view.findViewById(R.id.ivImageUpload);
                txtTellUs = (TextView) view.findViewById(R.id.txtTellUs);
                linearImageBG = (LinearLayout) view.findViewById(R.id.linearImageBG);
                linearCreatePost = (LinearLayout) view.findViewById(R.id.linearCreatePost);
            } else if (viewType == 1) {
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
            } else if (viewType == 2) {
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
                // The id progressBar is a TwoLevelCircularProgressBar in types 2, 4 and 7 but a
                // plain ProgressBar in type 5. The cast is only valid for the layout that was
                // inflated for that type.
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
            } else if (viewType == 7) {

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

            } else if (viewType == 3) {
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

                // Type 3 does not look up linearLike, so it stays null for these holders.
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
            } else if (viewType == 4) {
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
            else if (viewType == 5) {
                // The loader row has only this spinner, and every other field is null.
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            }
        }
    }

    /**
     * Shows full-screen web video by adding the page's custom view on top of the activity's decor
     * view. The previous system UI visibility is saved and put back when the view is hidden.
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
            return BitmapFactory.decodeResource(activity.getResources(), 2130837573);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) activity.getWindow().getDecorView()).removeView(this.mCustomView);


            // Cleared so the next onShowCustomView adds a new view instead of treating one as
            // still shown.
            this.mCustomView = null;


            activity.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);


            // The WebView is told the view is gone only after it has been removed and the system
            // UI has been restored.
            this.mCustomViewCallback.onCustomViewHidden();


            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            // A second show request while a view is showing hides the current view and does not
            // show the new one.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }

            this.mCustomView = paramView;
            // Saved before the flags below are applied, so onHideCustomView can put them back.
            this.mOriginalSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();


            this.mOriginalOrientation = activity.getRequestedOrientation();
            // The view is then added with -1 (MATCH_PARENT) both ways, so it fills the whole
            // window.
            this.mCustomViewCallback = paramCustomViewCallback;


            ((FrameLayout) activity.getWindow().getDecorView()).addView(this.mCustomView,
                    new FrameLayout.LayoutParams(-1, -1));


            // Black fills any space the video does not cover.
            this.mCustomView.setBackgroundColor(Color.BLACK);
            // These flags stay in effect until onHideCustomView restores the saved value.
            activity.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    /**
     * Ties one row's spinner and WebView to page loads. The spinner shows while a URL loads and
     * hides when the page finishes. The WebView is kept visible in both cases.
     */
    class myWebViewClient extends WebViewClient {

        ProgressBar progressBarVideo;
        WebView webViewFeed;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view1, String url) {
            progressBarVideo.setVisibility(View.VISIBLE);
            webViewFeed.setVisibility(View.VISIBLE);
            // Returns the default result, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view1, url);
        }

        /**
         * Both views must be non-null, since the callbacks use them with no check.
         */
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

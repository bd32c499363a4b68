package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.FeedPostInfoActivity;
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
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.interfaces.SendProgressUpdateOfVideo;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.LikedBy;
import com.torritra.reponsemodels.MainResponse;
import java.util.ArrayList;
import java.util.List;

public class AllEventFeedAdapter extends RecyclerView.Adapter<AllEventFeedAdapter.MyViewHolder> implements SendProgressUpdateOfVideo {

    private Activity activity;
    public List<Feed> feedList;
    public GeneralHelper generalHelper;
    public boolean isLoadingAdded = false;
    private Context context;
    private AllApiCalls allApiCalls;
    private BodyParameterClass bodyParameterClass;
    private String cameFrom = "";

    @Override
    public int getItemCount() {
        return feedList.size();
    }

    // View types: 0 header, 1 polls, 2 discussion/photo/selfie, 3 intro, 4 links, 5 loading footer, 6 other, 7 video
    @Override
    public int getItemViewType(int position) {
        Feed feed = getFeedData(position);

        generalHelper.printLog("positions_feed", position + " - " + feed.getFeedType() + " ");
        // The loading footer is checked before the feed type because it is an empty Feed with no
        // type, which would otherwise map to 6. It only counts while isLoadingAdded is set and it
        // sits at the last position.
        if (position == feedList.size() - 1 && isLoadingAdded) {
            return 5;
        } else {
            if (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("HEADER")) {
                return 0;
            } else if (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("INTRO")) {
                return 3;
            } else if ((feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("DISCUSSION"))||
                    (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("PHOTO"))||
                    (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("SELFIE"))) {
                return 2;
            } else if (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                return 7;
            } else if (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("LINKS")) {
                return 4;
            } else if (feed != null && feed.getFeedType() != null && feed.getFeedType().equalsIgnoreCase("POLLS")) {
                return 1;
            } else {
                // Any type not listed, including a null type, falls through to 6. All other
                // matches ignore case, so "photo" and "PHOTO" both give 2.
                return 6;
            }
        }
    }

    public Feed getFeedData(int position) {
        return feedList.get(position);
    }

    private int convertDipToPixels(Context context, float dip) {

        // Adding 0.5 before the int cast rounds instead of truncating. For example, 3dp at density
        // 1.5 is 4.5, plus 0.5 gives 5.0, so the result is 5 instead of 4.
        return (int) (dip * context.getResources()
                .getDisplayMetrics().density + 0.5f);
    }

    /**
     * Helpers -------------------------------------
     */
    public void addLoadingFooter() {
        // The flag is set before the placeholder is added. If it were set after, a rebind
        // triggered by the insert could read a stale flag for the last position.
        isLoadingAdded = true;
        feedList.add(new Feed());
        notifyItemInserted(feedList.size() - 1);
    }

    /**
     * This clears the flag and removes whatever item is last, only checking that it is non-null.
     * Call it only while the footer is still the last item, before new pages are appended.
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
     * This does nothing when the feed has no user. Otherwise it fills the name, organisation,
     * avatar and time, and makes the avatar open the profile screen.
     */
    public void setUserData(final Feed feed, AllEventFeedAdapter.MyViewHolder myViewHolder) {

        if (feed.getUserId() != null) {

            String name = "";
            if (feed.getUserId().getFirstName() != null && !feed.getUserId().getFirstName().isEmpty()) {
                name = feed.getUserId().getFirstName();
            }
            if (feed.getUserId().getLastName() != null && !feed.getUserId().getLastName().isEmpty()) {
                // When only a last name exists, the result starts with a space, for example "
                // Smith".
                name = name + " " + feed.getUserId().getLastName();
            }
            if (!name.isEmpty()) {
                myViewHolder.txtName.setVisibility(View.VISIBLE);
                myViewHolder.txtName.setText(Html.fromHtml(name));
            } else {
                // INVISIBLE keeps the name's space in the layout. The organisation below uses GONE
                // and collapses instead.
                myViewHolder.txtName.setVisibility(View.INVISIBLE);
            }

            if (feed.getUserId().getOrganisationName() != null && !feed.getUserId().getOrganisationName().isEmpty()) {
                myViewHolder.txtOrganization.setText(Html.fromHtml(feed.getUserId().getOrganisationName()));
                myViewHolder.txtOrganization.setVisibility(View.VISIBLE);

            } else {
                myViewHolder.txtOrganization.setText("");
                myViewHolder.txtOrganization.setVisibility(View.GONE);
            }

            myViewHolder.ivProfileImage.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
            myViewHolder.ivProfileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));

            String firstLetterURl = "";

            if (feed.getUserId().getProfilePictures() != null && feed.getUserId().getProfilePictures().getThumb() != null &&
                    !feed.getUserId().getProfilePictures().getThumb().isEmpty()) {
                if (!name.equals("")) {

                    // The letter avatar is used only when checkForFirstLetter accepts the first
                    // character. Otherwise the generic image is requested with an empty letter.
                    if (GeneralHelper.checkForFirstLetter("" + name.charAt(0))) {

                       firstLetterURl = GeneralHelper.getFirstLetterImage("https://cdn.example/", (""+name.charAt(0)).toUpperCase(), true);


                    } else {

                        firstLetterURl = GeneralHelper.getFirstLetterImage("https://cdn.example/", "", false);

                    }

                }else {

                    firstLetterURl = GeneralHelper.getFirstLetterImage("https://cdn.example/", "", false);

                }



                // The letter image is loaded as a thumbnail request, so it shows until the real
                // thumb arrives.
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

            if (feed.getLocalCreatedAt() != null && !feed.getLocalCreatedAt().isEmpty()) {
                myViewHolder.txtTime.setVisibility(View.VISIBLE);
                // The local creation time must be a numeric string, because Long.valueOf throws
                // NumberFormatException otherwise.
                myViewHolder.txtTime.setText(generalHelper.getTimeAgoForFeed(Long.valueOf(feed.getLocalCreatedAt())));
            } else {
                myViewHolder.txtTime.setText("1s");
                myViewHolder.txtTime.setVisibility(View.GONE);
            }

            // This is copied into a final local so the anonymous click listener can capture it.
            final String finalName = name;
            myViewHolder.ivProfileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, AttendeeProfileActivity.class);
                    i.putExtra("cameFrom", "AllEventFeedAdapter");
                    i.putExtra("name", finalName);
                    i.putExtra("organisation", "" + feed.getUserId().getOrganisationName());
                    // The profile pictures are read when the avatar is clicked, not when the row
                    // is bound.
                    i.putExtra("profileImg", "https://cdn.example/profile/orignal/" + feed.getUserId().getProfilePictures().getOrignal());
                    i.putExtra("targetId", feed.getUserId().getId());
                    context.startActivity(i);
                }
            });
        }
    }


    /**
     * This starts the post detail screen only when both the feed and its user are non-null. Empty
     * strings stand in for any missing name, organisation, thumb, user id or feed id.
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

            if (feed.getInfo() != null) {
                // When the feed has info, its trimmed text replaces the caption passed in.
                caption = feed.getInfo().trim();
            }

            String isPinned;
            // "1" or "yes" in any case becomes "YES", and everything else, including null, becomes
            // "NO".
            if (feed.getIsPinned() != null && (feed.getIsPinned().equals("1") || feed.getIsPinned().equalsIgnoreCase("YES"))) {
                isPinned = "YES";
            } else {
                isPinned = "NO";
            }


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
            // The extra keys do not follow the parameter names: "url" carries txt and "title"
            // carries shareUrl. Renaming either key changes what the receiving screen gets.
            sp.putExtra("url", txt);
            sp.putExtra("desc", description);
            sp.putExtra("title", shareUrl);
            // The whole Feed is passed as an extra, so Feed must be Serializable or Parcelable for
            // putExtra to accept it.
            sp.putExtra("feedData", feed);
            sp.putExtra("target_id", targetid);
            sp.putExtra("isPinned", isPinned);
            sp.putExtra("cameFromScreen", cameFrom);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a Context
            // that is not an Activity.
            sp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sp);
        }
    }

    public void loadYoutubeVideo(WebView webViewFeed, String id, ProgressBar progressBar) {

        // The id is URI-encoded before it goes into the iframe src, so quotes or ampersands cannot
        // end the attribute or add query parameters. A null id gives an embed URL with no id.
        String encodedId = id != null ? Uri.encode(id) : "";
        String data = "<html><body style='margin:0px;padding:0px;'><script type='text/javascript' src='https://www.youtube.com/iframe_api'></script><script type='text/javascript'>function onYouTubeIframeAPIReady(){ytplayer=new YT.Player('playerId',{events:{onReady:onPlayerReady}})}function onPlayerReady(a){a.target.playVideo();}</script><iframe id='playerId' type='text/html' width='100%' height='100%' src='https://www.youtube.com/embed/" + encodedId + "?enablejsapi=1&rel=0&showinfo=0&playsinline=1&autoplay=1' frameborder='0' allowfullscreen></body></html>";

        myWebViewClient myWebViewClient = new myWebViewClient(progressBar, webViewFeed);
        // The stored event colour must be a string Color.parseColor accepts, such as "#RRGGBB". An
        // empty or malformed value throws IllegalArgumentException.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);

        webViewFeed.setWebViewClient(myWebViewClient);
        if (Build.VERSION.SDK_INT >= 17) {
            // Without this, WebView blocks playVideo() from onPlayerReady until the user taps. The
            // setting exists only from API 17.
            webViewFeed.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webViewFeed.getSettings().setPluginState(WebSettings.PluginState.ON);
        webViewFeed.setWebChromeClient(new ChromeClient());
        webViewFeed.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // JavaScript is required because the page uses the YouTube iframe API to start playback.
        webViewFeed.getSettings().setJavaScriptEnabled(true);
        webViewFeed.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A null base URL makes the page load as about:blank.
        webViewFeed.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

    }

    /**
     * isLike is the requested new state, "YES" to like and anything else to unlike. position is
     * used when the response arrives, so it must still index the same feed then.
     */
    public void makeLikeApiCall(String cameFromScreen, String from, Button buttonInterested, ImageView ivLikeImage, TextView txtTotalMentions, int position, String feedId, String isLike) {
        if (InternetReachability.hasConnection(context)) {
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.feedId = feedId;
            bodyParameterClass.isLike = isLike;
            allApiCalls.MainResonseApiCall(activity, "like_feed", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {

                            // The feed type must be non-null here, because equalsIgnoreCase is
                            // called on it below.
                            String currentFeedType = feedList.get(position).getFeedType();
                            String likeStatus;

                            if (isLike.equals("YES")) {
                                likeStatus = "like_add";
                            } else {
                                likeStatus = "like_remove";
                            }

                            // Each typed tab is told about the change only when the call did not
                            // come from that same tab. The checks are separate ifs, but at most
                            // one type can match.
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

                            // The all-feed screen is notified unless it started the call.
                            if (AllEventFeedFragment.feedPostDataUpdateInterface != null && !cameFromScreen.equals("AllFeed")) {
                                AllEventFeedFragment.feedPostDataUpdateInterface.feedDataUpdate(position, "", likeStatus, feedList.get(position));
                            }

                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                                // The message is shown on the first child of the activity's
                                // content view.
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                generalHelper.showToastMessage(viewGroup, mainResponse.getMessage() + "");
                            }
                        } else {
                            // Non-200 statuses go to the shared status handler, and the feed is
                            // left untouched.
                            generalHelper.statusCodeResponse(activity, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                        }
                    }
                }

                // On failure, the like state for the requested isLike is reversed in the list and
                // in the views. This assumes the caller already applied the change before the
                // call.
                @Override
                public void onError(String errorMessage) {
                    // The "interest" rows use a button whose background must be a
                    // GradientDrawable, or the cast throws ClassCastException.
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
                            // Likes must be a numeric string. Reverting a like never lowers the
                            // count below zero, so "0" stays "0".
                            if (Integer.parseInt(feedList.get(position).getLikes()) != 0) {
                                feedList.get(position).setLikes(String.valueOf(Integer.parseInt(feedList.get(position).getLikes()) - 1));
                            }
                            ivLikeImage.setImageResource(R.drawable.heart_grey);
                        } else {
                            feedList.get(position).setIsLiked("YES");
                            // For example, reverting an unlike from "4" gives "5".
                            feedList.get(position).setLikes(String.valueOf(Integer.parseInt(feedList.get(position).getLikes()) + 1));
                            ivLikeImage.setImageResource(R.drawable.heart_red);
                        }
                        ivLikeImage.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                    }
                }
            });
        } else {
            // With no connection, no request is sent and no state changes; only a message is
            // shown.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showToastMessage(viewGroup, "No internet connection");
        }
    }


    /**
     * This shows the progress bar while a page loads and hides it when loading finishes, keeping
     * the WebView visible throughout.
     */
    class myWebViewClient extends WebViewClient {

        ProgressBar progressBarVideo;
        WebView webViewFeed;

        myWebViewClient(ProgressBar progressBarVideo, WebView webViewFeed) {
            this.webViewFeed = webViewFeed;
            this.progressBarVideo = progressBarVideo;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBarVideo.setVisibility(View.VISIBLE);
            webViewFeed.setVisibility(View.VISIBLE);

            // The base implementation returns false, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBarVideo.setVisibility(View.GONE);
            webViewFeed.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }

    }

}

package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.R;
import com.torritra.activity.CreateFeedPostActivity;
import com.torritra.activity.FeedLikeListActivity;
import com.torritra.activity.FullScreenImageActivity;
import com.torritra.activity.FullScreenVideoPlay;
import com.torritra.application.ChatApplication;
import com.torritra.application.GlideImageLoader;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.interfaces.SendProgressUpdateOfVideo;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.FeedSettings;
import com.torritra.reponsemodels.LikedBy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter for the event feed. It binds one row per Feed by view type: 0 create-post
 * header, 1 poll, 2 photo, selfie or discussion post, 3 intro post, 4 link post, 5 loading footer,
 * 7 video post. It also takes upload progress as a SendProgressUpdateOfVideo.
 */
public class AllEventFeedAdapter extends RecyclerView.Adapter<AllEventFeedAdapter.MyViewHolder> implements SendProgressUpdateOfVideo {
    /**
     * Positions captured in click listeners index straight into this list. A change to the list
     * that is not followed by a rebind makes those listeners read and write whichever feed now
     * sits at that index.
     */
    public List<Feed> feedList;
    private Activity activity;
    private Context context;
    private RequestOptions requestOptions;
    public GeneralHelper generalHelper;
    private int height = 0, width = 0;
    private String cameFrom = "";
    private FeedSettings feedSettings;
    private int event_color = 0;
    public JSONObject jsonObjectAll = new JSONObject();
    public JSONObject jsonObjectPoll = new JSONObject();

    /**
     * The sentinel -1 means no upload progress to show. onBindViewHolder copies any other value
     * onto rows that have uploadProgress or txtStatus.
     */
    private int videoProgess = -1;

    /**
     * Binds one row by view type. Rows 1, 2, 3, 4 and 7 read their Feed through getFeedData. The
     * upload progress from videoProgess is applied first, to any row type.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // View types used here are 0, 1, 2, 3, 4, 5 and 7. Any other type is left unbound except
        // for the progress views and the id map.
        int viewType = getItemViewType(position);

        try {
            // Records the adapter position under the feed id on every bind. A later bind of the
            // same id overwrites the earlier entry, so each value is the position where that id
            // was last bound, not a full history. A JSONException is only logged, and binding
            // carries on.
            jsonObjectAll.put(feedList.get(position).getId(), position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A value of -1 in videoProgess means no upload progress is pending. Any other value is
        // applied before the switch, to every holder that has the progress views, whatever its
        // view type. For example, 42 shows the bar at 42 and the status text "Posting + 42".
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
            case 0: {
                final Feed feed = (getFeedData(position));
                // The header background must be a GradientDrawable for this cast to work. The
                // event colour preference must be a colour string that Color.parseColor accepts,
                // or it throws an IllegalArgumentException.
                GradientDrawable drawable = (GradientDrawable) holder.linearImageBG.getBackground();
                drawable.setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                holder.ivVideoUpload.setVisibility(View.GONE);
                // Each create option shows only when its setting is "YES", ignoring case. With no
                // settings loaded, the buttons keep whatever visibility they already have.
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

                holder.cardCreatePost.setCardBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));


                String imageUrl = "", first_letter_image = "";
                if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME).isEmpty()) {
                    first_letter_image = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
                }

                // The letter image uses the uppercased first character when the helper accepts it.
                // Otherwise, and when there is no first name, the generic image is used.
                if (!first_letter_image.equals("")) {
                    if (GeneralHelper.checkForFirstLetter(first_letter_image.charAt(0) + "")) {
                        first_letter_image = GeneralHelper.getFirstLetterImage("https://cdn.feedapp.example/", (first_letter_image.charAt(0) + "").toUpperCase(), true);
                    } else {
                        first_letter_image = GeneralHelper.getFirstLetterImage("https://cdn.feedapp.example/", "", false);
                    }
                } else {
                    first_letter_image = GeneralHelper.getFirstLetterImage("https://cdn.feedapp.example/", "", false);
                }

                if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB).isEmpty()) {
                    imageUrl = "https://cdn.feedapp.example/profile/thumb/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB);
                }

                // When a profile thumbnail exists, the letter image serves as the Glide thumbnail
                // until the profile image arrives. Without one, the letter image is loaded.
                if (!first_letter_image.isEmpty()) {
                    if (!imageUrl.isEmpty()) {
                        Glide.with(activity).load(imageUrl).thumbnail(Glide.with(activity).load(first_letter_image)).into(holder.profileImage);
                    } else {
                        Glide.with(activity).load(first_letter_image).thumbnail(Glide.with(activity).load(first_letter_image)).into(holder.profileImage);
                    }
                } else if (!imageUrl.isEmpty()) {
                    Glide.with(activity).load(imageUrl).into(holder.profileImage);
                }

                holder.linearCreatePost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NEW_TASK is set because the intent carries cameFrom to the create-post
                        // screen.
                        Intent intent = new Intent(activity, CreateFeedPostActivity.class);
                        intent.putExtra("cameFrom", cameFrom);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });

                break;
            }
            case 1: {
                final Feed feedPoll = (getFeedData(position));
                // The poll-only id-to-position map is filled only when the list came from "POLLS".
                if (cameFrom.equalsIgnoreCase("POLLS")) {
                    try {
                        jsonObjectPoll.put(feedList.get(position).getId(), position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // While the feed is marked as uploading, the post body is hidden and the progress
                // area is shown. The upload is handed to the application, with this adapter as the
                // progress callback. This call is made every time the row is bound while the flag
                // is set.
                if (feedPoll.getUploading()) {
                    holder.relPollMain.setVisibility(View.GONE);
                    ((ChatApplication)activity.getApplication()).uploadPhoto(this,cameFrom, holder, feedPoll, position);
                    holder.relUploadProgressMain.setVisibility(View.VISIBLE);
                } else {
                    holder.relPollMain.setVisibility(View.VISIBLE);
                    holder.relUploadProgressMain.setVisibility(View.GONE);
                }

                setUserData(feedPoll, holder);

                if (feedPoll.getPollQuestion() != null && !feedPoll.getPollQuestion().isEmpty()) {
                    // Newlines are turned into <br> before Html.fromHtml, because HTML rendering
                    // would otherwise fold them into spaces.
                    holder.tvPollQuestion.setText(Html.fromHtml(feedPoll.getPollQuestion().replace("\n", "<br>")));
                    holder.tvPollQuestion.setVisibility(View.VISIBLE);
                } else {
                    holder.tvPollQuestion.setText("");
                    holder.tvPollQuestion.setVisibility(View.GONE);
                }

                if (feedPoll.getCommentCount() != null && !feedPoll.getCommentCount().isEmpty()) {
                    // Counts under 10 get a leading zero: "7" shows as "07", "12" stays "12". The
                    // string must parse as an int, or Integer.valueOf throws a
                    // NumberFormatException.
                    String count = (Integer.valueOf(feedPoll.getCommentCount()) < 10) ? "0" + feedPoll.getCommentCount() + "" : feedPoll.getCommentCount() + "";
                    holder.txtCommentCounts.setText(count);
                } else {
                    holder.txtCommentCounts.setText("0");
                }

                if (feedPoll.getLikes() != null && !feedPoll.getLikes().isEmpty()) {
                    // Same zero padding for likes: "3" shows as "03".
                    String count = (Integer.valueOf(feedPoll.getLikes()) < 10) ? "0" + feedPoll.getLikes() + "" : feedPoll.getLikes() + "";
                    holder.txtLikeCounts.setText(count);
                } else {
                    holder.txtLikeCounts.setText("0");
                }

                /* Total votes */
                int total_votes = 0;

                // loop through option array
                if (feedPoll.getOption() != null && feedPoll.getOption().size() > 0) {
                    // Sums the hit strings of all options. It skips null options and null or empty
                    // hits. For example, hits "3", "" and "5" give 8. Each non-empty hits value
                    // must parse as an int.
                    for (int i = 0; i < feedPoll.getOption().size(); i++) {

                        if (feedPoll.getOption().get(i) != null && feedPoll.getOption().get(i).getHits() != null && !feedPoll.getOption().get(i).getHits().isEmpty()) {
                            total_votes += Integer.valueOf(feedPoll.getOption().get(i).getHits());
                        }
                    }
                }
                /*Time left*/
                String timeLeft = "closed";

                if (feedPoll.getPollEndMilli() != null && !feedPoll.getPollEndMilli().isEmpty()) {
                    // The end time must be a decimal long string. Anything else makes Long.valueOf
                    // throw a NumberFormatException, and onBindViewHolder does not catch it.
                    timeLeft = generalHelper.getTimeLeftForPoll(Long.valueOf(feedPoll.getPollEndMilli()));
                }
                // Singular for exactly one vote, so the text reads "1 Vote . closed" or "4 Votes .
                // <time left>".
                if (total_votes == 1) {
                    holder.txtVoteCountWithTime.setText(total_votes + " Vote . " + timeLeft);
                } else {
                    holder.txtVoteCountWithTime.setText(total_votes + " Votes . " + timeLeft);
                }

                // The closed state is taken from the text, not from a timestamp. It is true when
                // timeLeft is exactly "closed", ignoring case. That happens when there is no end
                // time, or when getTimeLeftForPoll returns that word.
                boolean isClosed = timeLeft.equalsIgnoreCase("closed");
                //add poll options radio or checkbox based on poll type
                if (!feedPoll.getUploading() && feedPoll.getOption() != null && !feedPoll.getOption().isEmpty()) {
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

                if (feedPoll.getIsLiked() != null && feedPoll.getIsLiked().equalsIgnoreCase("YES")) {
                    holder.ivLike.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                    holder.ivLike.setImageResource(R.drawable.heart_red);
                } else {
                    holder.ivLike.setColorFilter(context.getResources().getColor(R.color.event_feed_textPrimaryDark1));
                    holder.ivLike.setImageResource(R.drawable.heart_grey);
                }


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
                        // through feedList at the captured position.
                        if (feedPoll != null && feedPoll.getId() != null) {
                            // A null like state is treated as "NO". The check below uses exact,
                            // case-sensitive equals("YES").
                            if (feedList.get(position).getIsLiked() == null) {
                                feedList.get(position).setIsLiked("NO");
                            }

                            String isLiked = "";
                            if (feedList.get(position).getIsLiked().equals("YES")) {

                                // A null like count is treated as "0". Integer.parseInt below
                                // needs a decimal string.
                                if (feedList.get(position).getLikes() == null) {
                                    feedList.get(position).setLikes("0");
                                }
                                isLiked = "NO";
                                feedPoll.setIsLiked("NO");
                                feedList.get(position).setIsLiked("NO");
                                holder.ivLike.setImageResource(R.drawable.heart_grey);

                                // Unliking never takes the count below zero. For example, "0"
                                // stays "0" and "5" becomes "4".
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

                            // The view passed first is null because this is a heart like. Intro
                            // posts pass their interest button and a null ImageView instead.
                            // isLiked here is the new state after the toggle.
                            makeLikeApiCall(cameFrom, "heart", null, holder.ivLike, holder.txtLikeCounts, position, feedPoll.getId(), isLiked);
                        }
                    }
                });

                holder.tvPollQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives the texts currently shown in the row, such as
                        // name, question and the padded counts, not raw model values. Image, video
                        // and link arguments are empty for polls.
                        redirectToDetail(feedPoll, position, holder.txtName.getText().toString().trim(), "POLLS", holder.tvPollQuestion.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", width, height, "", "", "", false, null, "", "", "");
                    }
                });

                holder.txtVoteCountWithTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feedPoll, position, holder.txtName.getText().toString().trim(), "POLLS", holder.tvPollQuestion.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", width, height, "", "", "", false, null, "", "", "");
                    }
                });

                holder.linComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feedPoll, position, holder.txtName.getText().toString().trim(), "POLLS", holder.tvPollQuestion.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", width, height, "", "", "", false, null, "", "", "");
                    }
                });

                holder.linProfileInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feedPoll, position, holder.txtName.getText().toString().trim(), "POLLS", holder.tvPollQuestion.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", width, height, "", "", "", false, null, "", "", "");
                    }
                });
                break;
            }
            case 2: {
                final Feed feed2 = (getFeedData(position));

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
                // a photo, link or video row. The click handlers below pass the fields as they
                // stand at click time, not values captured at bind time.
                width = 0;
                height = 0;
                // A fresh RequestOptions for each bind, so the placeholder, error image and
                // priority set here apply only to this load.
                requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.default_bg_feed);
                requestOptions.error(R.drawable.section_image_placeholde_wide);
                requestOptions.priority(Priority.HIGH);
                String feedtype = "", image_url = "";
                // Only PHOTO and SELFIE, ignoring case, show an image. Every other type in this
                // view type is labelled DISCUSSION and has its image hidden. getFeedType must be
                // non-null.
                if ((feed2.getFeedType().equalsIgnoreCase("PHOTO") || feed2.getFeedType().equalsIgnoreCase("SELFIE"))) {
                    feedtype = feed2.getFeedType();
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.ivPhotoCard.setVisibility(View.VISIBLE);
                    if (feed2.getImage() != null) {
                        if (feed2.getImage().getWidth() != null && !feed2.getImage().getWidth().isEmpty()) {
                            // Dimensions arrive as strings and must parse as ints when present.
                            // Missing or empty values leave them at 0.
                            width = Integer.valueOf(feed2.getImage().getWidth());
                        }
                        if (feed2.getImage().getHeight() != null && !feed2.getImage().getHeight().isEmpty()) {
                            height = Integer.valueOf(feed2.getImage().getHeight());
                        }

                        // The holder is recycled, so the progress ring is reset and recoloured
                        // before each new image load.
                        holder.circularProgressBar.setProgressValue(0);
                        holder.circularProgressBar.setProgressValue2(100);
                        holder.circularProgressBar.setProgressColor(event_color);

                        if (feed2.getImage().getOrignal() != null && !feed2.getImage().getOrignal().isEmpty()) {
                            // The full image URL is the CDN feed path, then the stored event id,
                            // then the original file name. When there is no original name,
                            // image_url stays empty and the tap below does nothing.
                            image_url = "https://cdn.feedapp.example/feed/" + generalHelper.loadPreferences(Utility.EVENT_ID) + "/" + feed2.getImage().getOrignal();
                            GlideImageLoader glideImageLoader = new GlideImageLoader(holder.ivPhotoCard, holder.circularProgressBar);
                            glideImageLoader.load(image_url, requestOptions);
                        }
                    }

                    // Anonymous listeners can only capture effectively final locals. image_url is
                    // reassigned above, so its current value is copied here.
                    String finalImage_url = image_url;
                    holder.ivPhotoCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!finalImage_url.isEmpty()) {
                                // The caption is read from feedList at click time. Newlines become
                                // <br> to match how captions are rendered as HTML.
                                String caption = (feedList.get(position).getInfo() != null) ? feedList.get(position).getInfo().trim().replace("\n", "<br>") : "";
                                Intent intent = new Intent(activity, FullScreenImageActivity.class);
                                intent.putExtra("image_url", finalImage_url);
                                intent.putExtra("caption", caption);
                                // CLEAR_TOP reuses an existing full-screen image screen in the
                                // task instead of stacking a second one.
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
                if (feed2.getInfo() != null && !feed2.getInfo().isEmpty()) {
                    holder.txtCaption.setVisibility(View.VISIBLE);
                    // The caption is trimmed, then its newlines become <br>. LinkMovementMethod
                    // makes any links in the HTML tappable.
                    holder.txtCaption.setText(Html.fromHtml(feed2.getInfo().trim().replace("\n", "<br>")));
                    holder.txtCaption.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.txtCaption.setText("");
                    holder.txtCaption.setVisibility(View.GONE);
                }

                // The line count is only known after layout, so it is checked in a global layout
                // callback. The listener removes itself on the first call, which makes it run once
                // per bind. More than five lines shows the expand control.
                holder.txtCaption.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first keeps it from firing on every later layout
                        // pass and piling up across rebinds. The same pattern is used for the
                        // other captions below.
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
                // Holds the like state read at bind time. The detail screen gets this value even
                // if the heart is toggled later without a rebind.
                String finalIsLiked = isLiked;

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

                holder.txtExpandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Photo and discussion rows pass the bind-time type, image URL and like
                        // state along with the shared width and height.
                        redirectToDetail(feed2, position, holder.txtName.getText().toString().trim(), finalFeedtype, holder.txtCaption.getText().toString(), finalIsLiked, holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl, width, height, "", "", "", false, null, "", "", "");
                    }
                });

                holder.txtCaption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed2, position, holder.txtName.getText().toString().trim(), finalFeedtype, holder.txtCaption.getText().toString(), finalIsLiked, holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl, width, height, "", "", "", false, null, "", "", "");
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
                        redirectToDetail(feed2, position, holder.txtName.getText().toString().trim(), finalFeedtype, holder.txtCaption.getText().toString(), finalIsLiked, holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl, width, height, "", "", "", false, null, "", "", "");
                    }
                });
                holder.linearBottomRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed2, position, holder.txtName.getText().toString().trim(), finalFeedtype, holder.txtCaption.getText().toString(), finalIsLiked, holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl, width, height, "", "", "", false, null, "", "", "");
                    }
                });

                holder.linProfileInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed2, position, holder.txtName.getText().toString().trim(), finalFeedtype, holder.txtCaption.getText().toString(), finalIsLiked, holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl, width, height, "", "", "", false, null, "", "", "");
                    }
                });

                holder.ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feed2 != null && feed2.getId() != null) {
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
                            makeLikeApiCall(cameFrom, "heart", null, holder.ivLike, holder.txtLikeCounts, position, feed2.getId(), isLiked);
                        }
                    }
                });


                break;
            }
            case 3: {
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

                GradientDrawable drawableRelOfferingLookingFor = (GradientDrawable) holder.relOfferingLookingFor.getBackground();
                drawableRelOfferingLookingFor.setStroke((int) generalHelper.dipToPixels(context, context.getResources().getDimension(R.dimen._1dp)), Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                holder.txtOfferingLookingFor.setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                // Gets the full liked-by list only when more than two people liked the post.
                // Otherwise it stays empty when passed to the detail screen.
                ArrayList<LikedBy> finalLikedByList = new ArrayList<>();
                String peopleName = "", introType = "";
                boolean isOwnPost = false;
                // A post counts as your own only when its user id matches the logged-in user id
                // stored in preferences, ignoring case. Own posts hide the interest button and
                // list the people who are interested instead.
                if (feed3.getUserId() != null && feed3.getUserId().getId() != null && feed3.getUserId().getId().equalsIgnoreCase(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID))) {
                    isOwnPost = true;
                    holder.btnOfferingLookingFor.setVisibility(View.GONE);
                } else {
                    holder.btnOfferingLookingFor.setVisibility(View.VISIBLE);
                }

                if (isOwnPost && feed3.getLikedBy() != null && feed3.getLikedBy().size() > 0) {
                    holder.txtPeopleLiked.setVisibility(View.VISIBLE);

                    // More than two likers: the first two names are shown, then a count of the
                    // rest. With five fully named entries the text reads "First1 Last1, First2
                    // Last2 and 3 others are interested!". With three it ends "and 1 other is
                    // interested!".
                    if (feed3.getLikedBy().size() > 2) {
                        finalLikedByList.addAll(feed3.getLikedBy());
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        for (int i = 0; i < 2; i++) {
                            SpannableString spannableString = null;
                            if (feed3.getLikedBy().get(i) != null) {
                                if (feed3.getLikedBy().get(i).getFirstName() != null && !feed3.getLikedBy().get(i).getFirstName().isEmpty()) {
                                    peopleName = feed3.getLikedBy().get(i).getFirstName();
                                }

                                if (feed3.getLikedBy().get(i).getLastName() != null && !feed3.getLikedBy().get(i).getLastName().isEmpty()) {
                                    // A last name stands alone only for the first entry with no
                                    // first name. Otherwise it is appended after a space.
                                    if (i == 0 && peopleName.isEmpty()) {
                                        peopleName = feed3.getLikedBy().get(i).getLastName();
                                    } else {
                                        peopleName += " " + feed3.getLikedBy().get(i).getLastName();
                                    }
                                }

                                // Only the first name gets the trailing comma, which separates it
                                // from the second.
                                if (i == 0) {
                                    peopleName += ", ";
                                }

                                spannableString = new SpannableString(peopleName);
                                // Names use the darker text colour and the joining words use the
                                // lighter one. The same split applies to every span below.
                                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textPrimaryDark)), 0, spannableString.length(), 0);
                                ssb.append(spannableString);
                            }

                        }
                        if (feed3.getLikedBy().size() > 2) {
                            SpannableString spannableString = new SpannableString(" and ");
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textPrimary)), 0, spannableString.length(), 0);
                            ssb.append(spannableString);

                            String peopleOtherName;

                            // Singular wording when exactly one person is left over: "1 other is
                            // interested!". Two or more use "others are interested!".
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
                        // Two or fewer likers are all named. One gives "First1 Last1 is
                        // interested!". Two give "First1 Last1 and First2 Last2 are interested!",
                        // with " and " added only after the first of two.
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        for (int i = 0; i < feed3.getLikedBy().size(); i++) {
                            SpannableString spannableString = null;
                            if (feed3.getLikedBy().get(i).getFirstName() != null && !feed3.getLikedBy().get(i).getFirstName().isEmpty()) {
                                peopleName = feed3.getLikedBy().get(i).getFirstName();
                            }

                            if (feed3.getLikedBy().get(i).getLastName() != null && !feed3.getLikedBy().get(i).getLastName().isEmpty()) {
                                if (i == 0 && peopleName.isEmpty()) {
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

                        // "is" for a single liker, "are" for two.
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

                // The whole summary line opens the like list for the feed currently at this
                // position.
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

                // Only LOOK and OFFER, ignoring case, set a label and icon. Any other intro type
                // leaves introType empty.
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
                // The local creation time must be a decimal long string when present. With none,
                // the time view is hidden.
                if (feed3.getLocalCreatedAt() != null && !feed3.getLocalCreatedAt().isEmpty()) {
                    holder.txtTime.setVisibility(View.VISIBLE);
                    long localCreatedAt_milli = Long.valueOf(feed3.getLocalCreatedAt());
                    holder.txtTime.setText(generalHelper.getTimeAgoForFeed(localCreatedAt_milli));
                } else {
                    // "1s" is set even though the view is hidden, so the text is never blank if
                    // the view is shown again.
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
                holder.txtExpandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Intro rows pass the intro type, the own-post flag and the liked-by list,
                        // which is only filled when there were more than two likers.
                        redirectToDetail(feed3, position, holder.txtName.getText().toString().trim(), "INTRO", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", width, height, "", "", finalIntroType, finalIsOwnPost, finalLikedByList, "", "", "");

                    }
                });

                holder.txtCaption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed3, position, holder.txtName.getText().toString().trim(), "INTRO", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", width, height, "", "", finalIntroType, finalIsOwnPost, finalLikedByList, "", "", "");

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
                        redirectToDetail(feed3, position, holder.txtName.getText().toString().trim(), "INTRO", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", width, height, "", "", finalIntroType, finalIsOwnPost, finalLikedByList, "", "", "");

                    }
                });
                holder.linearBottomRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed3, position, holder.txtName.getText().toString().trim(), "INTRO", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", width, height, "", "", finalIntroType, finalIsOwnPost, finalLikedByList, "", "", "");

                    }
                });

                holder.linProfileInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed3, position, holder.txtName.getText().toString().trim(), "INTRO", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), "", width, height, "", "", finalIntroType, finalIsOwnPost, finalLikedByList, "", "", "");

                    }
                });


                // The interest toggle flips relative to finalIsLiked, the state read at bind time,
                // not relative to feedList. It updates feedList and the button, then sends the new
                // state as an "interest" call with the button and a null like icon.
                holder.btnOfferingLookingFor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feed3 != null && feed3.getId() != null) {
                            String isLiked = "";
                            if (finalIsLiked.equals("YES")) {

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
                            makeLikeApiCall(cameFrom, "interest", holder.btnOfferingLookingFor, null, holder.txtLikeCounts, position, feed3.getId(), isLiked);
                        }
                    }
                });
                break;
            }
            case 4: {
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

                String title = "", desc = "", url = "";

                if (feed4.getTitle() != null && !feed4.getTitle().isEmpty()) {
                    // Appending to "" keeps title, desc and url as empty strings, never null, when
                    // they are passed to the detail screen.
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
                if (feed4.getImage() != null) {
                    if (feed4.getImage().getWidth() != null && !feed4.getImage().getWidth().isEmpty()) {
                        width = Integer.valueOf(feed4.getImage().getWidth());
                    }

                    if (feed4.getImage().getHeight() != null && !feed4.getImage().getHeight().isEmpty()) {
                        height = Integer.valueOf(feed4.getImage().getHeight());
                    }
                }

                // Reset and recoloured before each load because the holder is recycled.
                holder.circularProgressBar.setProgressColor(event_color);
                holder.circularProgressBar.setProgressValue(0);
                holder.circularProgressBar.setProgressValue2(100);

                String image_link = "";

                // The link preview image is loaded from the feed's own image URL as given, with no
                // CDN prefix. Without one, the image view is hidden.
                if (feed4.getImageUrl() != null && !feed4.getImageUrl().isEmpty()) {
                    image_link = feed4.getImageUrl();
                    holder.ivLink.setVisibility(View.VISIBLE);

                    GlideImageLoader imageLoader = new GlideImageLoader(holder.ivLink, holder.circularProgressBar);
                    imageLoader.load(feed4.getImageUrl(), requestOptions);

                } else {
                    image_link = "";
                    // Cleared so that finalImageUrl1 is empty when there is no preview image.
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

                            // startActivity throws when no app can handle the view intent. The
                            // exception is caught and logged, so the tap simply does nothing.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


                holder.txtExpandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Link rows pass the preview image plus the url, title and description
                        // strings built above.
                        redirectToDetail(feed4, position, holder.txtName.getText().toString().trim(), "LINKS", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl1, width, height, "", "", "", false, null, finalUrl, finalTitle, finalDesc);
                    }
                });

                holder.txtCaption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed4, position, holder.txtName.getText().toString().trim(), "LINKS", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl1, width, height, "", "", "", false, null, finalUrl, finalTitle, finalDesc);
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
                        redirectToDetail(feed4, position, holder.txtName.getText().toString().trim(), "LINKS", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl1, width, height, "", "", "", false, null, finalUrl, finalTitle, finalDesc);
                    }
                });

                holder.linearBottomRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed4, position, holder.txtName.getText().toString().trim(), "LINKS", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl1, width, height, "", "", "", false, null, finalUrl, finalTitle, finalDesc);
                    }
                });

                holder.linProfileInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed4, position, holder.txtName.getText().toString().trim(), "LINKS", holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl1, width, height, "", "", "", false, null, finalUrl, finalTitle, finalDesc);
                    }
                });

                holder.ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feed4 != null && feed4.getId() != null) {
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

            case 5:
                // Footer row shown while more feed items load, with the spinner tinted in the
                // event colour.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
                break;

            case 7: {
                final Feed feed7 = (getFeedData(position));

                // For a NATIVE video the upload goes through uploadVideo. It is only started while
                // Utility.isVideoUploading is false, so a rebind during an active native upload
                // does not start another. Every other subtype goes through uploadPhoto.
                // getVideoSubType must be non-null here, because equalsIgnoreCase is called on it
                // directly.
                if (feed7.getUploading()) {
                    holder.relVideoMain.setVisibility(View.GONE);
                    ChatApplication application = ((ChatApplication)activity.getApplication());
                    // No null check on the subtype at this point. A feed that is uploading must
                    // carry a video subtype, or this line throws a NullPointerException.
                    if (feed7.getVideoSubType().equalsIgnoreCase("NATIVE"))
                    {
                        // Only one native upload is started while the shared flag is set.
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
                        // Native video thumbnails live under the event's video thumb path on the
                        // CDN. Other subtypes already carry a full thumbnail URL.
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

                    // Every bind starts from the thumbnail state, with the web view hidden, so a
                    // recycled holder does not keep a previous inline player visible.
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    holder.ivPhotoCard.setVisibility(View.VISIBLE);
                    holder.webviewProgress.setVisibility(View.GONE);
                    holder.wvVideo.setVisibility(View.GONE);
                    holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Behaviour depends on the subtype, ignoring case. FACEBOOK and VIMEO
                            // open the link outside the app. NATIVE opens the full-screen player
                            // on the CDN video URL. YOUTUBE plays inline in the web view, in place
                            // of the thumbnail. Any other subtype does nothing.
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
                                    if (feed7.getVideo() != null && !feed7.getVideo().isEmpty()) {
                                        // The playable URL is the CDN video path, then the stored
                                        // event id, then the feed's video file name.
                                        String videoUrl = "https://cdn.feedapp.example/feed/" + generalHelper.loadPreferences(Utility.EVENT_ID) + "/videos/" + feed7.getVideo();

                                        Intent intent = new Intent(context, FullScreenVideoPlay.class);
                                        intent.putExtra("videoUrl", videoUrl);
                                        intent.putExtra("camefrom", "native");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                } else if (feed7.getVideoSubType().equalsIgnoreCase("YOUTUBE")) {
                                    if (feed7.getVideo() != null && !feed7.getVideo().isEmpty()) {
                                        // Inline playback hides the thumbnail and play button and
                                        // shows the web view with its progress indicator. The web
                                        // view stays until the row is bound again.
                                        holder.ivPlay.setVisibility(View.GONE);
                                        holder.ivPhotoCard.setVisibility(View.GONE);
                                        holder.wvVideo.setVisibility(View.VISIBLE);
                                        holder.webviewProgress.setVisibility(View.VISIBLE);
                                        // Only YouTube videos are loaded into the row's own web
                                        // view. Every other subtype leaves the row or opens
                                        // another screen.
                                        loadYoutubeVideo(holder.wvVideo, feed7.getVideo(), holder.webviewProgress);
                                    }
                                }
                            }
                        }
                    });

                } else {
                    // Anything other than VIDEO, ignoring case, in this view type shows no
                    // thumbnail or play button.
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

                // Null subtype and video become "" so the detail screen always receives strings.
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

                // Same optimistic toggle as the other like buttons. Null state counts as "NO", a
                // null count as "0", the count never drops below zero, and the new state is sent
                // afterwards.
                holder.ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feed7 != null && feed7.getId() != null) {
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
                holder.txtExpandText.setOnClickListener(onClickListener_redirectToDetail = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Video rows pass the thumbnail URL, the subtype and the video value. Both
                        // of the last two are "" when absent.
                        redirectToDetail(feed7, position, holder.txtName.getText().toString().trim(), finalFeedtype1, holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl2, width, height, finalVideoType, finalVideo, "", false, null, "", "", "");
                    }
                });

                holder.txtCaption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed7, position, holder.txtName.getText().toString().trim(), finalFeedtype1, holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl2, width, height, finalVideoType, finalVideo, "", false, null, "", "", "");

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
                        redirectToDetail(feed7, position, holder.txtName.getText().toString().trim(), finalFeedtype1, holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl2, width, height, finalVideoType, finalVideo, "", false, null, "", "", "");

                    }
                });
                holder.linearBottomRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed7, position, holder.txtName.getText().toString().trim(), finalFeedtype1, holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl2, width, height, finalVideoType, finalVideo, "", false, null, "", "", "");

                    }
                });

                holder.linProfileInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToDetail(feed7, position, holder.txtName.getText().toString().trim(), finalFeedtype1, holder.txtCaption.getText().toString(), feedList.get(position).getIsLiked(), holder.txtCommentCounts.getText().toString(), holder.txtLikeCounts.getText().toString(), finalImageUrl2, width, height, finalVideoType, finalVideo, "", false, null, "", "", "");

                    }
                });

                break;
            }
        }
    }
}

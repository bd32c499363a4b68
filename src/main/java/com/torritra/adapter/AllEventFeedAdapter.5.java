package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.torritra.R;
import com.torritra.activity.FeedLikeListActivity;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.ProgressBarAnimation;
import com.torritra.helper.UploadPrefrence;
import com.torritra.helper.Utility;
import com.torritra.interfaces.SendProgressUpdateOfVideo;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.Option;
import com.torritra.reponsemodels.PollResult;
import com.torritra.reponsemodels.SelectedOption;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed list adapter. Feeds that are still uploading sit at list indexes 1..uploadingItemsCount,
 * and the add, move and pin methods below all keep that block together. Index 0 is never moved by
 * them.
 */
public class AllEventFeedAdapter extends RecyclerView.Adapter<AllEventFeedAdapter.MyViewHolder>
        implements SendProgressUpdateOfVideo {

    public List<Feed> feedList;
    private Context context;
    private Activity activity;
    public GeneralHelper generalHelper;

    private int uploadingItemsCount = 0;

    private UploadPrefrence uploadPrefrence;
    private OkHttpClient okHttpClient;

    /**
     * Builds one row per poll option, each with a checkbox, a result bar and a percent label. A
     * past poll shows results only, with the checkboxes disabled and their buttons hidden.
     */
    private void addCheckBoxOptionsPoll(final Feed feed, LinearLayout optionLl,
                                        boolean isPastPoll, final int position) {


        final List<LinearLayout> linearLayouts = new ArrayList<>();

        LinearLayout.LayoutParams paramsLinearVertical = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // This params object is shared by every row. The setMargins call in the loop sets the same
        // values on it each time.
        LinearLayout.LayoutParams paramsLinearHorizontal = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        RadioGroup.LayoutParams paramsCheckbox = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        paramsCheckbox.setMargins(0, convertDipToPixels(context, 3), 0, convertDipToPixels(context, 3));

        // Zero width with weight 1 lets the bar fill whatever width the 35dp percent label leaves.
        LinearLayout.LayoutParams paramsParentPrgsBar = new LinearLayout.LayoutParams(
                0, convertDipToPixels(context, 5), 1f);

        paramsParentPrgsBar.setMargins(0, 0, convertDipToPixels(context, 8), 0);

        final CheckBox[] cb = new CheckBox[feed.getOption().size()];
        final TextView[] tv = new TextView[feed.getOption().size()];
        final ProgressBar[] progressBar = new ProgressBar[feed.getOption().size()];

        JSONObject jsonFeedOption = new JSONObject();


        // Maps option id to the user's "YES"/"NO". If an id repeats, the last value wins, because
        // JSONObject.put overwrites.
        for (int k = 0; k < feed.getSelectedOptions().size(); k++) {
            try {
                jsonFeedOption.put(feed.getSelectedOptions().get(k).getId(), feed.getSelectedOptions().get(k).getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Maps option id to its result percent string.
        JSONObject jsonFeedOption1 = new JSONObject();
        for (int j = 0; j < feed.getPollResult().size(); j++) {
            try {
                jsonFeedOption1.put(feed.getPollResult().get(j).getId(), feed.getPollResult().get(j).getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Rows are rebuilt on every call. Clearing first keeps a recycled view from piling up
        // rows.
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
            // Replaces the colorPrimary set above. EVENT_COLOR must be a color string that
            // Color.parseColor accepts, or it throws IllegalArgumentException.
            tv[i].setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
            ll2.addView(progressBar[i]);
            ll2.addView(tv[i]);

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
            // The view id is the option index 0..n-1. The listener and the state block below use
            // it to index cb, finalProgressBar and linearLayouts. The tag holds the option id that
            // is sent with the vote.
            cb[i].setId(i);
            cb[i].setTag(feed.getOption().get(i).getId());
            final int finalI = i;
            final ProgressBar[] finalProgressBar = progressBar;
            cb[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isPressed() lets through only taps by the user. The setChecked calls in this
                    // method (initial state below and the re-check at the end of the listener)
                    // fire this listener too, but they are ignored, so they never change hits or
                    // send a vote.
                    if (buttonView.isPressed()) {
                        List<SelectedOption> selectedOptionsArrayList = new ArrayList<>();

                        int i;

                        for (i = 0; i < feed.getSelectedOptions().size(); i++) {
                            if (!feed.getSelectedOptions().get(i).getValue().equalsIgnoreCase("YES")) {
                            } else {
                                break;
                            }
                        }


                        if (feed.getOption() != null && feed.getOption().size() > 0) {
                            for (int j = 0; j < feed.getOption().size(); j++) {
                                if (feed.getOption().get(j) != null && feed.getOption().get(j).getId().equalsIgnoreCase(feed.getOption().get(finalI).getId())) {
                                    if (isChecked) {
                                        // Hits are stored as strings, so a non-numeric value
                                        // throws NumberFormatException here. A decrement stops at
                                        // 0 and never goes negative.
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
                            // Rebuilds the whole selection list in option order. The else branch
                            // reads getSelectedOptions().get(j) by the same index, so the selected
                            // options must be in the same order as the options and at least as
                            // long.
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
                                    selectedOptionObj.setValue(feed.getSelectedOptions().get(j).getValue());
                                    selectedOptionsArrayList.add(selectedOptionObj);
                                }
                            }
                            feed.setSelectedOptions(selectedOptionsArrayList);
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

                            String option = (String) cb[buttonView.getId()].getTag().toString();

                            // The vote is sent on the thread pool because the request below
                            // blocks.
                            GetPollVoteResponseAsync webServiceAsync = new GetPollVoteResponseAsync("CHECKBOX",
                                    feed.getId(), option, feed, position);
                            webServiceAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        }


                    }
                }
            });

            ll.addView(cb[i]);
            ll.addView(ll2);
            optionLl.addView(ll);
            // Must be added before the state block below, which looks up linearLayouts by
            // cb[i].getId() for this same row.
            linearLayouts.add(ll);

            if (!isPastPoll) {
                cb[i].setEnabled(true);
                cb[i].setClickable(true);
                cb[i].setPadding(convertDipToPixels(context, 10), convertDipToPixels(context, 10), convertDipToPixels(context, 16), convertDipToPixels(context, 9));

                // The user counts as having voted if any stored selection is "YES".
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
                // Past polls always show results, whoever is viewing.
                ll2.setVisibility(View.VISIBLE);
                cb[i].setPadding(convertDipToPixels(context, 8), convertDipToPixels(context, 0),
                        convertDipToPixels(context, 0), convertDipToPixels(context, 0));
                cb[i].setButtonDrawable(android.R.color.transparent);
                cb[i].setEnabled(false);
                cb[i].setClickable(false);
            }

            try {
                // With no stored selections, every row starts unchecked on a white background.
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
                        // and animates to 33, and "100.00" shows "100.%".
                        if (jsonFeedOption1.getString(feed.getOption().get(i).getId()).length() > 4) {
                            tv[i].setText(jsonFeedOption1.getString(feed.getOption().get(i).getId())
                                    .substring(0, 4) + "%");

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

                // Each bar animates from 0 up to its value over one second.
                anim.setDuration(1000);
                progressBar[i].startAnimation(anim);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * Blocking network call, so it must not run on the main thread. Returns "" when the request
     * fails.
     */
    private String getPollVoteResponse(String pollType, String feedId, String optionId) {
        String voteResponse = "";

        BodyParameterClass bparams = new BodyParameterClass(generalHelper);

        try {
            RequestBody formBody = new FormBody.Builder()
                    .add("pollType", pollType)
                    .add("feedId", feedId)
                    .add("optionId", optionId)
                    .build();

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
                    .url("https://api.eventapp.example/api/v1/app/vote_poll")
                    .post(formBody)
                    .build();

            try {
                Response response = okHttpClient.newCall(request).execute();
                voteResponse = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return voteResponse;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return "";
    }

    /**
     * Moves a finished upload out of the uploading block to the first slot after it, then shrinks
     * the block. With count 3 and uploads at 1..3, finishing index 1 removes it, shifts the others
     * to 1..2, re-inserts it at 3, and leaves count at 2.
     */
    public void addUploadedItemLogic(boolean isUploaded, final int position,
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

            // Full refresh once the last upload has finished. The video variant below moves the
            // item the same way but skips this refresh.
            if (uploadingItemsCount == 0) {
                notifyDataSetChanged();
            }
        }

    }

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
     * Does not remove anything from feedList. It only refreshes rows 1..count and shrinks the
     * counter. With no uploads counted, it falls back to a full refresh.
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
     * Increments before inserting, so the new upload goes to the end of the uploading block, at
     * index count. The list must already hold at least count entries, otherwise add throws
     * IndexOutOfBoundsException.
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
     * Same insertion as addUploadingView, but redraws everything instead of animating one insert.
     */
    public void addUploadingView1(Feed feed) {
        uploadingItemsCount++;
        if (feedList == null) {
            feedList = new ArrayList<>();
        }
        feedList.add(uploadingItemsCount, feed);
        notifyDataSetChanged();
    }

    public void itemUploadedOrCancelled() {
        if (uploadingItemsCount >= 1) {
            notifyItemRangeChanged(1, uploadingItemsCount);
            uploadingItemsCount--;
        }
    }

    /**
     * Neither counts the item as uploading nor notifies the adapter. The caller must do both.
     * Needs at least one existing entry, because index 1 is used directly.
     */
    public void addUploadingViewWithoutNotify(Feed feed) {
        if (feedList == null) {
            feedList = new ArrayList<>();
        }
        feedList.add(1, feed);
    }

    public void openLikeList(Feed feed) {
        if (feed != null && feed.getId() != null) {
            Intent intent = new Intent(activity, FeedLikeListActivity.class);
            intent.putExtra("cameFrom", "feedLikeList");
            intent.putExtra("feedId", feed.getId());
            intent.putExtra("title", "Interests");
            // NEW_TASK lets the like list start from whatever context this adapter was given.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * A pinned feed goes directly below the uploading block. With 2 uploads it lands at index 3.
     */
    public void updateFeedPositionWhenPin(int position) {

        Feed feedObj = feedList.get(position);
        feedObj.setIsPinned("1");

        feedList.remove(position);
        feedList.add(uploadingItemsCount + 1, feedObj);
        notifyDataSetChanged();
    }

    /**
     * Only the first post is used. Returns null for a null or empty list, or a null first post. It
     * marks the feed as "Posting" both on the feed and in the stored upload preference.
     */
    public Feed getFeedObjectForUploading(List<UploadPrefrence.Post> posts){
        if(posts != null && posts.size()>0 && posts.get(0) != null){
            Feed feed = new Feed();
            feed.setUploadId(posts.get(0).getUploadId());
            feed.setFeedType(posts.get(0).getFeedType());
            feed.setInfo(posts.get(0).getInfo());

            if(posts.get(0).getFeedType() != null) {
                if (posts.get(0).getFeedType().equals("VIDEO")) {
                    feed.setVideoSubType(posts.get(0).getVideoSubType());
                    // VIDEO posts need a non-null sub-type here.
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

                // For INTRO posts the stored video sub-type is used as the intro type.
                if (posts.get(0).getFeedType().equals("INTRO")) {
                    feed.setIntroType(posts.get(0).getVideoSubType());
                }

                // POLLS is matched ignoring case, while the other feed types must match exactly.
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
            uploadPrefrence.changeMediaUploadPrefrence(posts.get(0).getUploadId(),
                    posts.get(0).getFeedType(), "Posting");

            return feed;
        }

        return null;
    }

}

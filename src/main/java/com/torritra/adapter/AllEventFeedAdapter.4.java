package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.torritra.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.ProgressBarAnimation;
import com.torritra.helper.Utility;
import com.torritra.interfaces.SendProgressUpdateOfVideo;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.SelectedOption;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllEventFeedAdapter extends RecyclerView.Adapter<AllEventFeedAdapter.MyViewHolder> implements SendProgressUpdateOfVideo {
    private Activity activity;
    private Context context;
    public GeneralHelper generalHelper;

    /**
     * Builds one row per poll option inside radioGroup: a radio button above a bar and a
     * percentage label. With readOnly the buttons are disabled and results always show. Otherwise
     * results show only after the user has voted or when the poll belongs to the logged-in user.
     */
    private void addRadioButtonOptionsPoll(final Feed feed, final RadioGroup radioGroup, boolean readOnly, final int itemPosition, TextView txtEstimatedVotes) {
        final ArrayList<LinearLayout> linearLayouts = new ArrayList<>();

        LinearLayout.LayoutParams lParentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lInnerParentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, convertDipToPixels(context, 3f), 0, convertDipToPixels(context, 3f));

        LinearLayout.LayoutParams lpProgress = new LinearLayout.LayoutParams(0, convertDipToPixels(context, 5f), 1);
        lpProgress.setMargins(0, 0, convertDipToPixels(context, 8f), 0);

        // These arrays, linearLayouts and the radio button ids all share the option index. The
        // listener uses buttonView.getId() to find a row in each of them.
        final RadioButton[] rdBtns = new RadioButton[feed.getOption().size()];
        final TextView[] txtOptionResult = new TextView[feed.getOption().size()];
        final ProgressBar[] pbOptionResult = new ProgressBar[feed.getOption().size()];

        // Maps option id to the user's "YES"/"NO" choice. If an id repeats, the later entry
        // overwrites the earlier one.
        JSONObject jSelectedOptions = new JSONObject();
        for (int i = 0; i < feed.getSelectedOptions().size(); i++) {
            try {
                jSelectedOptions.put(feed.getSelectedOptions().get(i).getId(), feed.getSelectedOptions().get(i).getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Maps option id to its result percentage, kept as a string for display.
        JSONObject jPollResult = new JSONObject();
        for (int i = 0; i < feed.getPollResult().size(); i++) {
            try {
                jPollResult.put(feed.getPollResult().get(i).getId(), feed.getPollResult().get(i).getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Clears rows from an earlier bind so a recycled group does not end up with two sets of
        // options.
        radioGroup.removeAllViews();

        for (int i = 0; i < feed.getOption().size(); i++) {

            LinearLayout parent = new LinearLayout(context);
            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setPadding(convertDipToPixels(context, 11f), 0, 0, 0);
            parent.setLayoutParams(lParentLayout);

            LinearLayout innerParent = new LinearLayout(context);
            innerParent.setGravity(Gravity.CENTER);
            // This one params object is shared by every row. Changing the margins here changes
            // them for all rows already added.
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
                // Color.parseColor throws IllegalArgumentException if the stored event colour is
                // not a valid colour string.
                pbOptionResult[i].setProgressTintList(ColorStateList.valueOf(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
            }

            txtOptionResult[i].setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

            innerParent.addView(pbOptionResult[i]);
            innerParent.addView(txtOptionResult[i]);

            rdBtns[i] = new RadioButton(context);
            // An option with a null or empty title is shown as "Others".
            if (feed.getOption().get(i).getTitle() != null && !feed.getOption().get(i).getTitle().isEmpty()) {
                rdBtns[i].setText(feed.getOption().get(i).getTitle());
            } else {
                rdBtns[i].setText("Others");
            }
            rdBtns[i].setTextSize(16);
            rdBtns[i].setLayoutParams(params);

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
            // The id must equal the index i. RadioGroup only enforces single choice for buttons
            // that are its direct children. These buttons are wrapped in LinearLayouts, so the
            // listener does the unchecking by hand.
            rdBtns[i].setId(i);
            // The tag holds the option id, which is sent as the vote.
            rdBtns[i].setTag(feed.getOption().get(i).getId());

            final int finalI = i;
            final RadioButton[] finalRdBtns = rdBtns;
            final ProgressBar[] finalPbOptionResult = pbOptionResult;
            rdBtns[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only real taps pass this check. The setChecked calls made while binding and
                    // inside this listener do not count hits or send a vote.
                    if (buttonView.isPressed()) {
                        List<SelectedOption> selectedOptions = new ArrayList<>();

                        // Any "YES" entry means the user already voted. Changing the vote then
                        // sends a request but does not add a local hit.
                        boolean isSelectedYes = false;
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
                                        // Integer.valueOf throws NumberFormatException if hits is
                                        // not an integer string.
                                        int oldCount = Integer.valueOf(feed.getOption().get(i).getHits());
                                        feed.getOption().get(i).setHits("" + (oldCount + 1));
                                    }
                                }
                            }
                        }

                        // Resets every row, shows its results (child 1 is innerParent) and
                        // rebuilds selectedOptions so that only the tapped option is "YES".
                        // linearLayouts is complete by the time a tap can happen.
                        for (int i = 0; i < feed.getOption().size(); i++) {
                            if (finalRdBtns[i] != null) {
                                finalRdBtns[i].setChecked(false);
                                ((LinearLayout) linearLayouts.get(i)).getChildAt(1).setVisibility(View.VISIBLE);
                                ((LinearLayout) linearLayouts.get(i)).setBackgroundColor(Color.WHITE);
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

                        // Puts the tapped button back in its state, since the loop above unchecked
                        // it, and styles its row and bar to match.
                        if (isChecked) {
                            finalRdBtns[buttonView.getId()].setChecked(true);
                            ((LinearLayout) linearLayouts.get(buttonView.getId())).setBackgroundColor(Color.parseColor(generalHelper.getEventColorOpacity("27")));
                            finalPbOptionResult[buttonView.getId()].setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_selected));
                        } else {
                            finalRdBtns[buttonView.getId()].setChecked(false);
                            finalPbOptionResult[buttonView.getId()].setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_deselected));
                        }
                        String vote = finalRdBtns[buttonView.getId()].getTag().toString();
                        // The vote request runs on the thread pool, so it does not queue behind
                        // other tasks on the default serial executor.
                        new GetPollVoteResponseAsync("RADIO", feed.getId(), vote, feed, itemPosition).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
            parent.addView(rdBtns[i]);
            parent.addView(innerParent);

            radioGroup.addView(parent);
            linearLayouts.add(parent);

            // Editable poll: tall touch padding, and results hidden until the user has voted or
            // owns the poll.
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
                // Read-only poll: the button image is hidden and the title acts as a label, with
                // results always visible.
                innerParent.setVisibility(View.VISIBLE);
                rdBtns[i].setPadding(convertDipToPixels(context, 8f), convertDipToPixels(context, 0f), convertDipToPixels(context, 0f), convertDipToPixels(context, 0f));
                rdBtns[i].setButtonDrawable(android.R.color.transparent);

                rdBtns[i].setEnabled(false);
                rdBtns[i].setClickable(false);
            }

            try {
                // Restores the checked state and background from the saved selections. An option
                // that is missing from the map or not "YES" is shown unchecked on white.
                if (jSelectedOptions.length() != 0) {

                    if (jSelectedOptions.has(feed.getOption().get(i).getId())) {
                        if (jSelectedOptions.getString(feed.getOption().get(i).getId()).equalsIgnoreCase("YES")) {
                            rdBtns[i].setChecked(true);
                            ((LinearLayout) linearLayouts.get(rdBtns[i].getId())).setBackgroundColor(Color.parseColor(generalHelper.getEventColorOpacity("27")));
                        } else {
                            ((LinearLayout) linearLayouts.get(rdBtns[i].getId())).setBackgroundColor(context.getResources().getColor(R.color.white));
                            rdBtns[i].setChecked(false);
                        }
                    } else {
                        ((LinearLayout) linearLayouts.get(rdBtns[i].getId())).setBackgroundColor(context.getResources().getColor(R.color.white));
                        rdBtns[i].setChecked(false);
                    }
                } else {
                    ((LinearLayout) linearLayouts.get(rdBtns[i].getId())).setBackgroundColor(context.getResources().getColor(R.color.white));
                    rdBtns[i].setChecked(false);
                }

                ProgressBarAnimation anim;
                if (jPollResult.length() != 0) {
                    if (jPollResult.has(feed.getOption().get(i).getId())) {

                        // Longer values are cut to four characters. For example "33.333333"
                        // becomes "33.3%", and the bar goes to Math.round(33.33) = 33. With the
                        // ProgressBar's default maximum of 100, the percentage is used directly as
                        // progress.
                        if (jPollResult.getString(feed.getOption().get(i).getId()).length() > 4) {
                            txtOptionResult[i].setText(jPollResult.getString(feed.getOption().get(i).getId()).substring(0, 4) + "%");

                            // Float.parseFloat throws NumberFormatException on a non-numeric
                            // result, and the catch below only handles JSONException.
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
                        // An option missing from the results is shown as 0.00% with an empty bar.
                        anim = new ProgressBarAnimation(pbOptionResult[i], 0, 0);
                        txtOptionResult[i].setText("0.00%");
                    }
                } else {
                    anim = new ProgressBarAnimation(pbOptionResult[i], 0, 0);
                    txtOptionResult[i].setText("0.00%");
                }
                // Every bar animates from 0 up to its value over one second on each bind.
                anim.setDuration(1000);
                pbOptionResult[i].startAnimation(anim);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}

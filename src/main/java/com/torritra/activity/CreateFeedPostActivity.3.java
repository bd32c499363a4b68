package com.torritra.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.fragment.feed.AllEventFeedFragment;
import com.torritra.fragment.feed.PollsEventFeedFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.UploadPrefrence;
import com.torritra.helper.Utility;
import com.torritra.interfaces.GetVideoTrimDataInterface;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;

/**
 * Only the poll dialog is defined here. The methods of the interfaces this activity implements are
 * registered as listeners below.
 */
public class CreateFeedPostActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, GetVideoTrimDataInterface {
    String uploadId1;

    private GeneralHelper generalHelper;
    private String EVENT_COLOR;
    private String STATUS_BAR_COLOR;
    private Activity activity;
    private Toolbar toolbar;
    private TextView toolbar_title, tvUserNamePoll, tvStartDatePoll, tvStartTimePoll, tvCloseDatePoll, tvCloseTimePoll;
    private Button btnOk, btnCancel;
    private ImageView ivUserProfilePoll;
    private LinearLayout linearImageBGPoll;
    private Animation anim;
    private View questionInactive, questionActive, option1Inactive, option1Active, option2Inactive, option2Active, option3Inactive, option3Active, option4Inactive, option4Active, option5Inactive, option5Active, option6Inactive, option6Active, option7Inactive, option7Active, option8Inactive, option8Active, option9Inactive, option9Active, option10Inactive, option10Active;
    private AppCompatCheckBox cbImmediately, cbMultiple, cbOther;
    private EditText etCreatePost, etPollOption1, etPollOption2, etPollOption3, etPollOption4, etPollOption5, etPollOption6, etPollOption7, etPollOption8, etPollOption9, etPollOption10;
    private TextInputLayout inputPollOption1, inputPollOption2, inputPollOption3, inputPollOption4, inputPollOption5, inputPollOption6, inputPollOption7, inputPollOption8, inputPollOption9, inputPollOption10;
    private RelativeLayout relOption2, relOption3, relOption4, relOption5, relOption6, relOption7, relOption8, relOption9, relOption10;
    private LinearLayout linearImmediately;
    private Button btnPost;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private String feedType, cameFrom;
    private boolean questionAdded, firstOption, secondOption,
            selectImmedtialy, startData, startTime, endDate, endTime;
    private UploadPrefrence uploadPrefrence;
    private String selectedStartDate, selectedStartTime, selectedEndDate, selectedEndTime;

    /**
     * Builds and shows the full-screen poll dialog. It collects a question, up to ten options, a
     * start that is either now or a picked date and time, and a close date and time. On post it
     * saves the poll in uploadPrefrence and hands it to a feed fragment.
     */
    public void showPollDialog() {
        // The start selections are cleared on every opening, so a start picked in an earlier
        // dialog does not reach the scheduled-poll check. The end selections are not cleared here.
        selectedStartTime = "";
        selectedStartDate = "";
        final Dialog dialogPoll = new Dialog(this, R.style.DialogTheme);
        dialogPoll.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPoll.setContentView(R.layout.layout_create_poll);
        dialogPoll.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogPoll.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPoll.show();

        toolbar = (Toolbar) dialogPoll.findViewById(R.id.toolbar_create_poll);
        generalHelper = new GeneralHelper(getApplicationContext());
        String eventColor = generalHelper.loadPreferences(Utility.EVENT_COLOR);
        // Color.parseColor throws on a string it cannot read, so EVENT_COLOR must hold a parseable
        // color such as "#RRGGBB" before this dialog opens. The same applies to STATUS_BAR_COLOR
        // and the EVENT_COLOR field used by the pickers.
        toolbar.setBackgroundColor(Color.parseColor(eventColor));
        tvUserNamePoll = (TextView) dialogPoll.findViewById(R.id.tvUserNamePoll);
        ivUserProfilePoll = (ImageView) dialogPoll.findViewById(R.id.ivUserProfilePoll);
        linearImageBGPoll = (LinearLayout) dialogPoll.findViewById(R.id.linearImageBGPoll);
        ((GradientDrawable) linearImageBGPoll.getBackground()).setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        String firstNameFromServer = "", lastNameFromServer = "", fullName = "";
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME).isEmpty()) {
            firstNameFromServer = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
            fullName = firstNameFromServer;
        }
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME).isEmpty()) {
            lastNameFromServer = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);
            // If only the last name is stored, fullName starts with a space, and the initial check
            // below receives " " as its first character. With first "Ana" and last "Ray", fullName
            // is "Ana Ray" and the initial is "A".
            fullName = fullName + " " + lastNameFromServer;
        }
        // Html.fromHtml renders the stored name as HTML, so entities in it show as their
        // characters.
        tvUserNamePoll.setText(Html.fromHtml(fullName));

        String imageUrlGenerated = "";
        if (!(fullName.equals(""))) {
            if (GeneralHelper.checkForFirstLetter("" + (fullName.charAt(0)))) {
                imageUrlGenerated = GeneralHelper.getFirstLetterImage("https://cdn.events.example/", (("" + (fullName.charAt(0))).toUpperCase()), true);
            } else {
                imageUrlGenerated = GeneralHelper.getFirstLetterImage("https://cdn.events.example/", "", false);
            }
        } else {
            imageUrlGenerated = GeneralHelper.getFirstLetterImage("https://cdn.events.example/", "", false);
        }

        String imageUrl = "";
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB).isEmpty()) {
            imageUrl = "https://cdn.events.example/profile/thumb/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB);
        }

        // The initial-letter image is used as the thumbnail while the profile thumb loads. Without
        // a profile thumb, the initial image is loaded on its own.
        if (!imageUrlGenerated.isEmpty()) {
            if (!imageUrl.isEmpty()) {
                Glide.with(activity)
                        .load(imageUrl)
                        .thumbnail(Glide.with(activity).load(imageUrlGenerated))
                        .into(ivUserProfilePoll);
            } else Glide.with(activity)
                    .load(imageUrlGenerated)
                    .thumbnail(Glide.with(activity).load(imageUrlGenerated))
                    .into(ivUserProfilePoll);
        } else {
            if (!imageUrl.isEmpty()) {
                Glide.with(activity)
                        .load(imageUrl)
                        .into(ivUserProfilePoll);
            }
        }
        tvStartDatePoll = (TextView) dialogPoll.findViewById(R.id.tvStartDatePoll);
        tvStartTimePoll = (TextView) dialogPoll.findViewById(R.id.tvStartTimePoll);
        tvCloseDatePoll = (TextView) dialogPoll.findViewById(R.id.tvCloseDatePoll);
        tvCloseTimePoll = (TextView) dialogPoll.findViewById(R.id.tvCloseTimePoll);

        etCreatePost = (EditText) dialogPoll.findViewById(R.id.etCreatePost);
        etPollOption1 = (EditText) dialogPoll.findViewById(R.id.etPollOption1);
        etPollOption2 = (EditText) dialogPoll.findViewById(R.id.etPollOption2);
        etPollOption3 = (EditText) dialogPoll.findViewById(R.id.etPollOption3);
        etPollOption4 = (EditText) dialogPoll.findViewById(R.id.etPollOption4);
        etPollOption5 = (EditText) dialogPoll.findViewById(R.id.etPollOption5);
        etPollOption6 = (EditText) dialogPoll.findViewById(R.id.etPollOption6);
        etPollOption7 = (EditText) dialogPoll.findViewById(R.id.etPollOption7);
        etPollOption8 = (EditText) dialogPoll.findViewById(R.id.etPollOption8);
        etPollOption9 = (EditText) dialogPoll.findViewById(R.id.etPollOption9);
        etPollOption10 = (EditText) dialogPoll.findViewById(R.id.etPollOption10);

        inputPollOption1 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption1);
        inputPollOption2 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption2);
        inputPollOption3 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption3);
        inputPollOption4 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption4);
        inputPollOption5 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption5);
        inputPollOption6 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption6);
        inputPollOption7 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption7);
        inputPollOption8 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption8);
        inputPollOption9 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption9);
        inputPollOption10 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption10);


        // The option fields use the activity's own focus handler. The question field gets a
        // separate one below.
        etPollOption1.setOnFocusChangeListener(this);
        etPollOption2.setOnFocusChangeListener(this);
        etPollOption3.setOnFocusChangeListener(this);
        etPollOption4.setOnFocusChangeListener(this);
        etPollOption5.setOnFocusChangeListener(this);
        etPollOption6.setOnFocusChangeListener(this);
        etPollOption7.setOnFocusChangeListener(this);
        etPollOption8.setOnFocusChangeListener(this);
        etPollOption9.setOnFocusChangeListener(this);
        etPollOption10.setOnFocusChangeListener(this);

        cbImmediately = (AppCompatCheckBox) dialogPoll.findViewById(R.id.cbImmediately);
        cbMultiple = (AppCompatCheckBox) dialogPoll.findViewById(R.id.cbMultiple);
        cbOther = (AppCompatCheckBox) dialogPoll.findViewById(R.id.cbOther);

        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{

                        Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)) //enabled

                }
        );

        // setButtonTintList exists only from API 21. On older devices the checkboxes keep their
        // default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cbImmediately.setButtonTintList(colorStateList);
            cbOther.setButtonTintList(colorStateList);
            cbMultiple.setButtonTintList(colorStateList);
        }
        linearImmediately = (LinearLayout) dialogPoll.findViewById(R.id.linearImmediately);


        // setStatusBarColor exists only from API 21, and FLAG_TRANSLUCENT_STATUS has to be cleared
        // for the color to show. The layout flags let the dialog content draw under the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dialogPoll.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogPoll.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialogPoll.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialogPoll.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                dialogPoll.getWindow().setStatusBarColor(Color.parseColor(STATUS_BAR_COLOR));
            }
        }
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Create Poll");

        questionInactive = dialogPoll.findViewById(R.id.questionInactive);
        questionActive = dialogPoll.findViewById(R.id.questionActive);
        option1Active = dialogPoll.findViewById(R.id.option1Active);
        option1Inactive = dialogPoll.findViewById(R.id.option1Inactive);
        option2Active = dialogPoll.findViewById(R.id.option2Active);
        option2Inactive = dialogPoll.findViewById(R.id.option2Inactive);
        option3Active = dialogPoll.findViewById(R.id.option3Active);
        option3Inactive = dialogPoll.findViewById(R.id.option3Inactive);
        option4Active = dialogPoll.findViewById(R.id.option4Active);
        option4Inactive = dialogPoll.findViewById(R.id.option4Inactive);
        option5Active = dialogPoll.findViewById(R.id.option5Active);
        option5Inactive = dialogPoll.findViewById(R.id.option5Inactive);
        option6Active = dialogPoll.findViewById(R.id.option6Active);
        option6Inactive = dialogPoll.findViewById(R.id.option6Inactive);
        option7Active = dialogPoll.findViewById(R.id.option7Active);
        option7Inactive = dialogPoll.findViewById(R.id.option7Inactive);
        option8Active = dialogPoll.findViewById(R.id.option8Active);
        option8Inactive = dialogPoll.findViewById(R.id.option8Inactive);
        option9Active = dialogPoll.findViewById(R.id.option9Active);
        option9Inactive = dialogPoll.findViewById(R.id.option9Inactive);
        option10Active = dialogPoll.findViewById(R.id.option10Active);
        option10Inactive = dialogPoll.findViewById(R.id.option10Inactive);


        TextInputLayout inputQuestion = (TextInputLayout) dialogPoll.findViewById(R.id.inputQuestion);
        relOption2 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption2);
        relOption3 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption3);
        relOption4 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption4);
        relOption5 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption5);
        relOption6 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption6);
        relOption7 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption7);
        relOption8 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption8);
        relOption9 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption9);
        relOption10 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption10);

        questionActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option1Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option2Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option3Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option4Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option5Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option6Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option7Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option8Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option9Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option10Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        generalHelper.setCursorDrawableColor(etCreatePost, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption1, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption2, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption3, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption4, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption5, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption6, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption7, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption8, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption9, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption10, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));


        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputQuestion);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption1);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption2);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption3);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption4);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption5);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption6);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption7);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption8);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption9);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption10);

        // Focus swaps the inactive underline for the active one in the event color. anim must be
        // set before the field gains focus, because startAnimation is called on it.
        etCreatePost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    questionInactive.setVisibility(View.GONE);
                    questionActive.setVisibility(View.VISIBLE);
                    questionActive.startAnimation(anim);
                } else {
                    questionInactive.setVisibility(View.VISIBLE);
                    questionActive.setVisibility(View.GONE);
                    questionInactive.startAnimation(anim);
                }
            }
        });

        // The question field has both the activity itself and the anonymous watcher below
        // registered. Both run on every edit, in the order they were added.
        etCreatePost.addTextChangedListener(this);


        final Button btnPostPoll = (Button) toolbar.findViewById(R.id.btnPost);
        // The post button starts disabled, and only the gate in the listeners below enables it.
        btnPostPoll.setEnabled(false);

        btnPostPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date date;

                String question = etCreatePost.getText().toString().trim();

                String startDate = "";
                // Inside this handler the local String endDate hides the boolean field endDate, so
                // the field cannot be reached by that name here.
                String endDate = tvCloseDatePoll.getText().toString() + " " + tvCloseTimePoll.getText().toString();

                long poll_start_datetime_milli, poll_end_datetime_milli;

                poll_start_datetime_milli = 0;
                poll_end_datetime_milli = 0;
                // an immediate poll starts now, otherwise at the chosen start date and time
                if (cbImmediately.isChecked()) {
                    poll_start_datetime_milli = generalHelper.getCurrentTimeInTimeZone();
                } else {
                    startDate = tvStartDatePoll.getText().toString() + " " + tvStartTimePoll.getText().toString();
                }
                // Numeric SimpleDateFormat fields accept padded and unpadded digits. A start text
                // of 5/3/<year> and a close text of 5/03/<year> therefore both parse as the same
                // day. Both are read in the TIMEZONE_NAME zone, not the device zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy kk:mm");
                sdf.setTimeZone(TimeZone.getTimeZone(generalHelper.loadPreferences(Utility.TIMEZONE_NAME)));


                // Start and end are parsed in one try block. If the start text fails to parse, the
                // end is never parsed and poll_end_datetime_milli stays 0. An immediate poll with
                // a bad end text also keeps 0, so the check below rejects it because 0 is never
                // after now.
                try {
                    if (!startDate.equalsIgnoreCase("")) {
                        date = sdf.parse(startDate);
                        poll_start_datetime_milli = date.getTime();
                    }
                    date = sdf.parse(endDate);
                    poll_end_datetime_milli = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!(cbImmediately.isChecked()) && (getMillisFromDate(selectedEndDate, selectedEndTime) <= getMillisFromDate(selectedStartDate, selectedStartTime) ||
                        getMillisFromDate(selectedEndDate, selectedEndTime) <= generalHelper.getCurrentTimeInTimeZone())) {
                    generalHelper.showToastMessage(null, "Please select proper date and time");
                } else if (cbImmediately.isChecked() && poll_end_datetime_milli <= poll_start_datetime_milli) {
                    generalHelper.showToastMessage(null, "Please select proper date and time");
                } else {
                    feedType = "POLLS";
                    JSONArray pollOptionsJsonArray = new JSONArray();
                    // Only non-empty trimmed options are added, in field order, so gaps close up.
                    // With options 1, 2 and 4 filled, the array holds three entries. The button
                    // gate checks only options 1 and 2.
                    if (!(etPollOption1.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption1.getText().toString().trim());
                    if (!(etPollOption2.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption2.getText().toString().trim());
                    if (!(etPollOption3.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption3.getText().toString().trim());
                    if (!(etPollOption4.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption4.getText().toString().trim());
                    if (!(etPollOption5.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption5.getText().toString().trim());
                    if (!(etPollOption6.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption6.getText().toString().trim());
                    if (!(etPollOption7.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption7.getText().toString().trim());
                    if (!(etPollOption8.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption8.getText().toString().trim());
                    if (!(etPollOption9.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption9.getText().toString().trim());
                    if (!(etPollOption10.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption10.getText().toString().trim());

                    // cbMultiple maps to "CHECK" (multiple choice) or "RADIO", and cbOther maps to
                    // "YES"/"NO". These strings are passed through unchanged to the saved entry
                    // and to the upload.
                    String poll_multiplechoice = cbMultiple.isChecked() ? "CHECK" : "RADIO";
                    String poll_addoption = cbOther.isChecked() ? "YES" : "NO";

                    System.out.println("Something with poll response to send poll question - " + question + " - start time -"
                            + poll_start_datetime_milli + " - poll end time - " + poll_end_datetime_milli + " - poll options - " + pollOptionsJsonArray.toString() + " - poll type - " + poll_multiplechoice + " - poll other - " + poll_addoption);
                    // The upload id is the current millis as text. The same id keys both the saved
                    // preference entry and the fragment upload, so those two calls must receive
                    // the same value.
                    uploadId1 = generalHelper.getCurrentTimeInTimeZone() + "";
                    String event_id = generalHelper.loadPreferences(Utility.EVENT_ID);
                    // The argument order here must match uploadMediaData below, field for field.
                    // The only differences are the trailing false, -1, -1 and the event id.
                    uploadPrefrence.saveMediaUploadPrefrence(uploadId1, "", "", "", "", "",
                            "", "", feedType, "Posting", question, String.valueOf(poll_start_datetime_milli), String.valueOf(poll_end_datetime_milli),
                            pollOptionsJsonArray.toString(), poll_addoption, poll_multiplechoice, false, -1, -1, event_id);
                    // feedType was set to "POLLS" just above, so only cameFrom decides the route.
                    // Only a dialog opened from "POLLS" goes to the polls feed; every other caller
                    // goes to the all-events feed.
                    if (feedType.equals("POLLS") && cameFrom.equals("POLLS")) {
                        // The fragment listener is static and may be null. In that case nothing is
                        // uploaded from here and only the entry saved in uploadPrefrence remains.
                        if (PollsEventFeedFragment.uploadMediaMessage != null) {
                            PollsEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1, "", "", "", "", "",
                                    "", "", feedType, "Posting", question, String.valueOf(poll_start_datetime_milli), String.valueOf(poll_end_datetime_milli),
                                    pollOptionsJsonArray.toString(), poll_addoption, poll_multiplechoice);
                        }
                    } else {
                        if (AllEventFeedFragment.uploadMediaMessage != null) {
                            AllEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1, "", "", "", "", "",
                                    "", "", feedType, "Posting", question, String.valueOf(poll_start_datetime_milli), String.valueOf(poll_end_datetime_milli),
                                    pollOptionsJsonArray.toString(), poll_addoption, poll_multiplechoice);
                        }
                    }
                    // The dialog is dismissed before finish() so it does not outlive its activity.
                    dialogPoll.dismiss();
                    finish();

                }
            }
        });
        // The dialog's toolbar becomes the activity's action bar, so the close icon set below
        // shows as its home indicator.
        setSupportActionBar(toolbar);
        Drawable icon = getResources().getDrawable(R.drawable.close_icon_white);
        getSupportActionBar().setHomeAsUpIndicator(icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Closing dismisses only the dialog and leaves the activity open. Posting, by contrast,
        // dismisses the dialog and finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPoll.dismiss();
            }
        });

        // These are the defaults for an immediate poll, so the start date and time count as
        // already given. With endDate and endTime, questionAdded, firstOption and secondOption,
        // they make the eight flags the gate needs.
        selectImmedtialy = true;
        startData = true;
        startTime = true;

        cbImmediately.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    linearImmediately.setVisibility(View.GONE);
                    selectImmedtialy = true;
                    startData = true;
                    startTime = true;
                } else {
                    // Unchecking "immediately" clears all three start flags. The button then stays
                    // disabled until both a start date and a start time have been picked again.
                    selectImmedtialy = false;
                    startData = false;
                    startTime = false;
                    linearImmediately.setVisibility(View.VISIBLE);
                }
                // This eight-flag gate is repeated in every listener that changes a flag. A
                // condition added to one copy has to be added to all of them, or the button state
                // will depend on which field was edited last.
                if (questionAdded && firstOption && secondOption
                        && startData && startTime && selectImmedtialy && endDate
                        && endTime) {
                    btnPostPoll.setEnabled(true);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPostPoll.setEnabled(false);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                }
            }
        });
        etCreatePost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().length() == 0) {
                    questionAdded = false;
                } else {
                    questionAdded = true;
                }
                if (questionAdded && firstOption && secondOption
                        && startData && startTime && selectImmedtialy && endDate
                        && endTime) {
                    btnPostPoll.setEnabled(true);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPostPoll.setEnabled(false);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        etPollOption1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().length() == 0) {
                    firstOption = false;
                } else {
                    firstOption = true;
                }
                if (questionAdded && firstOption && secondOption
                        && startData && startTime && selectImmedtialy && endDate
                        && endTime) {
                    btnPostPoll.setEnabled(true);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPostPoll.setEnabled(false);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        etPollOption2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().length() == 0) {
                    secondOption = false;
                } else {
                    secondOption = true;
                }
                if (questionAdded && firstOption && secondOption
                        && startData && startTime && selectImmedtialy && endDate
                        && endTime) {
                    btnPostPoll.setEnabled(true);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPostPoll.setEnabled(false);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        tvStartDatePoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(v.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_date_picker);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                btnOk = (Button) dialog.findViewById(R.id.btnOk);
                btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
                // The lower bound is one second before the time from generalHelper, so today stays
                // selectable and earlier days are blocked.
                datePicker.setMinDate(generalHelper.getCurrentTimeInTimeZone() - 1000);
                btnOk.setTextColor(Color.parseColor(EVENT_COLOR));
                btnCancel.setTextColor(Color.parseColor(EVENT_COLOR));

                btnOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // getMonth() is zero-based. Formatting with "00" and parsing back drops
                        // the padding, so March (2) becomes 3 and the start text reads like
                        // 5/3/<year>. The close date below adds the leading zero back.
                        int month = Integer.parseInt(new DecimalFormat("00").format(datePicker.getMonth() + 1));
                        tvStartDatePoll.setText(datePicker.getDayOfMonth() + "/" + month + "/" + datePicker.getYear());
                        selectedStartDate = datePicker.getDayOfMonth() + "/" + month + "/" + datePicker.getYear();
                        startData = true;
                        // selectImmedtialy returns to true only once both start parts are set. The
                        // time picker below mirrors this from its own side.
                        if (startTime) {
                            selectImmedtialy = true;
                        }
                        if (questionAdded && firstOption && secondOption
                                && startData && startTime && selectImmedtialy && endDate
                                && endTime) {
                            btnPostPoll.setEnabled(true);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            btnPostPoll.setEnabled(false);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                        }
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        tvStartTimePoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(v.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_time_picker);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                // btnOk, btnCancel, datePicker and timePicker are shared fields, reassigned by
                // every picker dialog. The OK handlers read timePicker when tapped, so they see
                // the picker of the dialog opened most recently.
                btnOk = (Button) dialog.findViewById(R.id.btnOk);
                btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
                btnOk.setTextColor(Color.parseColor(EVENT_COLOR));
                btnCancel.setTextColor(Color.parseColor(EVENT_COLOR));

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // getHour()/getMinute() exist only from API 23. Older devices use the
                            // deprecated getCurrentHour()/getCurrentMinute(). The "00" padding
                            // gives e.g. 09:05 and keeps the value in the kk:mm form that is
                            // parsed on post.
                            tvStartTimePoll.setText(new DecimalFormat("00").format(timePicker.getHour()) + ":" + new DecimalFormat("00").format(timePicker.getMinute()));
                            selectedStartTime = new DecimalFormat("00").format(timePicker.getHour()) + ":" + new DecimalFormat("00").format(timePicker.getMinute());
                        } else {
                            tvStartTimePoll.setText(new DecimalFormat("00").format(timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(timePicker.getCurrentMinute()));
                            selectedStartTime = new DecimalFormat("00").format(timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(timePicker.getCurrentMinute());
                        }
                        startTime = true;
                        if (startData) {
                            selectImmedtialy = true;
                        }
                        if (questionAdded && firstOption && secondOption
                                && startData && startTime && selectImmedtialy && endDate
                                && endTime) {
                            btnPostPoll.setEnabled(true);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            btnPostPoll.setEnabled(false);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                        }
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        tvCloseDatePoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalHelper.hideSoftKeyboard(activity);
                final Dialog datePickerDialog = new Dialog(v.getContext());
                datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                datePickerDialog.setContentView(R.layout.dialog_date_picker);
                datePickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                int year, month, day;

                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog2 = new DatePickerDialog(v.getContext(), R.style.date_picker, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int yearTemp, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based. Month 2 becomes "03" and then 3, and the
                        // check below writes "/03/" again. The close date is therefore always
                        // two-digit in the month, e.g. 5/03/<year>.
                        int month = Integer.parseInt(new DecimalFormat("00").format(monthOfYear + 1));
                        if (month < 10) {
                            tvCloseDatePoll.setText(dayOfMonth + "/0" + month + "/" + yearTemp);
                            selectedEndDate = dayOfMonth + "/0" + month + "/" + yearTemp;
                        } else {
                            tvCloseDatePoll.setText(dayOfMonth + "/" + month + "/" + yearTemp);
                            selectedEndDate = dayOfMonth + "/" + month + "/" + yearTemp;
                        }
                        endDate = true;
                        if (questionAdded && firstOption && secondOption
                                && startData && startTime && selectImmedtialy && endDate
                                && endTime) {
                            btnPostPoll.setEnabled(true);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            btnPostPoll.setEnabled(false);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                        }
                    }
                }, year, month, day);
                datePickerDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The close-date bound uses the device clock, while the start-date picker uses
                // generalHelper's time. Near midnight the two can disagree about which day is
                // today.
                datePickerDialog2.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog2.setTitle(" ");
                Calendar calendar = Calendar.getInstance();
                datePickerDialog2.updateDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog2.show();
            }
        });

        tvCloseTimePoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(v.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_time_picker);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                btnOk = (Button) dialog.findViewById(R.id.btnOk);
                btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
                btnOk.setTextColor(Color.parseColor(EVENT_COLOR));
                btnCancel.setTextColor(Color.parseColor(EVENT_COLOR));

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            tvCloseTimePoll.setText(new DecimalFormat("00").format(timePicker.getHour()) + ":" + new DecimalFormat("00").format(timePicker.getMinute()));
                            selectedEndTime = new DecimalFormat("00").format(timePicker.getHour()) + ":" + new DecimalFormat("00").format(timePicker.getMinute());
                        } else {
                            tvCloseTimePoll.setText(new DecimalFormat("00").format(timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(timePicker.getCurrentMinute()));
                            selectedEndTime = new DecimalFormat("00").format(timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(timePicker.getCurrentMinute());
                        }
                        endTime = true;
                        if (questionAdded && firstOption && secondOption
                                && startData && startTime && selectImmedtialy && endDate
                                && endTime) {
                            btnPostPoll.setEnabled(true);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            btnPostPoll.setEnabled(false);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                        }
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }


}

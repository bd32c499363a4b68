/*
 * Shows the detail screen for one agenda session: its time, date, name, location, attachment,
 * description and speakers, a paged list of audience questions, and toolbar actions to bookmark,
 * set a reminder or take a note. The agenda comes from a serialized intent extra. When the screen
 * is opened from the note list, the agenda is first fetched again by id, and initViewData fills
 * the views once the reply arrives. Question pages load as the outer scroll view reaches its
 * bottom, tracked by pagenumber, totalPages, loading and last_page. Live socket events insert or
 * remove rows on the UI thread in the same commentList the adapter draws. Bookmarking also adds or
 * removes a device calendar event, which may first pass through the runtime permission request,
 * and the instance registers itself in static callback fields that onDestroy clears only while it
 * still owns them.
 */
package com.torritra.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.adapter.CommentListAdapter;
import com.torritra.adapter.ScheduleSpeakerAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.fragment.FavouriteListFragment;
import com.torritra.fragment.ScheduleDataFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.interfaces.BoostUpdate;
import com.torritra.interfaces.DailogCallBack;
import com.torritra.interfaces.FeedPostDataUpdateInterface;
import com.torritra.interfaces.NoteListEditCallback;
import com.torritra.interfaces.SendLiveAgendaDataOverSocket;
import com.torritra.interfaces.UpdateBookmarkMessage;
import com.torritra.interfaces.UpdateScheduleDataInterface;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Agenda;
import com.torritra.reponsemodels.Comment;
import com.torritra.reponsemodels.Data;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.ProfilePictures;
import com.torritra.reponsemodels.User;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives five callback interfaces. Other components reach the open screen through the public
 * static fields below, which onCreate points at this instance; each callback then changes agenda,
 * commentList or the adapters of this screen.
 */
public class ScheduleInfoActivity extends AppCompatActivity implements View.OnClickListener, UpdateBookmarkMessage, FeedPostDataUpdateInterface, SendLiveAgendaDataOverSocket, NoteListEditCallback, BoostUpdate {

    private TextView tvSurvey, tvScheduleDate, tvScheduleTime, tvScheduleName, tvLocation, tvSpeakers, tvQuestions, tvAttachment, tvDeleteComment;
    private LinearLayout lin_no_search_result_found, linearPostComment;
    private EditText etAskQue;
    private ImageView ivToolbarStar, ivToolbarBell, ivToolbarTakeNote, ivSurvey, ivScheduleInfo, imgEmpty;
    private Toolbar toolbar;
    private Typeface typefaceRegular, typefaceMedium;
    private GeneralHelper generalHelper;
    private RecyclerView rvAgendaSpeaker, rvAgendaQuestion;
    private AllApiCalls allApiCalls;
    private Agenda agenda;
    private BodyParameterClass bodyParameterClass;
    private ScheduleSpeakerAdapter scheduleSpeakerAdapter = null;
    /**
     * EVENT_COLOR holds the stored event colour string that Color.parseColor reads throughout.
     * agendaId is agenda.getId() and is used for bookmark, reminder and notes. _id is
     * agenda.get_id() and is sent as feedId when questions are paged or posted. presentationLink
     * is empty when the agenda has no file name. addYesOrNo keeps the pending calendar action
     * across the permission dialog.
     */
    private String EVENT_COLOR, _id, agendaId, presentationLink, cameFrom, addYesOrNo;
    /**
     * Index of this agenda in the calling list, read from the intent and passed back unchanged in
     * every update callback; it stays 0 when the extra is missing.
     */
    private int position;
    private TextView toolbar_title, expandableText;
    private ExpandableTextView tvDescription;
    private UpdateScheduleDataInterface updateScheduleDataInterface;
    private CommentListAdapter commentListAdapter;
    /**
     * The same list object is handed to every CommentListAdapter built here, so each append,
     * insert or removal on it must be followed by the matching adapter notification on the UI
     * thread.
     */
    private List<Comment> commentList = new ArrayList<>();
    /**
     * Paging state: loading blocks a second page request while one is pending or scheduled,
     * last_page stops scroll-triggered loads, pagenumber is the zero-based page to ask for next,
     * and totalPages is the page count from the last reply.
     */
    private boolean loading = false;
    private boolean last_page = false;
    private int pagenumber = 0;
    private int totalPages = 0;
    private ProgressBar progressBar;
    /**
     * Starts false, so an intent without extras hides the toolbar actions; onCreate sets it to
     * true when extras exist but lack the key.
     */
    private boolean show_toolbar_icon = false;
    private Button btnPost;
    private NestedScrollView nestedScrollSchedule;
    private AppCompatCheckBox askAnonymouslyChckBx;
    /**
     * Mirrors the anonymous checkbox. It is sent as is_anonymous, and it also lets a logged-out
     * user post instead of being sent to login.
     */
    private boolean isAnonynousUserPostEnable = false;
    /**
     * Built in onCreate before initViewControls, because both the anonymous checkbox and the
     * reminder radio buttons are tinted with it.
     */
    private ColorStateList colorStateList;
    /**
     * Request code that onRequestPermissionsResult matches to resume the calendar action.
     */
    public static final int CALENDER_PERMISSIONS_REQUEST = 123;
    /**
     * These statics are set to this instance in onCreate and cleared in onDestroy only while they
     * still point at it.
     */
    public static BoostUpdate boostUpdate;
    public static NoteListEditCallback noteListEditCallback;
    public static UpdateBookmarkMessage updateBookmarkMessageScheduleDetail;
    public static FeedPostDataUpdateInterface feedPostDataUpdateInterfaceFeedInfo;
    public static SendLiveAgendaDataOverSocket sendLiveAgendaDataOverSocket;
    /**
     * Set to false while the agenda is fetched again by id, so an initViewData reached from a
     * failed fetch skips the question request. scheduleInfoApiCall sets it back to true when a
     * fresh agenda arrives.
     */
    private boolean makeCommentListCall = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_info);

        // The helpers must exist before anything below reads preferences or parses EVENT_COLOR.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // stored value has to be a valid colour string.
        allApiCalls = AllApiCalls.singleInstance(getApplicationContext());
        generalHelper = new GeneralHelper(getApplicationContext());
        bodyParameterClass = new BodyParameterClass(generalHelper);
        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);
        // Read once here; when the fragment's static is null at this moment, the schedule list is
        // not told about bookmark or reminder changes made on this screen.
        updateScheduleDataInterface = ScheduleDataFragment.updateScheduleDataInterface;
        //register this screen as the static callback target
        boostUpdate = this;
        noteListEditCallback = this;
        updateBookmarkMessageScheduleDetail = this;
        feedPostDataUpdateInterfaceFeedInfo = this;
        sendLiveAgendaDataOverSocket = this;

        // From Jelly Bean on, the layout extends under the status bar. From Lollipop on, the
        // translucent flag is also cleared so that setStatusBarColor can paint the bar in the
        // event colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(EVENT_COLOR));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // Only keys that are present are read. A missing cameFrom becomes an empty string, so the
        // later equalsIgnoreCase checks compare against a value.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("agendaData")) {
                agenda = (Agenda) getIntent().getExtras().getSerializable("agendaData");
            }

            if (getIntent().getExtras().containsKey("cameFrom")) {
                cameFrom = getIntent().getExtras().getString("cameFrom");
            } else {
                cameFrom = "";
            }

            // Present key: its boolean, with false as the fallback. Absent key: true, so star,
            // bell and note actions show by default.
            if (getIntent().getExtras().containsKey("show_toolbar_icon")) {
                show_toolbar_icon = getIntent().getExtras().getBoolean("show_toolbar_icon", false);
            } else {
                show_toolbar_icon = true;
            }
            if (getIntent().getExtras().containsKey("position")) {
                position = getIntent().getExtras().getInt("position");
            }
        }

        // ColorStateList uses the first state set that matches. The first entry, a negated
        // state_checked, matches unchecked widgets and gives grey #BDBDBD; the second matches
        // checked widgets and gives the event colour.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int[] colors = new int[]{
                Color.parseColor("#BDBDBD"),
                Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))
        };
        colorStateList = new ColorStateList(states, colors);

        // Views must be bound before either the fetch or initViewData writes to them.
        initViewControls();

        // Opened from the note list with a non-empty id: the agenda is fetched again by id, and
        // the screen is filled only after the reply. Any other caller, or an empty id, fills the
        // screen at once from the intent's agenda.
        if (agenda.getId() != null && !agenda.getId().equalsIgnoreCase("") && cameFrom != null && cameFrom.equalsIgnoreCase("NoteListFragmentAdapter")) {
            makeCommentListCall = false;
            scheduleInfoApiCall(agenda.getId());
        } else {
            initViewData();
        }
    }

    /**
     * Binds every view and applies the event colour and the fonts. It never reads agenda, so it
     * can run before the agenda is final.
     */
    private void initViewControls() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        ivToolbarStar = findViewById(R.id.ivToolbarStar);
        ivToolbarBell = findViewById(R.id.ivToolbarBell);
        ivToolbarTakeNote = findViewById(R.id.ivToolbarTakeNote);

        ivToolbarTakeNote.setColorFilter(getResources().getColor(R.color.white));
        toolbar_title.setText("Details");
        toolbar.setBackgroundColor(Color.parseColor(EVENT_COLOR));
        // The toolbar becomes the action bar here so the up arrow can be enabled; its click is
        // routed to onBackPressed.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        nestedScrollSchedule = (NestedScrollView) findViewById(R.id.nestedScrollSchedule);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // SRC_IN keeps the spinner's shape and replaces its colour with the event colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), android.graphics.PorterDuff.Mode.SRC_IN);
        linearPostComment = (LinearLayout) findViewById(R.id.linearPostComment);
        lin_no_search_result_found = (LinearLayout) findViewById(R.id.lin_no_search_result_found);
        imgEmpty = (ImageView) findViewById(R.id.imgEmpty);
        tvSurvey = (TextView) findViewById(R.id.tvSurvey);
        tvScheduleDate = (TextView) findViewById(R.id.tvScheduleDate);
        tvScheduleTime = (TextView) findViewById(R.id.tvScheduleTime);
        tvScheduleName = (TextView) findViewById(R.id.tvScheduleName);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvAttachment = (TextView) findViewById(R.id.tvAttachment);
        tvDescription = (ExpandableTextView) findViewById(R.id.tvDescription);
        // expandable_text is the inner text of the expandable description. Links inside it stay
        // clickable and use the event colour. setOnClickListener makes a view clickable again,
        // here with a listener that does nothing.
        expandableText=findViewById(R.id.expandable_text);
        expandableText.setClickable(false);
        expandableText.setLinksClickable(true);
        expandableText.setLinkTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        expandableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tvSpeakers = (TextView) findViewById(R.id.tvSpeakers);
        tvQuestions = (TextView) findViewById(R.id.tvQuestions);
        tvDeleteComment = (TextView) findViewById(R.id.tvDeleteComment);
        ivSurvey = (ImageView) findViewById(R.id.ivSurvey);
        ivScheduleInfo = (ImageView) findViewById(R.id.ivScheduleInfo);
        etAskQue = (EditText) findViewById(R.id.etAskQue);

        //EditText cursor color
        generalHelper.setCursorDrawableColor(etAskQue, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        askAnonymouslyChckBx = (AppCompatCheckBox) findViewById(R.id.askAnonymouslyChckBx);
        // The widget's own setButtonTintList exists only from Lollipop on, so older devices keep
        // the default checkbox tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            askAnonymouslyChckBx.setButtonTintList(colorStateList);
        }

        // Star and bell follow show_toolbar_icon alone. The note icon also needs the stored
        // preference to equal "1".
        if (show_toolbar_icon) {
            ivToolbarBell.setVisibility(View.VISIBLE);
            ivToolbarStar.setVisibility(View.VISIBLE);

            if (generalHelper.loadPreferences("attendee_is_note_list_show").equalsIgnoreCase("1")) {
                ivToolbarTakeNote.setVisibility(View.VISIBLE);
            } else {
                ivToolbarTakeNote.setVisibility(View.GONE);
            }

        } else {
            ivToolbarBell.setVisibility(View.GONE);
            ivToolbarStar.setVisibility(View.GONE);
            ivToolbarTakeNote.setVisibility(View.GONE);
        }

        btnPost = (Button) findViewById(R.id.btnPost);
        btnPost.setTextColor(Color.parseColor(EVENT_COLOR));
        rvAgendaSpeaker = (RecyclerView) findViewById(R.id.rvAgendaSpeaker);
        // Speakers scroll sideways in a single row.
        rvAgendaSpeaker.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        rvAgendaQuestion = (RecyclerView) findViewById(R.id.rvAgendaQuestion);
        // Nested scrolling is off so the question list moves with the outer NestedScrollView,
        // whose bottom edge triggers the next page load.
        rvAgendaQuestion.setNestedScrollingEnabled(false);
        rvAgendaQuestion.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        typefaceMedium = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);

        toolbar_title.setTypeface(typefaceRegular);
        tvSurvey.setTypeface(typefaceRegular);
        tvScheduleDate.setTypeface(typefaceRegular);
        tvScheduleTime.setTypeface(typefaceRegular);
        tvScheduleName.setTypeface(typefaceRegular);
        tvLocation.setTypeface(typefaceRegular);
        tvAttachment.setTypeface(typefaceRegular);
        tvSpeakers.setTypeface(typefaceRegular);
        tvQuestions.setTypeface(typefaceRegular);
        etAskQue.setTypeface(typefaceRegular);
        btnPost.setTypeface(typefaceMedium);

        tvSurvey.setTextColor(Color.parseColor(EVENT_COLOR));
        tvScheduleDate.setTextColor(Color.parseColor(EVENT_COLOR));
        tvScheduleTime.setTextColor(Color.parseColor(EVENT_COLOR));

        ivScheduleInfo.setColorFilter(Color.parseColor(EVENT_COLOR));

        // getCompoundDrawables returns four slots (left, top, right, bottom), and unused slots are
        // null, hence the check before tinting.
        for (Drawable drawable : tvSurvey.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);
            }
        }

        for (Drawable drawable : tvAttachment.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);
            }
        }

        for (Drawable drawable : tvLocation.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);
            }
        }

        // The anonymous option is offered only when a non-empty anonymous id is stored.
        if (generalHelper.loadPreferences(Utility.ANONYMOUS_ID) != null && !generalHelper.loadPreferences(Utility.ANONYMOUS_ID).equalsIgnoreCase("")) {
            askAnonymouslyChckBx.setVisibility(View.VISIBLE);
        } else {
            askAnonymouslyChckBx.setVisibility(View.GONE);
        }

        // Keeps isAnonynousUserPostEnable equal to the checked state on every toggle.
        askAnonymouslyChckBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean is_bool) {
                if (is_bool) {
                    isAnonynousUserPostEnable = true;
                } else {
                    isAnonynousUserPostEnable = false;
                }
            }
        });

    }

    /**
     * Runs once, either straight from onCreate or from a scheduleInfoApiCall callback. Header
     * fields are filled only for the three known callers. The question box, the click listeners,
     * the first question page and the scroll pager are set up for every caller.
     */
    private void initViewData() {

        if ((cameFrom.equalsIgnoreCase("scheduleList") || cameFrom.equalsIgnoreCase("FavouritesAdapter") || cameFrom.equalsIgnoreCase("NoteListFragmentAdapter")) && agenda != null) {
            agendaId = agenda.getId();
            _id = agenda.get_id();
            // Both times set and non-empty: if getTimeFromMillis returned "10:00 am" and "11:00
            // am", the text becomes "10:00 AM - 11:00 AM". A start with a null end shows only the
            // start. An empty end string or a missing start clears the text.
            if ((agenda.getStartTimeMilli() != null && agenda.getEndTimeMilli() != null) && (!agenda.getStartTimeMilli().isEmpty() && !agenda.getEndTimeMilli().isEmpty())) {
                String start_time = generalHelper.getTimeFromMillis(agenda.getStartTimeMilli().trim());
                String end_time = generalHelper.getTimeFromMillis(agenda.getEndTimeMilli().trim());
                tvScheduleTime.setText(start_time.toUpperCase() + " - " + end_time.toUpperCase());
            } else if (agenda.getStartTimeMilli() != null && agenda.getEndTimeMilli() == null) {
                String start_time = generalHelper.getTimeFromMillis(agenda.getStartTimeMilli());
                tvScheduleTime.setText(start_time.toUpperCase());
            } else {
                tvScheduleTime.setText("");
            }

            if (agenda.getStartTimeMilli() != null && !agenda.getStartTimeMilli().isEmpty()) {
                // The date is formatted in the stored event time zone, not the device zone.
                String dateTime = generalHelper.getDateFormatFromMillisForSchedule(agenda.getStartTimeMilli(), generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
                tvScheduleDate.setText(dateTime.toUpperCase());
            } else {
                tvScheduleDate.setText("");
            }

            if (agenda.getName() != null && !agenda.getName().isEmpty()) {
                tvScheduleName.setText(agenda.getName().trim());
            } else {
                tvScheduleName.setVisibility(View.GONE);
            }

            // Location and attachment rows are shown or hidden each time, so a refetched agenda
            // can switch them in either direction.
            if (agenda.getLocation() != null && !agenda.getLocation().isEmpty()) {
                tvLocation.setText(agenda.getLocation());
                tvLocation.setVisibility(View.VISIBLE);
            } else {
                tvLocation.setVisibility(View.GONE);
            }

            if (agenda.getRealFileName() != null && !agenda.getRealFileName().isEmpty()) {
                tvAttachment.setText(agenda.getRealFileName());
                tvAttachment.setVisibility(View.VISIBLE);
            } else {
                tvAttachment.setVisibility(View.GONE);
            }

            if (agenda.getFileName() != null && !agenda.getFileName().isEmpty()) {
                // The link is built from a fixed base address, the stored organizer id and
                // getFileName. The visible label uses getRealFileName, so the label and the link
                // come from different agenda fields.
                presentationLink = "https://files.example/brochure/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/" + agenda.getFileName();
            } else {
                presentationLink = "";
            }

            if (agenda.getDescription() != null && !agenda.getDescription().isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //in Nougat
                    tvDescription.setText(agenda.getDescription());
                } else {
                    //below Nougat
                    tvDescription.setText(agenda.getDescription());
                }
                tvDescription.setVisibility(View.VISIBLE);
            } else {
                tvDescription.setVisibility(View.GONE);
            }

            // A new adapter is built for each fill. The label reads SPEAKER for exactly one
            // speaker and SPEAKERS for two or more.
            if (agenda.getSpeakers() != null && !agenda.getSpeakers().isEmpty()) {
                scheduleSpeakerAdapter = new ScheduleSpeakerAdapter(ScheduleInfoActivity.this, agenda.getSpeakers());
                rvAgendaSpeaker.setAdapter(scheduleSpeakerAdapter);

                if (agenda.getSpeakers().size() == 1) {
                    tvSpeakers.setText("SPEAKER");
                } else {
                    tvSpeakers.setText("SPEAKERS");
                }
                tvSpeakers.setVisibility(View.VISIBLE);
                rvAgendaSpeaker.setVisibility(View.VISIBLE);
            } else {
                tvSpeakers.setVisibility(View.GONE);
                rvAgendaSpeaker.setVisibility(View.GONE);
            }

            // Reminder "YES", in any letter case, shows the active bell; anything else, including
            // null, shows the plain one.
            if (agenda.getReminder() != null && agenda.getReminder().equalsIgnoreCase("YES")) {
                ivToolbarBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_active));
                ivToolbarBell.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                ivToolbarBell.setSelected(true);
            } else {
                ivToolbarBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_white));
                ivToolbarBell.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                ivToolbarBell.setSelected(false);
            }

            // The star's selected flag is set along with its drawable, because bookMarkApiCall
            // reads isSelected to decide whether the next tap adds or removes the bookmark.
            if (agenda.getIsFav() != null && agenda.getIsFav().equalsIgnoreCase("YES")) {
                ivToolbarStar.setImageDrawable(getResources().getDrawable(R.drawable.hear_agenda));
                ivToolbarStar.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                ivToolbarStar.setSelected(true);
            } else {
                ivToolbarStar.setImageDrawable(getResources().getDrawable(R.drawable.star_white));
                ivToolbarStar.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                ivToolbarStar.setSelected(false);
            }
        }

        if (agenda != null) {
            // The question box is shown only when the agenda's isShowQuestion equals "1"; a null
            // agenda or any other value hides it.
            if (agenda.getIsShowQuestion() != null && agenda.getIsShowQuestion().equalsIgnoreCase("1")) {
                linearPostComment.setVisibility(View.VISIBLE);
            } else {
                linearPostComment.setVisibility(View.GONE);
            }
        } else {
            linearPostComment.setVisibility(View.GONE);
        }

        // These clicks are all handled by onClick(View), which switches on the view id.
        ivSurvey.setOnClickListener(this);
        tvAttachment.setOnClickListener(this);
        ivToolbarStar.setOnClickListener(this);
        ivToolbarBell.setOnClickListener(this);
        ivToolbarTakeNote.setOnClickListener(this);

        // The first page is requested only for a logged-in user, and only while
        // makeCommentListCall allows it; pagenumber is 0 on a fresh screen.
        if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN) && makeCommentListCall) {
            makeApiCallForCommentList(String.valueOf(pagenumber));
        }

        etAskQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field scrolls to the bottom so the box and the latest rows stay in
                // view while typing.
                nestedScrollSchedule.fullScroll(NestedScrollView.FOCUS_DOWN);
                etAskQue.requestFocus();
            }
        });

        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users post non-blank text. Logged-out users post only with the
                // anonymous box checked; otherwise LoginActivity opens in a new task.
                if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                    if (!etAskQue.getText().toString().trim().equalsIgnoreCase("")) {
                        // The button stays disabled until the post callback runs, where onSuccess
                        // and onError turn it back on.
                        btnPost.setClickable(false);
                        postCommentAPI(_id, etAskQue.getText().toString().trim());
                    }
                } else {
                    if (isAnonynousUserPostEnable) {
                        if (!etAskQue.getText().toString().trim().equalsIgnoreCase("")) {
                            btnPost.setClickable(false);
                            postCommentAPI(_id, etAskQue.getText().toString().trim());
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                        startActivity(intent);
                    }
                }
            }
        });

        // Loads the next page when a downward scroll reaches the bottom.
        nestedScrollSchedule.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child's height minus the viewport height is the largest possible
                // offset. For example, 3000 px of content in a 1800 px viewport gives diff 1200,
                // so a downward scroll that reaches scrollY 1200 asks for more.
                View view = v.getChildAt(v.getChildCount() - 1);

                if (view != null) {
                    int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());

                    if (scrollY >= diff && scrollY > oldScrollY) {
                        if (!last_page) {
                            if (!loading) {
                                // loading is set before the 500 ms delay, so scroll events fired
                                // during the wait do not schedule more requests; the request
                                // clears it again when it ends.
                                loading = true;
                                progressBar.setVisibility(View.VISIBLE);
                                //Load the next page after a short delay
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        makeApiCallForCommentList(String.valueOf(pagenumber));
                                    }
                                }, 500);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests one page of questions for the agenda's _id and adds the rows to commentList. It
     * advances pagenumber or marks the last page, and hides or shows the questions section by
     * whether the list is empty.
     */
    private void makeApiCallForCommentList(final String current_page) {
        if (InternetReachability.hasConnection(ScheduleInfoActivity.this)) {
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.feedId = _id;
            bodyParameterClass.current_page = current_page;

            // Shown here as well because the first page is requested directly from initViewData,
            // not from the scroll listener.
            progressBar.setVisibility(View.VISIBLE);

            allApiCalls.MainResonseApiCall(ScheduleInfoActivity.this, "paginate_comment", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    progressBar.setVisibility(View.GONE);
                    loading = false;

                    // Any loading footer row must come off before real rows are appended, or the
                    // inserted range would be offset by it.
                    if (commentListAdapter != null && commentListAdapter.isLoadingAdded) {
                        commentListAdapter.removeLoadingFooter();
                    }

                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData() != null) {
                                Data data = mainResponse.getData();

                                if (data != null) {
                                    // The user role is saved whenever the reply carries a
                                    // non-empty one.
                                    if (data.getUserRole() != null && !data.getUserRole().equalsIgnoreCase("")) {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_ROLE, data.getUserRole());
                                    }

                                    if (data.getComments() != null && data.getComments().size() > 0) {
                                        // commentList is the same list instance the adapter was
                                        // built with, so appending to it here is what makes new
                                        // rows visible.
                                        commentList.addAll(data.getComments());

                                        // The first non-empty page builds the adapter. Later pages
                                        // announce only the appended range: 10 rows already shown
                                        // plus 5 new ones gives size 15, so
                                        // notifyItemRangeInserted(10, 5).
                                        if (commentListAdapter == null) {
                                            commentListAdapter = new CommentListAdapter(ScheduleInfoActivity.this, ScheduleInfoActivity.this, commentList, "AGENDA_COMMENT");
                                            rvAgendaQuestion.setAdapter(commentListAdapter);

                                            loading = false;
                                        } else {
                                            commentListAdapter.notifyItemRangeInserted(commentList.size() - data.getComments().size(), data.getComments().size());
                                            loading = false;
                                        }
                                    }

                                    // On page 0, totalPages is reset, so a reply without a page
                                    // count counts as zero pages instead of keeping an earlier
                                    // value.
                                    if (Integer.parseInt(current_page) == 0) {
                                        totalPages = 0;
                                    }

                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }

                                    // Zero pages ends paging at once. With totalPages 3, page 0
                                    // moves pagenumber to 1, page 1 moves it to 2, and page 2
                                    // matches totalPages - 1, so last_page becomes true.
                                    if (totalPages == 0) {
                                        last_page = true;
                                    } else if (totalPages - 1 == pagenumber) {
                                        last_page = true;
                                    } else {
                                        pagenumber++;
                                    }
                                }
                            }
                        } else {
                            // Status codes other than 200 go to the shared handler; paging state
                            // is left unchanged.
                            generalHelper.statusCodeResponse(ScheduleInfoActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                        }
                    }

                    // Runs after every reply, including a null reply or a status other than 200,
                    // so the section always matches what the list holds.
                    if (commentList.isEmpty()) {
                        tvQuestions.setVisibility(View.GONE);
                        rvAgendaQuestion.setVisibility(View.GONE);
                    } else {
                        rvAgendaQuestion.setVisibility(View.VISIBLE);
                        tvQuestions.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(String error) {
                    progressBar.setVisibility(View.GONE);
                    generalHelper.printLog("Error comment list", error + " ");

                    if (commentList.isEmpty()) {
                        tvQuestions.setVisibility(View.GONE);
                    } else {
                        tvQuestions.setVisibility(View.VISIBLE);
                    }

                    if (commentListAdapter != null && commentListAdapter.isLoadingAdded) {
                        commentListAdapter.removeLoadingFooter();
                    }
                    loading = false;
                }
            });
        } else {
            // No request is made without a connection. loading is cleared and pagenumber kept, so
            // the next scroll to the bottom retries.
            loading = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivToolbarBell:
                if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                    // The agenda's stored duration, or "" when it is null, preselects a radio
                    // button in the reminder dialog.
                    setReminder(ScheduleInfoActivity.this, agenda.getDuration() != null ? agenda.getDuration() : "", position, agendaId);
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("camefrom", "HeaderTabSingleFragment");
                    startActivity(intent);
                }
                break;

            case R.id.ivToolbarStar:
                if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                    bookMarkApiCall(agendaId);
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("camefrom", "HeaderTabSingleFragment");
                    startActivity(intent);
                }
                break;

            case R.id.ivToolbarTakeNote:
                // The connection is checked before the login state here, so an offline tap shows
                // the toast even for a logged-out user.
                if (InternetReachability.hasConnection(getApplicationContext())) {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        if (agendaId != null && !agendaId.equalsIgnoreCase("")) {
                            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                            // The note request names this agenda by agendaId with type AGENDA;
                            // nothing happens when agendaId is empty.
                            bodyParameterClass.noted_id = "" + agendaId;
                            bodyParameterClass.note_type = "AGENDA";

                            generalHelper.takeANoteDialog(ScheduleInfoActivity.this, getApplicationContext(), bodyParameterClass, -1, "");
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                        startActivity(intent);
                    }
                } else {
                    // Toasts here are attached to the first child of the content view.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToastMessage(viewGroup, "No internet connection");
                }
                break;

            case R.id.tvAttachment:
                // The attachment opens in whatever app handles ACTION_VIEW for the link; an empty
                // link makes the tap do nothing.
                if (presentationLink != null && !presentationLink.equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(presentationLink));
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Toggles the bookmark and updates the star before the request is sent. A selected star sends
     * bookmark "NO" and is cleared; an unselected one sends "YES" and is filled. The request
     * reuses the shared bodyParameterClass field, and the success handler reads user_type and
     * bookmark back from that same object.
     */
    private void bookMarkApiCall(final String agendaId) {
        if (InternetReachability.hasConnection(ScheduleInfoActivity.this)) {
            if (agendaId != null && !agendaId.equals("")) {
                bodyParameterClass.agenda_id = agendaId;
                bodyParameterClass.user_type = "AGENDA_FAV";
                if (ivToolbarStar.isSelected()) {
                    bodyParameterClass.bookmark = "NO";
                    ivToolbarStar.setImageDrawable(getResources().getDrawable(R.drawable.star_white));
                    ivToolbarStar.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    ivToolbarStar.setSelected(false);
                } else {
                    bodyParameterClass.bookmark = "YES";
                    ivToolbarStar.setImageDrawable(getResources().getDrawable(R.drawable.hear_agenda));
                    ivToolbarStar.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    ivToolbarStar.setSelected(true);
                }

                allApiCalls.initializeBookmarkHashMap();
                // The callbacks write to this screen's views and call the other screens' listeners
                // directly.
                allApiCalls.addOrCancelBookMarkCallAgenda(ScheduleInfoActivity.this, bodyParameterClass, new ApiCallResponse() {
                    @Override
                    public void onSuccess(MainResponse mainResponse) {
                        if (mainResponse != null) {
                            if (mainResponse.getStatus() == 200) {
                                // The favourite screens are told about the change only when the
                                // reply carries a non-empty message, and each only if its static
                                // listener is registered; they receive agendaId, position and the
                                // YES or NO just sent.
                                if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showToastMessage(viewGroup, mainResponse.getMessage());

                                    if (FavouriteListFragment.updateBookmarkMessage != null) {
                                        FavouriteListFragment.updateBookmarkMessage.onUpdateMessageReceived(bodyParameterClass.user_type, Utility.BOOKMARK_SPEAKER, position, "" + agendaId, bodyParameterClass.bookmark);
                                    }

                                    if (FavouriteListingActivity.updateBookmarkMessage != null) {
                                        FavouriteListingActivity.updateBookmarkMessage.onUpdateMessageReceived(bodyParameterClass.user_type, Utility.BOOKMARK_SPEAKER, position, "" + agendaId, bodyParameterClass.bookmark);
                                    }
                                }

                                // The schedule list receives the isFav value from the reply, not
                                // the one sent, and only when both that value and the listener
                                // exist.
                                if (mainResponse.getData() != null && (mainResponse.getData().getIsFav() != null) && updateScheduleDataInterface != null) {
                                    updateScheduleDataInterface.onUpdateSchdeuleData(agenda.getTrackName(), position, mainResponse.getData().getIsFav(), "");
                                }

                                // Runs for every 200 reply: "YES" adds the calendar event and "NO"
                                // removes it, possibly after a permission request.
                                addAgendaToCalender(agenda, bodyParameterClass.bookmark);

                                generalHelper.printLog("Bookmark_response", mainResponse.getMessage());
                            } else {
                                generalHelper.statusCodeResponse(ScheduleInfoActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onError(String error) {
                        generalHelper.printLog("Bookmark_response_err", "" + error);
                        if (agenda.getIsFav() != null && agenda.getIsFav().equalsIgnoreCase("YES")) {
                            ivToolbarStar.setImageDrawable(getResources().getDrawable(R.drawable.hear_agenda));
                            ivToolbarStar.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                            ivToolbarStar.setSelected(true);
                        } else {
                            ivToolbarStar.setImageDrawable(getResources().getDrawable(R.drawable.star_white));
                            ivToolbarStar.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                            ivToolbarStar.setSelected(false);
                        }
                    }
                });
            }

        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showToastMessage(viewGroup, "No internet connection");
        }
    }

    /**
     * Shows a full-screen dialog with 5, 10 and 15 minute options and a None option, preselected
     * from duration. Okay maps the checked button to "5", "10", "15" or "NO". For a logged-in user
     * with a connection and a non-empty agendaId, it redraws the bell at once and sends an
     * AGENDA_REMINDER request through the shared bodyParameterClass. The position parameter hides
     * the field of the same name.
     */
    public void setReminder(final Context context, String duration, final int position, final String agendaId) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_set_reminder);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final TextView alertTitle = (TextView) dialog.findViewById(R.id.tvAlertTitle);
        Button btnOkay, btnCancel;
        btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
        btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        final RadioButton radio5Min = (RadioButton) dialog.findViewById(R.id.radio5Min);
        final RadioButton radio10Min = (RadioButton) dialog.findViewById(R.id.radio10Min);
        final RadioButton radio15Min = (RadioButton) dialog.findViewById(R.id.radio15Min);
        RadioButton radioNone = (RadioButton) dialog.findViewById(R.id.radioNone);

        radio5Min.setTypeface(typefaceRegular);
        radio10Min.setTypeface(typefaceRegular);
        radio15Min.setTypeface(typefaceRegular);
        radioNone.setTypeface(typefaceRegular);

        CompoundButtonCompat.setButtonTintList(radio5Min, colorStateList);
        CompoundButtonCompat.setButtonTintList(radio10Min, colorStateList);
        CompoundButtonCompat.setButtonTintList(radio15Min, colorStateList);
        CompoundButtonCompat.setButtonTintList(radioNone, colorStateList);

        // Any other duration, such as "" or "NO", leaves all four buttons unchecked. Okay then
        // sends "NO" unless the user picks a time.
        if (duration.equalsIgnoreCase("5")) {
            radio5Min.setChecked(true);
            radio10Min.setChecked(false);
            radio15Min.setChecked(false);
            radioNone.setChecked(false);
        } else if (duration.equalsIgnoreCase("10")) {
            radio5Min.setChecked(false);
            radio10Min.setChecked(true);
            radio15Min.setChecked(false);
            radioNone.setChecked(false);
        } else if (duration.equalsIgnoreCase("15")) {
            radio5Min.setChecked(false);
            radio10Min.setChecked(false);
            radio15Min.setChecked(true);
            radioNone.setChecked(false);
        } else {
            radio5Min.setChecked(false);
            radio10Min.setChecked(false);
            radio15Min.setChecked(false);
            radioNone.setChecked(false);
        }


        alertTitle.setTypeface(typefaceMedium);
        btnOkay.setTypeface(typefaceMedium);
        btnCancel.setTypeface(typefaceMedium);

        // Both buttons use the event colour read from preferences again rather than the
        // EVENT_COLOR field; the two hold the same stored value.
        btnOkay.setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        btnCancel.setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        dialog.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local duration hides the method parameter. It is final because the network
                // callback reads it; for example, a checked 10-minute button gives "10".
                final String duration;

                if (radio5Min.isChecked()) {
                    duration = "5";
                } else if (radio10Min.isChecked()) {
                    duration = "10";
                } else if (radio15Min.isChecked()) {
                    duration = "15";
                } else {
                    duration = "NO";
                }

                if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                    if (InternetReachability.hasConnection(context)) {
                        // With no login, no connection or an empty agendaId, nothing is sent and
                        // the bell is not redrawn; the dialog still closes below.
                        if (agendaId != null && !agendaId.equals("")) {
                            bodyParameterClass.agenda_id = agendaId;
                            bodyParameterClass.duration = duration;
                            bodyParameterClass.user_type = "AGENDA_REMINDER";

                            // "NO" draws the plain bell, and any minute value draws the active
                            // bell, before the server answers.
                            if (duration.equalsIgnoreCase("NO")) {
                                ivToolbarBell.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                                ivToolbarBell.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_white));
                                ivToolbarBell.setSelected(true);
                            } else {
                                ivToolbarBell.setSelected(true);
                                ivToolbarBell.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                                ivToolbarBell.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_active));
                            }

                            allApiCalls.setReminderSchedule(ScheduleInfoActivity.this, bodyParameterClass, new ApiCallResponse() {
                                @Override
                                public void onSuccess(MainResponse mainResponse) {
                                    if (mainResponse != null) {
                                        if (mainResponse.getStatus() == 200) {
                                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                                generalHelper.showToastMessage(viewGroup, mainResponse.getMessage());
                                            }

                                            // agenda keeps the new reminder and duration only when
                                            // the reply carries a reminder and the schedule
                                            // listener exists. Only then does reopening the dialog
                                            // preselect the new choice, for example "15".
                                            if (mainResponse.getData() != null && (mainResponse.getData().getReminder() != null) && updateScheduleDataInterface != null) {
                                                agenda.setReminder(mainResponse.getData().getReminder());
                                                agenda.setDuration(duration);
                                                updateScheduleDataInterface.onUpdateSchdeuleData(agenda.getTrackName(), position, mainResponse.getData().getReminder(), duration);
                                            }

                                            generalHelper.printLog("Bookmark_response", mainResponse.getMessage());
                                        } else {
                                            generalHelper.statusCodeResponse(ScheduleInfoActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    generalHelper.printLog("Bookmark_response_err", "" + error);
                                    if (agenda.getReminder() != null && agenda.getReminder().equalsIgnoreCase("YES")) {
                                        ivToolbarBell.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_active));
                                        ivToolbarBell.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                                        ivToolbarBell.setSelected(true);
                                    } else {
                                        ivToolbarBell.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_white));
                                        ivToolbarBell.setColorFilter(null);
                                        ivToolbarBell.setSelected(false);
                                    }
                                }
                            });
                        }
                    }
                }

                // The dialog closes after Okay in every case, including when nothing was sent.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onUpdateMessageReceived(String userType, String bookMarkFav, int position, String speakerId, String isFav) {
        if (agenda != null && (agenda.getSpeakers() != null)) {
            for (int i = 0; i < agenda.getSpeakers().size(); i++) {
                if (agenda.getSpeakers().get(i).getId().toString().equalsIgnoreCase(speakerId)) {
                    agenda.getSpeakers().get(i).setIsFav(isFav);
                    if (scheduleSpeakerAdapter != null) {
                        scheduleSpeakerAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void feedDataUpdate(int position, String action, String type, Feed feed) {
        if (type.equalsIgnoreCase("comment_delete")) {

            if (commentList.isEmpty()) {
                tvQuestions.setVisibility(View.GONE);
                rvAgendaQuestion.setVisibility(View.GONE);
            } else {
                tvQuestions.setVisibility(View.VISIBLE);
                rvAgendaQuestion.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts one question for the agenda _id, marked anonymous from the checkbox. The posted text
     * is not added to commentList here; rows change only through paging, the socket handler and
     * commentListBoostUpdate.
     */
    private void postCommentAPI(String feedId, String comment) {
        if (InternetReachability.hasConnection(ScheduleInfoActivity.this)) {
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.feedId = feedId;
            bodyParameterClass.comment = comment;
            if (isAnonynousUserPostEnable) {
                bodyParameterClass.is_anonymous = "YES";
            } else {
                bodyParameterClass.is_anonymous = "NO";
            }

            allApiCalls.MainResonseApiCall(ScheduleInfoActivity.this, "create_commnent", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    btnPost.setClickable(true);
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            // The section is made visible only if the list already has rows; an
                            // empty list stays hidden after a post.
                            if (commentList != null && commentList.size() > 0) {
                                tvQuestions.setVisibility(View.VISIBLE);
                                rvAgendaQuestion.setVisibility(View.VISIBLE);
                            }

                            // The field is cleared and refocused on both a 200 reply and any other
                            // status. A null reply or an error keeps the text so it can be sent
                            // again.
                            etAskQue.setText("");
                            etAskQue.requestFocus();

                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().equalsIgnoreCase("")) {
                                // This toast is attached to the content view itself, unlike the
                                // toasts elsewhere, which use its first child.
                                ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
                                generalHelper.showToastMessage(viewGroup, mainResponse.getMessage().trim());
                            }
                        } else {
                            etAskQue.setText("");
                            etAskQue.requestFocus();

                            generalHelper.statusCodeResponse(ScheduleInfoActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    btnPost.setClickable(true);
                }
            });
        } else {
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            generalHelper.showToastMessage(viewGroup, "No internet connection");
        }
    }

    /**
     * Handles live socket events wrapped in a "response" object. New questions and deletions
     * change the list and the adapter on the UI thread. A JSONException at any point drops the
     * rest of the message.
     */
    @Override
    public void sendLiveAgendaData(JSONObject jsonObject) {
        if (jsonObject.length() != 0 && jsonObject.has("response")) {
            try {
                JSONObject jsonObjPubNub = jsonObject.getJSONObject("response");

                // event_name defaults to "" so a message without it matches neither branch and is
                // ignored.
                String event_name = "";
                if (jsonObjPubNub.has("event_name")) {
                    event_name = jsonObjPubNub.getString("event_name");
                }

                if (event_name.equalsIgnoreCase("new_question")) {
                    final Comment comment = new Comment();
                    // Every field starts as "", so a key the message lacks leaves a blank value in
                    // the comment.
                    String commentMessage = "";
                    String feedId = "";
                    String commentId = "";
                    String _id = "";
                    String firstName = "";
                    String lastName = "";
                    String thumb = "";
                    String orignal = "";
                    String designation = "";
                    String organisation_name = "";

                    if (jsonObjPubNub.has("comment")) {
                        commentMessage = jsonObjPubNub.getString("comment");
                    }

                    if (jsonObjPubNub.has("feedId")) {
                        feedId = jsonObjPubNub.getString("feedId");
                    }

                    if (jsonObjPubNub.has("_id")) {
                        commentId = jsonObjPubNub.getString("_id");
                    }

                    comment.setComment(commentMessage);
                    comment.setFeedId(feedId);
                    // The creation time is the current time from generalHelper's time zone helper,
                    // not a time sent in the message.
                    comment.setLocalCreatedAt(String.valueOf(generalHelper.getCurrentTimeInTimeZone()));
                    comment.setId(commentId);

                    User user = new User();
                    if (jsonObjPubNub.has("user")) {
                        JSONObject userJsonObj = jsonObjPubNub.getJSONObject("user");
                        if (userJsonObj.has("_id")) {
                            // This local _id holds the author's user id and hides the field of the
                            // same name within this method.
                            _id = userJsonObj.getString("_id");
                        }

                        if (userJsonObj.has("firstName")) {
                            firstName = userJsonObj.getString("firstName");
                        }

                        if (userJsonObj.has("lastName")) {
                            lastName = userJsonObj.getString("lastName");
                        }

                        if (userJsonObj.has("designation")) {
                            designation = userJsonObj.getString("designation");
                        }

                        if (userJsonObj.has("organisation_name")) {
                            organisation_name = userJsonObj.getString("organisation_name");
                        }

                        if (userJsonObj.has("profilePictures")) {
                            JSONObject profilPicJsonObj = userJsonObj.getJSONObject("profilePictures");

                            if (profilPicJsonObj.has("thumb")) {
                                thumb = profilPicJsonObj.getString("thumb");
                            }

                            if (profilPicJsonObj.has("orignal")) {
                                orignal = profilPicJsonObj.getString("orignal");
                            }
                        }
                    }

                    user.setId(_id);
                    user.setFirstName(firstName);
                    user.setLastName(lastName);
                    user.setDesignation(designation);
                    user.setOrganisationName(organisation_name);
                    // A ProfilePictures object is always attached, with empty thumb and orignal
                    // when the message has no pictures.
                    ProfilePictures profilePictures = new ProfilePictures();
                    profilePictures.setThumb(thumb);
                    profilePictures.setOrignal(orignal);
                    user.setProfilePictures(profilePictures);

                    comment.setUser(user);

                    // The list is shared with the adapter, so the change is posted to the UI
                    // thread; runOnUiThread runs it at once when already on that thread.
                    ScheduleInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Index 0 puts the newest question first. Every existing row moves
                            // down by one, so the whole adapter is refreshed.
                            commentList.add(0, comment);
                            if (commentListAdapter != null) {
                                commentListAdapter.notifyDataSetChanged();
                            } else {
                                // When no page has loaded yet, the adapter is built here around
                                // commentList, which now holds just this question.
                                commentListAdapter = new CommentListAdapter(ScheduleInfoActivity.this, ScheduleInfoActivity.this, commentList, "AGENDA_COMMENT");
                                rvAgendaQuestion.setAdapter(commentListAdapter);
                            }

                            tvQuestions.setVisibility(View.VISIBLE);
                            rvAgendaQuestion.setVisibility(View.VISIBLE);
                        }
                    });
                } else if (event_name.equalsIgnoreCase("delete_agenda_comment")) {
                    // Comment ids are matched case-insensitively and only the first match is
                    // removed. The search and the removal run on the UI thread, where every other
                    // change to the list is made, so the index still names the same row.
                    if (jsonObjPubNub.has("commentId")) {
                        final String commentId = jsonObjPubNub.getString("commentId");
                        ScheduleInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < commentList.size(); i++) {
                                    if (commentList.get(i).getId().equalsIgnoreCase(commentId)) {
                                        commentList.remove(i);
                                        if (commentListAdapter != null) {
                                            commentListAdapter.notifyItemRemoved(i);
                                        } else {
                                            // When no adapter exists yet, one is built around the
                                            // list that was already shortened.
                                            commentListAdapter = new CommentListAdapter(ScheduleInfoActivity.this, ScheduleInfoActivity.this, commentList, "AGENDA_COMMENT");
                                            rvAgendaQuestion.setAdapter(commentListAdapter);
                                        }

                                        // After each removal the section is hidden if no rows
                                        // remain, or kept visible otherwise.
                                        if (commentList.isEmpty()) {
                                            tvQuestions.setVisibility(View.GONE);
                                            rvAgendaQuestion.setVisibility(View.GONE);
                                        } else {
                                            tvQuestions.setVisibility(View.VISIBLE);
                                            rvAgendaQuestion.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * addYesOrNo is kept in a field so onRequestPermissionsResult can finish the add or remove
     * after the system dialog. The dialog is requested when either calendar permission is
     * missing; if both are held, the calendar is touched directly.
     */
    public void addAgendaToCalender(Agenda agenda, String addYesOrNo) {
        this.addYesOrNo = addYesOrNo;
        if (ContextCompat.checkSelfPermission(ScheduleInfoActivity.this, Manifest.permission.WRITE_CALENDAR) !=
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(ScheduleInfoActivity.this, Manifest.permission.READ_CALENDAR) !=
                PackageManager.PERMISSION_GRANTED) {
            // Before Marshmallow, permissions are granted at install time, so no dialog is shown
            // and the calendar is used directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                        CALENDER_PERMISSIONS_REQUEST);
            } else {
                addEventToCalender(agenda, addYesOrNo);
            }
        } else {
            addEventToCalender(agenda, addYesOrNo);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CALENDER_PERMISSIONS_REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addEventToCalender(agenda, addYesOrNo);

                } else {
                    new GeneralHelper(ScheduleInfoActivity.this).openAlertDialog(ScheduleInfoActivity.this, ScheduleInfoActivity.this, getResources().getString(R.string.permission), getResources().getString(R.string.calendar_permission_msg), getResources().getString(R.string.settings), getResources().getString(R.string.cancel), new DailogCallBack() {
                        @Override
                        public void onPositiveClick() {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI with this app's package name opens its own details
                            // page in system settings.
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Syncs the device calendar with the bookmark state. For "YES" the event is inserted into
     * GeneralHelper.writableCalendarId's calendar, only if there is one and no instance with this
     * title already exists between the agenda's start and end; for anything
     * else, events are removed by title, start and end. The start and end must be numeric
     * millisecond strings, since Long.parseLong throws on anything else, and the name must be
     * non-null.
     */
    private void addEventToCalender(Agenda agenda, String addYesOrNo) {
        if (addYesOrNo.equalsIgnoreCase("YES")) {
            long startMillis = Long.parseLong(agenda.getStartTimeMilli());
            long endMillis = Long.parseLong(agenda.getEndTimeMilli());
            String[] proj =
                    new String[]{
                            CalendarContract.Instances._ID,
                            CalendarContract.Instances.BEGIN,
                            CalendarContract.Instances.END,
                            CalendarContract.Instances.EVENT_ID};

            // Instances.query returns instances between startMillis and endMillis whose text
            // matches the trimmed name, so a second "YES" for the same session finds one row and
            // inserts nothing.
            Cursor cursor =
                    CalendarContract.Instances.query(getContentResolver(), proj, startMillis,
                            endMillis, agenda.getName().trim());

            int count = cursor.getCount();
            // Only the count is needed, so the cursor is closed immediately.
            cursor.close();
            long calendarId = new GeneralHelper(ScheduleInfoActivity.this).writableCalendarId();
            // A calendarId of -1 from writableCalendarId means no writable calendar, so nothing is
            // inserted.
            if (count <= 0 && calendarId != -1) {

                TimeZone timeZone = TimeZone.getTimeZone(new GeneralHelper(ScheduleInfoActivity.this).loadPreferences(Utility.TIMEZONE_NAME));

                int offset = timeZone.getRawOffset() + timeZone.getDSTSavings();
                int hrs = Math.abs(offset / (60 * 60 * 1000));
                int min = Math.abs((offset / (60 * 1000)) % 60);
                String hours = String.format("%02d:%02d", hrs, min);

                String gmtId = "";
                if (offset >= 0) {
                    gmtId = "+" + hours;
                } else {
                    gmtId = "-" + hours;
                }

                System.out.println("Something with time zone gmt id - " + gmtId);

                // Start and end are the parsed millisecond values, the title is the trimmed name,
                // and the description is the agenda's HTML converted to plain text, or "" when
                // absent. The event zone is the stored time zone name.
                ContentValues event = new ContentValues();
                event.put(CalendarContract.Events.DTSTART, Long.parseLong(agenda.getStartTimeMilli()));
                event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                event.put(CalendarContract.Events.DTEND, Long.parseLong(agenda.getEndTimeMilli()));
                event.put(CalendarContract.Events.TITLE, agenda.getName().trim());
                event.put(CalendarContract.Events.DESCRIPTION, agenda.getDescription() != null ? String.valueOf(Html.fromHtml(agenda.getDescription().trim())) : "");
                event.put(CalendarContract.Events.EVENT_TIMEZONE, new GeneralHelper(ScheduleInfoActivity.this).loadPreferences(Utility.TIMEZONE_NAME));

                Uri uri = CalendarContract.Events.CONTENT_URI;
                // WRITE_CALENDAR is checked again just before the insert. This path can be reached
                // on pre-M devices, and the insert requires write access.
                if (ActivityCompat.checkSelfPermission(ScheduleInfoActivity.this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                getContentResolver().insert(uri, event);
            }
        } else {
            // Removes events whose title exactly equals the agenda name and whose start and end
            // match the agenda's times.
            Uri deleteUri = CalendarContract.Events.CONTENT_URI;
            // The selection arguments are bound as strings: the trimmed name and the millisecond
            // strings exactly as stored on the agenda.
            String selection = "title = ? AND " + CalendarContract.Events.DTSTART + " = ? AND " + CalendarContract.Events.DTEND + " = ?";
            String[] selectionArgs = {agenda.getName().trim(), String.valueOf(agenda.getStartTimeMilli()), String.valueOf(agenda.getEndTimeMilli())};

            getContentResolver().delete(deleteUri, selection, selectionArgs);
        }
    }

    @Override
    protected void onDestroy() {
        if (boostUpdate == this) {
            boostUpdate = null;
        }
        if (noteListEditCallback == this) {
            noteListEditCallback = null;
        }
        if (updateBookmarkMessageScheduleDetail == this) {
            updateBookmarkMessageScheduleDetail = null;
        }
        if (feedPostDataUpdateInterfaceFeedInfo == this) {
            feedPostDataUpdateInterfaceFeedInfo = null;
        }
        if (sendLiveAgendaDataOverSocket == this) {
            sendLiveAgendaDataOverSocket = null;
        }
        super.onDestroy();
    }

    @Override
    public void editedNoteList(int position, String note_id, String note_type, String previous_string) {
        if (note_type.equalsIgnoreCase("") || note_type.equalsIgnoreCase("AGENDA")) {
            if (note_id.equalsIgnoreCase(agendaId)) {
            }
        }
    }

    @Override
    public void commentListBoostUpdate(String action, String type, int position, Comment challenge) {
        if (cameFrom.equalsIgnoreCase("AGENDA_COMMENT")) {
            if (position != -1 && commentList != null && commentList.size() > 0) {
                commentList.remove(position);
                commentList.add(position, challenge);
                commentListAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Fetches the agenda by id, then fills the screen. If the first returned agenda is non-null,
     * it replaces agenda and turns the question request back on before initViewData. A null reply,
     * missing data, an empty list or a null first item keeps the intent's agenda, and no questions
     * are requested. A status other than 200 goes to statusCodeResponse and the screen is never
     * filled.
     */
    public void scheduleInfoApiCall(String agenda_id) {
        if (InternetReachability.hasConnection(this)) {
            progressBar.setVisibility(View.VISIBLE);

            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.agenda_id = agenda_id;


            allApiCalls.MainResonseApiCall(ScheduleInfoActivity.this, "agenda_by_id", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    progressBar.setVisibility(View.GONE);
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData() != null) {

                                if (mainResponse.getData().getAgenda() != null && mainResponse.getData().getAgenda().size() > 0) {
                                    if (mainResponse.getData().getAgenda().get(0) != null) {
                                        agenda = mainResponse.getData().getAgenda().get(0);
                                        makeCommentListCall = true;
                                        initViewData();
                                    } else {
                                        initViewData();
                                    }
                                } else {
                                    initViewData();
                                }
                            } else {
                                initViewData();
                            }
                        } else {
                            generalHelper.statusCodeResponse(ScheduleInfoActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                        }
                    } else {
                        initViewData();
                    }
                }

                @Override
                public void onError(String error) {
                    progressBar.setVisibility(View.GONE);
                    initViewData();
                    generalHelper.printLog("Error comment list", error + " ");
                }
            });

        } else {
            // Offline, the screen is not filled: the empty state with the no-internet image is
            // shown, along with a toast.
            imgEmpty.setImageResource(R.drawable.internet);
            lin_no_search_result_found.setVisibility(View.VISIBLE);
            generalHelper.showToastMessage(null, "No internet connection.");
        }
    }
}

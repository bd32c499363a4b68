/*
 * Lets the user pick a day, an hour and a quarter-hour start for a meeting with another user, then
 * sends it. onCreate reads the intent extras and the stored event colour, builds the views and
 * calls the user_meeting endpoint, whose reply gives the event window as start and end millis, the
 * slot length and the target's busy slots. updateDateLayoutPosition turns that window into a
 * horizontal date strip. updateDateInfo, the adapter's UpdateSelectedDate callback, rebuilds the
 * hour row for a chosen day and greys the hours and minutes that busy slots or the window edges
 * rule out. Picking a minute or editing the title recomputes the start and end text, and btnApply
 * turns them into millis in the stored time zone and calls send_meeting. The cancelSlot flags are
 * fields shared by every pass and are cleared before each hour is scanned, so a flag only means
 * something inside the pass that set it.
 */
package com.torritra.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.adapter.MeetingSelectDateAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.LoaderDialog;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.BusySlot;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.ScheduleDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements View.OnClickListener only for btnApply, whose id onClick checks; the minute and hour
 * views get their own anonymous listeners. Implementing UpdateSelectedDate supplies
 * updateDateInfo, which receives a selected date with its position and a source string.
 */
public class SetMeetingActivity extends AppCompatActivity implements View.OnClickListener, MeetingSelectDateAdapter.UpdateSelectedDate {

    private Toolbar toolbar;
    private TextView tvMonthInfo, tvSendMeeting, toolbar_title, tvMinutes0, tvMinutes15, tvMinutes30, tvMinutes45;
    private RecyclerView recycleSelectDate;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Counts busy-slot by quarter-mark iterations in the build-time scan of one hour in
     * updateDateInfo. It is reset to 0 for each hour and only printed, so 3 busy slots give 12 for
     * every hour.
     */
    int counter=0;

    private Button btnApply;

    private String[] dayListArray = {"M", "T", "W", "T", "F", "S", "S", "M", "T", "W", "T", "F", "S", "S"};
    private String[] dateListArray = {"21", "22", "23", "24", "24", "26", "27", "28", "1", "2", "3", "4", "5", "6"};
    /**
     * The four quarter-hour offsets. The index m into this array, 0 to 3, picks which of
     * cancelSlot00, cancelSlot15, cancelSlot30 and cancelSlot45 a covered time sets, so the order
     * must stay 00, 15, 30, 45.
     */
    private String[] minuteListArray = {"00", "15", "30", "45"};

    /**
     * Minute codes passed by the four minute listeners to updateMinuteslayout. Each equals its
     * minute, so updateMinuteslayout can turn 15, 30 or 45 straight into text, while 0 needs the
     * special case that yields "00".
     */
    private static final int MINS0 = 0;
    private static final int MINS15 = 15;
    private static final int MIN30 = 30;
    private static final int MIN45 = 45;

    private TextInputLayout inputMeetingTitle;
    private EditText etMeetingTitle;
    private View viewMeetingActive, viewMeetingInactive;
    public static MeetingSelectDateAdapter.UpdateSelectedDate updateSelectedDateInterface;
    private TableRow rowHour, rowSelectSlot;
    /**
     * Hour labels as unpadded text, such as "8" or "21". onCreate seeds 8 to 21, 14 entries, for
     * the first grey row; updateDateInfo replaces the list for each chosen day. Each label's index
     * is also the id of its TextView, which the hour tap handler compares to find the tapped view.
     */
    private ArrayList<String> hourListArray = new ArrayList<>();
    /**
     * Readiness flags for sending: the send label, the button colour and onClick all require a
     * date, an hour and a minute chosen and a non-empty title. A new date clears hourSelected and
     * minuteSelected, and a new hour clears minuteSelected, so choices must be made in date, hour,
     * minute order.
     */
    private Boolean dateSelected = false, hourSelected = false, minuteSelected = false, hasTitle = false;
    /**
     * Values read from the intent extras in onCreate; each stays "" when its key is absent.
     * targetId goes into both request bodies, and firstname (read from its own extra) goes into
     * the toolbar title and the send label.
     */
    private String cameFrom = "", targetId = "", attendeName = "", placeholder = "", profileImg = "", profileImgOriginal = "", designation = "", organisation = "", chat_id_intent = "";
    /**
     * Position extra, -1 when the key is absent.
     */
    private int position = -1;

    private LinearLayout linearEmpty;

    private GeneralHelper generalHelper;
    private ScrollView scrollSetMeet;
    private AllApiCalls allApiCalls;
    /**
     * EventColor is the stored event colour string, passed to Color.parseColor for the status bar,
     * toolbar, minute and hour circles and the ready button; parseColor throws
     * IllegalArgumentException on text it cannot read. firstname and lastname come from the
     * extras.
     */
    private String EventColor, firstname = "", lastname = "";
    /**
     * Event window bounds as epoch-millisecond text from the user_meeting reply. They stay ""
     * until that reply arrives, and updateDateLayoutPosition builds nothing while either one is
     * empty.
     */
    private String startDateMilli = "", endDataMilli = "";
    /**
     * Dates shown in the strip, cleared and refilled by updateDateLayoutPosition and handed to the
     * adapter. When the window yields 1 to 6 days the list is padded with the following days up to
     * 7 entries.
     */
    private ArrayList<ScheduleDate> arraydate = new ArrayList<>();
    private Date dateToMatchOnClick;

    private boolean toSelected = false, isFromTime = true;
    private int fromDateSelected = -1, toDateSelected = -1;
    /**
     * Pieces of the chosen time as text: the date in "dd MMMM, yyyy" form, the hour label, the end
     * hour derived from it, and the minute as "00", "15", "30" or "45". onClick parses the date
     * text joined with finalStartTime and finalEndTime, so the date text must keep the pattern
     * onClick parses.
     */
    private String selectedDateToShow = "", selectedTimeToShowStart = "", selectedTimeToShowEnd = "", selectedMinuteToShow = "";

    /**
     * Slot length in minutes from the reply, -1 until set. The value 15 selects the four-button
     * quarter-hour rules and end times 15 minutes after the start; any other value, -1 included,
     * takes the branches that add 30 minutes, and the reply handler then shows only the :00 and
     * :30 buttons.
     */
    private int slotDuration = -1;
    /**
     * The target's busy intervals from the reply, each with start and end millis as text. With an
     * empty list the per-slot scans run zero times, so no hour gets a busy mark and only the
     * window edges trim hours and minutes.
     */
    private List<BusySlot> busySlots = new ArrayList<>();
    /**
     * Per-hour scratch flags. cancelSlot00 to cancelSlot45 mark which quarter-hour marks of the
     * hour being scanned fall inside a busy slot; cancelAllSlot and cancelStartTime15 come from
     * where the window's start minute falls on its first day during the row build.
     */
    private boolean cancelSlot00, cancelSlot15, cancelSlot30, cancelSlot = false, cancelAllSlot, cancelSlot45 = false, cancelStartTime15 = false;
    /**
     * Classify a window-edge minute within its hour. In the end-edge passes cancelSlotEndAll
     * covers minutes 0 to 14, cancelSlotEnd0_15 exactly 15, cancelSlotEnd30less 16 to 29,
     * cancelSlotEnd0_30 exactly 30, cancelSlotEnd45less 31 to 44, cancelSlotEnd0_45 exactly 45 and
     * cancelSlotEnd45_more 46 to 59. The start-edge tap pass with busy slots reuses
     * cancelSlotEnd0_15, 0_30, 0_45 and 45_more for start minutes 1 to 15, 16 to 30, 31 to 45 and
     * 46 to 59.
     */
    private boolean cancelSlotEnd0_15, cancelSlotEnd0_30, cancelSlotEnd0_45,cancelSlotEnd30less, cancelSlotEnd45less, cancelSlotEnd45_more, cancelSlotEndAll;
    private List<Date> datesList = new ArrayList<>();
    private List<HashMap<Date, String>> hashMaps = new ArrayList<>();
    private List<HashMap<Integer, String>> hashMapsIntString = new ArrayList<>();
    private TableRow[] tableRowsHours;
    /**
     * Hour views of the current row, where each index equals the view's id; rebuilt with the row
     * in updateDateInfo.
     */
    private TextView[] textViewsHours;
    /**
     * isLastDateSelected is set true when the chosen day matches endDateDay in the multi-day
     * branch and false in the start-day and middle-day branches; while true the hour passes use
     * end-edge rules. isTheLastHourMinis45 is set during a build-time scan when a covering busy
     * slot ends at minute 45.
     */
    private boolean isLastDateSelected = false, isTheLastHourMinis45 = false;

    /**
     * startDateDay and endDateDay are the window's first and last day as helper-formatted text;
     * updateDateInfo compares them with each other and with the chosen day in dd/MM/yyyy form.
     * finalStartTime and finalEndTime are "H:mm" text built once everything is chosen, and null
     * before that.
     */
    private String startDateDay = "", endDateDay = "", finalStartTime, finalEndTime;
    /**
     * Returns date1 minus date2 in milliseconds: positive when date1 is later, 0 when both are
     * equal, negative when it is earlier. A null argument throws NullPointerException.
     */
    public static long compareTo(Date date1, Date date2){
        return date1.getTime() - date2.getTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting);

        // Seeds hours 8 to 21, 14 labels, so userMeetingAPI can build a first, all-grey hour row
        // before any day is chosen.
        for (int i = 8; i < 22; i++) {
            hourListArray.add(String.valueOf(i));
        }

        // Static, so it refers to the most recently created instance until another one replaces
        // it or that instance is destroyed.
        updateSelectedDateInterface = this;
        allApiCalls = AllApiCalls.singleInstance(this);
        generalHelper = new GeneralHelper(getApplicationContext());
        // Loaded before the window code below, which needs it for the status bar colour; parsing
        // it throws if the preference holds no readable colour.
        EventColor = generalHelper.loadPreferences(Utility.EVENT_COLOR);

        //notification bar coloring according to theme
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Draws behind the status bar and, from Lollipop on, paints it with the event colour.
            // setStatusBarColor only exists from that level, hence the nested check, and
            // FLAG_TRANSLUCENT_STATUS is cleared because a translucent status bar stops the set
            // colour from showing.
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(Color.parseColor(EventColor));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

        // Every extra is optional; a missing key leaves the default "" or -1. Of these, targetId
        // and firstname are the ones that reach later requests and labels.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("cameFrom")) {
                cameFrom = getIntent().getExtras().getString("cameFrom");
            }
            if (getIntent().getExtras().containsKey("targetId")) {
                targetId = getIntent().getExtras().getString("targetId");
            }
            if (getIntent().getExtras().containsKey("name")) {
                attendeName = getIntent().getExtras().getString("name");
            }
            if (getIntent().getExtras().containsKey("firstname")) {
                firstname = getIntent().getExtras().getString("firstname");
            }
            if (getIntent().getExtras().containsKey("lastname")) {
                lastname = getIntent().getExtras().getString("lastname");
            }
            if (getIntent().getExtras().containsKey("designation")) {
                designation = getIntent().getExtras().getString("designation");
            }
            if (getIntent().getExtras().containsKey("organisation")) {
                organisation = getIntent().getExtras().getString("organisation");
            }
            if (getIntent().getExtras().containsKey("profileImg")) {
                profileImg = getIntent().getExtras().getString("profileImg");
            }
            if (getIntent().getExtras().containsKey("profileImgOriginal")) {
                profileImgOriginal = getIntent().getExtras().getString("profileImgOriginal");
            }
            if (getIntent().getExtras().containsKey("position")) {
                position = getIntent().getExtras().getInt("position");
            }
            if (getIntent().getExtras().containsKey("chat_id")) {
                chat_id_intent = getIntent().getExtras().getString("chat_id");
            }
        }

        // Runs last because initView writes firstname into the toolbar title and ends with
        // userMeetingAPI, which needs targetId.
        initView();
    }

    /**
     * Binds and styles the views, wires the title watcher, the minute listeners and the back
     * arrow, then starts the user_meeting request. The minute buttons start disabled and stay so
     * until an hour is tapped.
     */
    private void initView() {

        toolbar = findViewById(R.id.toolbar_meeting);
        tvMonthInfo = findViewById(R.id.tvMonthInfo);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        tvSendMeeting = findViewById(R.id.tvSendMeeting);
        btnApply = findViewById(R.id.btnApply);
        btnApply.setOnClickListener(this);
        etMeetingTitle = findViewById(R.id.etMeetingTitle);
        tvMonthInfo.setTextColor(Color.parseColor(EventColor));
        viewMeetingActive = findViewById(R.id.viewMeetingActive);
        viewMeetingInactive = findViewById(R.id.viewMeetingInactive);
        inputMeetingTitle = findViewById(R.id.inputMeetingTitle);
        linearEmpty = findViewById(R.id.linearEmpty);
        scrollSetMeet = findViewById(R.id.scrollSetMeet);

        // These three re-read the stored colour instead of reusing EventColor; both come from the
        // same preference key, so they give the same colour.
        viewMeetingActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etMeetingTitle, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputMeetingTitle);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_text);
        // Swaps the two indicator views under the title as it gains or loses focus, and plays the
        // shared scale animation on whichever one becomes visible.
        etMeetingTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewMeetingInactive.setVisibility(View.GONE);
                    viewMeetingActive.setVisibility(View.VISIBLE);
                    viewMeetingActive.startAnimation(anim);
                } else {
                    viewMeetingInactive.setVisibility(View.VISIBLE);
                    viewMeetingActive.setVisibility(View.GONE);
                    viewMeetingInactive.startAnimation(anim);
                }
            }
        });

        // Title edits re-run the same readiness check and end-time arithmetic as a minute tap, so
        // typing the title last also produces the send label and both times.
        etMeetingTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text, spaces included, sets hasTitle; the text is trimmed only
                // when onClick sends it.
                String meetingTitle = etMeetingTitle.getText().toString();

                if (meetingTitle.equalsIgnoreCase("") || meetingTitle == null || meetingTitle.isEmpty()) {
                    hasTitle = false;
                } else {
                    hasTitle = true;
                }

                // Ready only when date, hour, minute and title are all set; otherwise the else
                // branch shows the greyed button and hides the label.
                if (dateSelected && hourSelected && minuteSelected && hasTitle) {
                    btnApply.setTextColor(Color.WHITE);
                    btnApply.setBackgroundColor(Color.parseColor(EventColor));
                    tvSendMeeting.setVisibility(View.VISIBLE);

                    // The start is the hour label joined with the minute text, e.g. hour "9" and
                    // minute "45" give "9:45"; hour labels are unpadded, so single-digit hours
                    // stay one digit.
                    finalStartTime = selectedTimeToShowStart+":"+selectedMinuteToShow;

                    // The end hour starts as the start hour and moves up one only when the meeting
                    // crosses into the next hour: from :45 with 15-minute slots, or from :30
                    // otherwise.
                    selectedTimeToShowEnd = selectedTimeToShowStart;

                    // 15-minute slots: from :45 the end is the next hour at :00; from :00, :15 or
                    // :30 it is the same hour plus 15 minutes, e.g. "14" and "30" give "14:45",
                    // and "00" gives 0 + 15, so "14:15".
                    if(slotDuration == 15){
                        if(selectedMinuteToShow.equalsIgnoreCase("45")){
                            // Only the exact two-digit texts match these branches; any other
                            // label, such as "9", falls to the else, is parsed and incremented, so
                            // "9" at :45 still ends at "10:00".
                            if(selectedTimeToShowEnd.equalsIgnoreCase("08")){
                                selectedTimeToShowEnd = "09";
                            } else if(selectedTimeToShowEnd.equalsIgnoreCase("09")){
                                selectedTimeToShowEnd = "10";
                            } else if(selectedTimeToShowEnd.equalsIgnoreCase("10")){
                                selectedTimeToShowEnd = "11";
                            } else if(selectedTimeToShowEnd.equalsIgnoreCase("11")){
                                selectedTimeToShowEnd = "12";
                            } else if(selectedTimeToShowEnd.equalsIgnoreCase("12")){
                                selectedTimeToShowEnd = "13";
                            } else {
                                selectedTimeToShowEnd = String.valueOf(Integer.parseInt(selectedTimeToShowEnd)+1);
                            }
                            // Integer.parseInt drops a leading zero, so an end hour "09" is
                            // written as "9:00".
                            finalEndTime = Integer.parseInt(selectedTimeToShowEnd)+":"+"00";
                        } else {
                            finalEndTime = Integer.parseInt(selectedTimeToShowEnd)+":"+(Integer.parseInt(selectedMinuteToShow)+15);
                        }
                    } else {
                        // Other slot lengths add 30 minutes: from :30 the end is the next hour at
                        // :00, e.g. "9" gives "10:00"; from :00 it stays in the same hour, e.g.
                        // "9:30".
                        if(selectedMinuteToShow.equalsIgnoreCase("30")){
                            if(selectedTimeToShowEnd.equalsIgnoreCase("08")){
                                selectedTimeToShowEnd = "09";
                            } else if(selectedTimeToShowEnd.equalsIgnoreCase("09")){
                                selectedTimeToShowEnd = "10";
                            } else if(selectedTimeToShowEnd.equalsIgnoreCase("10")){
                                selectedTimeToShowEnd = "11";
                            } else if(selectedTimeToShowEnd.equalsIgnoreCase("11")){
                                selectedTimeToShowEnd = "12";
                            } else if(selectedTimeToShowEnd.equalsIgnoreCase("12")){
                                selectedTimeToShowEnd = "13";
                            } else {
                                selectedTimeToShowEnd = String.valueOf(Integer.parseInt(selectedTimeToShowEnd)+1);
                            }
                            // Here the end hour text is used as it stands, without parseInt,
                            // unlike the 15-minute branch.
                            finalEndTime = selectedTimeToShowEnd+":"+"00";
                        } else {
                            finalEndTime = Integer.parseInt(selectedTimeToShowEnd)+":"+(Integer.parseInt(selectedMinuteToShow)+30);
                        }
                    }

                    // Debug output of the chosen date, start and end.
                    System.out.println("Something with meeting date and time - "+selectedDateToShow+" "+finalStartTime+" End - "+finalEndTime);

                    // The label shows the first name, the start time and the date text; the end
                    // time is only used by onClick.
                    String titleToset = "Send meeting to " + firstname + " at " +  finalStartTime + ", " + selectedDateToShow;
                    tvSendMeeting.setText(titleToset);
                    // Enables the button. onClick re-checks the four flags before sending, so if a
                    // flag later drops while the button stays enabled, a tap still sends nothing.
                    btnApply.setEnabled(true);
                } else {
                    tvSendMeeting.setVisibility(View.INVISIBLE);
                    // Greyed look: a fixed light text colour over a translucent grey background.
                    btnApply.setTextColor(getResources().getColor(R.color.textLight1));
                    btnApply.setBackgroundColor(Color.parseColor("#33999999"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Toolbar text uses the first name from the extras, or "" when that extra was absent.
        toolbar_title.setText("Set up meeting with " + firstname);
        toolbar.setBackgroundColor(Color.parseColor(EventColor));
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setElevation(2.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back arrow closes the screen and plays the slide-out animation in place of the
        // default exit transition.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.slide_close);
            }
        });

        recycleSelectDate = findViewById(R.id.recycleSelectDate);
        tvMinutes0 = findViewById(R.id.tvMinutes0);
        tvMinutes15 = findViewById(R.id.tvMinutes15);
        tvMinutes30 = findViewById(R.id.tvMinute30);
        tvMinutes45 = findViewById(R.id.tvMinutes45);
        rowHour = findViewById(R.id.rowHour);

        // Minute buttons start disabled but clickable: a disabled view consumes touches without
        // calling its click listener, so they stay inert, greyed with textLight, until an hour tap
        // enables them.
        tvMinutes0.setEnabled(false);
        tvMinutes0.setClickable(true);
        tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
        tvMinutes15.setEnabled(false);
        tvMinutes15.setClickable(true);
        tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
        tvMinutes30.setEnabled(false);
        tvMinutes30.setClickable(true);
        tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
        tvMinutes45.setEnabled(false);
        tvMinutes45.setClickable(true);
        tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));

        // No selection circle on any minute until one is picked.
        tvMinutes0.setBackground(null);
        tvMinutes15.setBackground(null);
        tvMinutes30.setBackground(null);
        tvMinutes45.setBackground(null);

        // Horizontal, left-to-right date strip.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleSelectDate.setLayoutManager(linearLayoutManager);

        // Each minute button passes its own constant. The reply handler later hides :15 and :45
        // unless the slot length is "15", so only :00 and :30 can be tapped then.
        tvMinutes0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMinuteslayout(MINS0);
            }
        });

        tvMinutes15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            updateMinuteslayout(MINS15);
            }
        });

        tvMinutes30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            updateMinuteslayout(MIN30);
            }
        });

        tvMinutes45.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            updateMinuteslayout(MIN45);
            }
        });

        // Requested after every view is bound, because the reply callback fills the date strip and
        // the hour row and sets minute-button visibility.
        userMeetingAPI();

    }

    /**
     * Marks the chosen minute with a circle tinted in the event colour and white text, and turns
     * any other minute whose text is white back to the dark colour, leaving greyed minutes grey.
     * It then records the minute and sets minuteSelected; when date, hour and title are also set
     * it builds the start and end text and the send label exactly as the title watcher does.
     */
    public void updateMinuteslayout(int minutes){
        // setBackground needs API 16, so the visual part runs only from JELLY_BEAN on; the state
        // updates after this block run on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if(minutes == MINS0){
                tvMinutes0.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvMinutes0.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle));
                // SRC_IN keeps the circle's shape and fills it with the event colour.
                tvMinutes0.getBackground().setColorFilter(Color.parseColor(EventColor), PorterDuff.Mode.SRC_IN);
                tvMinutes15.setBackground(null);
                tvMinutes30.setBackground(null);
                // Only a white minute can be the previous selection; checking the colour first
                // keeps disabled minutes, which carry textLight, from being shown as available.
                if(tvMinutes15.getCurrentTextColor() == getResources().getColor(R.color.white)){
                    tvMinutes15.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimaryDark));
                } if(tvMinutes30.getCurrentTextColor() == getResources().getColor(R.color.white)){
                    tvMinutes30.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimaryDark));
                } if(tvMinutes45.getCurrentTextColor() == getResources().getColor(R.color.white)){
                    tvMinutes45.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimaryDark));
                }
                tvMinutes45.setBackground(null);
            } else if(minutes == MINS15){
                tvMinutes0.setBackground(null);
                tvMinutes15.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvMinutes15.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle));
                tvMinutes15.getBackground().setColorFilter(Color.parseColor(EventColor), PorterDuff.Mode.SRC_IN);
                tvMinutes30.setBackground(null);
                tvMinutes45.setBackground(null);
                if(tvMinutes0.getCurrentTextColor() == getResources().getColor(R.color.white)){
                    tvMinutes0.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimaryDark));
                } if(tvMinutes30.getCurrentTextColor() == getResources().getColor(R.color.white)){
                    tvMinutes30.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimaryDark));
                } if(tvMinutes45.getCurrentTextColor() == getResources().getColor(R.color.white)){
                    tvMinutes45.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimaryDark));
                }
            } else if(minutes == MIN30){
                tvMinutes0.setBackground(null);
                tvMinutes15.setBackground(null);
                tvMinutes30.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvMinutes30.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle));
                tvMinutes30.getBackground().setColorFilter(Color.parseColor(EventColor), PorterDuff.Mode.SRC_IN);
                tvMinutes45.setBackground(null);
                if(tvMinutes0.getCurrentTextColor() == getResources().getColor(R.color.white)){
                    tvMinutes0.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimaryDark));
                } if(tvMinutes15.getCurrentTextColor() == getResources().getColor(R.color.white)){
                    tvMinutes15.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimaryDark));
                } if(tvMinutes45.getCurrentTextColor() == getResources().getColor(R.color.white)){
                    tvMinutes45.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimaryDark));
                }
            } else if(minutes == MIN45){
                tvMinutes0.setBackground(null);
                tvMinutes15.setBackground(null);
                tvMinutes30.setBackground(null);
                tvMinutes45.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvMinutes45.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle));
                tvMinutes45.getBackground().setColorFilter(Color.parseColor(EventColor), PorterDuff.Mode.SRC_IN);
                if(tvMinutes0.getCurrentTextColor() == getResources().getColor(R.color.white)){
                    tvMinutes0.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimaryDark));
                } if(tvMinutes15.getCurrentTextColor() == getResources().getColor(R.color.white)){
                    tvMinutes15.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimaryDark));
                } if(tvMinutes30.getCurrentTextColor() == getResources().getColor(R.color.white)){
                    tvMinutes30.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimaryDark));
                }
            }
        }

        // Availability is not rechecked here; it relies on the hour tap handler having disabled
        // the unusable minute buttons, whose listeners then do not fire.
        minuteSelected = true;

        // 0 becomes "00" so the start reads e.g. "9:00", which the kk:mm pattern in onClick can
        // parse, and so the end arithmetic can parse it back to 0.
        if (minutes == MINS0) {
            selectedMinuteToShow = "00";
        } else {
            selectedMinuteToShow = String.valueOf(minutes);
        }

        // Same readiness check and end-time arithmetic as the title watcher; the two copies must
        // be changed together to keep the label and the sent times consistent.
        if (dateSelected && hourSelected && minuteSelected && hasTitle) {
            btnApply.setTextColor(Color.WHITE);
            btnApply.setBackgroundColor(Color.parseColor(EventColor));
            tvSendMeeting.setVisibility(View.VISIBLE);

            finalStartTime = selectedTimeToShowStart+":"+selectedMinuteToShow;

            selectedTimeToShowEnd = selectedTimeToShowStart;

            // Worked case with slot lengths other than 15: hour "13" with minute "30" gives start
            // "13:30" and, through the else branch, end "14:00"; minute "00" gives start "13:00"
            // and end "13:30".
            if(slotDuration == 15){
                if(selectedMinuteToShow.equalsIgnoreCase("45")){
                    if(selectedTimeToShowEnd.equalsIgnoreCase("08")){
                        selectedTimeToShowEnd = "09";
                    } else if(selectedTimeToShowEnd.equalsIgnoreCase("09")){
                        selectedTimeToShowEnd = "10";
                    } else if(selectedTimeToShowEnd.equalsIgnoreCase("10")){
                        selectedTimeToShowEnd = "11";
                    } else if(selectedTimeToShowEnd.equalsIgnoreCase("11")){
                        selectedTimeToShowEnd = "12";
                    } else if(selectedTimeToShowEnd.equalsIgnoreCase("12")){
                        selectedTimeToShowEnd = "13";
                    } else {
                        // Labels such as "13" or "21" land here and are parsed and incremented,
                        // e.g. "21" at :45 gives an end of "22:00".
                        selectedTimeToShowEnd = String.valueOf(Integer.parseInt(selectedTimeToShowEnd)+1);
                    }
                    finalEndTime = Integer.parseInt(selectedTimeToShowEnd)+":"+"00";
                } else {
                    // e.g. hour "8" with minute "15" gives "8:30", and with minute "30" gives
                    // "8:45".
                    finalEndTime = Integer.parseInt(selectedTimeToShowEnd)+":"+(Integer.parseInt(selectedMinuteToShow)+15);
                }
            } else {
                if(selectedMinuteToShow.equalsIgnoreCase("30")){
                    if(selectedTimeToShowEnd.equalsIgnoreCase("08")){
                        selectedTimeToShowEnd = "09";
                    } else if(selectedTimeToShowEnd.equalsIgnoreCase("09")){
                        selectedTimeToShowEnd = "10";
                    } else if(selectedTimeToShowEnd.equalsIgnoreCase("10")){
                        selectedTimeToShowEnd = "11";
                    } else if(selectedTimeToShowEnd.equalsIgnoreCase("11")){
                        selectedTimeToShowEnd = "12";
                    } else if(selectedTimeToShowEnd.equalsIgnoreCase("12")){
                        selectedTimeToShowEnd = "13";
                    } else {
                        selectedTimeToShowEnd = String.valueOf(Integer.parseInt(selectedTimeToShowEnd)+1);
                    }
                    finalEndTime = Integer.parseInt(selectedTimeToShowEnd)+":"+"00";
                } else {
                    finalEndTime = Integer.parseInt(selectedTimeToShowEnd)+":"+(Integer.parseInt(selectedMinuteToShow)+30);
                }
            }

            // Debug output of the end time.
            System.out.println("Something with final end time -- "+finalEndTime);

            String titleToset = "Send meeting to " + firstname + " at " +  finalStartTime + ", " + selectedDateToShow;
            tvSendMeeting.setText(titleToset);
            btnApply.setEnabled(true);
        } else {
            tvSendMeeting.setVisibility(View.INVISIBLE);
            btnApply.setTextColor(getResources().getColor(R.color.textLight1));
            btnApply.setBackgroundColor(Color.parseColor("#33999999"));
        }
    }

    /**
     * Fetches the target's meeting window from the user_meeting endpoint and sets up the screen
     * from the reply. A busy reply shows the empty state; otherwise the window, slot length and
     * busy slots are stored, the date strip is built and a first grey hour row is added. Without a
     * connection nothing is requested and the views keep their initial state.
     */
    private void userMeetingAPI() {
        if (InternetReachability.hasConnection(this)) {
            // A non-cancelable loader blocks the screen until either callback dismisses it.
            LoaderDialog loaderDialog = new LoaderDialog(this, false);
            loaderDialog.setCancelable(false);
            loaderDialog.show();
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            // The target id is the only field set here besides whatever the constructor sets.
            bodyParameterClass.target = targetId;

            allApiCalls.MainResonseApiCall(this, "user_meeting", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse response) {
                    if (response != null) {
                        // Only status 200 is handled as success; any other status shows the reply
                        // message and leaves the layout as it was.
                        if (response.getStatus() == 200) {
                            if (response.getData() != null && response.getData().getBusy() != null) {
                                // A busy value of "YES", in any letter case, shows the empty
                                // layout and hides the scroll area, the button and the label, so
                                // no meeting can be set.
                                if (response.getData().getBusy().equalsIgnoreCase("YES")) {
                                    linearEmpty.setVisibility(View.VISIBLE);
                                    scrollSetMeet.setVisibility(View.GONE);
                                    btnApply.setVisibility(View.GONE);
                                    tvSendMeeting.setVisibility(View.GONE);
                                } else {
                                    linearEmpty.setVisibility(View.GONE);
                                    btnApply.setVisibility(View.VISIBLE);
                                    tvSendMeeting.setVisibility(View.VISIBLE);
                                    scrollSetMeet.setVisibility(View.VISIBLE);

                                    // Each bound is kept as raw millis text and also turned into
                                    // day text in the stored time zone, for the day comparisons in
                                    // updateDateInfo.
                                    if (response.getData().getStart_time_milli() != null) {
                                        startDateMilli = response.getData().getStart_time_milli();

                                        startDateDay = generalHelper.getDateFormatFromMillisForDay(startDateMilli, generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
                                    }

                                    if (response.getData().getEnd_time_milli() != null) {
                                        endDataMilli = response.getData().getEnd_time_milli();

                                        endDateDay = generalHelper.getDateFormatFromMillisForDay(endDataMilli, generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
                                    }

                                    System.out.println("Something with state date day -- "+startDateDay+" and end date day -- "+endDateDay);

                                    if (response.getData().getSlotDuration() != null) {
                                        // parseInt throws NumberFormatException on non-numeric
                                        // text, which this callback does not catch.
                                        slotDuration = Integer.parseInt(response.getData().getSlotDuration());
                                    }
                                    // Text "15" shows all four minute buttons; anything else, a
                                    // missing value included, shows only :00 and :30.
                                    if(response.getData().getSlotDuration() != null && response.getData().getSlotDuration().equalsIgnoreCase("15")){
                                        tvMinutes0.setVisibility(View.VISIBLE);
                                        tvMinutes15.setVisibility(View.VISIBLE);
                                        tvMinutes30.setVisibility(View.VISIBLE);
                                        tvMinutes45.setVisibility(View.VISIBLE);
                                    } else {
                                        tvMinutes0.setVisibility(View.VISIBLE);
                                        tvMinutes15.setVisibility(View.GONE);
                                        tvMinutes30.setVisibility(View.VISIBLE);
                                        tvMinutes45.setVisibility(View.GONE);
                                    }
                                    // Without busy slots in the reply, the empty list set at
                                    // construction stays.
                                    if (response.getData().getBusySlots() != null) {
                                        busySlots = response.getData().getBusySlots();
                                    }

                                    // The strip is filled before the hour row; choosing a day
                                    // later replaces this row.
                                    updateDateLayoutPosition("SETMEETING", startDateMilli, endDataMilli);

                                    // This first row uses the seeded hours 8 to 21, each 36dp
                                    // square with a 20dp right margin, grey, disabled and with an
                                    // empty click listener, so nothing can be chosen until
                                    // updateDateInfo rebuilds it.
                                    textViewsHours = new TextView[hourListArray.size()];
                                    // Sized to the number of strip dates.
                                    tableRowsHours= new TableRow[arraydate.size()];

                                    for (int i = 0; i < hourListArray.size(); i++) {

                                        //Create the text view
                                        textViewsHours[i] = new TextView(getApplicationContext());
                                        textViewsHours[i].setGravity(Gravity.CENTER);
                                        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(generalHelper.convertDipToPixels(getApplicationContext(), 36.0f), generalHelper.convertDipToPixels(getApplicationContext(), 36.0f));
                                        layoutParams.setMargins(generalHelper.convertDipToPixels(getApplicationContext(), 0.0f), 0, generalHelper.convertDipToPixels(getApplicationContext(), 20.0f), 0);
                                        textViewsHours[i].setTextSize(16);
                                        // The id equals the index, the same scheme updateDateInfo
                                        // uses for its hour views.
                                        textViewsHours[i].setId(i);
                                        textViewsHours[i].setText(hourListArray.get(i));
                                        textViewsHours[i].setLayoutParams(layoutParams);
                                        textViewsHours[i].setEnabled(false);
                                        textViewsHours[i].setClickable(false);
                                        textViewsHours[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textLight));
                                        textViewsHours[i].setBackground(null);
                                        textViewsHours[i].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        });
                                        rowHour.addView(textViewsHours[i]);
                                    }
                                }
                            }
                        } else {
                            final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                            // Non-200 replies show the server's message through the helper's
                            // toast.
                            generalHelper.showToastMessage(null, response.getMessage());
                        }
                    }

                    // Dismissed inside a try block, so an exception from dismiss, such as one
                    // raised after the window is gone, is only printed.
                    try {
                        if (loaderDialog.isShowing()) {
                            loaderDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String error) {
                    // A failed request only closes the loader; the error text is not shown and the
                    // screen keeps its initial state.
                    try {
                        if (loaderDialog.isShowing()) {
                            loaderDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fills arraydate with the window's days that are not in the past, dropping the first day when
     * the window starts at or after 21:00 and the last when it ends at or before 08:00, pads the
     * list to 7 days and installs a new adapter. fromWhich is passed through to the adapter
     * unchanged.
     */
    public void updateDateLayoutPosition(String fromWhich, String dateFrom, String dateTo) {
        // Cleared first, so an empty bound leaves the list empty; the adapter is only replaced
        // when dates remain.
        arraydate.clear();
        if (!dateFrom.isEmpty() && !dateTo.isEmpty()) {
            // Days between the two bounds, as returned by the helper.
            List<Date> dates = generalHelper.getBetweenDates(dateFrom, dateTo);
            List<Date> dateslists = new ArrayList<>();
            for (int i = 0; i < dates.size(); i++) {

                // Keeps a day later than the helper's current time in the zone, or one whose
                // helper-formatted text equals today's; earlier days are skipped.
                if ((dates.get(i).getTime() > generalHelper.getCurrentTimeInTimeZone()) || (generalHelper.getSimpleDateFormat(dates.get(i)).equalsIgnoreCase(generalHelper.getSimpleDateFormat(new Date())))) {
                    ScheduleDate date = new ScheduleDate();

                    // Builds 21:00 on the window's first day and the window's actual start as text
                    // in the pattern parsed below, so the two can be compared as millis.
                    String startDateAfter9 = generalHelper.getDateFormatFromMillis(dateFrom, generalHelper.loadPreferences(Utility.TIMEZONE_NAME))+" 21:00:00";
                    String startDateOrignal = generalHelper.getDateFormatFromMillisWithTime(dateFrom, generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
                    System.out.println("Something with startDateAfter9 - "+startDateAfter9+" startDateOrignal - "+startDateOrignal);

                    // Both strings are parsed with one pattern in the device's default zone; only
                    // their order is compared, so the shared zone does not change the result. kk
                    // reads hours 1 to 24.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss");
                    // A parse failure leaves the value at 0 and is only printed.
                    long startDateAfter9Long = 0;
                    long startDateOrignalLong = 0;
                    try {
                        startDateAfter9Long = simpleDateFormat.parse(startDateAfter9).getTime();
                        startDateOrignalLong = simpleDateFormat.parse(startDateOrignal).getTime();
                        System.out.println("Something with startDateAfter9Long - "+startDateAfter9Long+" startDateOrignalLong - "+startDateOrignalLong);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Same for 08:00 on the window's last day against the window's actual end.
                    String endDateAfter9 = generalHelper.getDateFormatFromMillis(dateTo, generalHelper.loadPreferences(Utility.TIMEZONE_NAME))+" 08:00:00";
                    String endDateOrignal = generalHelper.getDateFormatFromMillisWithTime(dateTo, generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
                    System.out.println("Something with endDateAfter9 - "+endDateAfter9+" endDateOrignal  - "+endDateOrignal);

                    long endDateAfter9Long = 0;
                    long endDateOrignalLong = 0;
                    try {
                        endDateAfter9Long = simpleDateFormat.parse(endDateAfter9).getTime();
                        endDateOrignalLong = simpleDateFormat.parse(endDateOrignal).getTime();
                        System.out.println("Something with endDateAfter9Long - "+endDateAfter9Long+" endDateOrignalLong - "+endDateOrignalLong);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The first day is kept only when the window starts before 21:00 that day,
                    // e.g. a 20:30 start keeps it and a 21:15 start drops it. For a one-day window
                    // this branch wins, so the 08:00 end check is not applied to it.
                    if (dates.get(i).equals(new Date(generalHelper.getSimpleDateFormat(new Date(Long.parseLong(dateFrom)))))) {

                        if(startDateOrignalLong < startDateAfter9Long){
                            date.setDateMeeting(dates.get(i));
                            date.setDateSelected("NO");
                            arraydate.add(date);
                            // dateslists collects only real window days; the padding below goes
                            // into arraydate alone.
                            dateslists.add(dates.get(i));
                        }
                    }
                    else if (dates.get(i).equals(new Date(generalHelper.getSimpleDateFormat(new Date(Long.parseLong(dateTo)))))) {

                        // The last day is kept only when the window ends after 08:00, e.g. a 09:30
                        // end keeps it; an end at exactly 08:00 drops it because the test is
                        // strict.
                        if(endDateAfter9Long < endDateOrignalLong){
                            date.setDateMeeting(dates.get(i));
                            date.setDateSelected("NO");
                            arraydate.add(date);
                            dateslists.add(dates.get(i));
                        }
                    } else {
                        // Days strictly between the first and last are always kept.
                        date.setDateMeeting(dates.get(i));
                        date.setDateSelected("NO");
                        arraydate.add(date);
                        dateslists.add(dates.get(i));
                    }
                }
            }

            // Pads a short strip to 7 entries with the days after the last kept one, e.g. 3 kept
            // days get 4 more; an empty result is left empty.
            if (arraydate.size() > 0 && arraydate.size() < 7) {
                int sizeToMake = 7 - arraydate.size();
                long previousDate = arraydate.get(arraydate.size() - 1).getDateMeeting().getTime();
                for (int i = 0; i < sizeToMake; i++) {
                    // One day in milliseconds: 24 * 60 * 60 * 1000 is 86,400,000, which fits in an
                    // int before it is added to the long.
                    previousDate = previousDate + (1 * 24 * 60 * 60 * 1000);
                    ScheduleDate date = new ScheduleDate();
                    date.setDateMeeting(new Date(previousDate));
                    date.setDateSelected("NO");
                    arraydate.add(date);
                }
            }

            if (arraydate.size() > 0) {

                // Month label from the first entry: the full month name, an apostrophe and the
                // two-digit year.
                tvMonthInfo.setText(DateFormat.format("MMMM", arraydate.get(0).getDateMeeting()) + " '" + DateFormat.format("yy", arraydate.get(0).getDateMeeting()));

                // A new adapter on each call, given the -1 selection indices and both the padded
                // and the real date lists.
                MeetingSelectDateAdapter adapter = new MeetingSelectDateAdapter(getApplicationContext(), arraydate, fromDateSelected, toDateSelected, fromWhich, dateslists);
                recycleSelectDate.setAdapter(adapter);
            }
        }
    }

    /**
     * Handles a day chosen in the strip; nothing happens unless dateSelected is true and the date
     * is non-null. It clears the hour and minute choice, derives the day's hour range from the
     * event window, rebuilds the hour row and attaches a tap handler to each hour. While building,
     * an hour is greyed when busy slots cover all four of its quarter marks and, before the last
     * hour, the next hour's :00 too, or when the window edge leaves no start in it; the tap
     * handler repeats similar checks to enable only usable minute buttons.
     */
    @Override
    public void updateDateInfo(boolean dateSelected, Date selectedDate, int position, String cameFrom) {

        if (dateSelected && selectedDate != null) {

            // Date, hour and minute text of the window start and end in the stored zone. The code
            // pads hour labels to two digits before comparing them with the hour text, and parses
            // the minute text as an int.
            String startDataToMatch = generalHelper.getDateFormatForMeetingCheck(startDateMilli, new GeneralHelper(this).loadPreferences(Utility.TIMEZONE_NAME));
            String startDataTimekkToMatch = generalHelper.getDateFormatForMeetingCheckkk(startDateMilli, new GeneralHelper(this).loadPreferences(Utility.TIMEZONE_NAME));
            String startDataTimeMMToMatch = generalHelper.getDateFormatForMeetingCheckMM(startDateMilli, new GeneralHelper(this).loadPreferences(Utility.TIMEZONE_NAME));

            String endDataToMatch = generalHelper.getDateFormatForMeetingCheck(endDataMilli, new GeneralHelper(this).loadPreferences(Utility.TIMEZONE_NAME));
            String endDataTimekkToMatch = generalHelper.getDateFormatForMeetingCheckkk(endDataMilli, new GeneralHelper(this).loadPreferences(Utility.TIMEZONE_NAME));
            String endDataTimeMMToMatch = generalHelper.getDateFormatForMeetingCheckMM(endDataMilli, new GeneralHelper(this).loadPreferences(Utility.TIMEZONE_NAME));

            // All four minute buttons go back to disabled and grey with no circle until an hour of
            // the new day is tapped.
            tvMinutes0.setEnabled(false);
            tvMinutes0.setClickable(true);
            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
            tvMinutes15.setEnabled(false);
            tvMinutes15.setClickable(true);
            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
            tvMinutes30.setEnabled(false);
            tvMinutes30.setClickable(true);
            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
            tvMinutes45.setEnabled(false);
            tvMinutes45.setClickable(true);
            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));

            tvMinutes0.setBackground(null);
            tvMinutes15.setBackground(null);
            tvMinutes30.setBackground(null);
            tvMinutes45.setBackground(null);

            dateToMatchOnClick = selectedDate;

            // The month label follows the chosen day.
            tvMonthInfo.setText(DateFormat.format("MMMM", selectedDate) + " '" + DateFormat.format("yy", selectedDate));
            this.dateSelected = true;
            // A new day invalidates the hour and minute chosen before.
            hourSelected = false;
            minuteSelected = false;
            // Stored as "dd MMMM, yyyy" text because onClick parses it with the matching "dd MMMM,
            // yyyy kk:mm" pattern.
            selectedDateToShow = (String) DateFormat.format("dd MMMM, yyyy", selectedDate);

            System.out.println("Something with boolean value - "+cancelSlot);

            // Hides the old send label and greys the button.
            tvSendMeeting.setText("");
            tvSendMeeting.setVisibility(View.INVISIBLE);

            btnApply.setTextColor(getResources().getColor(R.color.textLight1));
            btnApply.setBackgroundColor(Color.parseColor("#33999999"));

            cancelSlot = false;
            cancelSlot00 = false;
            cancelSlot15 = false;
            cancelSlot30 = false;
            cancelSlot45 = false;
            cancelSlotEnd0_30 = false;
            cancelSlotEnd0_15 = false;
            cancelSlotEnd30less = false;
            cancelSlotEnd45less = false;
            cancelSlotEnd0_45 = false;
            cancelSlotEnd45_more = false;
            cancelSlotEndAll = false;
            cancelAllSlot = false;
            cancelStartTime15 = false;

            // The chosen day as dd/MM/yyyy text, the form compared with startDateDay, endDateDay
            // and the start and end date text.
            String dateToCheckWith = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)).trim();

            // Replaces the seeded list; the hour row below is built only from this one.
            hourListArray = new ArrayList<>();

            // One-day window: hours from the start hour through the end hour, minus one when the
            // end falls on the hour because no start fits in that hour. E.g. 10:00 to 13:00 gives
            // 10, 11, 12; 10:00 to 13:20 gives 10 to 13.
            if(startDateDay.equalsIgnoreCase(endDateDay)){
                String startHour = generalHelper.getHourTimeFromMilli(startDateMilli, generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
                String endHour = generalHelper.getHourTimeFromMilli(endDataMilli, generalHelper.loadPreferences(Utility.TIMEZONE_NAME));

                String minutes = generalHelper.getDateFormatForMeetingCheckMM(endDataMilli, generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
                // The minute text is matched as "0" or "00", so either form of an on-the-hour end
                // drops the last hour.
                if(minutes.equalsIgnoreCase("0") || minutes.equalsIgnoreCase("00")) {
                    endHour = String.valueOf(Integer.parseInt(endHour)-1);
                }

                for (int i = Integer.parseInt(startHour); i <= Integer.parseInt(endHour); i++) {
                    hourListArray.add(String.valueOf(i));
                }

            } else if(dateToCheckWith.equalsIgnoreCase(startDateDay)){
                // First day of a longer window: from the start hour through 21.
                isLastDateSelected = false;

                String startHour = generalHelper.getHourTimeFromMilli(startDateMilli, generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
                System.out.println("Something with start hour -- "+startHour);

                for (int i = Integer.parseInt(startHour); i < 22; i++) {
                    hourListArray.add(String.valueOf(i));
                }
            } else if(dateToCheckWith.equalsIgnoreCase(endDateDay)){
                // Last day: from 8 through the end hour, one less when the end is on the hour,
                // e.g. an 11:00 end gives 8, 9, 10; the day is also marked as last for the
                // end-edge rules.
                String endHour = generalHelper.getHourTimeFromMilli(endDataMilli, generalHelper.loadPreferences(Utility.TIMEZONE_NAME));

                String minutes = generalHelper.getDateFormatForMeetingCheckMM(endDataMilli, generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
                if(minutes.equalsIgnoreCase("0") || minutes.equalsIgnoreCase("00")) {
                    endHour = String.valueOf(Integer.parseInt(endHour)-1);
                }

                isLastDateSelected = true;
                System.out.println("Something with end hour -- "+endHour);

                for (int i = 8; i <= Integer.parseInt(endHour); i++) {
                    hourListArray.add(String.valueOf(i));
                }
            } else {
                // Any other day, including padded days past the window, gets the full 8 to 21
                // range.
                isLastDateSelected = false;
                for (int i = 8; i < 22; i++) {
                    hourListArray.add(String.valueOf(i));
                }
            }

            // The old hour views are removed before the new ones are added.
            rowHour.removeAllViews();

            // Index and view id are the same number, which the tap handler uses to find the tapped
            // view.
            textViewsHours = new TextView[hourListArray.size()];
            for (int a = 0; a < hourListArray.size(); a++) {

                // Flags cleared before each hour's views and scans, so nothing from the previous
                // hour carries over.
                cancelSlotEnd0_30 = false;
                cancelSlotEnd0_15 = false;
                cancelSlotEnd0_45 = false;
                cancelSlotEnd45_more = false;
                cancelSlotEndAll = false;
                cancelSlotEnd30less = false;
                cancelSlotEnd45less = false;
                cancelStartTime15 = false;

                cancelAllSlot = false;
                cancelSlot00 = false;
                cancelSlot15 = false;
                cancelSlot30 = false;
                cancelSlot45 = false;
                cancelAllSlot = false;
                cancelStartTime15 = false;

                //Create the text view
                textViewsHours[a] = new TextView(getApplicationContext());
                textViewsHours[a].setGravity(Gravity.CENTER);
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(generalHelper.convertDipToPixels(getApplicationContext(), 36.0f), generalHelper.convertDipToPixels(getApplicationContext(), 36.0f));
                layoutParams.setMargins(generalHelper.convertDipToPixels(getApplicationContext(), 0.0f), 0, generalHelper.convertDipToPixels(getApplicationContext(), 20.0f), 0);
                textViewsHours[a].setTextSize(16);
                textViewsHours[a].setId(a);
                textViewsHours[a].setText(hourListArray.get(a));
                textViewsHours[a].setLayoutParams(layoutParams);
                textViewsHours[a].setEnabled(false);
                textViewsHours[a].setClickable(false);
                textViewsHours[a].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textLight));
                textViewsHours[a].setBackground(null);

                // Copy of the loop index for use inside the anonymous listener, which can only
                // capture effectively final locals.
                int finalA = a;

                // The tap handler re-evaluates every hour in the row. The tapped one enables all
                // minute buttons, then disables those that busy slots or the window edge rule out,
                // and gets the selection circle unless all four of its marks are busy. The other
                // hours lose any circle and turn grey when all four marks and the next hour's :00
                // are busy.
                textViewsHours[a].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        List<String> datesToMatchSlot = new ArrayList<>();
                        for(int m = 0; m < minuteListArray.length; m ++){
                            String dateToShow = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + textViewsHours[finalA].getText().toString() + ":" + minuteListArray[m];
                            datesToMatchSlot.add(dateToShow);
                        }

                        // End-edge case: the day is the window's last, or the tapped hour is the
                        // last of a one-day window.
                        if(isLastDateSelected || (startDateDay.equalsIgnoreCase(endDateDay) && finalA == hourListArray.size() - 1)){

                            // Each hour is scanned with cleared flags; only the tapped hour's
                            // result drives the minute buttons.
                            for (int i1 = 0; i1 < hourListArray.size(); i1++) {

                                cancelSlotEnd0_30 = false;
                                cancelSlotEnd0_15 = false;
                                cancelSlotEnd0_45 = false;
                                cancelSlotEnd45_more = false;
                                cancelSlotEndAll = false;
                                cancelSlotEnd30less = false;
                                cancelSlotEnd45less = false;
                                cancelStartTime15 = false;

                                cancelAllSlot = false;
                                cancelSlot00 = false;
                                cancelSlot15 = false;
                                cancelSlot30 = false;
                                cancelSlot45 = false;
                                cancelAllSlot = false;
                                cancelStartTime15 = false;

                                // For each busy slot and quarter mark, the hour's time is built as
                                // dd/MM/yyyy H:mm text, parsed in the default zone and marked busy
                                // when it lies within the slot.
                                if(!busySlots.isEmpty()){
                                    for(int a = 0; a < busySlots.size();a ++) {
                                        for (int m = 0; m < minuteListArray.length; m++) {
                                            String meetingStartTimeMilli = busySlots.get(a).getMeetingStartTimeMilli();
                                            String meetingEndTimeMilli = busySlots.get(a).getMeetingEndTimeMilli();

                                            String timezone = generalHelper.loadPreferences(Utility.TIMEZONE_NAME);
                                            // Slot bounds are first passed through the helper with
                                            // the stored zone name before being compared with the
                                            // parsed time.
                                            long startMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingStartTimeMilli), timezone);
                                            long endMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingEndTimeMilli), timezone);

                                            String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + textViewsHours[i1].getText().toString() + ":" + minuteListArray[m];

                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                            try {
                                                Date date = simpleDateFormat.parse(dateWithTime);
                                                long millis = date.getTime();

                                                String dateToMatch = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate));
                                                // End-edge classification on the window's last day.
                                                // It reads the tapped hour, not the hour being
                                                // scanned, so every pass gets the same result; e.g.
                                                // an end at 10:40 with hour "10" tapped sets
                                                // cancelSlotEnd45less.
                                                if(endDataToMatch.equalsIgnoreCase(dateToMatch)){
                                                    String minutesDummy = textViewsHours[finalA].getText().toString();
                                                    // Single-digit labels get a leading zero, e.g. "9"
                                                    // becomes "09", to match the two-digit hour text.
                                                    if(textViewsHours[finalA].getText().toString().length() == 1){
                                                        minutesDummy = "0"+textViewsHours[finalA].getText().toString();
                                                    }
                                                    if(endDataTimekkToMatch.equalsIgnoreCase(minutesDummy)){
                                                        int minutesSelected = Integer.parseInt(endDataTimeMMToMatch);

                                                        if(minutesSelected == 0){
                                                            cancelSlotEndAll = true;
                                                        } else if(minutesSelected < 15){
                                                            cancelSlotEndAll = true;
                                                        } else if(minutesSelected == 15){
                                                            cancelSlotEnd0_15 = true;
                                                        } else if(minutesSelected < 30){
                                                            cancelSlotEnd30less = true;
                                                        } else if(minutesSelected == 30){
                                                            cancelSlotEnd0_30 = true;
                                                        } else if(minutesSelected < 45){
                                                            cancelSlotEnd45less = true;
                                                        } else if(minutesSelected == 45){
                                                            cancelSlotEnd0_45 = true;
                                                        } else if(minutesSelected > 45){
                                                            cancelSlotEnd45_more = true;
                                                        }
                                                    }
                                                }

                                                // Bounds are inclusive here, e.g. converted bounds
                                                // of 10:00 and 10:30 mark :00, :15 and :30 of hour
                                                // 10.
                                                if (startMillis <= millis && millis <= endMillis) {

                                                    if(m == 0){
                                                        cancelSlot00 = true;
                                                    } else if(m == 1){
                                                        cancelSlot15 = true;
                                                    } else if(m == 2){
                                                        cancelSlot30 = true;
                                                    } else if(m == 3){
                                                        cancelSlot45 = true;
                                                    }

                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // Without busy slots only the end-edge classification runs,
                                    // and every busy mark stays false.
                                    for (int m = 0; m < minuteListArray.length; m++) {
                                        String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + textViewsHours[i1].getText().toString() + ":" + minuteListArray[m];

                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                        try {
                                            Date date = simpleDateFormat.parse(dateWithTime);
                                            long millis = date.getTime();

                                            String dateToMatch = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate));
                                            if(endDataToMatch.equalsIgnoreCase(dateToMatch)){
                                                String minutesDummy = textViewsHours[finalA].getText().toString();
                                                if(textViewsHours[finalA].getText().toString().length() == 1){
                                                    minutesDummy = "0"+textViewsHours[finalA].getText().toString();
                                                }
                                                if(endDataTimekkToMatch.equalsIgnoreCase(minutesDummy)){
                                                    int minutesSelected = Integer.parseInt(endDataTimeMMToMatch);

                                                    if(minutesSelected == 0){
                                                        cancelSlotEndAll = true;
                                                    } else if(minutesSelected < 15){
                                                        cancelSlotEndAll = true;
                                                    } else if(minutesSelected == 15){
                                                        cancelSlotEnd0_15 = true;
                                                    } else if(minutesSelected < 30){
                                                        cancelSlotEnd30less = true;
                                                    } else if(minutesSelected == 30){
                                                        cancelSlotEnd0_30 = true;
                                                    } else if(minutesSelected < 45){
                                                        cancelSlotEnd45less = true;
                                                    } else if(minutesSelected == 45){
                                                        cancelSlotEnd0_45 = true;
                                                    } else if(minutesSelected > 45){
                                                        cancelSlotEnd45_more = true;
                                                    }
                                                }
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // The tapped hour: all four minute buttons become enabled and dark
                                // with no circle, its label becomes the start hour, and the
                                // readiness flags become hour chosen, minute not.
                                if (textViewsHours[i1].getId() == view.getId()) {
                                    tvMinutes0.setEnabled(true);
                                    tvMinutes15.setEnabled(true);
                                    tvMinutes30.setEnabled(true);
                                    tvMinutes45.setEnabled(true);
                                    tvMinutes0.setClickable(true);
                                    tvMinutes15.setClickable(true);
                                    tvMinutes30.setClickable(true);
                                    tvMinutes45.setClickable(true);
                                    tvMinutes0.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    tvMinutes15.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    tvMinutes30.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    tvMinutes45.setTextColor(getResources().getColor(R.color.textPrimaryDark));

                                    tvMinutes0.setBackground(null);
                                    tvMinutes15.setBackground(null);
                                    tvMinutes30.setBackground(null);
                                    tvMinutes45.setBackground(null);

                                    selectedTimeToShowStart = textViewsHours[i1].getText().toString();

                                    tvSendMeeting.setText("");
                                    tvSendMeeting.setVisibility(View.INVISIBLE);

                                    btnApply.setTextColor(getResources().getColor(R.color.textLight1));
                                    btnApply.setBackgroundColor(Color.parseColor("#33999999"));

                                    hourSelected = true;
                                    minuteSelected = false;

                                    // With 15-minute slots a start is blocked when its mark and
                                    // the next quarter are both busy, e.g. :00 when :00 and :15
                                    // are busy.
                                    if (slotDuration == 15) {
                                        if (cancelSlot00 && cancelSlot15) {
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                        if (cancelSlot15 && cancelSlot30) {
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                        if (cancelSlot30 && cancelSlot45) {
                                            tvMinutes30.setEnabled(false);
                                            tvMinutes30.setClickable(true);
                                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                        if (cancelAllSlot) {
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes30.setEnabled(false);
                                            tvMinutes30.setClickable(true);
                                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes45.setEnabled(false);
                                            tvMinutes45.setClickable(false);
                                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                                        } else if (cancelSlot45 ) {

                                            if(i1 < (hourListArray.size()-1)){
                                                cancelSlot45 = false;
                                                for (int a = 0; a < busySlots.size(); a++) {
                                                    String meetingStartTimeMilli = busySlots.get(a).getMeetingStartTimeMilli();
                                                    String meetingEndTimeMilli = busySlots.get(a).getMeetingEndTimeMilli();

                                                    String timezone = generalHelper.loadPreferences(Utility.TIMEZONE_NAME);
                                                    long startMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingStartTimeMilli), timezone);
                                                    long endMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingEndTimeMilli), timezone);

                                                    String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + hourListArray.get(i1 + 1) + ":00";

                                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                    try {
                                                        Date date = simpleDateFormat.parse(dateWithTime);
                                                        long millis = date.getTime();

                                                        if (startMillis <= millis && millis <= endMillis) {
                                                            cancelSlot45 = true;
                                                        }
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            if(cancelSlot45){
                                                tvMinutes45.setEnabled(false);
                                                tvMinutes45.setClickable(false);
                                                tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                                            } else {
                                                tvMinutes45.setEnabled(true);
                                                tvMinutes45.setClickable(true);
                                                tvMinutes45.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            }
                                        }
                                    } else {

                                        // Other slot lengths: busy :00 with :15, or :15 with :30,
                                        // blocks both :00 and :15; a busy :45 blocks :15 and :30;
                                        // a window end in the first quarter blocks all four.
                                        if (cancelSlot00 && cancelSlot15) {
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        if((cancelSlot00 && cancelSlot15 && cancelSlot30) ){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        if((cancelSlot15 && cancelSlot30)){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));

                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        if((cancelSlot30 && cancelSlot45) || (cancelSlot45)){
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));

                                            tvMinutes30.setEnabled(false);
                                            tvMinutes30.setClickable(true);
                                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        if(cancelSlotEndAll){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes30.setEnabled(false);
                                            tvMinutes30.setClickable(true);
                                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes45.setEnabled(false);
                                            tvMinutes45.setClickable(false);
                                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                    }

                                    // All four marks busy: the hour stays usable only if the next
                                    // hour's :00 is free, re-tested as for :45 above; otherwise it
                                    // is greyed. A usable hour gets dark text rather than the
                                    // selection circle, and only when it is not already grey.
                                    if ((cancelSlot00 && cancelSlot15 && cancelSlot30 && cancelSlot45)) {
                                        if(i1 < (hourListArray.size()-1)){
                                            cancelSlot45 = false;
                                            for (int a = 0; a < busySlots.size(); a++) {
                                                String meetingStartTimeMilli = busySlots.get(a).getMeetingStartTimeMilli();
                                                String meetingEndTimeMilli = busySlots.get(a).getMeetingEndTimeMilli();

                                                String timezone = generalHelper.loadPreferences(Utility.TIMEZONE_NAME);
                                                long startMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingStartTimeMilli), timezone);
                                                long endMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingEndTimeMilli), timezone);

                                                String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + hourListArray.get(i1 + 1) + ":00";

                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    Date date = simpleDateFormat.parse(dateWithTime);
                                                    long millis = date.getTime();

                                                    if (startMillis <= millis && millis <= endMillis) {
                                                        cancelSlot45 = true;
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        if(cancelSlot45){
                                            textViewsHours[i1].setClickable(false);
                                            textViewsHours[i1].setEnabled(false);
                                            textViewsHours[i1].setTextColor(getResources().getColor(R.color.textLight));
                                            textViewsHours[i1].setBackground(null);
                                        } else if(textViewsHours[i1].getCurrentTextColor() != getResources().getColor(R.color.textLight)){
                                            textViewsHours[i1].setClickable(true);
                                            textViewsHours[i1].setEnabled(true);
                                            textViewsHours[i1].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            textViewsHours[i1].setBackground(null);
                                        }
                                        cancelSlot = false;
                                    } else {
                                        // Not fully busy: the tapped hour gets white text and the
                                        // tinted circle.
                                        textViewsHours[i1].setClickable(true);
                                        textViewsHours[i1].setEnabled(true);
                                        textViewsHours[i1].setTextColor(getResources().getColor(R.color.white));
                                        textViewsHours[i1].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle));
                                        textViewsHours[i1].getBackground().setColorFilter(Color.parseColor(EventColor), PorterDuff.Mode.SRC_IN);
                                    }

                                    // After the tapped hour's minutes are set, the event end trims
                                    // them. A start survives only if start plus 15 minutes is at
                                    // or before the end. End at :15 or :16–:29 keeps :00. End at
                                    // :30 or :31–:44 keeps :00 and :15. End at :45 or later drops
                                    // :45, and :30 too with 30-minute slots.
                                    if(cancelSlotEndAll){
                                        tvMinutes0.setEnabled(false);
                                        tvMinutes0.setClickable(true);
                                        tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                        tvMinutes15.setEnabled(false);
                                        tvMinutes15.setClickable(true);
                                        tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        tvMinutes30.setEnabled(false);
                                        tvMinutes30.setClickable(true);
                                        tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                        tvMinutes45.setEnabled(false);
                                        tvMinutes45.setClickable(false);
                                        tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                                    }

                                    if(cancelSlotEnd0_15){
                                        tvMinutes15.setEnabled(false);
                                        tvMinutes15.setClickable(true);
                                        tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        tvMinutes30.setEnabled(false);
                                        tvMinutes30.setClickable(true);
                                        tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                        tvMinutes45.setEnabled(false);
                                        tvMinutes45.setClickable(false);
                                        tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                                    }

                                    if(cancelSlotEnd30less){
                                        tvMinutes15.setEnabled(false);
                                        tvMinutes15.setClickable(true);
                                        tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        tvMinutes30.setEnabled(false);
                                        tvMinutes30.setClickable(true);
                                        tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                        tvMinutes45.setEnabled(false);
                                        tvMinutes45.setClickable(false);
                                        tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                                    }

                                    if(cancelSlotEnd0_30){
                                        tvMinutes30.setEnabled(false);
                                        tvMinutes30.setClickable(true);
                                        tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                        tvMinutes45.setEnabled(false);
                                        tvMinutes45.setClickable(false);
                                        tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                                    }

                                    if(cancelSlotEnd0_45){
                                        tvMinutes45.setEnabled(false);
                                        tvMinutes45.setClickable(false);
                                        tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                                        if(slotDuration != 15){
                                            tvMinutes30.setEnabled(false);
                                            tvMinutes30.setClickable(true);
                                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                    }

                                    if(cancelSlotEnd45less){
                                        tvMinutes30.setEnabled(false);
                                        tvMinutes30.setClickable(true);
                                        tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                        tvMinutes45.setEnabled(false);
                                        tvMinutes45.setClickable(false);
                                        tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                                    }

                                    if(cancelSlotEnd45_more){
                                        tvMinutes45.setEnabled(false);
                                        tvMinutes45.setClickable(false);
                                        tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                                        if(slotDuration != 15){
                                            tvMinutes30.setEnabled(false);
                                            tvMinutes30.setClickable(true);
                                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                    }

                                } else {

                                    // Hours other than the tapped one lose the circle; the same
                                    // fully busy test decides whether they turn grey.
                                    if((cancelSlot00 && cancelSlot15 && cancelSlot30 && cancelSlot45)){
                                        if(i1 < (hourListArray.size()-1)){
                                            cancelSlot45 = false;
                                            for (int a = 0; a < busySlots.size(); a++) {
                                                String meetingStartTimeMilli = busySlots.get(a).getMeetingStartTimeMilli();
                                                String meetingEndTimeMilli = busySlots.get(a).getMeetingEndTimeMilli();

                                                String timezone = generalHelper.loadPreferences(Utility.TIMEZONE_NAME);
                                                long startMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingStartTimeMilli), timezone);
                                                long endMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingEndTimeMilli), timezone);

                                                String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + hourListArray.get(i1 + 1) + ":00";

                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    Date date = simpleDateFormat.parse(dateWithTime);
                                                    long millis = date.getTime();

                                                    if (startMillis <= millis && millis <= endMillis) {
                                                        cancelSlot45 = true;
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        if(cancelSlot45){
                                            textViewsHours[i1].setClickable(false);
                                            textViewsHours[i1].setEnabled(false);
                                            textViewsHours[i1].setTextColor(getResources().getColor(R.color.textLight));
                                            textViewsHours[i1].setBackground(null);
                                        } else if(textViewsHours[i1].getCurrentTextColor() != getResources().getColor(R.color.textLight)){
                                            textViewsHours[i1].setClickable(true);
                                            textViewsHours[i1].setEnabled(true);
                                            textViewsHours[i1].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            textViewsHours[i1].setBackground(null);
                                        }
                                        cancelSlot = false;
                                    } else {
                                        if(textViewsHours[i1].getCurrentTextColor() != getResources().getColor(R.color.textLight)){
                                            textViewsHours[i1].setClickable(true);
                                            textViewsHours[i1].setEnabled(true);
                                            textViewsHours[i1].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            textViewsHours[i1].setBackground(null);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Start-edge case: the same per-hour scan, but the classification
                            // reads the window start on its first day.
                            for (int i1 = 0; i1 < hourListArray.size(); i1++) {

                                cancelSlot00 = false;
                                cancelSlot15 = false;
                                cancelSlot30 = false;
                                cancelSlot45 = false;

                                cancelAllSlot = false;
                                cancelStartTime15 = false;
                                cancelSlotEnd0_30 = false;
                                cancelSlotEnd0_15 = false;
                                cancelSlotEnd0_45 = false;
                                cancelSlotEnd45_more = false;
                                cancelSlotEndAll = false;

                                if(!busySlots.isEmpty()){
                                    for(int a = 0; a < busySlots.size();a ++) {
                                        for (int m = 0; m < minuteListArray.length; m++) {
                                            String meetingStartTimeMilli = busySlots.get(a).getMeetingStartTimeMilli();
                                            String meetingEndTimeMilli = busySlots.get(a).getMeetingEndTimeMilli();

                                            String timezone = generalHelper.loadPreferences(Utility.TIMEZONE_NAME);
                                            long startMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingStartTimeMilli), timezone);
                                            long endMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingEndTimeMilli), timezone);

                                            String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + textViewsHours[i1].getText().toString() + ":" + minuteListArray[m];

                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                            try {
                                                Date date = simpleDateFormat.parse(dateWithTime);
                                                long millis = date.getTime();

                                                String dateToMatch = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate));
                                                // e.g. a window starting at 9:20 with hour "9"
                                                // tapped sets cancelSlotEnd0_30, which later blocks
                                                // :00 and :15; a start exactly on the hour sets
                                                // nothing.
                                                if(startDataToMatch.equalsIgnoreCase(dateToMatch)){
                                                    String minutesDummy = textViewsHours[finalA].getText().toString();
                                                    if(textViewsHours[finalA].getText().toString().length() == 1){
                                                        minutesDummy = "0"+textViewsHours[finalA].getText().toString();
                                                    }
                                                    if(startDataTimekkToMatch.equalsIgnoreCase(minutesDummy)){
                                                        int minutesSelected = Integer.parseInt(startDataTimeMMToMatch);

                                                        if(minutesSelected == 0){
                                                            // starts on the hour, nothing to cancel
                                                        } else if(minutesSelected <= 15){
                                                            cancelSlotEnd0_15 = true;
                                                        } else if(minutesSelected <= 30){
                                                            cancelSlotEnd0_30 = true;
                                                        } else if(minutesSelected <= 45){
                                                            cancelSlotEnd0_45 = true;
                                                        } else if(minutesSelected > 45){
                                                            cancelSlotEnd45_more = true;
                                                        }
                                                    }
                                                }

                                                // Inclusive bounds, as in the end-edge scan.
                                                if (startMillis <= millis && millis <= endMillis) {

                                                    if(m == 0){
                                                        cancelSlot00 = true;
                                                    } else if(m == 1){
                                                        cancelSlot15 = true;
                                                    } else if(m == 2){
                                                        cancelSlot30 = true;
                                                    } else if(m == 3){
                                                        cancelSlot45 = true;
                                                    }

                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    for (int m = 0; m < minuteListArray.length; m++) {
                                        String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + textViewsHours[i1].getText().toString() + ":" + minuteListArray[m];

                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                        try {
                                            Date date = simpleDateFormat.parse(dateWithTime);
                                            long millis = date.getTime();

                                            String dateToMatch = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate));
                                            // Without busy slots a start minute of 1 to 15 sets
                                            // cancelSlot00 and cancelSlot15 instead, which the
                                            // checks below treat like busy marks; later quarters
                                            // use the same flags as the scan with busy slots.
                                            if(startDataToMatch.equalsIgnoreCase(dateToMatch)){
                                                String minutesDummy = textViewsHours[finalA].getText().toString();
                                                if(textViewsHours[finalA].getText().toString().length() == 1){
                                                    minutesDummy = "0"+textViewsHours[finalA].getText().toString();
                                                }
                                                if(startDataTimekkToMatch.equalsIgnoreCase(minutesDummy)){
                                                    int minutesSelected = Integer.parseInt(startDataTimeMMToMatch);

                                                    if(minutesSelected == 0){
                                                        // starts on the hour, nothing to cancel
                                                    } else if(minutesSelected <= 15){
                                                        cancelSlot00 = true;
                                                        cancelSlot15 = true;
                                                    } else if(minutesSelected <= 30){
                                                        cancelSlotEnd0_30 = true;
                                                    } else if(minutesSelected <= 45){
                                                        cancelSlotEnd0_45 = true;
                                                    } else if(minutesSelected > 45){
                                                        cancelSlotEnd45_more = true;
                                                    }
                                                }
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Same reset of the minute buttons and readiness flags for the
                                // tapped hour as in the end-edge case.
                                if (textViewsHours[i1].getId() == view.getId()) {
                                    tvMinutes0.setEnabled(true);
                                    tvMinutes15.setEnabled(true);
                                    tvMinutes30.setEnabled(true);
                                    tvMinutes45.setEnabled(true);
                                    tvMinutes0.setClickable(true);
                                    tvMinutes15.setClickable(true);
                                    tvMinutes30.setClickable(true);
                                    tvMinutes45.setClickable(true);
                                    tvMinutes0.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    tvMinutes15.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    tvMinutes30.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    tvMinutes45.setTextColor(getResources().getColor(R.color.textPrimaryDark));

                                    tvMinutes0.setBackground(null);
                                    tvMinutes15.setBackground(null);
                                    tvMinutes30.setBackground(null);
                                    tvMinutes45.setBackground(null);

                                    selectedTimeToShowStart = textViewsHours[i1].getText().toString();

                                    tvSendMeeting.setText("");
                                    tvSendMeeting.setVisibility(View.INVISIBLE);

                                    btnApply.setTextColor(getResources().getColor(R.color.textLight1));
                                    btnApply.setBackgroundColor(Color.parseColor("#33999999"));

                                    hourSelected = true;
                                    minuteSelected = false;

                                    if (slotDuration == 15) {
                                        if((cancelSlot00 && cancelSlot15)){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                        }


                                        // Both halves need :15 and :30 busy, so :15 is blocked
                                        // whenever they are, whatever :00 is.
                                        if(cancelSlot00 && cancelSlot15 && cancelSlot30 || !cancelSlot00 && cancelSlot15 && cancelSlot30){
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                        if(cancelStartTime15){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        // :30 is blocked when :30 and :45 are busy and :15 is
                                        // free.
                                        if(!cancelSlot15 && cancelSlot30 && cancelSlot45){

                                            tvMinutes30.setEnabled(false);
                                            tvMinutes30.setClickable(true);
                                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));

                                        }


                                        // With :15, :30 and :45 all busy, :30 is re-tested by
                                        // probing H:35 and enabled again when no slot covers it.
                                        // E.g. one slot from 10:10 to 10:30 and another from 10:45
                                        // to 11:00 leave 10:35 free, so :30 opens.
                                        if(cancelSlot15 && cancelSlot30 && cancelSlot45){

                                            cancelSlot30 = false;
                                            for (int a = 0; a < busySlots.size(); a++) {

                                                String meetingStartTimeMilli = busySlots.get(a).getMeetingStartTimeMilli();
                                                String meetingEndTimeMilli = busySlots.get(a).getMeetingEndTimeMilli();

                                                String timezone = generalHelper.loadPreferences(Utility.TIMEZONE_NAME);
                                                long startMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingStartTimeMilli), timezone);
                                                long endMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingEndTimeMilli), timezone);

                                                String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + hourListArray.get(i1) + ":35";

                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    Date date = simpleDateFormat.parse(dateWithTime);
                                                    long millis = date.getTime();
                                                    if (startMillis <= millis && millis <= endMillis) {
                                                        cancelSlot30 = true;
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if(cancelSlot30){
                                                tvMinutes30.setEnabled(false);
                                                tvMinutes30.setClickable(true);
                                                tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                            } else {
                                                tvMinutes30.setEnabled(true);
                                                tvMinutes30.setClickable(true);
                                                tvMinutes30.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            }

                                        }

                                        if (cancelAllSlot) {
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes30.setEnabled(false);
                                            tvMinutes30.setClickable(true);
                                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes45.setEnabled(false);
                                            tvMinutes45.setClickable(false);
                                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                                        } else if (cancelSlot45) {
                                            // Same next-hour re-test of :45 as in the end-edge
                                            // case.
                                            if(i1 < (hourListArray.size()-1)){
                                                cancelSlot45 = false;
                                                for (int a = 0; a < busySlots.size(); a++) {
                                                    String meetingStartTimeMilli = busySlots.get(a).getMeetingStartTimeMilli();
                                                    String meetingEndTimeMilli = busySlots.get(a).getMeetingEndTimeMilli();

                                                    String timezone = generalHelper.loadPreferences(Utility.TIMEZONE_NAME);
                                                    long startMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingStartTimeMilli), timezone);
                                                    long endMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingEndTimeMilli), timezone);

                                                    String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + hourListArray.get(i1 + 1) + ":00";

                                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                    try {
                                                        Date date = simpleDateFormat.parse(dateWithTime);
                                                        long millis = date.getTime();

                                                        if (startMillis <= millis && millis <= endMillis) {
                                                            cancelSlot45 = true;
                                                        }
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            if(cancelSlot45){
                                                tvMinutes45.setEnabled(false);
                                                tvMinutes45.setClickable(false);
                                                tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                                            } else {
                                                tvMinutes45.setEnabled(true);
                                                tvMinutes45.setClickable(true);
                                                tvMinutes45.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            }
                                        }

                                        // Start-edge trimming with 15-minute slots: a start at :01
                                        // to :15 blocks :00, one at :16 to :30 blocks :00 and :15,
                                        // and one at :31 to :45 blocks :00 through :30.
                                        if(cancelSlotEnd0_15){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        if(cancelSlotEnd0_30){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        if(cancelSlotEnd0_45){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(false);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes30.setEnabled(false);
                                            tvMinutes30.setClickable(true);
                                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                    } else {
                                        // Other slot lengths use the same busy-mark rules as the
                                        // end-edge case and the same start trimming as above.
                                        if((cancelSlot00 && cancelSlot15)){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        if((cancelSlot00 && cancelSlot15 && cancelSlot30)){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        if((cancelSlot15 && cancelSlot30)){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));

                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        if((cancelSlot30 && cancelSlot45) || (cancelSlot45)){
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));

                                            tvMinutes30.setEnabled(false);
                                            tvMinutes30.setClickable(true);
                                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        if(cancelSlotEnd0_15){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        if(cancelSlotEnd0_30){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(true);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                        }

                                        if(cancelSlotEnd0_45){
                                            tvMinutes0.setEnabled(false);
                                            tvMinutes0.setClickable(false);
                                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes15.setEnabled(false);
                                            tvMinutes15.setClickable(true);
                                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                                            tvMinutes30.setEnabled(false);
                                            tvMinutes30.setClickable(true);
                                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                    }

                                    // The tapped hour's own look follows the same fully busy test
                                    // as in the end-edge case.
                                    if ((cancelSlot00 && cancelSlot15 && cancelSlot30 && cancelSlot45)) {
                                        if(i1 < (hourListArray.size()-1)){
                                            cancelSlot45 = false;
                                            for (int a = 0; a < busySlots.size(); a++) {
                                                String meetingStartTimeMilli = busySlots.get(a).getMeetingStartTimeMilli();
                                                String meetingEndTimeMilli = busySlots.get(a).getMeetingEndTimeMilli();

                                                String timezone = generalHelper.loadPreferences(Utility.TIMEZONE_NAME);
                                                long startMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingStartTimeMilli), timezone);
                                                long endMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingEndTimeMilli), timezone);

                                                String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + hourListArray.get(i1 + 1) + ":00";

                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    Date date = simpleDateFormat.parse(dateWithTime);
                                                    long millis = date.getTime();

                                                    if (startMillis <= millis && millis <= endMillis) {
                                                        cancelSlot45 = true;
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        if(cancelSlot45){
                                            textViewsHours[i1].setClickable(false);
                                            textViewsHours[i1].setEnabled(false);
                                            textViewsHours[i1].setTextColor(getResources().getColor(R.color.textLight));
                                            textViewsHours[i1].setBackground(null);
                                        } else if(textViewsHours[i1].getCurrentTextColor() != getResources().getColor(R.color.textLight)){
                                            textViewsHours[i1].setClickable(true);
                                            textViewsHours[i1].setEnabled(true);
                                            textViewsHours[i1].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            textViewsHours[i1].setBackground(null);
                                        }

                                        cancelSlot = false;
                                    } else {
                                        textViewsHours[i1].setClickable(true);
                                        textViewsHours[i1].setEnabled(true);
                                        textViewsHours[i1].setTextColor(getResources().getColor(R.color.white));
                                        textViewsHours[i1].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle));
                                        textViewsHours[i1].getBackground().setColorFilter(Color.parseColor(EventColor), PorterDuff.Mode.SRC_IN);
                                    }
                                } else {

                                    // Hours other than the tapped one, handled as in the end-edge
                                    // case.
                                    if((cancelSlot00 && cancelSlot15 && cancelSlot30 && cancelSlot45)){
                                        if(i1 < (hourListArray.size()-1)){
                                            cancelSlot45 = false;
                                            for (int a = 0; a < busySlots.size(); a++) {
                                                String meetingStartTimeMilli = busySlots.get(a).getMeetingStartTimeMilli();
                                                String meetingEndTimeMilli = busySlots.get(a).getMeetingEndTimeMilli();

                                                String timezone = generalHelper.loadPreferences(Utility.TIMEZONE_NAME);
                                                long startMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingStartTimeMilli), timezone);
                                                long endMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingEndTimeMilli), timezone);

                                                String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + hourListArray.get(i1 + 1) + ":00";

                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    Date date = simpleDateFormat.parse(dateWithTime);
                                                    long millis = date.getTime();

                                                    if (startMillis <= millis && millis <= endMillis) {
                                                        cancelSlot45 = true;
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        if(cancelSlot45){
                                            textViewsHours[i1].setClickable(false);
                                            textViewsHours[i1].setEnabled(false);
                                            textViewsHours[i1].setTextColor(getResources().getColor(R.color.textLight));
                                            textViewsHours[i1].setBackground(null);
                                        } else if(textViewsHours[i1].getCurrentTextColor() != getResources().getColor(R.color.textLight)){
                                            textViewsHours[i1].setClickable(true);
                                            textViewsHours[i1].setEnabled(true);
                                            textViewsHours[i1].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            textViewsHours[i1].setBackground(null);
                                        }
                                        cancelSlot = false;
                                    } else {
                                        if(textViewsHours[i1].getCurrentTextColor() != getResources().getColor(R.color.textLight)){
                                            textViewsHours[i1].setClickable(true);
                                            textViewsHours[i1].setEnabled(true);
                                            textViewsHours[i1].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            textViewsHours[i1].setBackground(null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                // The view is added before its build-time scan, which may then grey it.
                rowHour.addView(textViewsHours[a]);

                // Build-time scan of hour a, starting from cleared flags.
                cancelSlot00 = false;
                cancelSlot15 = false;
                cancelSlot30 = false;
                cancelSlot45 = false;
                cancelAllSlot = false;

                isTheLastHourMinis45 = false;
                cancelSlotEnd0_30 = false;
                cancelSlotEnd0_15 = false;
                cancelSlotEnd0_45 = false;
                cancelSlotEnd45_more = false;
                cancelSlotEndAll = false;

                counter = 0;
                // Bounds are strict here, unlike the inclusive tests in the tap handler: a slot
                // from 10:00 to 10:30 marks only :15 of hour 10, so an hour counts as fully busy
                // only when covering slots reach both before its :00 and past its :45.
                for (int b = 0; b < busySlots.size();b ++){
                    for(int m = 0; m < minuteListArray.length; m ++){
                        counter ++;
                        String meetingStartTimeMilli = busySlots.get(b).getMeetingStartTimeMilli();
                        String meetingEndTimeMilli = busySlots.get(b).getMeetingEndTimeMilli();

                        String timezone = generalHelper.loadPreferences(Utility.TIMEZONE_NAME);
                        long startMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingStartTimeMilli), timezone);
                        long endMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingEndTimeMilli), timezone);

                        String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + textViewsHours[a].getText().toString() + ":" + minuteListArray[m];

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                        try {
                            Date date = simpleDateFormat.parse(dateWithTime);
                            long millis = date.getTime();

                            if (startMillis < millis && millis < endMillis) {

                                // Set when a covering slot's converted end has minute text "45";
                                // used below only for the last hour.
                                String minutesLast = generalHelper.getDateFormatForMeetingCheckMM(String.valueOf(endMillis), generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
                                if(minutesLast.equalsIgnoreCase("45")){
                                    isTheLastHourMinis45 = true;
                                }


                                if(m == 0){
                                    cancelSlot00 = true;
                                } else if(m == 1){
                                    cancelSlot15 = true;
                                } else if(m == 2){
                                    cancelSlot30 = true;
                                } else if(m == 3){
                                    cancelSlot45 = true;
                                }

                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Debug output of the iteration count.
                System.out.println("Something with loop counter - "+counter);

                // All four marks busy: before the last hour, the hour stays selectable only if the
                // next hour's :00 is free, tested with inclusive bounds. On the last hour it stays
                // selectable when a covering slot ends at minute 45, and is greyed otherwise.
                if ((cancelSlot00 && cancelSlot15 && cancelSlot30 && cancelSlot45)) {
                    if(a < (hourListArray.size()-1)){

                        cancelSlot45 = false;
                        for (int b = 0; b < busySlots.size(); b++) {
                            String meetingStartTimeMilli = busySlots.get(b).getMeetingStartTimeMilli();
                            String meetingEndTimeMilli = busySlots.get(b).getMeetingEndTimeMilli();

                            String timezone = generalHelper.loadPreferences(Utility.TIMEZONE_NAME);
                            long startMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingStartTimeMilli), timezone);
                            long endMillis = generalHelper.getMillisFormatFromMillisEventInfo(Long.parseLong(meetingEndTimeMilli), timezone);

                            String dateWithTime = String.valueOf(DateFormat.format("dd/MM/yyyy", selectedDate)) + " " + hourListArray.get(a + 1) + ":00";

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                            try {
                                Date date = simpleDateFormat.parse(dateWithTime);
                                long millis = date.getTime();

                                if (startMillis <= millis && millis <= endMillis) {
                                    cancelSlot45 = true;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if(isTheLastHourMinis45){
                            cancelSlot45 = false;
                        }
                    }

                    if(cancelSlot45){
                        textViewsHours[a].setClickable(false);
                        textViewsHours[a].setEnabled(false);
                        textViewsHours[a].setTextColor(getResources().getColor(R.color.textLight));
                        textViewsHours[a].setBackground(null);
                    } else {
                        textViewsHours[a].setClickable(true);
                        textViewsHours[a].setEnabled(true);
                        textViewsHours[a].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                        textViewsHours[a].setBackground(null);
                    }


                } else {
                    // Not fully busy: selectable with dark text and no circle.
                    textViewsHours[a].setClickable(true);
                    textViewsHours[a].setEnabled(true);
                    textViewsHours[a].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                    textViewsHours[a].setBackground(null);
                }


                if(cancelAllSlot){
                    tvMinutes0.setEnabled(false);
                    tvMinutes0.setClickable(true);
                    tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                    tvMinutes15.setEnabled(false);
                    tvMinutes15.setClickable(true);
                    tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                    tvMinutes30.setEnabled(false);
                    tvMinutes30.setClickable(true);
                    tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                    tvMinutes45.setEnabled(false);
                    tvMinutes45.setClickable(false);
                    tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                }

                // End flags cleared before the edge classification of hour a.
                cancelSlotEnd0_30 = false;
                cancelSlotEnd0_15 = false;
                cancelSlotEnd0_45 = false;
                cancelSlotEnd45_more = false;
                cancelSlotEndAll = false;
                cancelSlotEnd30less = false;
                cancelSlotEnd45less = false;
                // On the event's last day, and in the last hour of a one-day event, the end edge
                // trims hours and minutes. Otherwise start-edge trimming applies when the day is
                // the event's first.
                if(isLastDateSelected || (startDateDay.equalsIgnoreCase(endDateDay) && a == hourListArray.size() - 1)){
                    if(dateToCheckWith.equalsIgnoreCase(endDataToMatch)){
                        if(dateToCheckWith.equalsIgnoreCase(endDataToMatch)){
                            // Hour a padded to two digits to match the end hour text; the flag set
                            // depends on the end minute, e.g. a window ending at 13:30 sets
                            // cancelSlotEnd0_30 for hour 13.
                            String minutesDummy = textViewsHours[a].getText().toString();
                            if(textViewsHours[a].getText().toString().length() == 1){
                                minutesDummy = "0"+textViewsHours[a].getText().toString();
                            }
                            if(endDataTimekkToMatch.equalsIgnoreCase(minutesDummy)){
                                int minutesSelected = Integer.parseInt(endDataTimeMMToMatch);

                                if(minutesSelected == 0){
                                    cancelSlotEndAll = true;
                                } else if(minutesSelected < 15){
                                    cancelSlotEndAll = true;
                                } else if(minutesSelected == 15){
                                    cancelSlotEnd0_15 = true;
                                } else if(minutesSelected < 30){
                                    cancelSlotEnd30less = true;
                                } else if(minutesSelected == 30){
                                    cancelSlotEnd0_30 = true;
                                } else if(minutesSelected < 45){
                                    cancelSlotEnd45less = true;
                                } else if(minutesSelected == 45){
                                    cancelSlotEnd0_45 = true;
                                } else if(minutesSelected > 45){
                                    cancelSlotEnd45_more = true;
                                }
                            }
                        }
                    }
                    System.out.println("Something with camefrom yolo - "+cameFrom);

                    // The hour tap handler re-enables all minute buttons before applying its own
                    // rules, so the minute changes in this block and the next do not last; the
                    // effect that does is greying hour a.
                    if(slotDuration == 15){
                        if(cancelSlotEndAll){
                            tvMinutes0.setEnabled(false);
                            tvMinutes0.setClickable(true);
                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes15.setEnabled(false);
                            tvMinutes15.setClickable(true);
                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes30.setEnabled(false);
                            tvMinutes30.setClickable(true);
                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes45.setEnabled(false);
                            tvMinutes45.setClickable(false);
                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                        }

                        if(cancelSlotEnd0_30){
                            tvMinutes30.setEnabled(false);
                            tvMinutes30.setClickable(true);
                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes45.setEnabled(false);
                            tvMinutes45.setClickable(false);
                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                        }

                        if(cancelSlotEnd0_15){
                            tvMinutes15.setEnabled(false);
                            tvMinutes15.setClickable(true);
                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                        }

                        if(cancelSlotEnd0_45){
                            tvMinutes45.setEnabled(false);
                            tvMinutes45.setClickable(false);
                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                        }

                        // With 15-minute slots hour a is greyed when the window ends in its first
                        // quarter, e.g. a one-day window from 10:00 to 13:10 lists hour 13 and
                        // greys it.
                        if(cancelSlotEndAll && textViewsHours[a] != null){
                            // disable this hour
                            textViewsHours[a].setClickable(false);
                            textViewsHours[a].setEnabled(false);
                            textViewsHours[a].setTextColor(getResources().getColor(R.color.textLight));
                            textViewsHours[a].setBackground(null);
                        }
                    } else {
                        if(cancelSlotEndAll){
                            tvMinutes0.setEnabled(false);
                            tvMinutes0.setClickable(true);
                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes15.setEnabled(false);
                            tvMinutes15.setClickable(true);
                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes30.setEnabled(false);
                            tvMinutes30.setClickable(true);
                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes45.setEnabled(false);
                            tvMinutes45.setClickable(false);
                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                        }

                        // An end at exactly :30 greys all four minute buttons here, yet the hour
                        // itself stays selectable because cancelSlotEndAll is not set.
                        if(cancelSlotEnd0_30){
                            tvMinutes0.setEnabled(false);
                            tvMinutes0.setClickable(true);
                            tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes15.setEnabled(false);
                            tvMinutes15.setClickable(true);
                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes30.setEnabled(false);
                            tvMinutes30.setClickable(true);
                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes45.setEnabled(false);
                            tvMinutes45.setClickable(false);
                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                        }

                        // e.g. a window ending at 10:15 makes hour 10 unusable, because a
                        // 30-minute meeting from 10:00 would end at 10:30.
                        if(cancelSlotEnd0_15){
                            cancelSlotEndAll = true;
                            tvMinutes15.setEnabled(false);
                            tvMinutes15.setClickable(true);
                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes30.setEnabled(false);
                            tvMinutes30.setClickable(true);
                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes45.setEnabled(false);
                            tvMinutes45.setClickable(false);
                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                        }

                        if(cancelSlotEnd30less){
                            cancelSlotEndAll = true;
                            tvMinutes15.setEnabled(false);
                            tvMinutes15.setClickable(true);
                            tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes30.setEnabled(false);
                            tvMinutes30.setClickable(true);
                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes45.setEnabled(false);
                            tvMinutes45.setClickable(false);
                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                        }

                        if(cancelSlotEnd0_30){
                            tvMinutes30.setEnabled(false);
                            tvMinutes30.setClickable(true);
                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes45.setEnabled(false);
                            tvMinutes45.setClickable(false);
                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                        }

                        if(cancelSlotEnd0_45){
                            tvMinutes45.setEnabled(false);
                            tvMinutes45.setClickable(false);
                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                        }

                        if(cancelSlotEnd45less){
                            tvMinutes30.setEnabled(false);
                            tvMinutes30.setClickable(true);
                            tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                            tvMinutes45.setEnabled(false);
                            tvMinutes45.setClickable(false);
                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                        }

                        if(cancelSlotEnd45_more){
                            tvMinutes45.setEnabled(false);
                            tvMinutes45.setClickable(false);
                            tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));
                        }

                        // In 30-minute mode this also covers ends at :15–:29, through
                        // cancelSlotEnd0_15 and cancelSlotEnd30less above.
                        if(cancelSlotEndAll && textViewsHours[a] != null){
                            // disable this hour
                            textViewsHours[a].setClickable(false);
                            textViewsHours[a].setEnabled(false);
                            textViewsHours[a].setTextColor(getResources().getColor(R.color.textLight));
                            textViewsHours[a].setBackground(null);
                        }
                    }
                } else {
                    // Start-edge classification on the window's first day, combined with busy
                    // marks from the scan above: a start at :01 to :15 marks :00 and :15, :16 to
                    // :30 sets cancelStartTime15, :31 to :45 marks :00 to :30, and a later start
                    // sets cancelAllSlot.
                    if(dateToCheckWith.equalsIgnoreCase(startDataToMatch)){
                        if(dateToCheckWith.equalsIgnoreCase(startDataToMatch)){
                            String minutesDummy = textViewsHours[a].getText().toString();
                            if(textViewsHours[a].getText().toString().length() == 1){
                                minutesDummy = "0"+textViewsHours[a].getText().toString();
                            }
                            if(startDataTimekkToMatch.equalsIgnoreCase(minutesDummy)){
                                int minutesSelected = Integer.parseInt(startDataTimeMMToMatch);

                                if(minutesSelected == 0){
                                    // starts on the hour, nothing to cancel
                                } else if(minutesSelected <= 15){
                                    cancelSlot00 = true;
                                    cancelSlot15 = true;
                                    cancelAllSlot = false;
                                    cancelStartTime15 = false;
                                } else if(minutesSelected <= 30){
                                    cancelStartTime15 = true;
                                    cancelAllSlot = false;
                                } else if(minutesSelected <= 45){
                                    cancelSlot00 = true;
                                    cancelSlot15 = true;
                                    cancelSlot30 = true;
                                    cancelAllSlot = false;
                                    cancelStartTime15 = false;
                                } else if(minutesSelected > 45){
                                    cancelAllSlot = true;
                                    cancelStartTime15 = false;
                                }
                            }
                        }
                    }

                    if(cancelSlot00 && cancelSlot15){
                        tvMinutes0.setEnabled(false);
                        tvMinutes0.setClickable(true);
                        tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                    }

                    if(cancelSlot15 && cancelSlot30){
                        tvMinutes15.setEnabled(false);
                        tvMinutes15.setClickable(true);
                        tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                    }

                    if(cancelStartTime15){
                        tvMinutes0.setEnabled(false);
                        tvMinutes0.setClickable(true);
                        tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                        tvMinutes15.setEnabled(false);
                        tvMinutes15.setClickable(true);
                        tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                    }

                    // With slots of exactly 30 minutes, :00 to :30 all marked leaves no start in
                    // the hour, so the whole hour is greyed below. E.g. a window starting at 9:40
                    // greys hour 9 with 30-minute slots but leaves its :45 open with 15-minute
                    // slots.
                    if((cancelSlot00 && cancelSlot15 && cancelSlot30) ){
                        if(slotDuration == 30) {
                            cancelAllSlot = true;
                        }
                        tvMinutes30.setEnabled(false);
                        tvMinutes30.setClickable(true);
                        tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                    }

                    if((cancelSlot30 && cancelSlot45) ){
                        tvMinutes30.setEnabled(false);
                        tvMinutes30.setClickable(true);
                        tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                    }

                    // A start after :45, or a fully marked hour with 30-minute slots, greys hour
                    // a; e.g. a window starting at 9:50 greys hour 9.
                    if(cancelAllSlot){
                        tvMinutes0.setEnabled(false);
                        tvMinutes0.setClickable(true);
                        tvMinutes0.setTextColor(getResources().getColor(R.color.textLight));
                        tvMinutes15.setEnabled(false);
                        tvMinutes15.setClickable(true);
                        tvMinutes15.setTextColor(getResources().getColor(R.color.textLight));
                        tvMinutes30.setEnabled(false);
                        tvMinutes30.setClickable(true);
                        tvMinutes30.setTextColor(getResources().getColor(R.color.textLight));
                        tvMinutes45.setEnabled(false);
                        tvMinutes45.setClickable(false);
                        tvMinutes45.setTextColor(getResources().getColor(R.color.textLight));

                        if(textViewsHours[a] != null){
                            // disable this hour
                            textViewsHours[a].setClickable(false);
                            textViewsHours[a].setEnabled(false);
                            textViewsHours[a].setTextColor(getResources().getColor(R.color.textLight));
                            textViewsHours[a].setBackground(null);
                        }
                    }
                }
            }
        }
    }

    /*
    * Set meeting
    * */

    private void setMeetingAPI(String meetingDate, String meetingStartTime, String meetingEndTime, String message, String slotDuration, String target, String numberOfSlots) {
        // Posts the meeting to send_meeting. On status 200 it shows the reply message and closes
        // the screen; on other statuses it shows the message and stays. Without a connection
        // nothing is sent.
        if (InternetReachability.hasConnection(this)) {
            LoaderDialog loaderDialog = new LoaderDialog(this, false);
            loaderDialog.show();
            loaderDialog.setCancelable(false);
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            // onClick passes the start millis for both meetingDate and meetingStartTime, and "1"
            // as the slot count.
            bodyParameterClass.meetingDate = meetingDate;
            bodyParameterClass.meetingStartTime = meetingStartTime;
            bodyParameterClass.meetingEndTime = meetingEndTime;
            bodyParameterClass.message = message;
            bodyParameterClass.slotDuration = slotDuration;
            bodyParameterClass.target = target;
            bodyParameterClass.numberOfSlots = numberOfSlots;
            allApiCalls.MainResonseApiCall(this, "send_meeting", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse response) {
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToastMessage(null, response.getMessage());
                            // finish only schedules the close, so the loader is still dismissed
                            // further down in this same callback.
                            finish();
                        } else {
                            final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToastMessage(null, response.getMessage());
                        }
                    }

                    try {
                        if (loaderDialog.isShowing()) {
                            loaderDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    // A failed send only closes the loader; the chosen values stay in place for
                    // another tap.
                    try {
                        if (loaderDialog.isShowing()) {
                            loaderDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnApply) {

            // Parses in the stored time zone, so the millis sent mean the chosen wall-clock time
            // in that zone rather than on the device.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM, yyyy kk:mm");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(generalHelper.loadPreferences(Utility.TIMEZONE_NAME)));

            try {
                // If finalStartTime was never built, the text ends in "null", parse throws
                // ParseException and nothing is sent.
                Date date = simpleDateFormat.parse(selectedDateToShow+" "+finalStartTime);
                long millisStart = date.getTime();

                // End text from the same arithmetic, e.g. a start of "9:45" with 15-minute slots
                // gives "10:00".
                date = simpleDateFormat.parse(selectedDateToShow+" "+finalEndTime);
                long millisEnd = date.getTime();

                // Sent only when all four flags hold; the slot length goes as text, e.g. "15" or
                // "30".
                if (dateSelected && hourSelected && minuteSelected && hasTitle) {
                    setMeetingAPI(String.valueOf(millisStart), String.valueOf(millisStart), String.valueOf(millisEnd), etMeetingTitle.getText().toString().trim(), String.valueOf(slotDuration), targetId, "1");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Identity check, so destroying an older instance does not clear the field a newer one has
        // set.
        if (updateSelectedDateInterface == this) {
            updateSelectedDateInterface = null;
        }
        super.onDestroy();
    }

    /**
     * Formats epoch millis with the given pattern in the device's default zone and locale; an
     * invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    private String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}

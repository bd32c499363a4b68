/*
 * Runs the app's main screen: a toolbar, a navigation drawer run by FragmentDrawer, a bottom tab
 * bar built at runtime, and the container_body frame that shows the chosen section's fragment.
 * Menu data is the first StateCallResponse stored in Realm. onCreate builds from that stored copy
 * and, when online, asks StateCallAPI for a fresh one; the callback rewires the drawer and
 * rebuilds the bottom bar. Bottom tab taps, drawer picks, the first tab at launch and the launch
 * extras "type" and "tab" all go through displayViewSideBarMainTypeID. That method saves the tab
 * position and hands off to a display method, which either swaps a fragment into container_body
 * or, for a login-gated entry while logged out, starts LoginActivity. Shared fields such as
 * selectedBottom, sidePanelTabSelected, isInitialLoad and type decide which tab is highlighted and
 * whether a rebuild reopens a screen.
 */
package com.torritra.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.api.StateCallAPI;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.AttendeeFragment;
import com.torritra.fragment.BlogsFragment;
import com.torritra.fragment.BusinessCardTabFragment;
import com.torritra.fragment.ChatFragment;
import com.torritra.fragment.ContactUsFragmentList;
import com.torritra.fragment.CustomSectionFragment;
import com.torritra.fragment.CustomWebLinkFragment;
import com.torritra.fragment.EditProfilPersonalInfoFragment;
import com.torritra.fragment.EditProfileFragment;
import com.torritra.fragment.EventFeedFragment;
import com.torritra.fragment.EventHighLightFragment;
import com.torritra.fragment.FAQFragment;
import com.torritra.fragment.FavouriteListFragment;
import com.torritra.fragment.FragmentDrawer;
import com.torritra.fragment.GalleryFragment;
import com.torritra.fragment.HeaderTabFragment;
import com.torritra.fragment.LeaderBoardFragment;
import com.torritra.fragment.LiveStreamFragment;
import com.torritra.fragment.MyMeetingsFragment;
import com.torritra.fragment.NewEventInfoFragment;
import com.torritra.fragment.NotelistFragment;
import com.torritra.fragment.NotficationFragment;
import com.torritra.fragment.ParticipantProfileFragment;
import com.torritra.fragment.QRCodeFragment;
import com.torritra.fragment.ScheduleFragment;
import com.torritra.fragment.SectionWithGroupListFragment;
import com.torritra.fragment.SettingsFragment;
import com.torritra.fragment.SocialWallFragment;
import com.torritra.fragment.SpeakerFragment;
import com.torritra.fragment.TestimonialFragment;
import com.torritra.fragment.feed.PollsEventFeedFragment;
import com.torritra.fragment.feed.UserSpecificWebLinkFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.info.NavDrawerItem;
import com.torritra.interfaces.MakeStateCallAPIInterface;
import com.torritra.interfaces.SendToastInformationInMainActivityInterface;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.notificationToast.GFMinimalNotification;

import io.realm.Realm;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks: FragmentDrawerListener for drawer picks, MakeStateCallAPIInterface
 * so other code can ask for fresh menu data, and SendToastInformationInMainActivityInterface for
 * banner messages. onCreate stores this instance in public static fields so those callers can
 * reach the live activity without holding a reference. Each new instance overwrites them, so they
 * always point at the most recently created one. The exit path in onBackPressed is the only place
 * this class emits on or disconnects the shared socket.
 */
public class MainActivityWithSidePanel extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, MakeStateCallAPIInterface, SendToastInformationInMainActivityInterface {
    private static final int SCHEDULE_FEED = 544;
    private static final int ATTENDEE_FEED = 693;
    private static final int EVENT_FEED = 449;
    private static final int CHAT_FEED = 882;
    private static final int MY_MEETINGS_FEED = 462;
    /**
     * Reports the session details from preferences as a "disconnect_user" event. The exit
     * confirmation calls it just before disconnecting, since the socket queues anything emitted
     * once it is disconnected instead of sending it. A JSONException stops filling the object,
     * and whatever was added before it is still emitted.
     */
    public Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event_id", generalHelper.loadPreferences(Utility.EVENT_ID));
                jsonObject.put("organiser_id", generalHelper.loadPreferences(Utility.ORGANIZER_ID));
                jsonObject.put("api_key", generalHelper.loadPreferences(Utility.API_KEY));
                jsonObject.put("access_token", generalHelper.loadPreferences(Utility.ACCESS_TOKEN));
                jsonObject.put("device_token", generalHelper.loadPreferences(Utility.DEVICE_TOKEN));
                // device_type is the one value here taken from a Utility constant instead of
                // preferences, so it is the same on every call.
                jsonObject.put("device_type", Utility.DEVICE_TYPE);
                jsonObject.put("device_name ", generalHelper.loadPreferences(Utility.DEVICE_NAME));
                jsonObject.put("app_version ", generalHelper.loadPreferences(Utility.APP_VERSION));
                jsonObject.put("ip", generalHelper.loadPreferences(Utility.DEVICE_IP));
                jsonObject.put("lat", generalHelper.loadPreferences(Utility.LAT));
                jsonObject.put("lng", generalHelper.loadPreferences(Utility.LONG));
                // The current time in the helper's time zone is sent as a string, not as a number.
                jsonObject.put("current_time_stamp ", String.valueOf(generalHelper.getCurrentTimeInTimeZone()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Something with socket emit -- disconnect_user");
            // The event is emitted even when a JSONException stopped filling the object early, so
            // the server may receive only the fields added before the failure.
            socket.emit("disconnect_user", jsonObject);
            System.out.println("Something with socket disconnected Chat Application");
        }
    };
    /**
     * Starts true, so the first screen opened by any display method except displayCustomWebLink is
     * committed at once. Each of those methods then sets it to false, even when it only redirected
     * to login and showed nothing. From then on every screen change is committed about 300 ms
     * after the call.
     */
    public boolean isInitialLoad = true;
    /**
     * Public and static, so code outside this class can reach the drawer of the most recently
     * created instance. onCreate reassigns it, and the state call callbacks use it to reattach the
     * toggle as the drawer listener.
     */
    public static DrawerLayout drawer;
    /**
     * Both are set to this in onCreate. A caller uses
     * makeStateCallAPIInterface.makeStateCallData(true) to refresh menu data, and
     * sendToastInformationInMainActivityInterface.sendToastData to show a banner over the main
     * container.
     */
    public static MakeStateCallAPIInterface makeStateCallAPIInterface;
    public static SendToastInformationInMainActivityInterface sendToastInformationInMainActivityInterface;
    public static boolean callStateCall = false;
    public static int flag = 0;
    public Toolbar toolbar;
    private GeneralHelper generalHelper;
    private Typeface typefaceRegular, typefaceMedium;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Opened in onCreate and kept open for the whole life of the activity, because the bottom tab
     * click listeners query it on every tap. Each successful state call takes a new instance and
     * closes the previous one, and onDestroy closes the last.
     */
    private Realm realm;
    /**
     * Menu data currently in use: the first StateCallResponse row in Realm, or a new empty object
     * when Realm has none. Because of that fallback it is never null after onCreate, and readers
     * check getData() for null before using it.
     */
    private StateCallResponse stateCallResponse;
    private FragmentDrawer fragmentDrawer;
    private Context context;
    /**
     * Color strings read from preferences once in onCreate and passed to Color.parseColor. That
     * call throws IllegalArgumentException for a string it cannot parse, so these values must be
     * valid color strings such as "#1A2B3C".
     */
    private String EVENT_COLOR;
    private String STATUS_BAR_COLOR;
    private Fragment fragment = null;
    private ChatApplication chatApplication;
    private Socket socket;
    /**
     * Assigned only on API 16 and up. The drawer callbacks touch it only on API 21 and up, so it
     * is always set whenever they use it.
     */
    private Window window;
    private LinearLayout linearBottomBar, linearToast;
    private RelativeLayout relMainActivityContainer;
    /**
     * Set to this activity in onCreate and handed to FragmentDrawer, so drawer picks arrive in
     * onDrawerItemSelected.
     */
    private FragmentDrawer.FragmentDrawerListener listener;
    private FrameLayout container_body;
    /**
     * Holds a tab's position id, or -1 when no bottom tab is selected.
     */
    private int selectedBottom = -1;
    /**
     * Parallel arrays with one slot per bottom item, in list order; index i in all three refers to
     * the same tab. createDynamicBottombar rebuilds them each time it builds the bar. They stay
     * null until a non-empty bottom list has been built once.
     */
    private LinearLayout[] linearLayouts;
    private ImageView[] ivBottomPanelIcon;
    private TextView[] tvBottomPanelTitle;
    /**
     * True after a drawer item or the first side menu entry was opened, and false after
     * openFirstBottomTab. When a later rebuild of the bottom bar finds it true, it opens nothing
     * after the loop, so a screen chosen from the drawer is not replaced by a refresh.
     */
    private boolean sidePanelTabSelected = false;
    /**
     * Launch extras. A type of "3" or "6" makes the next build of the bottom bar open a fixed
     * default section instead of the first tab, and tab is forwarded as the meeting screen's
     * qrcode argument. Both stay empty when the intent carries no such extra.
     */
    private String type = "", tab = "";
    /**
     * Callback for refreshes requested through makeStateCallData. On status "200" it swaps the
     * Realm instance, reloads the menu data, rewires the drawer with it and rebuilds the bottom
     * bar with isStateCallfromDrawer true. With that flag, a selected tab that has vanished from
     * the new list makes the first tab open again. Any other status leaves the screen unchanged.
     */
    private StateCallAPI.StateCallInterface stateCallInterface = new StateCallAPI.StateCallInterface() {
        @Override
        public void stateCallData(String status, String message, StateCallResponse responseData) {
            if (status.equalsIgnoreCase("200")) {
                // The new Realm instance is taken before the old one is closed, so realm never
                // points at a closed instance that a click listener could query.
                Realm previousRealm = realm;
                realm = Realm.getDefaultInstance();
                if (previousRealm != null && !previousRealm.isClosed()) {
                    previousRealm.close();
                }
                // Menu data is read back from Realm rather than from the callback arguments. A new
                // empty StateCallResponse is used when no row exists.
                StateCallResponse stateCallResponse = realm.where(StateCallResponse.class).findFirst();
                if (stateCallResponse == null) {
                    stateCallResponse = new StateCallResponse();
                }
                // Repeats the drawer wiring from onCreate, so FragmentDrawer receives the new
                // response and the toggle icon is synced with the drawer again.
                drawer.setDrawerListener(actionBarDrawerToggle);
                fragmentDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
                fragmentDrawer.sendStateCallResponse(stateCallResponse);
                fragmentDrawer.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
                fragmentDrawer.setDrawerListener(listener);
                actionBarDrawerToggle.syncState();
                // The field is updated before createDynamicBottombar runs, because that method
                // reads the field and not this local.
                MainActivityWithSidePanel.this.stateCallResponse = stateCallResponse;
                createDynamicBottombar(false, true);
            }
        }
    };
    /**
     * Callback for the fetch started in onCreate. It does the same work as stateCallInterface but
     * rebuilds with isStateCallfromDrawer false. When no drawer item is open, that clears
     * selectedBottom and marks the first tab without opening a screen. A pending launch type of
     * "3" or "6" is still honoured by this rebuild.
     */
    private StateCallAPI.StateCallInterface stateCallInterface2 = new StateCallAPI.StateCallInterface() {
        @Override
        public void stateCallData(String status, String message, StateCallResponse responseData) {
            if (status.equalsIgnoreCase("200")) {
                Realm previousRealm = realm;
                realm = Realm.getDefaultInstance();
                if (previousRealm != null && !previousRealm.isClosed()) {
                    previousRealm.close();
                }
                StateCallResponse stateCallResponse = realm.where(StateCallResponse.class).findFirst();
                if (stateCallResponse == null) {
                    stateCallResponse = new StateCallResponse();
                }
                drawer.setDrawerListener(actionBarDrawerToggle);
                fragmentDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
                fragmentDrawer.sendStateCallResponse(stateCallResponse);
                fragmentDrawer.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
                fragmentDrawer.setDrawerListener(listener);
                actionBarDrawerToggle.syncState();
                MainActivityWithSidePanel.this.stateCallResponse = stateCallResponse;
                createDynamicBottombar(false, false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects it once
        // content is set. FEATURE_ACTION_BAR_OVERLAY lets the content lay out beneath the action
        // bar.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_main);
        // The application context is kept for resource lookups, such as the grey used for
        // unselected tabs.
        context = getApplicationContext();
        // A fresh state call starts only when a connection exists. Its callback,
        // stateCallInterface2, uses drawer, toolbar, actionBarDrawerToggle and listener, which are
        // assigned further down in this method.
        if (InternetReachability.hasConnection(this)) {
            new StateCallAPI(MainActivityWithSidePanel.this, "MainActivityWithSidePanel", false, stateCallInterface2);
        }
        drawer = findViewById(R.id.drawer_layout);
        container_body = findViewById(R.id.container_body);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Registering this instance in the static fields lets other code call back into the
        // activity currently on screen.
        sendToastInformationInMainActivityInterface = this;
        listener = this;
        makeStateCallAPIInterface = this;
        chatApplication = (ChatApplication) getApplication();
        // The socket belongs to ChatApplication. This activity only reads it, and uses it in the
        // exit dialog to send disconnect_user and disconnect.
        socket = chatApplication.getSocket();
        generalHelper = new GeneralHelper(getApplicationContext());
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        typefaceMedium = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);
        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);
        STATUS_BAR_COLOR = generalHelper.loadPreferences(Utility.STATUS_BAR_COLOR);
        // extras.get is checked before getString, so a missing key keeps the empty-string default
        // rather than replacing it with null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get("type") != null) {
                type = extras.getString("type");
            }
            if (extras.get("tab") != null) {
                tab = extras.getString("tab");
            }
        }
        // The stored menu data drives the first build. The empty-object fallback means later code
        // never sees a null stateCallResponse.
        realm = Realm.getDefaultInstance();
        stateCallResponse = realm.where(StateCallResponse.class).findFirst();
        if (stateCallResponse == null) {
            stateCallResponse = new StateCallResponse();
        }
        // From API 16 the window draws system bar backgrounds and lays content out full screen and
        // stable. From API 21 the translucent status flag is also cleared, because
        // setStatusBarColor has no effect while it is set, and the event's status bar color is
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(STATUS_BAR_COLOR));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        // The toolbar takes the event color; a color string that cannot be parsed throws here and
        // stops onCreate.
        toolbar.setBackgroundColor(Color.parseColor(EVENT_COLOR));

        linearBottomBar = findViewById(R.id.linearBottomBar);
        relMainActivityContainer = findViewById(R.id.relMainActivityContainer);
        linearToast = findViewById(R.id.linearToast);

        // First build from stored data: the first tab is highlighted and, unless type asks for
        // meetings or notifications, opened. The screen it opens is committed immediately because
        // isInitialLoad is still true. When the bottom list is null or empty, the first side menu
        // entry opens instead.
        createDynamicBottombar(true, true);

        // The toggle links the toolbar's drawer icon to the drawer state. Its overrides add focus,
        // clickability, status bar color and keyboard handling when the drawer opens and closes.
        actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivityWithSidePanel.this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Focus returns to the content frame only when it is visible, and its clicks are
                // re-enabled either way.
                if (container_body.getVisibility() == View.VISIBLE) {
                    container_body.requestFocus();
                }
                container_body.setClickable(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.parseColor(STATUS_BAR_COLOR));
                }
                // invalidateOptionsMenu makes onCreateOptionsMenu run again for the new drawer
                // state.
                invalidateOptionsMenu();
                // getCurrentFocus can return null when no view has focus. The NullPointerException
                // that follows is swallowed, so in that case the keyboard is simply left as it is.
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(MainActivityWithSidePanel.this.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(MainActivityWithSidePanel.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception exp) {
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The opened drawer takes focus, so key and accessibility focus move off the
                // content behind it.
                drawerView.setFocusable(true);
                drawerView.requestFocus();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.parseColor(STATUS_BAR_COLOR));
                }
                // While the drawer is open the content frame is set non-clickable, and
                // onDrawerClosed turns clicks back on.
                container_body.setClickable(false);
                container_body.setClickable(false);
                invalidateOptionsMenu();
            }
        };

        // The drawer is given the stored response before setUp, and this activity is set as its
        // listener, so picks arrive in onDrawerItemSelected. syncState then sets the toggle icon
        // to match the drawer's current open or closed state.
        drawer.setDrawerListener(actionBarDrawerToggle);
        fragmentDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        fragmentDrawer.sendStateCallResponse(stateCallResponse);
        fragmentDrawer.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        fragmentDrawer.setDrawerListener(listener);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Rebuilds the bottom tab bar from stateCallResponse, then decides which screen, if any, to
     * open. isFirstTimeLoading true highlights and opens the first tab; false keeps the highlight
     * on selectedBottom. isStateCallfromDrawer sets what a later rebuild does when no drawer item
     * is open: true reopens the first tab only if the selected tab vanished, false clears the
     * selection and marks index 0. When the bottom list is null or empty, the first side menu
     * entry opens instead. Any exception, such as a non-numeric position, silently ends the rest
     * of the method.
     */
    private void createDynamicBottombar(boolean isFirstTimeLoading, boolean isStateCallfromDrawer) {
        try {
            if (stateCallResponse != null && stateCallResponse.getData() != null) {
                if (stateCallResponse.getData().getBottom() != null) {
                    if (!stateCallResponse.getData().getBottom().isEmpty()) {
                        // Old tab views are removed first, so a rebuild never adds a second set of
                        // tabs beside the first.
                        linearBottomBar.removeAllViews();
                        // The arrays are sized to the list as it is now. Click listeners later
                        // compare this length with the live Realm list before indexing.
                        linearLayouts = new LinearLayout[stateCallResponse.getData().getBottom().size()];
                        ivBottomPanelIcon = new ImageView[stateCallResponse.getData().getBottom().size()];
                        tvBottomPanelTitle = new TextView[stateCallResponse.getData().getBottom().size()];
                        for (int i = 0; i < stateCallResponse.getData().getBottom().size(); i++) {
                            linearLayouts[i] = new LinearLayout(MainActivityWithSidePanel.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Weight 1 on every tab splits the bar's leftover width equally among
                            // the tabs, and each tab stacks its icon above its title, centered.
                            params.weight = 1.0f;
                            linearLayouts[i].setGravity(Gravity.CENTER);
                            linearLayouts[i].setOrientation(LinearLayout.VERTICAL);
                            linearLayouts[i].setLayoutParams(params);
                            ivBottomPanelIcon[i] = new ImageView(MainActivityWithSidePanel.this);
                            // The icon is 24 dp square, converted to pixels for the screen's
                            // density. The 11 in the margin is raw pixels, not dp.
                            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(convertDipToPixels(getApplicationContext(), 24), convertDipToPixels(getApplicationContext(), 24));
                            imageParams.setMargins(0, 11, 0, 0);
                            ivBottomPanelIcon[i].setLayoutParams(imageParams);
                            // The icon URL is the sidebar icon base path followed by the item's
                            // icon name. If Glide rejects the load with IllegalArgumentException,
                            // the error is printed and the tab is built without an icon.
                            try {
                                Glide.with(MainActivityWithSidePanel.this).load(Utility.IMAGE_PATH_SIDEBAR_ICON + stateCallResponse.getData().getBottom().get(i).getIconName()).into(ivBottomPanelIcon[i]);
                            } catch (IllegalArgumentException iae) {
                                System.out.println("Something with glide exception -- " + iae.toString());
                            }
                            linearLayouts[i].addView(ivBottomPanelIcon[i]);
                            tvBottomPanelTitle[i] = new TextView(MainActivityWithSidePanel.this);
                            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textViewParams.setMargins(0, 0, 0, 11);
                            textViewParams.weight = 1.0f;
                            tvBottomPanelTitle[i].setLayoutParams(textViewParams);
                            tvBottomPanelTitle[i].setText(stateCallResponse.getData().getBottom().get(i).getName());
                            // The title is 8 sp on a single line and is cut with an ellipsis at
                            // the end when it does not fit.
                            tvBottomPanelTitle[i].setTextSize(8);
                            tvBottomPanelTitle[i].setSingleLine(true);
                            tvBottomPanelTitle[i].setEllipsize(TextUtils.TruncateAt.END);
                            tvBottomPanelTitle[i].setEms(10);

                            // The item's position string becomes the view id of both the title and
                            // the layout, so it must parse as an integer. selectedBottom is
                            // compared with these ids; for example, position "3" gives id 3. A
                            // non-numeric position throws NumberFormatException and stops the
                            // build at this item.
                            tvBottomPanelTitle[i].setId(Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getPosition()));

                            tvBottomPanelTitle[i].setGravity(Gravity.CENTER);

                            linearLayouts[i].setId(Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getPosition()));

                            // On first load index 0 counts as selected, and its id goes into
                            // selectedBottom. On a rebuild, the tab whose id equals selectedBottom
                            // gets the event color. With selectedBottom at -1 no tab matches, so
                            // every tab is grey until the code after the loop marks one.
                            if (isFirstTimeLoading) {
                                if (i == 0) {
                                    selectedBottom = linearLayouts[i].getId();
                                    ivBottomPanelIcon[i].setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                                    tvBottomPanelTitle[i].setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                                } else {
                                    ivBottomPanelIcon[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                    tvBottomPanelTitle[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                }
                            } else {
                                if (selectedBottom == linearLayouts[i].getId()) {
                                    ivBottomPanelIcon[i].setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                                    tvBottomPanelTitle[i].setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                                } else {
                                    ivBottomPanelIcon[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                    tvBottomPanelTitle[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));

                                }
                            }

                            linearLayouts[i].addView(tvBottomPanelTitle[i]);

                            View view = new View(MainActivityWithSidePanel.this);
                            ViewGroup.LayoutParams viewParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
                            view.setLayoutParams(viewParam);
                            view.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                            if (i != 0) {
                                view.setVisibility(View.INVISIBLE);
                            }
                            // Each tab is added to the bar before its click listener is set; only
                            // the layout listens for taps, and the icon and title are inside it.
                            linearBottomBar.addView(linearLayouts[i]);
                            // finalI captures the loop index, so each listener reads its own entry
                            // of the bottom list.
                            final int finalI = i;
                            linearLayouts[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The Realm row is read again on every tap, so the newest
                                    // stored data is used rather than the copy the bar was built
                                    // from. selectedBottom is updated before login is checked, so
                                    // it moves to this tab even when the tap only leads to the
                                    // login screen.
                                    stateCallResponse = realm.where(StateCallResponse.class).findFirst();
                                    if (stateCallResponse == null) {
                                        stateCallResponse = new StateCallResponse();
                                    }
                                    selectedBottom = linearLayouts[finalI].getId();
                                    String data_id = "";
                                    // Defaults used when a field is null: -1 for the numeric ids,
                                    // "0" for is_login and is_close_app, and empty strings for the
                                    // rest. An is_login of "0" marks an entry as open to everyone,
                                    // logged in or not.
                                    int data_main_type_id = -1, custom_section_type_id = -1, custom_section_id = -1;
                                    String custom_weblink_type_id = "", app_widget_id = "", is_login = "0", url = "", settings = "", pos = "", is_close_app = "0";
                                    List<NavDrawerItem> navDrawerItems = new ArrayList<>();

                                    // A null main type leaves data_main_type_id at -1; a value
                                    // that is present must parse as an integer.
                                    if (stateCallResponse.getData().getBottom().get(finalI).getAppMainTypeId() != null) {
                                        data_main_type_id = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getAppMainTypeId());
                                    }
                                    if (stateCallResponse.getData().getBottom().get(finalI).getBottomPosition() != null) {
                                        pos = stateCallResponse.getData().getBottom().get(finalI).getBottomPosition();
                                    }
                                    // The type id comes from a different field for each main type.
                                    // Custom uses the custom section type id plus the custom
                                    // section id, default and profile use the app default section
                                    // id, and widget uses the app widget id. For example, a widget
                                    // entry with app widget id "9" passes 9 as the type id and "9"
                                    // as app_widget_id. Any other main type keeps both ids at -1.
                                    if (data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_CUSTOM) {
                                        custom_section_type_id = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getCustomSectionTypeId());
                                        custom_section_id = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getCustomSectionId());
                                    } else if (data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_DEFAULT || data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_PROFILE) {
                                        custom_section_type_id = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getAppDefaultSectionId());
                                    } else if (data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_WIDGET) {
                                        custom_section_type_id = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getAppWidgetId());
                                    }
                                    String name = stateCallResponse.getData().getBottom().get(finalI).getName();
                                    if (stateCallResponse.getData().getBottom().get(finalI).getUrl() != null) {
                                        url = stateCallResponse.getData().getBottom().get(finalI).getUrl();
                                    }
                                    if (stateCallResponse.getData().getBottom().get(finalI).getCustomWeblinkTypeId() != null) {
                                        custom_weblink_type_id = stateCallResponse.getData().getBottom().get(finalI).getCustomWeblinkTypeId();
                                    }
                                    if (stateCallResponse.getData().getBottom().get(finalI).getAppWidgetId() != null) {
                                        app_widget_id = stateCallResponse.getData().getBottom().get(finalI).getAppWidgetId();
                                    }
                                    if (stateCallResponse.getData().getBottom().get(finalI).getIsLogin() != null) {
                                        is_login = stateCallResponse.getData().getBottom().get(finalI).getIsLogin();
                                    }
                                    if (stateCallResponse.getData().getBottom().get(finalI).getSettings() != null) {
                                        settings = stateCallResponse.getData().getBottom().get(finalI).getSettings();
                                    }
                                    // The in-app browser flag is kept in is_close_app.
                                    // displayCustomWebLink opens the link inside the app unless
                                    // this value is "0".
                                    if (stateCallResponse.getData().getBottom().get(finalI).getIsInAppBrowser() != null) {
                                        is_close_app = stateCallResponse.getData().getBottom().get(finalI).getIsInAppBrowser();
                                    }

                                    if (stateCallResponse.getData().getBottom().get(finalI).getId() != null) {
                                        data_id = stateCallResponse.getData().getBottom().get(finalI).getId();
                                    }

                                    // For header widget
                                    if (stateCallResponse.getData().getBottom().get(finalI).getHeaders() != null ) {
                                        // Each header of the tapped entry becomes a NavDrawerItem,
                                        // and the list is passed on as headers for the header
                                        // widget screen. Every item takes its parent's bottom
                                        // position, or "0" when that is null. is_show defaults to
                                        // "1", while other missing strings become empty.
                                        if (stateCallResponse.getData().getBottom().get(finalI).getHeaders() != null) {
                                            for (int j = 0; j < stateCallResponse.getData().getBottom().get(finalI).getHeaders().size(); j++) {
                                                NavDrawerItem item = new NavDrawerItem();

                                                item.setIs_in_app_browser(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getIsInAppBrowser());
                                                item.setTitle(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getName());
                                                item.setIcons(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getIconName());
                                                item.setId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getId());
                                                item.setData_main_type_id(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getAppMainTypeId());
                                                if (stateCallResponse.getData().getBottom().get(finalI).getBottomPosition() != null) {
                                                    item.setPosition(stateCallResponse.getData().getBottom().get(finalI).getBottomPosition());
                                                } else {
                                                    item.setPosition("0");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getAppDefaultSectionId() != null) {
                                                    item.setApp_default_section_id(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getAppDefaultSectionId());
                                                } else {
                                                    item.setApp_default_section_id("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getCustomSectionTypeId() != null) {
                                                    item.setCustom_section_type_id(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getCustomSectionTypeId());
                                                } else {
                                                    item.setCustom_section_type_id("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getSettings() != null) {
                                                    item.setSettings(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getSettings());
                                                } else {
                                                    item.setSettings("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getCustomSectionId() != null) {
                                                    item.setCustom_section_id(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getCustomSectionId());
                                                } else {
                                                    item.setCustom_section_id("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getAppWidgetId() != null) {
                                                    item.setApp_widget_id(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getAppWidgetId());
                                                } else {
                                                    item.setApp_widget_id("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getAppWidgetId() != null) {
                                                    item.setApp_widget_id(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getAppWidgetId());
                                                } else {
                                                    item.setApp_widget_id("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getCustomWeblinkTypeId() != null) {
                                                    item.setCustom_weblink_type_id(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getCustomWeblinkTypeId());
                                                } else {
                                                    item.setCustom_weblink_type_id("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getIsShow() != null) {
                                                    item.setIs_show(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getIsShow());
                                                } else {
                                                    item.setIs_show("1");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getUrl() != null) {
                                                    item.setUrl(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getUrl());
                                                } else {
                                                    item.setUrl("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getIsLogin() != null) {
                                                    item.setIs_login(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getIsLogin());
                                                } else {
                                                    item.setIs_login("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getWidgetType() != null) {
                                                    item.setWidget_type(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getWidgetType());
                                                } else {
                                                    item.setWidget_type("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getWidgetName() != null) {
                                                    item.setWidget_name(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getWidgetName());
                                                } else {
                                                    item.setWidget_name("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getWidgetDesc() != null) {
                                                    item.setWidget_desc(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getWidgetDesc());
                                                } else {
                                                    item.setWidget_desc("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getWidgetIconId() != null) {
                                                    item.setWidget_icon_id(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getWidgetIconId());
                                                } else {
                                                    item.setWidget_icon_id("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getWidgetIconName() != null) {
                                                    item.setWidget_icon_name(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(j).getWidgetIconName());
                                                } else {
                                                    item.setWidget_icon_name("");
                                                }
                                                navDrawerItems.add(item);
                                            }
                                        }
                                    }
                                    // The highlight moves to the tapped tab only when the entry is
                                    // open to all or the user is logged in. A locked tab tapped
                                    // while logged out keeps the old highlight, since the display
                                    // call will start the login screen instead. The length check
                                    // skips recoloring when the live list has grown past the
                                    // arrays built earlier, which keeps the indexing inside the
                                    // arrays. Any exception here is swallowed, so the screen still
                                    // opens.
                                    try {
                                        if (is_login.equalsIgnoreCase("0")) {
                                            for (int i = 0; i < stateCallResponse.getData().getBottom().size(); i++) {
                                                if (ivBottomPanelIcon.length >= stateCallResponse.getData().getBottom().size()) {
                                                    if (i == finalI) {
                                                        ivBottomPanelIcon[i].setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                                                        tvBottomPanelTitle[i].setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                                                    } else {
                                                        ivBottomPanelIcon[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                                        tvBottomPanelTitle[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                                    }
                                                }
                                            }

                                        } else if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                                            for (int i = 0; i < stateCallResponse.getData().getBottom().size(); i++) {
                                                if (ivBottomPanelIcon.length >= stateCallResponse.getData().getBottom().size()) {
                                                    if (i == finalI) {
                                                        ivBottomPanelIcon[i].setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                                                        tvBottomPanelTitle[i].setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                                                    } else {
                                                        ivBottomPanelIcon[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                                        tvBottomPanelTitle[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                    // pos, the entry's bottom position, is saved as TAB_POSITION
                                    // by the dispatcher and is handed to LoginActivity as
                                    // tabPosition when login is required.
                                    displayViewSideBarMainTypeID(data_main_type_id, custom_section_type_id, custom_section_id, name, null, "", url, custom_weblink_type_id, app_widget_id, is_login, navDrawerItems, pos, settings, is_close_app, data_id);
                                }
                            });
                        }
                        // A launch extra type of "3" opens default section 17 titled "Meetings"
                        // and passes tab through as its qrcode argument. A type of "6" opens
                        // default section 26 titled "Notification". Both are checked before the
                        // normal first-tab logic, and type is cleared once its screen is open, so
                        // a later rebuild leaves the user's screen alone.
                        if (type.equalsIgnoreCase("3")) {
                            int default_widget_id = Utility.DEFAULT_DATA_TYPE_ID_MEETING;
                            displayViewSideBarMainTypeID(Utility.APP_DATA_MAIN_TYPE_ID_DEFAULT, default_widget_id, -1, "Meetings", null, tab, "", "", "", "1", null, "", "", "", "");
                            type = "";
                        } else if (type.equalsIgnoreCase("6")) {
                            int default_widget_id = Utility.DEFAULT_DATA_TYPE_ID_NOTIFICATION;
                            displayViewSideBarMainTypeID(Utility.APP_DATA_MAIN_TYPE_ID_DEFAULT, default_widget_id, -1, "Notification", null, "", "", "", "", "1", null, "", "", "", "");
                            type = "";
                        } else if (isFirstTimeLoading) {
                            // A first load with no launch type opens bottom entry 0, which index
                            // 0's highlight set in the loop already matches.
                            openFirstBottomTab(stateCallResponse);
                        } else if (!sidePanelTabSelected) {
                            if (isStateCallfromDrawer) {
                                // isMissing is true when the selected position is missing from the
                                // refreshed bottom list. In that case the first tab is opened
                                // again. When the position is found, the current screen and
                                // highlight are left alone.
                                boolean isMissing = true;
                                // Positions are parsed again here, so a non-numeric position
                                // throws and ends the method through the outer catch.
                                for (int i = 0; i < stateCallResponse.getData().getBottom().size(); i++) {
                                    int bottom_pos = Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getPosition());
                                    if (selectedBottom == bottom_pos) {
                                        isMissing = false;
                                        break;
                                    }
                                }
                                if (isMissing) {
                                    selectedBottom = -1;
                                    openFirstBottomTab(stateCallResponse);
                                    // After the first tab is reopened, index 0 is highlighted here
                                    // because openFirstBottomTab does not touch colors.
                                    // selectedBottom stays -1 afterwards.
                                    ivBottomPanelIcon[0].setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                                    tvBottomPanelTitle[0].setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                                }
                            } else {
                                // A rebuild from the onCreate fetch clears the selection and marks
                                // index 0 without opening any screen, so whatever screen is
                                // showing stays.
                                selectedBottom = -1;
                                ivBottomPanelIcon[0].setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                                tvBottomPanelTitle[0].setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                            }
                        }
                    } else if (type.equalsIgnoreCase("3")) {
                        // With an empty bottom list the launch types still open their section, and
                        // sidePanelTabSelected is set because there is no bottom tab to track.
                        sidePanelTabSelected = true;
                        int default_widget_id = Utility.DEFAULT_DATA_TYPE_ID_MEETING;
                        displayViewSideBarMainTypeID(Utility.APP_DATA_MAIN_TYPE_ID_DEFAULT, default_widget_id, -1, "Meetings", null, tab, "", "", "", "1", null, "", "", "", "");
                    } else if (type.equalsIgnoreCase("6")) {
                        sidePanelTabSelected = true;
                        int default_widget_id = Utility.DEFAULT_DATA_TYPE_ID_NOTIFICATION;
                        displayViewSideBarMainTypeID(Utility.APP_DATA_MAIN_TYPE_ID_DEFAULT, default_widget_id, -1, "Notification", null, "", "", "", "", "1", null, "", "", "", "");
                    } else {
                        // An empty bottom list with no launch type opens the first side menu
                        // entry.
                        openFirstSideBarTab(stateCallResponse);
                    }
                } else if (type.equalsIgnoreCase("3")) {
                    int default_widget_id = Utility.DEFAULT_DATA_TYPE_ID_MEETING;
                    displayViewSideBarMainTypeID(Utility.APP_DATA_MAIN_TYPE_ID_DEFAULT, default_widget_id, -1, "Meetings", null, tab, "", "", "", "1", null, "", "", "", "");
                } else if (type.equalsIgnoreCase("6")) {
                    int default_widget_id = Utility.DEFAULT_DATA_TYPE_ID_NOTIFICATION;
                    displayViewSideBarMainTypeID(Utility.APP_DATA_MAIN_TYPE_ID_DEFAULT, default_widget_id, -1, "Notification", null, "", "", "", "", "1", null, "", "", "", "");
                } else {
                    openFirstSideBarTab(stateCallResponse);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens bottom entry 0 with the same field mapping and defaults as a tab tap, and marks the
     * bottom bar as the active navigation. It neither recolors tabs nor sets selectedBottom. The
     * main type id is parsed without a null check, so a missing value throws
     * NumberFormatException; when called from createDynamicBottombar, that method's catch absorbs
     * it.
     */
    private void openFirstBottomTab(StateCallResponse stateCallResponse) {
        sidePanelTabSelected = false;
        int data_main_type_id, custom_section_type_id = -1, custom_section_id = -1;
        data_main_type_id = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getAppMainTypeId());
        String data_id = "";
        // A null bottom position becomes an empty string for the dispatcher, while the header
        // items built below fall back to "0".
        String pos = stateCallResponse.getData().getBottom().get(0).getBottomPosition() != null ? stateCallResponse.getData().getBottom().get(0).getBottomPosition() : "";
        String custom_weblink_type_id, app_widget_id, is_login, url, settings, is_close_app;

        if (data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_CUSTOM) {
            custom_section_type_id = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getCustomSectionTypeId());
            custom_section_id = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getCustomSectionId());
        } else if (data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_DEFAULT || data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_PROFILE) {
            custom_section_type_id = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getAppDefaultSectionId());
        } else if (data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_WIDGET) {
            custom_section_type_id = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getAppWidgetId());
        }

        String name = stateCallResponse.getData().getBottom().get(0).getName();
        url = stateCallResponse.getData().getBottom().get(0).getUrl() != null ? stateCallResponse.getData().getBottom().get(0).getUrl() : "";
        custom_weblink_type_id = stateCallResponse.getData().getBottom().get(0).getCustomWeblinkTypeId() != null ? stateCallResponse.getData().getBottom().get(0).getCustomWeblinkTypeId() : "";
        app_widget_id = stateCallResponse.getData().getBottom().get(0).getAppWidgetId() != null ? stateCallResponse.getData().getBottom().get(0).getAppWidgetId() : "";
        is_login = stateCallResponse.getData().getBottom().get(0).getIsLogin() != null ? stateCallResponse.getData().getBottom().get(0).getIsLogin() : "0";
        settings = stateCallResponse.getData().getBottom().get(0).getSettings() != null ? stateCallResponse.getData().getBottom().get(0).getSettings() : "";
        is_close_app = stateCallResponse.getData().getBottom().get(0).getIsInAppBrowser() != null ? stateCallResponse.getData().getBottom().get(0).getIsInAppBrowser() : "0";
        if (stateCallResponse.getData().getBottom().get(0).getId() != null) {
            data_id = stateCallResponse.getData().getBottom().get(0).getId();
        }
        List<NavDrawerItem> navDrawerItems = new ArrayList<>();

        // For header widget
        if (stateCallResponse.getData().getBottom().get(0).getHeaders() != null) {
            // Headers of entry 0 become NavDrawerItems with the same defaults as in the tap
            // listener, each carrying the entry's bottom position.
            if (stateCallResponse.getData().getBottom().get(0).getHeaders() != null) {
                for (int j = 0; j < stateCallResponse.getData().getBottom().get(0).getHeaders().size(); j++) {
                    NavDrawerItem item = new NavDrawerItem();
                    item.setIs_in_app_browser(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getIsInAppBrowser());
                    item.setTitle(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getName());
                    item.setIcons(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getIconName());
                    item.setId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getId());
                    item.setData_main_type_id(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getAppMainTypeId());
                    if (stateCallResponse.getData().getBottom().get(0).getBottomPosition() != null) {
                        item.setPosition(stateCallResponse.getData().getBottom().get(0).getBottomPosition());
                    } else {
                        item.setPosition("0");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getAppDefaultSectionId() != null) {
                        item.setApp_default_section_id(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getAppDefaultSectionId());
                    } else {
                        item.setApp_default_section_id("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getCustomSectionTypeId() != null) {
                        item.setCustom_section_type_id(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getCustomSectionTypeId());
                    } else {
                        item.setCustom_section_type_id("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getSettings() != null) {
                        item.setSettings(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getSettings());
                    } else {
                        item.setSettings("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getCustomSectionId() != null) {
                        item.setCustom_section_id(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getCustomSectionId());
                    } else {
                        item.setCustom_section_id("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getAppWidgetId() != null) {
                        item.setApp_widget_id(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getAppWidgetId());
                    } else {
                        item.setApp_widget_id("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getAppWidgetId() != null) {
                        item.setApp_widget_id(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getAppWidgetId());
                    } else {
                        item.setApp_widget_id("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getCustomWeblinkTypeId() != null) {
                        item.setCustom_weblink_type_id(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getCustomWeblinkTypeId());
                    } else {
                        item.setCustom_weblink_type_id("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getIsShow() != null) {
                        item.setIs_show(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getIsShow());
                    } else {
                        item.setIs_show("1");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getUrl() != null) {
                        item.setUrl(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getUrl());
                    } else {
                        item.setUrl("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getIsLogin() != null) {
                        item.setIs_login(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getIsLogin());
                    } else {
                        item.setIs_login("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getWidgetType() != null) {
                        item.setWidget_type(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getWidgetType());
                    } else {
                        item.setWidget_type("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getWidgetName() != null) {
                        item.setWidget_name(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getWidgetName());
                    } else {
                        item.setWidget_name("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getWidgetDesc() != null) {
                        item.setWidget_desc(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getWidgetDesc());
                    } else {
                        item.setWidget_desc("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getWidgetIconId() != null) {
                        item.setWidget_icon_id(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getWidgetIconId());
                    } else {
                        item.setWidget_icon_id("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getWidgetIconName() != null) {
                        item.setWidget_icon_name(stateCallResponse.getData().getBottom().get(0).getHeaders().get(j).getWidgetIconName());
                    } else {
                        item.setWidget_icon_name("");
                    }
                    navDrawerItems.add(item);
                }
            }
        }
        // The empty string is the qrcode, so the meetings screen gets no code when reached through
        // the first bottom tab.
        displayViewSideBarMainTypeID(data_main_type_id, custom_section_type_id, custom_section_id, name, null, "", url, custom_weblink_type_id, app_widget_id, is_login, navDrawerItems, pos, settings, is_close_app, data_id);
    }

    /**
     * Opens side menu entry 0, and sets sidePanelTabSelected first, even when the side menu turns
     * out null or empty and nothing opens. A null main type gives -1, which the dispatcher matches
     * to no screen. Unlike openFirstBottomTab, the position comes from getPosition rather than
     * getBottomPosition.
     */
    private void openFirstSideBarTab(StateCallResponse stateCallResponse) {
        sidePanelTabSelected = true;
        if (stateCallResponse.getData().getSideMenu() != null) {
            if (!stateCallResponse.getData().getSideMenu().isEmpty()) {
                int data_main_type_id, custom_section_type_id = -1, custom_section_id = -1;

                data_main_type_id = stateCallResponse.getData().getSideMenu().get(0).getAppMainTypeId() != null ? Integer.parseInt(stateCallResponse.getData().getSideMenu().get(0).getAppMainTypeId()) : -1;
                String custom_weblink_type_id, app_widget_id, is_login, url, settings, pos = "", is_close_app, data_id;
                if (data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_CUSTOM) {
                    custom_section_type_id = Integer.parseInt(stateCallResponse.getData().getSideMenu().get(0).getCustomSectionTypeId());
                    custom_section_id = Integer.parseInt(stateCallResponse.getData().getSideMenu().get(0).getCustomSectionId());
                } else if (data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_DEFAULT || data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_PROFILE) {
                    custom_section_type_id = Integer.parseInt(stateCallResponse.getData().getSideMenu().get(0).getAppDefaultSectionId());
                } else if (data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_WIDGET) {
                    custom_section_type_id = Integer.parseInt(stateCallResponse.getData().getSideMenu().get(0).getAppWidgetId());
                }
                String name = stateCallResponse.getData().getSideMenu().get(0).getName();
                url = stateCallResponse.getData().getSideMenu().get(0).getUrl() != null ? stateCallResponse.getData().getSideMenu().get(0).getUrl() : "";
                custom_weblink_type_id = stateCallResponse.getData().getSideMenu().get(0).getCustomWeblinkTypeId() != null ? stateCallResponse.getData().getSideMenu().get(0).getCustomWeblinkTypeId() : "";
                app_widget_id = stateCallResponse.getData().getSideMenu().get(0).getAppWidgetId() != null ? stateCallResponse.getData().getSideMenu().get(0).getAppWidgetId() : "";
                is_login = stateCallResponse.getData().getSideMenu().get(0).getIsLogin() != null ? stateCallResponse.getData().getSideMenu().get(0).getIsLogin() : "0";
                pos = stateCallResponse.getData().getSideMenu().get(0).getPosition() != null ? stateCallResponse.getData().getSideMenu().get(0).getPosition() : "";
                settings = stateCallResponse.getData().getSideMenu().get(0).getSettings() != null ? stateCallResponse.getData().getSideMenu().get(0).getSettings() : "";
                is_close_app = stateCallResponse.getData().getSideMenu().get(0).getIsInAppBrowser() != null ? stateCallResponse.getData().getSideMenu().get(0).getIsInAppBrowser() : "0";
                // data_id falls back to an empty string, and only the user document widget reads
                // it.
                data_id = stateCallResponse.getData().getSideMenu().get(0).getId() != null ? stateCallResponse.getData().getSideMenu().get(0).getId() : "";
                ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<>();

                // For header widget
                if (stateCallResponse.getData().getSideMenu().get(0).getHeaders() != null) {
                    // Headers of the first side menu entry become NavDrawerItems, each carrying
                    // the entry's side position, or "0" when that is null.
                    for (int j = 0; j < stateCallResponse.getData().getSideMenu().get(0).getHeaders().size(); j++) {
                        NavDrawerItem item = new NavDrawerItem();
                        item.setIs_in_app_browser(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getIsInAppBrowser());
                        item.setTitle(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getName());
                        item.setIcons(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getIconName());
                        item.setId(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getId());
                        item.setData_main_type_id(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getAppMainTypeId());
                        if (stateCallResponse.getData().getSideMenu().get(0).getPosition() != null) {
                            item.setPosition(stateCallResponse.getData().getSideMenu().get(0).getPosition());
                        } else {
                            item.setPosition("0");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getAppDefaultSectionId() != null) {
                            item.setApp_default_section_id(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getAppDefaultSectionId());
                        } else {
                            item.setApp_default_section_id("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getCustomSectionTypeId() != null) {
                            item.setCustom_section_type_id(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getCustomSectionTypeId());
                        } else {
                            item.setCustom_section_type_id("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getSettings() != null) {
                            item.setSettings(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getSettings());
                        } else {
                            item.setSettings("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getCustomSectionId() != null) {
                            item.setCustom_section_id(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getCustomSectionId());
                        } else {
                            item.setCustom_section_id("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getAppWidgetId() != null) {
                            item.setApp_widget_id(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getAppWidgetId());
                        } else {
                            item.setApp_widget_id("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getAppWidgetId() != null) {
                            item.setApp_widget_id(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getAppWidgetId());
                        } else {
                            item.setApp_widget_id("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getCustomWeblinkTypeId() != null) {
                            item.setCustom_weblink_type_id(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getCustomWeblinkTypeId());
                        } else {
                            item.setCustom_weblink_type_id("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getIsShow() != null) {
                            item.setIs_show(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getIsShow());
                        } else {
                            item.setIs_show("1");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getUrl() != null) {
                            item.setUrl(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getUrl());
                        } else {
                            item.setUrl("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getIsLogin() != null) {
                            item.setIs_login(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getIsLogin());
                        } else {
                            item.setIs_login("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getWidgetType() != null) {
                            item.setWidget_type(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getWidgetType());
                        } else {
                            item.setWidget_type("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getWidgetName() != null) {
                            item.setWidget_name(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getWidgetName());
                        } else {
                            item.setWidget_name("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getWidgetDesc() != null) {
                            item.setWidget_desc(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getWidgetDesc());
                        } else {
                            item.setWidget_desc("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getWidgetIconId() != null) {
                            item.setWidget_icon_id(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getWidgetIconId());
                        } else {
                            item.setWidget_icon_id("");
                        }
                        if (stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getWidgetIconName() != null) {
                            item.setWidget_icon_name(stateCallResponse.getData().getSideMenu().get(0).getHeaders().get(j).getWidgetIconName());
                        } else {
                            item.setWidget_icon_name("");
                        }
                        navDrawerItems.add(item);
                    }
                }

                // Side entries go through the same dispatcher as bottom tabs, so the login rule
                // and commit timing are the same.
                displayViewSideBarMainTypeID(data_main_type_id, custom_section_type_id, custom_section_id, name, null, "", url, custom_weblink_type_id, app_widget_id, is_login, navDrawerItems, pos, settings, is_close_app, data_id);
            }
        }
    }

    /**
     * Handles a drawer pick. It greys every bottom tab, clears selectedBottom and marks side
     * navigation as active, then maps the item's fields the same way as a bottom tap and
     * dispatches. Both flags are set inside the tab loop, so when no bottom tabs were ever built,
     * or the list was empty, they keep their old values.
     */
    @Override
    public void onDrawerItemSelected(NavDrawerItem item) {
        int data_main_type_id, custom_section_type_id = -1, custom_section_id = -1;
        if (linearLayouts != null) {
            for (int i = 0; i < linearLayouts.length; i++) {
                // Array and slot null checks let this run before the bottom bar has been built,
                // for example when the drawer is used while the first state call is still pending.
                if (ivBottomPanelIcon != null) {
                    if (ivBottomPanelIcon[i] != null) {
                        ivBottomPanelIcon[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                    }
                }
                if (tvBottomPanelTitle != null) {
                    if (tvBottomPanelTitle[i] != null) {
                        tvBottomPanelTitle[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                    }
                }
                selectedBottom = -1;
                sidePanelTabSelected = true;
            }
        }
        // The item's main type must be numeric; Integer.parseInt throws NumberFormatException for
        // null or non-numeric text, and nothing in this method catches it.
        data_main_type_id = Integer.parseInt(item.getData_main_type_id());
        String custom_weblink_type_id, app_widget_id, is_login, url, close_app, settings, pos, data_id;
        if (data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_CUSTOM) {
            custom_section_type_id = Integer.parseInt(item.getCustom_section_type_id());
            custom_section_id = Integer.parseInt(item.getCustom_section_id());
        } else if (data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_DEFAULT || data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_PROFILE) {
            custom_section_type_id = Integer.parseInt(item.getApp_default_section_id());
        } else if (data_main_type_id == Utility.APP_DATA_MAIN_TYPE_ID_WIDGET) {
            custom_section_type_id = Integer.parseInt(item.getApp_widget_id());
        }
        String name = item.getTitle();
        // Each field falls back to a default when null: "0" for is_login and close_app, and an
        // empty string for the rest. This matches the defaults used for bottom tabs.
        if (item.getUrl() != null) {
            url = item.getUrl() != null ? item.getUrl() : "";
        } else {
            url = "";
        }
        if (item.getCustom_weblink_type_id() != null) {
            custom_weblink_type_id = item.getCustom_weblink_type_id() != null ? item.getCustom_weblink_type_id() : "";
        } else {
            custom_weblink_type_id = "";
        }
        if (item.getApp_widget_id() != null) {
            app_widget_id = item.getApp_widget_id() != null ? item.getApp_widget_id() : "";
        } else {
            app_widget_id = "";
        }
        if (item.getIs_login() != null) {
            is_login = item.getIs_login() != null ? item.getIs_login() : "0";
        } else {
            is_login = "0";
        }
        if (item.getPosition() != null) {
            pos = item.getPosition() != null ? item.getPosition() : "";
        } else {
            pos = "";
        }
        if (item.getSettings() != null) {
            settings = item.getSettings() != null ? item.getSettings() : "";
        } else {
            settings = "";
        }
        if (item.getIs_in_app_browser() != null) {
            close_app = item.getIs_in_app_browser() != null ? item.getIs_in_app_browser() : "0";
        } else {
            close_app = "0";
        }
        if (item.getId() != null) {
            data_id = item.getId() != null ? item.getId() : "";
        } else {
            data_id = "";
        }
        // TAB_POSITION is cleared and then set to this item's position before dispatch, so the
        // login screen and the opened section can read it.
        generalHelper.savePreferences(Utility.TAB_POSITION, "");
        generalHelper.savePreferences(Utility.TAB_POSITION, String.valueOf(pos));
        // item.getNavDrawerItems() supplies the header sub-tabs, whereas bottom taps build that
        // list from the entry's getHeaders.
        displayViewSideBarMainTypeID(data_main_type_id, custom_section_type_id, custom_section_id, name, null, "", url, custom_weblink_type_id, app_widget_id, is_login, item.getNavDrawerItems(), pos, settings, close_app, data_id);
    }

    /**
     * The single dispatcher every screen change goes through. It stores close_app under
     * TAB_POSITION_CLOSE_APP and pos under TAB_POSITION, then routes by main type to custom
     * sections, default and profile sections, custom web links, or widgets, which are routed again
     * by app_widget_id. A main type that matches no case opens nothing but still updates both
     * preferences. For example, main type default with type_id DEFAULT_DATA_TYPE_ID_MEETING
     * reaches the meetings screen with qrcode.
     */
    public void displayViewSideBarMainTypeID(int data_main_type_id, int type_id, int custom_type_id, String title, String previous_fragname, final String qrcode, final String url, String custom_weblink_type_id, String app_widget_id, String is_login, final List<NavDrawerItem> headers, final String pos, String settings, String close_app, String data_id) {
        // Each key is first written empty and then with the new value, so a later reader sees only
        // this call's value.
        generalHelper.savePreferences(Utility.TAB_POSITION_CLOSE_APP, "");
        generalHelper.savePreferences(Utility.TAB_POSITION_CLOSE_APP, close_app);
        generalHelper.savePreferences(Utility.TAB_POSITION, "");
        generalHelper.savePreferences(Utility.TAB_POSITION, pos);
        switch (data_main_type_id) {
            case Utility.APP_DATA_MAIN_TYPE_ID_CUSTOM: // custom section
                // custom_type_id here is the custom section id parsed by the caller; for
                // non-custom entries it is -1.
                displayViewSideBarCustomTypeID(type_id, custom_type_id, title, previous_fragname, is_login, pos);
                break;
            case Utility.APP_DATA_MAIN_TYPE_ID_DEFAULT: // default section
            case Utility.APP_DATA_MAIN_TYPE_ID_PROFILE:
                // The default path receives null for previous_fragname and is the only path that
                // gets settings and qrcode.
                displayViewSideBarDefaultTypeID(type_id, title, null, is_login, headers, pos, settings, qrcode);
                break;
            case Utility.APP_DATA_MAIN_TYPE_ID_CUSTOM_WEBLINK: // web link
                displayCustomWebLink(url, custom_weblink_type_id, title, is_login, pos, close_app);
                break;
            case Utility.APP_DATA_MAIN_TYPE_ID_WIDGET: // widget, chosen by app_widget_id
                // app_widget_id must parse as an integer on this path; an empty value throws
                // NumberFormatException. The callers derived type_id from the same value, so for a
                // header widget type_id equals WIDGET_TYPE_HEADER and the header method's switch
                // matches. A widget id that matches no branch opens nothing.
                if (Integer.parseInt(app_widget_id) == Utility.WIDGET_TYPE_CUSTOM_WEBLINK) {
                    displayCustomWebLink(url, custom_weblink_type_id, title, is_login, pos, close_app);
                } else if (Integer.parseInt(app_widget_id) == Utility.WIDGET_TYPE_HEADER) {
                    displayViewSideBarWidgetHeaderTypeID(type_id, title, null, is_login, headers, pos);
                } else if (Integer.parseInt(app_widget_id) == Utility.WIDGET_TYPE_LIVE_POLL) {
                    // The remaining widget screens receive their fixed widget constant instead of
                    // type_id. Only the user document screen also receives data_id.
                    displayViewSideBarWidgetLivePoll(Utility.WIDGET_TYPE_LIVE_POLL, title, null, is_login, headers, pos);
                } else if (Integer.parseInt(app_widget_id) == Utility.WIDGET_TYPE_QRCODE) {
                    displayViewSideBarWidgetQRcode(Utility.WIDGET_TYPE_QRCODE, title, null, is_login, headers, pos);
                } else if (Integer.parseInt(app_widget_id) == Utility.WIDGET_TYPE_LEADERBOARD) {
                    displayViewSideBarWidgetLeaderBoard(Utility.WIDGET_TYPE_LEADERBOARD, title, null, is_login, headers, pos);
                } else if (Integer.parseInt(app_widget_id) == Utility.WIDGET_TYPE_USER_DOCUMENT) {
                    displayViewSideBarWidgetUserSpecificDoc(Utility.WIDGET_TYPE_USER_DOCUMENT, title, null, is_login, headers, pos, data_id);
                }
                break;
        }
    }

    /**
     * Builds the screen for a custom section. type_id picks the layout, and custom_type_id, the
     * custom section id, is passed to the fragment. Every case follows one rule: open the fragment
     * when is_login is "0" or the user is logged in, otherwise start LoginActivity with camefrom
     * "SimpleFinishLogin" and tabPosition and leave fragment null. A type_id with no case also
     * leaves it null, so nothing changes on screen.
     */
    public void displayViewSideBarCustomTypeID(int type_id, int custom_type_id, final String title, String previous_fragname, String is_login, String pos) {
        Fragment fragment = null;
        String tab_position = pos;
        switch (type_id) {
            // People sections reuse SpeakerFragment with the custom people constant, which tells
            // them apart from the default speaker list.
            case Utility.CUSTOM_SECTION_PEOPLE_ID:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = SpeakerFragment.newInstance(title, Utility.CUSTOM_SECTION_PEOPLE_ID, custom_type_id);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = SpeakerFragment.newInstance(title, Utility.CUSTOM_SECTION_PEOPLE_ID, custom_type_id);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            // Logo sections use the grouped list fragment, the same one default sponsors use.
            case Utility.CUSTOM_SECTION_LOGO_ID:

                if (is_login.equalsIgnoreCase("0")) {
                    fragment = SectionWithGroupListFragment.newInstance(title, Utility.CUSTOM_SECTION_LOGO_ID, custom_type_id);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = SectionWithGroupListFragment.newInstance(title, Utility.CUSTOM_SECTION_LOGO_ID, custom_type_id);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            // The four text and image layouts below all use CustomSectionFragment, told apart by
            // the constant passed as the second argument.
            case Utility.CUSTOM_SECTION_ICON_TEXT_ID:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = CustomSectionFragment.newInstance(title, Utility.CUSTOM_SECTION_ICON_TEXT_ID, custom_type_id);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = CustomSectionFragment.newInstance(title, Utility.CUSTOM_SECTION_ICON_TEXT_ID, custom_type_id);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("tabPosition", tab_position);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(intent);
                    }
                }
                break;
            case Utility.CUSTOM_SECTION_ICON_TEXT_IMAGE_ID:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = CustomSectionFragment.newInstance(title, Utility.CUSTOM_SECTION_ICON_TEXT_IMAGE_ID, custom_type_id);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = CustomSectionFragment.newInstance(title, Utility.CUSTOM_SECTION_ICON_TEXT_IMAGE_ID, custom_type_id);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.CUSTOM_SECTION_TEXT_IMAGES_ID:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = CustomSectionFragment.newInstance(title, Utility.CUSTOM_SECTION_TEXT_IMAGES_ID, custom_type_id);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = CustomSectionFragment.newInstance(title, Utility.CUSTOM_SECTION_TEXT_IMAGES_ID, custom_type_id);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.CUSTOM_SECTION_TEXT_ID:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = CustomSectionFragment.newInstance(title, Utility.CUSTOM_SECTION_TEXT_ID, custom_type_id);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = CustomSectionFragment.newInstance(title, Utility.CUSTOM_SECTION_TEXT_ID, custom_type_id);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.CUSTOM_SECTION_IMAGES_ID:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = CustomSectionFragment.newInstance(title, Utility.CUSTOM_SECTION_IMAGES_ID, custom_type_id);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = CustomSectionFragment.newInstance(title, Utility.CUSTOM_SECTION_IMAGES_ID, custom_type_id);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
        }
        // The first screen of the activity is committed at once. isInitialLoad turns false even
        // when fragment is null, as after a login redirect, so every later screen is delayed.
        if (isInitialLoad) {
            if (fragment != null) {
                try {
                    container_body.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // replace removes whatever container_body holds and adds this fragment under
                    // the tag "Fragment Opened", which every screen here shares. Nothing goes on
                    // the back stack.
                    fragmentTransaction.replace(R.id.container_body, fragment, "Fragment Opened");
                    fragmentTransaction.commit();
                    // The action bar title is set only after the commit call returns without
                    // throwing, so title and screen change together.
                    getSupportActionBar().setTitle(title);
                } catch (Exception ex) {

                }
            }
            isInitialLoad = false;
        } else {
            // When previous_fragname is given, it is stored as "previousFragment" in a new
            // argument Bundle set on the fragment. Every call made from this class passes null
            // here.
            if (previous_fragname != null) {
                Bundle bundle = new Bundle();
                bundle.putString("previousFragment", previous_fragname);
                fragment.setArguments(bundle);
            }
            final Fragment finalFragment = fragment;
            // Later screens are committed 300 ms after this call, through a Handler bound to the
            // calling thread's Looper, and the title is set with them. When fragment is null, as
            // after a login redirect, the posted task changes nothing.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (finalFragment != null) {
                        try {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        } catch (Exception e) {

                        }
                    }
                    try {
                        if (finalFragment != null) {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        }
                    } catch (Exception e) {

                    }
                }
            }, 300);
        }
    }

    /**
     * Builds the screen for a built-in section chosen by type_id, with the same login rule and
     * commit timing as the custom section method. Some sections take extra data: the gallery gets
     * settings, the meetings screen gets qrcode, and the profile editor gets the user's id, full
     * name, designation, organisation and profile image path read from preferences. A type_id with
     * no case opens nothing.
     */
    public void displayViewSideBarDefaultTypeID(int type_id, final String title, String previous_fragname, String is_login, final List<NavDrawerItem> headers, final String pos, String settings, String qrcode) {
        Fragment fragment = null;
        String tab_position = pos;
        switch (type_id) {
            // Event info and most other default screens receive the title, their type constant and
            // -1 as the custom id.
            case Utility.DEFAULT_DATA_TYPE_ID_EVENT_INFO:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = NewEventInfoFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_EVENT_INFO, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = NewEventInfoFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_EVENT_INFO, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_PARTICIPANT_PROFILE:
                if (is_login.equalsIgnoreCase("0")) {
                    ParticipantProfileFragment participantProfileFragmentFragment = new ParticipantProfileFragment();
                    fragment = ParticipantProfileFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_PARTICIPANT_PROFILE, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        ParticipantProfileFragment participantProfileFragmentFragment = new ParticipantProfileFragment();
                        fragment = ParticipantProfileFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_PARTICIPANT_PROFILE, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_EVENT_HIGHLIGHTS:
                if (is_login.equalsIgnoreCase("0")) {
                    EventHighLightFragment eventHighLightFragment = new EventHighLightFragment();
                    fragment = EventHighLightFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_EVENT_HIGHLIGHTS, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        EventHighLightFragment eventHighLightFragment = new EventHighLightFragment();
                        fragment = EventHighLightFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_EVENT_HIGHLIGHTS, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            // ScheduleFragment and AttendeeFragment are given only the title.
            case Utility.DEFAULT_DATA_TYPE_ID_SCHEDULE:
                if (is_login.equalsIgnoreCase("0")) {
                    ScheduleFragment scheduleFragment = new ScheduleFragment();
                    fragment = scheduleFragment.newInstance(title);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        ScheduleFragment scheduleFragment = new ScheduleFragment();
                        fragment = scheduleFragment.newInstance(title);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            // Speakers and exhibitors both use SpeakerFragment, told apart by the type constant,
            // while sponsors use the grouped list fragment.
            case Utility.DEFAULT_DATA_TYPE_ID_SPEAKER:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = SpeakerFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_SPEAKER, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = SpeakerFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_SPEAKER, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_ATTENDEE:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = AttendeeFragment.newInstance(title);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = AttendeeFragment.newInstance(title);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_EXHIBITORS:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = SpeakerFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_EXHIBITORS, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = SpeakerFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_EXHIBITORS, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_SPONSORS:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = SectionWithGroupListFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_SPONSORS, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = SectionWithGroupListFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_SPONSORS, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_GALLARY:
                if (is_login.equalsIgnoreCase("0")) {
                    // The gallery gets settings, the entry's settings string, in place of the
                    // title; the action bar still shows title.
                    fragment = GalleryFragment.newInstance(settings, Utility.DEFAULT_DATA_TYPE_ID_GALLARY, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = GalleryFragment.newInstance(settings, Utility.DEFAULT_DATA_TYPE_ID_GALLARY, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_TESTIMONIAL:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = TestimonialFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_TESTIMONIAL, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = TestimonialFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_TESTIMONIAL, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_FAQ:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = FAQFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_FAQ, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = FAQFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_FAQ, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_CONTACT_US:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = ContactUsFragmentList.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_CONTACT_US, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = ContactUsFragmentList.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_CONTACT_US, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_BLOG:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = BlogsFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_BLOG, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = BlogsFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_BLOG, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_LIVE_STREAMING:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = LiveStreamFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_LIVE_STREAMING, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = LiveStreamFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_LIVE_STREAMING, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_TWEETWALL:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = SocialWallFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_TWEETWALL, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = SocialWallFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_TWEETWALL, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_MEETING:
                if (is_login.equalsIgnoreCase("0")) {
                    // The meetings screen gets qrcode, which for a type "3" launch is the intent's
                    // tab extra and is empty on every other path.
                    fragment = MyMeetingsFragment.newInstance(title, "MainActivityWithSlidePanel", qrcode);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = MyMeetingsFragment.newInstance(title, "MainActivityWithSlidePanel", qrcode);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_EVENT_FEED:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = EventFeedFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_EVENT_FEED, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = EventFeedFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_EVENT_FEED, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_MY_NOTES:
                if (is_login.equalsIgnoreCase("0")) {
                    // Notes, the profile editor and business cards are also told they were opened
                    // from this activity by a fixed source string.
                    fragment = NotelistFragment.newInstance("MainActivityWithSlidePanel", title, Utility.DEFAULT_DATA_TYPE_ID_MY_NOTES, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = NotelistFragment.newInstance("MainActivityWithSlidePanel", title, Utility.DEFAULT_DATA_TYPE_ID_MY_NOTES, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_EDIT_PROFILE:
                if (is_login.equalsIgnoreCase("0")) {
                    // The full name is first name and last name joined by a single space, and the
                    // image path is a fixed base address followed by the stored original profile
                    // image name. All values are read from preferences when the screen opens.
                    fragment = EditProfileFragment.newInstance("MainActivityWithSlidePanel", title, Utility.DEFAULT_DATA_TYPE_ID_EDIT_PROFILE, -1, generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID), generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME) + " " + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME), generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION), generalHelper.loadPreferences(Utility.LOGGED_IN_USER_ORGANISATION_NAME), "https://cdn.app.example/profile/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL));
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = EditProfileFragment.newInstance("MainActivityWithSlidePanel", title, Utility.DEFAULT_DATA_TYPE_ID_EDIT_PROFILE, -1, generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID), generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME) + " " + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME), generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION), generalHelper.loadPreferences(Utility.LOGGED_IN_USER_ORGANISATION_NAME), "https://cdn.app.example/profile/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL));
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_MY_FAVORITES:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = FavouriteListFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_MY_FAVORITES, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = FavouriteListFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_MY_FAVORITES, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_BUSINESS_CARD:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = BusinessCardTabFragment.newInstance("MainActivityWithSlidePanel", title, "", Utility.DEFAULT_DATA_TYPE_ID_BUSINESS_CARD, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = BusinessCardTabFragment.newInstance("MainActivityWithSlidePanel", title, "", Utility.DEFAULT_DATA_TYPE_ID_BUSINESS_CARD, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_SETTINGS:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = SettingsFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_SETTINGS, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = SettingsFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_SETTINGS, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_NOTIFICATION:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = NotficationFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_NOTIFICATION, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = NotficationFragment.newInstance(title, Utility.DEFAULT_DATA_TYPE_ID_NOTIFICATION, -1);
                    } else {
                        // A logged-out user reaching notifications through a type "6" launch gets
                        // a plain LoginActivity start with no extras, and type is cleared so this
                        // happens once. Other paths send the usual camefrom and tabPosition
                        // extras.
                        if (type.equalsIgnoreCase("6")) {
                            type = "";
                            final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            intent.putExtra("camefrom", "SimpleFinishLogin");
                            intent.putExtra("tabPosition", tab_position);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case Utility.DEFAULT_DATA_TYPE_ID_CHAT:
                if (is_login.equalsIgnoreCase("0")) {
                    // The chat screen receives only the title.
                    fragment = ChatFragment.newInstance(title);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = ChatFragment.newInstance(title);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
        }
        // Same commit rule as the custom section method: the first call commits at once and clears
        // isInitialLoad, and the title follows a successful commit.
        if (isInitialLoad) {
            if (fragment != null) {
                try {
                    container_body.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment, "Fragment Opened");
                    fragmentTransaction.commit();
                    getSupportActionBar().setTitle(title);
                } catch (Exception ex) {

                }
            }
            isInitialLoad = false;
        } else {
            if (previous_fragname != null) {
                Bundle bundle = new Bundle();
                bundle.putString("previousFragment", previous_fragname);
                fragment.setArguments(bundle);
            }
            final Fragment finalFragment = fragment;
            Handler handler = new Handler();
            // The delayed task captures finalFragment and title, so a second tap within 300 ms
            // posts its own task, and the later one wins.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (finalFragment != null) {
                        try {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        } catch (Exception e) {

                        }
                    }
                    try {
                        if (finalFragment != null) {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        }
                    } catch (Exception e) {

                    }
                }
            }, 300);
        }
    }

    /**
     * Opens the header widget screen, a HeaderTabFragment built from headers. Only a type_id equal
     * to WIDGET_TYPE_HEADER builds anything. The login rule and commit timing match the other
     * display methods.
     */
    public void displayViewSideBarWidgetHeaderTypeID(int type_id, final String title, String previous_fragname, String is_login, final List<NavDrawerItem> headers, final String pos) {
        Fragment fragment = null;
        String tab_position = pos;
        switch (type_id) {
            case Utility.WIDGET_TYPE_HEADER:
                if (is_login.equalsIgnoreCase("0")) {
                    // From bottom tabs and first-tab openings headers is a list, possibly empty.
                    // From drawer picks it is whatever item.getNavDrawerItems() returns.
                    fragment = HeaderTabFragment.newInstance(title, headers);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = HeaderTabFragment.newInstance(title, headers);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
        }
        // As in the other display methods, the first screen of the activity is committed directly
        // and isInitialLoad is cleared.
        if (isInitialLoad) {
            if (fragment != null) {
                try {
                    container_body.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment, "Fragment Opened");
                    fragmentTransaction.commit();
                    getSupportActionBar().setTitle(title);
                } catch (Exception ex) {

                }
            }
            isInitialLoad = false;
        } else {
            if (previous_fragname != null) {
                Bundle bundle = new Bundle();
                bundle.putString("previousFragment", previous_fragname);
                fragment.setArguments(bundle);
            }
            final Fragment finalFragment = fragment;
            Handler handler = new Handler();
            // Later header screens replace container_body after the 300 ms delay and share the
            // same fragment tag as every other screen.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (finalFragment != null) {
                        try {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        } catch (Exception e) {

                        }
                    }
                    try {
                        if (finalFragment != null) {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        }
                    } catch (Exception e) {

                    }
                }
            }, 300);
        }
    }

    /**
     * Opens the live poll screen, PollsEventFeedFragment, telling it that it was opened from this
     * activity. The dispatcher always passes WIDGET_TYPE_LIVE_POLL, so the switch matches whenever
     * it is reached from there.
     */
    public void displayViewSideBarWidgetLivePoll(int type_id, final String title, String previous_fragname, String is_login, final List<NavDrawerItem> headers, final String pos) {
        Fragment fragment = null;
        String tab_position = pos;
        switch (type_id) {
            case Utility.WIDGET_TYPE_LIVE_POLL:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = PollsEventFeedFragment.newInstance(title, "MainActivityWithSidePanel", Utility.WIDGET_TYPE_LIVE_POLL, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = PollsEventFeedFragment.newInstance(title, "MainActivityWithSidePanel", Utility.WIDGET_TYPE_LIVE_POLL, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
        }
        // The first screen commits at once, and later ones wait 300 ms, as elsewhere.
        if (isInitialLoad) {
            if (fragment != null) {
                try {
                    container_body.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment, "Fragment Opened");
                    fragmentTransaction.commit();
                    getSupportActionBar().setTitle(title);
                } catch (Exception ex) {

                }
            }
            isInitialLoad = false;
        } else {
            if (previous_fragname != null) {
                Bundle bundle = new Bundle();
                bundle.putString("previousFragment", previous_fragname);
                fragment.setArguments(bundle);
            }
            final Fragment finalFragment = fragment;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (finalFragment != null) {
                        try {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        } catch (Exception e) {

                        }
                    }
                    try {
                        if (finalFragment != null) {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        }
                    } catch (Exception e) {

                    }
                }
            }, 300);
        }
    }

    /**
     * Opens the QR code widget screen with the same source string and widget constant pattern as
     * the live poll screen. The login rule and commit timing match the other display methods.
     */
    public void displayViewSideBarWidgetQRcode(int type_id, final String title, String previous_fragname, String is_login, final List<NavDrawerItem> headers, final String pos) {
        Fragment fragment = null;
        String tab_position = pos;
        switch (type_id) {
            case Utility.WIDGET_TYPE_QRCODE:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = QRCodeFragment.newInstance(title, "MainActivityWithSidePanel", Utility.WIDGET_TYPE_QRCODE, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = QRCodeFragment.newInstance(title, "MainActivityWithSidePanel", Utility.WIDGET_TYPE_QRCODE, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
        }
        // Immediate commit on the first screen only; isInitialLoad is cleared here even if login
        // was required.
        if (isInitialLoad) {
            if (fragment != null) {
                try {
                    container_body.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment, "Fragment Opened");
                    fragmentTransaction.commit();
                    getSupportActionBar().setTitle(title);
                } catch (Exception ex) {

                }
            }
            isInitialLoad = false;
        } else {
            if (previous_fragname != null) {
                Bundle bundle = new Bundle();
                bundle.putString("previousFragment", previous_fragname);
                fragment.setArguments(bundle);
            }
            final Fragment finalFragment = fragment;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (finalFragment != null) {
                        try {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        } catch (Exception e) {

                        }
                    }
                    try {
                        if (finalFragment != null) {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        }
                    } catch (Exception e) {

                    }
                }
            }, 300);
        }
    }

    /**
     * Opens the leaderboard widget screen. The dispatcher passes WIDGET_TYPE_LEADERBOARD, so the
     * one case always matches from there.
     */
    public void displayViewSideBarWidgetLeaderBoard(int type_id, final String title, String previous_fragname, String is_login, final List<NavDrawerItem> headers, final String pos) {
        Fragment fragment = null;
        String tab_position = pos;
        switch (type_id) {
            case Utility.WIDGET_TYPE_LEADERBOARD:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = LeaderBoardFragment.newInstance(title, "MainActivityWithSidePanel", Utility.WIDGET_TYPE_LEADERBOARD, -1);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = LeaderBoardFragment.newInstance(title, "MainActivityWithSidePanel", Utility.WIDGET_TYPE_LEADERBOARD, -1);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
        }
        // The first screen commits directly; later ones are posted 300 ms ahead, like the other
        // display methods.
        if (isInitialLoad) {
            if (fragment != null) {
                try {
                    container_body.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment, "Fragment Opened");
                    fragmentTransaction.commit();
                    getSupportActionBar().setTitle(title);
                } catch (Exception ex) {

                }
            }
            isInitialLoad = false;
        } else {
            if (previous_fragname != null) {
                Bundle bundle = new Bundle();
                bundle.putString("previousFragment", previous_fragname);
                fragment.setArguments(bundle);
            }
            final Fragment finalFragment = fragment;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (finalFragment != null) {
                        try {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        } catch (Exception e) {

                        }
                    }
                    try {
                        if (finalFragment != null) {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        }
                    } catch (Exception e) {

                    }
                }
            }, 300);
        }
    }

    /**
     * Opens the user document screen, UserSpecificWebLinkFragment, with title and id. id is the
     * entry's data_id, which is empty when the entry had none.
     */
    public void displayViewSideBarWidgetUserSpecificDoc(int type_id, final String title, String previous_fragname, String is_login, final List<NavDrawerItem> headers, final String pos, String id) {
        Fragment fragment = null;
        String tab_position = pos;
        switch (type_id) {
            case Utility.WIDGET_TYPE_USER_DOCUMENT:
                if (is_login.equalsIgnoreCase("0")) {
                    fragment = UserSpecificWebLinkFragment.newInstance(title, id);
                } else {
                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        fragment = UserSpecificWebLinkFragment.newInstance(title, id);
                    } else {
                        final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        intent.putExtra("tabPosition", tab_position);
                        startActivity(intent);
                    }
                }
                break;
        }
        // Same first-load handling as the other display methods.
        if (isInitialLoad) {
            if (fragment != null) {
                try {
                    container_body.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment, "Fragment Opened");
                    fragmentTransaction.commit();
                    getSupportActionBar().setTitle(title);
                } catch (Exception ex) {

                }
            }
            isInitialLoad = false;
        } else {
            if (previous_fragname != null) {
                Bundle bundle = new Bundle();
                bundle.putString("previousFragment", previous_fragname);
                fragment.setArguments(bundle);
            }
            final Fragment finalFragment = fragment;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (finalFragment != null) {
                        try {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        } catch (Exception e) {

                        }
                    }
                    try {
                        if (finalFragment != null) {
                            container_body.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            fragmentTransaction.commit();
                            getSupportActionBar().setTitle(title);
                        }
                    } catch (Exception e) {

                    }
                }
            }, 300);
        }
    }

    /**
     * Opens a custom web link, either inside the app or in an external app. custom_weblink_type_id
     * is matched exactly against "1" through "7"; anything else, such as "05" or null, leaves
     * weblink_type at -1 for CustomWebLinkFragment. Unlike the other display methods, it always
     * posts its commit 300 ms later and never reads or changes isInitialLoad.
     */
    public void displayCustomWebLink(final String url, String custom_weblink_type_id, final String title, String is_login, final String pos, String close_app) {
        int weblink_type = -1;
        String tab_position = pos;
        if (custom_weblink_type_id != null && !custom_weblink_type_id.isEmpty()) {
            if (custom_weblink_type_id.equalsIgnoreCase(String.valueOf(1))) {
                weblink_type = 1;
            } else if (custom_weblink_type_id.equalsIgnoreCase(String.valueOf(7))) {
                weblink_type = 7;
            } else if (custom_weblink_type_id.equalsIgnoreCase(String.valueOf(3))) {
                weblink_type = 3;
            }  else if (custom_weblink_type_id.equalsIgnoreCase(String.valueOf(6))) {
                weblink_type = 6;
            } else if (custom_weblink_type_id.equalsIgnoreCase(String.valueOf(5))) {
                weblink_type = 5;
            } else if (custom_weblink_type_id.equalsIgnoreCase(String.valueOf(4))) {
                weblink_type = 4;
            } else if (custom_weblink_type_id.equalsIgnoreCase(String.valueOf(2))) {
                weblink_type = 2;
            }
        }
        Fragment fragment = null;
        // close_app holds the in-app browser flag. Any value other than "0" shows the page in
        // CustomWebLinkFragment, while "0" hands the url to the system with ACTION_VIEW and leaves
        // the current screen in place.
        if (is_login.equalsIgnoreCase("0")) {
            if (!close_app.equalsIgnoreCase("0")) {
                CustomWebLinkFragment custom = new CustomWebLinkFragment();
                fragment = CustomWebLinkFragment.newInstance(title, weblink_type, url);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // When no installed app can view the parsed URL, which includes an empty url, the
                // tap does nothing.
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Login-gated links follow the same split once the user is logged in.
            if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                if (!close_app.equalsIgnoreCase("0")) {
                    CustomWebLinkFragment custom = new CustomWebLinkFragment();
                    fragment = CustomWebLinkFragment.newInstance(title, weblink_type, url);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A logged-out user is sent to login with the tab position, and no page is opened.
                final Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                intent.putExtra("camefrom", "SimpleFinishLogin");
                intent.putExtra("tabPosition", tab_position);
                startActivity(intent);
            }
        }
        // fragment stays null for external links and login redirects, so the posted task does
        // nothing in those cases.
        final Fragment finalFragment = fragment;
        final String finalTitle = title;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (finalFragment != null) {
                    try {
                        container_body.setVisibility(View.VISIBLE);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                        fragmentTransaction.commit();
                        getSupportActionBar().setTitle(finalTitle);
                    } catch (Exception e) {

                    }
                }
            }
        }, 300);
    }

    /**
     * Back closes an open drawer; otherwise it asks before leaving. super is never called, so Back
     * alone never pops fragments or finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        }  else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirmation");
            builder.setMessage("Are you sure you want to close the app?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int id) {

                                    // Only a connected socket gets the disconnect event and is
                                    // disconnected. onDisconnect.call() runs synchronously here
                                    // with no arguments.
                                    if (socket.connected()) {
                                        onDisconnect.call();
                                        socket.disconnect();
                                    }
                                    // finishAffinity finishes this activity and every activity
                                    // below it in the task with the same affinity, so the app's
                                    // screens close together.
                                    finishAffinity();
                                    dialog.cancel();
                                }
                            })

                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // No keeps the user on the current screen; the dialog cannot
                                    // be dismissed by tapping outside because it is not
                                    // cancelable.
                                    dialog.cancel();
                                }
                            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The buttons exist only once the dialog has been shown, so they are colored after
            // show(); getButton returns null before that.
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        }
    }

    /**
     * Converts dp to pixels using the display density and rounds to nearest by adding 0.5 before
     * the int cast. Example: 24 dp at density 1.33 gives 24 × 1.33 + 0.5 = 32.42, cast to 32,
     * where plain truncation would have given 31.
     */
    private int convertDipToPixels(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Inflates nothing. Returning true keeps the options menu enabled but empty, and the drawer
     * callbacks' invalidateOptionsMenu rebuilds it empty again.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Unlike the display methods, it replaces the whole android.R.id.content view rather than
     * container_body, uses no tag, and commits at once.
     */
    protected void setFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Closes the Realm instance this activity holds last; earlier instances were closed by the
     * state call callbacks when they swapped in a new one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Entry point for code holding makeStateCallAPIInterface. true starts a fresh fetch, only when
     * a connection exists, and its result goes to stateCallInterface. false only logs.
     */
    @Override
    public void makeStateCallData(boolean iscallStateCall) {
        if (iscallStateCall) {
            System.out.println("Call the state here in main activity");
            if (InternetReachability.hasConnection(MainActivityWithSidePanel.this)) {
                new StateCallAPI(MainActivityWithSidePanel.this, "MainActivityWithSidePanel", false, stateCallInterface);
            }
        } else {
            System.out.println("Don't Call the state here in main activity");
        }
    }

    /**
     * Shows message as a GFMinimalNotification banner over relMainActivityContainer. It does so
     * only when calledfrom is "generalHelper", compared without regard to case, and message is not
     * empty; other callers and empty messages show nothing.
     */
    @Override
    public void sendToastData(String calledfrom, String message) {
        if (calledfrom.equalsIgnoreCase("generalHelper")) {
            ViewGroup contentID = findViewById(android.R.id.content);
            ViewGroup mainContent = (ViewGroup) contentID.getChildAt(0);
            if (!message.isEmpty()) {
                if (relMainActivityContainer != null) {
                    GFMinimalNotification text = GFMinimalNotification.make(relMainActivityContainer, message, 0, 1, "200");
                    text.setDirection(1);
                    if (text != null) {
                        text.setType(1);
                        text.show();
                    }
                }
            }
        }
    }

    /**
     * Passes a result on to the fragment in container_body only when it is an
     * EditProfilPersonalInfoFragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_body);
        if (fragment != null && fragment instanceof EditProfilPersonalInfoFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When the system reports low memory, it asks the runtime to collect garbage; the call is only
     * a request, and the VM decides whether to run it.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Runtime.getRuntime().gc();
    }
}

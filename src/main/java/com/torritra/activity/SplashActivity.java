/*
 * Splash screen that sets up shared app state and then sends the user to the right first screen.
 * On creation it picks a sidebar icon path for the screen density, joins the socket if a login
 * flag is set, saves a push token if none is stored, and then calls constantData. If a state row
 * is already cached in Realm, StartAnimation waits SPLASH_TIME_OUT ms on a worker thread and then
 * routes. Otherwise a state call runs, and stateCallInterface routes once it reports status "200".
 * Both routes read the same preference flags: terms accepted, logged in, onboarding pending and
 * login compulsory.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.torritra.R;
import com.torritra.api.StateCallAPI;
import com.torritra.application.ChatApplication;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.StateCallResponse;

import io.realm.Realm;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private ImageView img1, img2, img3;
    private GeneralHelper generalHelper;
    /**
     * Delay in milliseconds passed to Thread.sleep before routing. It applies only on the
     * cached-data path; 3000 means a three-second splash.
     */
    private int SPLASH_TIME_OUT = 3000;
    /**
     * Socket taken from ChatApplication, so it outlives this screen; onConnect and onDisconnect
     * both emit on it.
     */
    private Socket socket;
    /**
     * Opened in constantData and closed in onDestroy; it stays null if Realm.getDefaultInstance
     * throws.
     */
    private Realm realm;
    /**
     * Holds this screen as a Context for the anonymous thread and listeners, where a bare this
     * would refer to them instead.
     */
    private Activity activity;
    /**
     * First cached StateCallResponse row; null means no state data is stored yet, which forces a
     * network state call.
     */
    private StateCallResponse stateCallResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        activity = this;

        // Maps the display density to a path suffix and stores it in the static
        // Utility.IMAGE_PATH_SIDEBAR_ICON, which other screens can read later. For example,
        // densityDpi 320 is DENSITY_XHIGH and selects the XHIGH path. Densities not listed, such
        // as 400 or 560, fall to the default and use the XXHIGH path.
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                Utility.IMAGE_PATH_SIDEBAR_ICON = "https://cdn.eventapp.example/" + Utility.IMAGE_PATH_MEDIUM_DPI;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                Utility.IMAGE_PATH_SIDEBAR_ICON = "https://cdn.eventapp.example/" + Utility.IMAGE_PATH_HIGH_DPI;
                break;

            case DisplayMetrics.DENSITY_LOW:
                Utility.IMAGE_PATH_SIDEBAR_ICON = "https://cdn.eventapp.example/" + Utility.IMAGE_PATH_LOW_DPI;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                Utility.IMAGE_PATH_SIDEBAR_ICON = "https://cdn.eventapp.example/" + Utility.IMAGE_PATH_XHIGH_DPI;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                Utility.IMAGE_PATH_SIDEBAR_ICON = "https://cdn.eventapp.example/" + Utility.IMAGE_PATH_XXHIGH_DPI;
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                Utility.IMAGE_PATH_SIDEBAR_ICON = "https://cdn.eventapp.example/" + Utility.IMAGE_PATH_XXXHIGH_DPI;
                break;
            default:
                Utility.IMAGE_PATH_SIDEBAR_ICON = "https://cdn.eventapp.example/" + Utility.IMAGE_PATH_XXHIGH_DPI;
                break;
        }

        // Log output only; a new random UUID is made on every launch and is not stored.
        System.out.println("Something with UDID - " + UUID.randomUUID().toString());

        generalHelper = new GeneralHelper(getApplicationContext());

        //socket connection and on event
        ChatApplication app = (ChatApplication) activity.getApplication();
        // Only a user already marked as logged in joins the socket here. The onConnect listener is
        // handed to the application before connect() is called.
        socket = app.getSocket();

        if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
            app.setOnConnect(onConnect);
            socket.connect();
        }

        // The token is fetched only while the stored value is empty, so later launches reuse the
        // saved token.
        if (generalHelper.loadPreferences(Utility.DEVICE_TOKEN).isEmpty()) {
            String token = FirebaseInstanceId.getInstance().getToken();
            generalHelper.savePreferences(Utility.DEVICE_TOKEN, token);
        }

        System.out.println("Something with new token - " + generalHelper.loadPreferences(Utility.DEVICE_TOKEN));

        // Runs after the socket and token setup, so those are already in place when routing
        // begins.
        constantData();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The time zone and calendar values are only printed; nothing here depends on them.
        String timezoneID = TimeZone.getDefault().getID();
        System.out.println("hahahahahahah Time zone id - " + timezoneID);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezoneID));
        System.out.println("hahahahahahah calender time - " + calendar);
        System.out.println("hahahahahahah calender mili - " + calendar.getTimeInMillis());

        // Only logs signing hashes; its result affects nothing else on this screen.
        getPackageHash();
    }

    /**
     * For each signing certificate, takes a "SHA" (SHA-1) digest of the certificate bytes and
     * Base64-encodes it. A SHA-1 digest is 20 bytes, which gives a 28-character string. The result
     * is printed beside the package name and not stored. Lookup or algorithm failures are logged
     * at debug level and the loop simply ends.
     */
    private void getPackageHash() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // NO_WRAP keeps the encoded hash on one line with no trailing newline.
                String something = new String(Base64.encodeToString(md.digest(), Base64.NO_WRAP));
                System.out.println("Something with linkedin package and hash -- " + getApplicationContext().getPackageName() + " -- " + something);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.d("", e1.getMessage(), e1);
        } catch (NoSuchAlgorithmException e) {
            Log.d("", e.getMessage(), e);
        }
    }

    /**
     * Decides how routing starts. With a cached state row, it may start a background state call
     * and then always starts the timed route. Without a cached row, it starts a state call whose
     * result comes back through stateCallInterface. With no connection, it only shows an error
     * message, so the splash stays up. Any exception, including one from Realm, is printed and
     * leaves the splash on screen.
     */
    public void constantData() {
        try {
            realm = Realm.getDefaultInstance();
            stateCallResponse = realm.where(StateCallResponse.class).findFirst();

            //API call
            if (stateCallResponse != null) {
                // The match is case-insensitive, so "yes" or "Yes" also count as compulsory.
                if (generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("YES")) {
                    if (!generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        if (InternetReachability.hasConnection(this)) {
                            // A refresh for a guest when login is compulsory. It passes no
                            // callback, so its result never routes; the timed route below still
                            // runs either way.
                            new StateCallAPI(this, "MainActivityWithSidePanel", false, null);
                        }
                    }
                }
                StartAnimation();
            } else {
                if (InternetReachability.hasConnection(this)) {
                    // The result arrives in stateCallInterface, which does the routing for this
                    // uncached path.
                    new StateCallAPI(activity, "SplashActivity", false, stateCallInterface);
                } else {
                    InternetReachability.showConnectionErrorMessage(this);
                }
            }
        } catch (Exception e) {
            System.out.println("Something with splash screen exception -- " + e.getMessage());
        }
    }

    /**
     * Routes after a fixed delay on a background thread; the bounce animation is loaded and reset
     * here.
     */
    private void StartAnimation() {
        Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        bounce.reset();

        // Sleeping on a separate thread keeps the delay off the main thread. Any exception inside
        // run(), including an interrupt during sleep, is swallowed, so no screen is started and
        // finish() is skipped.
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(SPLASH_TIME_OUT);
                    // Decision order: terms accepted first, then login state, then onboarding. A
                    // logged-in user goes to onboarding only when IS_ONBOARDING is "1" and
                    // ONBOARDINGDONE is not "YES"; otherwise the user goes to the main screen. A
                    // guest goes to login when login is compulsory, and to the main screen
                    // otherwise.
                    if (generalHelper.loadBoolPreferences(Utility.TERMS_AND_CONDITION_ACCEPTED)) {
                        if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                            if (generalHelper.loadPreferences(Utility.IS_ONBOARDING).equalsIgnoreCase("1") && !generalHelper.loadPreferences(Utility.ONBOARDINGDONE).equalsIgnoreCase("YES")) {
                                String First_name = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
                                String Last_name = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);
                                Intent onboardingIntent = new Intent(getApplicationContext(), OnBoardingActivity.class);
                                onboardingIntent.putExtra("cameFrom", "LoginActivity");
                                onboardingIntent.putExtra("designation", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION));
                                // Joins the stored first and last names with one space. If both
                                // are empty, the extra is a single space.
                                onboardingIntent.putExtra("name", First_name + " " + Last_name);
                                onboardingIntent.putExtra("profileImg", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL));
                                // Passes the stored profile fields that the onboarding screen
                                // reads from its extras, including the user's target id.
                                onboardingIntent.putExtra("targetId", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));
                                startActivity(onboardingIntent);
                            } else {
                                Intent mainIntent = new Intent(activity, MainActivityWithSidePanel.class);
                                startActivity(mainIntent);
                            }
                        } else {
                            // Same "YES" test as in constantData, which decides between the login
                            // screen and guest access to the main screen.
                            if (generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("YES")) {
                                Intent mainIntent = new Intent(activity, LoginActivity.class);
                                startActivity(mainIntent);
                            } else {
                                Intent mainIntent = new Intent(activity, MainActivityWithSidePanel.class);
                                startActivity(mainIntent);
                            }
                        }
                    } else {
                        // Uses exact, case-sensitive equals on "1". The terms screen is shown if
                        // either the policy flag or the terms flag is set.
                        if (generalHelper.loadPreferences(Utility.IS_POLICY_APP).equals("1") || generalHelper.loadPreferences(Utility.IS_TERMS_APP).equals("1")) {
                            Intent mainIntent = new Intent(activity, TermsAndConditionsActivity.class);
                            startActivity(mainIntent);
                        } else {
                            // With no policy or terms to show, acceptance is recorded at once.
                            // Later launches then take the accepted branch directly, and routing
                            // continues the same way as above.
                            generalHelper.saveBoolPreferences(Utility.TERMS_AND_CONDITION_ACCEPTED, true);
                            if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                                if (generalHelper.loadPreferences(Utility.IS_ONBOARDING).equalsIgnoreCase("1") && !generalHelper.loadPreferences(Utility.ONBOARDINGDONE).equalsIgnoreCase("YES")) {
                                    String First_name = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
                                    String Last_name = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);
                                    Intent onboardingIntent = new Intent(getApplicationContext(), OnBoardingActivity.class);
                                    onboardingIntent.putExtra("cameFrom", "LoginActivity");
                                    onboardingIntent.putExtra("designation", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION));
                                    onboardingIntent.putExtra("name", First_name + " " + Last_name);
                                    onboardingIntent.putExtra("profileImg", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL));
                                    onboardingIntent.putExtra("targetId", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));
                                    startActivity(onboardingIntent);
                                } else {
                                    Intent mainIntent = new Intent(getApplicationContext(), MainActivityWithSidePanel.class);
                                    startActivity(mainIntent);
                                }
                            } else {
                                if (generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("YES")) {
                                    Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(mainIntent);
                                } else {
                                    Intent mainIntent = new Intent(getApplicationContext(), MainActivityWithSidePanel.class);
                                    startActivity(mainIntent);
                                }
                            }
                        }
                    }
                    // Reached after any of the branches above, so the back button does not return
                    // to the splash.
                    finish();
                } catch (Exception e) {
                }
            }
        };
        timer.start();
    }

    /**
     * Runs when the socket connects. It builds a payload from stored preferences and emits it as
     * "community". A JSONException is printed and the emit still happens, carrying whichever keys
     * were added before the failure.
     */
    public Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            System.out.println("Something with socket connected Chat Application");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event_id", generalHelper.loadPreferences(Utility.EVENT_ID));
                jsonObject.put("organiser_id", generalHelper.loadPreferences(Utility.ORGANIZER_ID));
                jsonObject.put("api_key", generalHelper.loadPreferences(Utility.API_KEY));
                jsonObject.put("access_token", generalHelper.loadPreferences(Utility.ACCESS_TOKEN));
                jsonObject.put("device_token", generalHelper.loadPreferences(Utility.DEVICE_TOKEN));
                // device_type comes from a constant; every other value is read from stored
                // preferences.
                jsonObject.put("device_type", Utility.DEVICE_TYPE);
                jsonObject.put("device_name ", generalHelper.loadPreferences(Utility.DEVICE_NAME));
                jsonObject.put("app_version ", generalHelper.loadPreferences(Utility.APP_VERSION));
                jsonObject.put("ip", generalHelper.loadPreferences(Utility.DEVICE_IP));
                jsonObject.put("lat", generalHelper.loadPreferences(Utility.LAT));
                jsonObject.put("lng", generalHelper.loadPreferences(Utility.LONG));
                // The timestamp comes from GeneralHelper and is sent as a string, not a number.
                jsonObject.put("current_time_stamp ", String.valueOf(generalHelper.getCurrentTimeInTimeZone()));
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
            System.out.println("Something with socket emit yolo chat app");
            // The event name and key spellings must match exactly what the receiving side expects.
            socket.emit("community", jsonObject);
        }
    };

    /**
     * Builds the same payload as onConnect, emits it as "disconnect_user" and then logs.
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
                jsonObject.put("device_type", Utility.DEVICE_TYPE);
                jsonObject.put("device_name ", generalHelper.loadPreferences(Utility.DEVICE_NAME));
                jsonObject.put("app_version ", generalHelper.loadPreferences(Utility.APP_VERSION));
                jsonObject.put("ip", generalHelper.loadPreferences(Utility.DEVICE_IP));
                jsonObject.put("lat", generalHelper.loadPreferences(Utility.LAT));
                jsonObject.put("lng", generalHelper.loadPreferences(Utility.LONG));
                jsonObject.put("current_time_stamp ", String.valueOf(generalHelper.getCurrentTimeInTimeZone()));
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
            System.out.println("Something with socket emit");
            // Emits on the shared socket, the same one onConnect uses.
            socket.emit("disconnect_user", jsonObject);
            System.out.println("Something with socket disconnected Chat Application");
        }
    };

    /**
     * Adds an explicit garbage-collection request to the normal low-memory handling.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onDestroy() {
        // realm is null if constantData failed before opening it. The isClosed check stops a
        // second close.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

    /**
     * Callback for the state call started when no state data is cached. Only status "200" routes;
     * any other status leaves the splash on screen. First launch is detected by
     * "firstTimeIntroScreen" in "ShaPreferences", which defaults to true, and goes to
     * IntroductionActivity. Later launches follow the same decision order as StartAnimation, but
     * with no delay.
     */
    private StateCallAPI.StateCallInterface stateCallInterface = new StateCallAPI.StateCallInterface() {
        @Override
        public void stateCallData(String statusCode, String message, StateCallResponse stateCallResponse) {
            if (statusCode.equalsIgnoreCase("200")) {
                SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (sharedPreferences.getBoolean("firstTimeIntroScreen", true)) {
                    //means this is the first time launch
                    editor.putBoolean("firstTimeIntroScreen", false);
                    // commit() writes synchronously, so the first-launch flag is saved before the
                    // intro screen starts, and the intro is not shown again.
                    editor.commit();
                    Intent intent = new Intent(activity, IntroductionActivity.class);
                    // The fresh state response is handed to the intro screen as the
                    // "stateCallModel" extra.
                    intent.putExtra("stateCallModel", stateCallResponse);
                    startActivity(intent);
                } else {
                    //means this is the not first time launch
                    if (generalHelper.loadBoolPreferences(Utility.TERMS_AND_CONDITION_ACCEPTED)) {
                        if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                            // The onboarding test is identical to the one in StartAnimation, with
                            // IS_ONBOARDING "1" and ONBOARDINGDONE not "YES".
                            if (generalHelper.loadPreferences(Utility.IS_ONBOARDING).equalsIgnoreCase("1") && !generalHelper.loadPreferences(Utility.ONBOARDINGDONE).equalsIgnoreCase("YES")) {
                                String First_name = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
                                String Last_name = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);
                                Intent onboardingIntent = new Intent(getApplicationContext(), OnBoardingActivity.class);
                                onboardingIntent.putExtra("cameFrom", "LoginActivity");
                                onboardingIntent.putExtra("designation", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION));
                                onboardingIntent.putExtra("name", First_name + " " + Last_name);
                                onboardingIntent.putExtra("profileImg", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL));
                                onboardingIntent.putExtra("targetId", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));
                                startActivity(onboardingIntent);
                            } else {
                                Intent mainIntent = new Intent(activity, MainActivityWithSidePanel.class);
                                startActivity(mainIntent);
                            }
                        } else {
                            if (generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("YES")) {
                                Intent mainIntent = new Intent(activity, LoginActivity.class);
                                startActivity(mainIntent);
                            } else {
                                Intent mainIntent = new Intent(activity, MainActivityWithSidePanel.class);
                                startActivity(mainIntent);
                            }
                        }
                    } else {
                        // Exact match on "1" again; either the policy flag or the terms flag shows
                        // the terms screen first.
                        if (generalHelper.loadPreferences(Utility.IS_POLICY_APP).equals("1") || generalHelper.loadPreferences(Utility.IS_TERMS_APP).equals("1")) {
                            Intent mainIntent = new Intent(activity, TermsAndConditionsActivity.class);
                            startActivity(mainIntent);
                        } else {
                            // Records acceptance when there is nothing to accept, so later
                            // launches skip the terms check.
                            generalHelper.saveBoolPreferences(Utility.TERMS_AND_CONDITION_ACCEPTED, true);
                            if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                                if (generalHelper.loadPreferences(Utility.IS_ONBOARDING).equalsIgnoreCase("1") && !generalHelper.loadPreferences(Utility.ONBOARDINGDONE).equalsIgnoreCase("YES")) {
                                    String First_name = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
                                    String Last_name = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);
                                    Intent onboardingIntent = new Intent(getApplicationContext(), OnBoardingActivity.class);
                                    onboardingIntent.putExtra("cameFrom", "LoginActivity");
                                    onboardingIntent.putExtra("designation", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION));
                                    onboardingIntent.putExtra("name", First_name + " " + Last_name);
                                    onboardingIntent.putExtra("profileImg", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL));
                                    onboardingIntent.putExtra("targetId", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));
                                    startActivity(onboardingIntent);
                                } else {
                                    Intent mainIntent = new Intent(getApplicationContext(), MainActivityWithSidePanel.class);
                                    startActivity(mainIntent);
                                }
                            } else {
                                if (generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("YES")) {
                                    Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(mainIntent);
                                } else {
                                    Intent mainIntent = new Intent(getApplicationContext(), MainActivityWithSidePanel.class);
                                    startActivity(mainIntent);
                                }
                            }
                        }
                    }
                }
                // Runs for every "200" result, including the first-launch intro branch, and closes
                // the splash after the next screen starts.
                finish();
            }
        }
    };


}

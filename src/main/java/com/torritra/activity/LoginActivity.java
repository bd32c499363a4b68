/*
 * Runs the login screen of an event app: email and password login, an OTP request for an email,
 * phone or other identifier, and Facebook, Google and LinkedIn sign-in, with the visible options
 * picked from stored preferences. Each path ends in an asynchronous Retrofit call. loginAPI and
 * socialLogin save the returned profile and access token through GeneralHelper. They then
 * reconnect the shared Socket.IO socket so its connect listener sends the new credentials, and
 * open onboarding or the main screen while finishing the task below. requestOTPCheck hands over to
 * OTPActivity. Google and Facebook results return through onActivityResult, LinkedIn through
 * loadPersonInformation, and all three feed socialLogin.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Person;
import com.torritra.R;
import com.torritra.api.APIInterfaceClass;
import com.torritra.api.ApiClient;
import com.torritra.application.ChatApplication;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.LoaderDialog;
import com.torritra.helper.Utility;
import com.torritra.linkedin.LinkedInAuthDialog;
import com.torritra.linkedin.LinkedInHelper;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;
import com.torritra.models.socialLogin.SocialLoginResponse;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.notificationToast.GFMinimalNotification;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Login activity
 */

public class LoginActivity extends AppCompatActivity implements View.OnFocusChangeListener, View.OnClickListener, android.text.TextWatcher {

    /**
     * Request code for the Google sign-in intent; onActivityResult matches it to parse a
     * GoogleSignInResult. Any code other than this one and ACCOUNT_PICKER_REQUEST_CODE is handed
     * to the Facebook CallbackManager, so a new request code must not reuse either value.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code whose non-cancelled result makes onActivityResult clear the default Google
     * account and start the sign-in intent again.
     */
    private static final int ACCOUNT_PICKER_REQUEST_CODE = 1;
    //Facebook
    public static AccessToken fbAccessToken;
    /**
     * onActivityResult and loginWithGoogle always go through this static reference rather than
     * ownGoogleApiClient, so they use whichever login screen assigned it last.
     */
    public static GoogleApiClient mGoogleApiClient;
    /**
     * This instance's own client, kept so onDestroy can compare it with the static reference
     * before clearing it.
     */
    private GoogleApiClient ownGoogleApiClient;
    /**
     * Password visibility state for the eye icon: 1 means the field is masked, 0 means it shows
     * plain text; onClick flips it together with the input type and the icon.
     */
    private int flag = 1;
    private RelativeLayout relativeLoginScreen;
    private LinearLayout linearTorritra, linearSocial, linearBackground, linearCloseLogin,
            linearFacebook, linearLinkedIn, linearGoogle,
            linearSignUp, linear_Phone, linTermsOfService;
    private RelativeLayout linear_Password, linear_Email;
    private TextView tvNewUser, tvSignUp, tvForgotpassword, tvInfo, tvTerms;
    private Typeface typefaceMedium, typefaceRegular;
    private EditText etEmailLogin, etPasswordLogin, etPhone;
    private Button btnLogin;
    private TextInputLayout input_layout_email, input_layout_password, input_layout_phone;
    private ImageView ivViewPassword, ivEventLogo,
            ivCloseLogin;
    /**
     * Every event setting and saved profile value in this class is read and written through this
     * helper, so onCreate creates it before anything else that touches preferences, including
     * initView.
     */
    private GeneralHelper generalHelper;
    /**
     * Same object as this; kept so the anonymous callbacks can look up the content view and pass a
     * Context without writing LoginActivity.this.
     */
    private Activity activity;
    private ArrayList<String> permissions;
    private GFMinimalNotification mCurrentNotification;
    /**
     * countryCode holds the first space-separated part of the spinner row last selected, such as
     * "+44", or "Code" when the placeholder row is picked; requestOTPCheck strips the plus sign
     * from it. tabPosition is filled from the "tabPosition" extra.
     */
    private String tabPosition = "", countryCode = "";
    /**
     * Dial-code picker used for phone OTP; row 0 is always the "Code" placeholder inserted by
     * populateSpinner, which the login button treats as no code chosen.
     */
    private Spinner spinnerPhoneCode;
    /**
     * Country list index of the default dial code, or -1 when nothing matched.
     */
    private int posSpinnerDefault = -1;


    /**
     * Paired underline views for the email field; onFocusChange keeps exactly one of the pair
     * visible, and initView paints the active one in the event color.
     */
    private View emailActive, emailInactive;

    /**
     * Same active and inactive underline pair as for email, driven by focus on the password field.
     */
    private View passwordActive, passwordInactive;
    /**
     * Shared Socket.IO connection taken from ChatApplication; after a successful login it is
     * disconnected if connected and then connected again so onConnect sends the new access token.
     */
    private Socket socket;
    private int mDirection = 1;
    private int mType = 1;
    private int mHelperResId = -1;
    private int mActionResId = -1;
    //LinkedIn
    private LinkedInHelper linkedInHelper;
    /**
     * LinkedIn OAuth token and secret read from the LIKEDIN_OAUTH preferences in onCreate and
     * passed to fetchInfo when the LinkedIn row is tapped.
     */
    private String token;
    private String tokenSecret;
    private boolean mUseActionText;
    //Facebook
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Last LinkedIn profile received, set by the load listener and also when a retained Person is
     * reused on click.
     */
    private Person mCurrentPerson;

    /**
     * Listener handed to LinkedInHelper. Only onLoadedURI does any work, passing the redirect URI
     * back to the helper so it can finish authentication; both onVerify variants have empty
     * bodies.
     */
    LinkedInAuthDialog.OnVerifyListener onVerifyListener = new LinkedInAuthDialog.OnVerifyListener() {

        @Override
        public void onVerify(String verifier, LinkedInRequestToken accessToken) {

        }

        @Override
        public void onVerify(String verifier) {

        }

        @Override
        public void onLoadedURI(Uri uri) {
            linkedInHelper.authenticationFinish(uri);
        }
    };
    //Window Object.
    private Window window;
    /**
     * Facebook profile values filled by the Graph callback. Email and id are reset on every
     * response, but first name, last name and picture URL are only overwritten when the response
     * contains them, so a later response without them reuses the earlier values.
     */
    private String fbEmail = null, fbId = null, fbName = null, fbFirstName = "", fbLastName = "", profileUrl = "", tokenFB = "";
    /**
     * Load person data listioner from linkedin
     */
    private LinkedInHelper.OnLoadPersonInformation loadPersonInformation = new LinkedInHelper.OnLoadPersonInformation() {

        @Override
        public void OnLoadPersonInfo(Person person) {

            try {
                Log.d("TAG", "person = " + "\n" + person);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("TAG", "ERROR WHILE DISPLAYING DATA FROM LINKEDIN");
            }
            mCurrentPerson = person;

            // Reads the LinkedIn token currently stored in LIKEDIN_OAUTH; it is sent to the server
            // as the social token for mode LINKEDIN.
            SharedPreferences preferencesReader = getSharedPreferences("LIKEDIN_OAUTH", MODE_PRIVATE);
            String stringToken = preferencesReader.getString("token", null);
            preferencesReader.getString("tokenSecret", null);

            // Each profile field starts as an empty string and is replaced only when the Person
            // value is non-null, so socialLogin never receives null from here; designation and
            // company are passed as empty strings.
            String linkedInFName = "", linkedInLName = "", linkedinEmailAddress = "", LINKEDIN_IMAGE_URL = "", LINKEDIN_ABOUT = "", linkedInPersonId = "";
            if (person.getFirstName() != null) {
                linkedInFName = person.getFirstName();
            }
            if (person.getLastName() != null) {
                linkedInLName = person.getLastName();
            }
            if (person.getEmailAddress() != null) {
                linkedinEmailAddress = person.getEmailAddress();
            }
            if (person.getPictureUrl() != null) {
                LINKEDIN_IMAGE_URL = person.getPictureUrl();
            }
            if (person.getSummary() != null) {
                LINKEDIN_ABOUT = person.getSummary();
            }
            if (person.getId() != null) {
                linkedInPersonId = person.getId();
            }

            // The login request needs a connection; without one only the connection error is
            // shown, yet the person id below is still stored.
            if (InternetReachability.hasConnection(activity)) {
                socialLogin(linkedInFName, linkedInLName, linkedinEmailAddress, LINKEDIN_IMAGE_URL,
                        LINKEDIN_ABOUT, "", "", "LINKEDIN", stringToken, linkedInPersonId);
            } else {
                InternetReachability.showConnectionErrorMessage(LoginActivity.this);
            }

            // Stores the LinkedIn id under pref_user_linked_in_id whether or not the login request
            // was sent; commit writes the change synchronously.
            SharedPreferences.Editor Ed = getSharedPreferences("LIKEDIN_OAUTH", MODE_PRIVATE).edit();
            Ed.putString("pref_user_linked_in_id", person.getId()).commit();

        }
    };
    /**
     * Value of the "camefrom" extra. The close button finishes only this screen for
     * "HeaderTabSingleFragment", and in its fallback branch also for "SimpleFinishLogin".
     */
    private String cameFromScreen = "";
    /**
     * Connect listener handed to ChatApplication after a login. It reads event, organiser, key,
     * access token, device and location values from preferences when the connection is made, so
     * the login response must be saved before socket.connect is called. It then emits them as the
     * "community" event. A JSONException is only printed, and the partly filled object is still
     * emitted.
     */
    public Emitter.Listener onConnect = new Emitter.Listener() {

        @Override
        public void call(Object... objects) {

            System.out.println("Something with socket connected Login");
            JSONObject obj = new JSONObject();
            try {
                obj.put("event_id", generalHelper.loadPreferences(Utility.EVENT_ID));
                obj.put("organiser_id", generalHelper.loadPreferences(Utility.ORGANIZER_ID));
                obj.put("api_key", generalHelper.loadPreferences(Utility.API_KEY));
                obj.put("access_token", generalHelper.loadPreferences(Utility.ACCESS_TOKEN));
                obj.put("device_token", generalHelper.loadPreferences(Utility.DEVICE_TOKEN));
                obj.put("device_type", Utility.DEVICE_TYPE);
                obj.put("device_name ", generalHelper.loadPreferences(Utility.DEVICE_NAME));
                obj.put("app_version ", generalHelper.loadPreferences(Utility.APP_VERSION));
                obj.put("ip", generalHelper.loadPreferences(Utility.DEVICE_IP));
                obj.put("lat", generalHelper.loadPreferences(Utility.LAT));
                obj.put("lng", generalHelper.loadPreferences(Utility.LONG));
                obj.put("current_time_stamp ", String.valueOf(generalHelper.getCurrentTimeInTimeZone()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Something with socket emit event connect");
            socket.emit("community", obj);
        }
    };

    /**
     * Builds the same payload as onConnect from the current preferences and emits it as
     * "disconnect_user".
     */
    public Emitter.Listener onDisconnect = new Emitter.Listener() {

        @Override
        public void call(Object... objects) {

            JSONObject obj = new JSONObject();
            try {
                obj.put("event_id", generalHelper.loadPreferences(Utility.EVENT_ID));
                obj.put("organiser_id", generalHelper.loadPreferences(Utility.ORGANIZER_ID));
                obj.put("api_key", generalHelper.loadPreferences(Utility.API_KEY));
                obj.put("access_token", generalHelper.loadPreferences(Utility.ACCESS_TOKEN));
                obj.put("device_token", generalHelper.loadPreferences(Utility.DEVICE_TOKEN));
                obj.put("device_type", Utility.DEVICE_TYPE);
                obj.put("device_name ", generalHelper.loadPreferences(Utility.DEVICE_NAME));
                obj.put("app_version ", generalHelper.loadPreferences(Utility.APP_VERSION));
                obj.put("ip", generalHelper.loadPreferences(Utility.DEVICE_IP));
                obj.put("lat", generalHelper.loadPreferences(Utility.LAT));
                obj.put("lng", generalHelper.loadPreferences(Utility.LONG));
                obj.put("current_time_stamp ", String.valueOf(generalHelper.getCurrentTimeInTimeZone()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Something with socket emit login");
            socket.emit("disconnect_user", obj);
        }
    };
    /**
     * Spinner rows as "dial_code name" strings, with the "Code" placeholder at index 0; the
     * selection listener splits a row on spaces and keeps the first part as the dial code.
     */
    private List<String> phoneCodeData;
    /**
     * Model received under the "stateCallModel" extra and forwarded as is to sign-up,
     * forgot-password and OTP, and to the main screen after a password login; it stays null when
     * the extra is absent.
     */
    private StateCallResponse stateCallResponse;

    /**
     * Revokes the Facebook permissions of the static fbAccessToken with a Graph DELETE on
     * /me/permissions, then logs out of LoginManager once the request completes, whatever the
     * response holds. Nothing is sent without a connection, and exceptions while building the
     * request are only printed. onCreate and onResume both call it, so every visit to this screen
     * asks Facebook to end the previous session.
     */
    public static void logOutFromFaceBookNew(Context context) {
        if (InternetReachability.hasConnection(context)) {
            try {
                new GraphRequest(fbAccessToken,
                        "/me/permissions/",
                        null,
                        HttpMethod.DELETE,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                                LoginManager.getInstance().logOut();
                                Log.e("LoginSocial", "Logout from facebook !");
                            }
                        }).executeAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Order matters here: the helper and socket must exist before any listener or initView
        // uses them, and initView runs last, after the intent extras have been read.
        generalHelper = new GeneralHelper(getApplicationContext());
        ChatApplication app = (ChatApplication) getApplication();
        socket = app.getSocket();
        activity = this;
        // The Facebook SDK is initialised before logOutFromFaceBookNew and before initView
        // registers the Facebook callback, since both use it.
        FacebookSdk.sdkInitialize(this);


//        Inital Setup for the LinkedIn Login.


        SharedPreferences.Editor Ed = getSharedPreferences("LIKEDIN_OAUTH", MODE_PRIVATE).edit();
        // Removes any stored LinkedIn token, secret and request-token secret so each login screen
        // starts a new LinkedIn authorization. commit is synchronous, so the reads a few lines
        // below already see these keys removed and return their null default.
        Ed.remove("token");
        Ed.remove("tokenSecret");
        Ed.remove("requestTokenSecret");
        Ed.commit();

        // Creates the helper with this activity and the verify listener, then registers
        // loadPersonInformation to receive the fetched profile.
        linkedInHelper = new LinkedInHelper(this, onVerifyListener);
        linkedInHelper.setOnOnLoadPersonInformationListioner(loadPersonInformation);
        SharedPreferences preferencesReader = getSharedPreferences("LIKEDIN_OAUTH", MODE_PRIVATE);
        token = preferencesReader.getString("token", null);
        tokenSecret = preferencesReader.getString("tokenSecret", null);

        // The nested checks layer the window styling. From API 16 content is laid out behind the
        // status bar, and from API 21 the bar is drawn white. From API 23 the light-status-bar
        // flag is added so its icons are dark on the white background. window is only assigned
        // inside this block, which is why the keyboard listener touches it only on API 21 and
        // above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // Gain a reference to the window object.
            window = getWindow();

            // Adjust visibility  of the screen content.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.WHITE);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(Color.WHITE);

                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }


        //  *******************  initialise ******************

        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        typefaceMedium = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);
        logOutFromFaceBookNew(LoginActivity.this);

        // Extras are optional; when a key is missing, tabPosition and cameFromScreen keep their
        // empty defaults and stateCallResponse stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("stateCallModel")) {
                stateCallResponse = (StateCallResponse) getIntent().getSerializableExtra("stateCallModel");
            }
            if (getIntent().getExtras().containsKey("tabPosition")) {
                tabPosition = getIntent().getExtras().getString("tabPosition");
            }
            if (getIntent().getExtras().containsKey("camefrom")) {
                cameFromScreen = getIntent().getExtras().getString("camefrom");
            }
        }
        // Runs last because it reads preferences through generalHelper and relies on the extras
        // just read.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the Facebook logout each time the screen returns to the foreground.
        logOutFromFaceBookNew(LoginActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Compares references: a later LoginActivity overwrites the static client in its own
        // initView, and in that case this instance leaves it alone.
        if (mGoogleApiClient == ownGoogleApiClient) {
            mGoogleApiClient = null;
        }
        super.onDestroy();
    }

    /**
     * <p>
     * Initialise view and set data
     */
    private void initView() {
        // Every view is looked up first because the styling, listeners and visibility rules
        // further down all dereference these fields.
        relativeLoginScreen = (RelativeLayout) findViewById(R.id.relativeLoginScreen);

        linearTorritra = (LinearLayout) findViewById(R.id.linearTorritra);
        linTermsOfService = (LinearLayout) findViewById(R.id.linTermsOfService);
        linearSocial = (LinearLayout) findViewById(R.id.linearSocial);
        linearBackground = (LinearLayout) findViewById(R.id.linearBackground);
        linearCloseLogin = (LinearLayout) findViewById(R.id.linearCloseLogin);
        linearFacebook = (LinearLayout) findViewById(R.id.linearFacebook);
        linearLinkedIn = (LinearLayout) findViewById(R.id.linearLinkedIn);
        linearGoogle = (LinearLayout) findViewById(R.id.linearGoogle);
        linear_Password = (RelativeLayout) findViewById(R.id.linear_Password);
        linear_Email = (RelativeLayout) findViewById(R.id.linear_Email);
        linearSignUp = (LinearLayout) findViewById(R.id.linearSignUp);
        linear_Phone = (LinearLayout) findViewById(R.id.linear_Phone);

        tvNewUser = (TextView) findViewById(R.id.tvNewUser);
        tvSignUp = (TextView) findViewById(R.id.tvSignUp);
        tvForgotpassword = (TextView) findViewById(R.id.tvForgotPassword);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvTerms = (TextView) findViewById(R.id.tvTerms);

        etEmailLogin = (EditText) findViewById(R.id.etEmailLogin);
        etPasswordLogin = (EditText) findViewById(R.id.etPasswordLogin);
        etPhone = (EditText) findViewById(R.id.etPhone);
        spinnerPhoneCode = (Spinner) findViewById(R.id.spinnerPhoneCode);

        // Builds the spinner rows and its initial selection before the selection listener below is
        // attached.
        populateSpinner("");

        spinnerPhoneCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The row text is split on spaces and its first part kept, so "+44 United Kingdom"
                // gives "+44" and the placeholder row gives "Code". countryCode is assigned before
                // the label lookup, and any exception in this block is ignored.
                try {
                    TextView tvCountryCodeItem = (TextView) findViewById(R.id.tvCountryCodeItem);
                    String arr[] = phoneCodeData.get(i).split(" ");
                    countryCode = arr[0];
                    tvCountryCodeItem.setText(countryCode);
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        emailActive = findViewById(R.id.emailActive);
        emailInactive = findViewById(R.id.emailInactive);
        passwordActive = findViewById(R.id.passwordActive);
        passwordInactive = findViewById(R.id.passwordInactive);

        ////  Set color to email and password layout active using input color
        emailActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        // EVENT_COLOR must hold a string that Color.parseColor accepts, such as "#1E88E5";
        // otherwise parseColor throws IllegalArgumentException and initView stops at this line.
        // The same value colors the button, links, hints, cursors and input layouts below.
        passwordActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));


        ivViewPassword = (ImageView) findViewById(R.id.ivViewPassword);
        ivEventLogo = (ImageView) findViewById(R.id.ivEventLogo);
        ivCloseLogin = (ImageView) findViewById(R.id.ivCloseLogin);

        // The logo URL joins IMAGE_PATH_LOGO, the organizer id, a fixed 300 segment and the stored
        // logo file name with slashes; Glide loads it asynchronously into the header image.
        String PATH = Utility.IMAGE_PATH_LOGO + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/" + 300 + "/" + generalHelper.loadPreferences(Utility.EVENT_LOGO_FOR_LOGIN);

        Glide.with(this).load(PATH).into(ivEventLogo);

        btnLogin = (Button) findViewById(R.id.btnLogin);

        input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        input_layout_password = (TextInputLayout) findViewById(R.id.input_layout_password);

        input_layout_phone = (TextInputLayout) findViewById(R.id.input_layout_phone);

        //  ***************** set typeface ***********************
        tvNewUser.setTypeface(typefaceRegular);
        tvSignUp.setTypeface(typefaceMedium);
        tvForgotpassword.setTypeface(typefaceRegular);
        tvInfo.setTypeface(typefaceRegular);
        tvTerms.setTypeface(typefaceRegular);
        etEmailLogin.setTypeface(typefaceRegular);
        etPasswordLogin.setTypeface(typefaceRegular);

        // The terms row is hidden when IS_TERMS_APP is empty or "0"; any other value leaves it as
        // the layout defines it.
        if (generalHelper.loadPreferences(Utility.IS_TERMS_APP).equals("") || generalHelper.loadPreferences(Utility.IS_TERMS_APP).equals("0")) {
            linTermsOfService.setVisibility(View.GONE);
        }

        btnLogin.setTypeface(typefaceMedium);

        input_layout_email.setTypeface(typefaceRegular);
        input_layout_password.setTypeface(typefaceRegular);

        //  *************** set colors ***********************
        btnLogin.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        tvSignUp.setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        tvTerms.setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        etEmailLogin.setHintTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        etPasswordLogin.setHintTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        etPhone.setHintTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));


        generalHelper.setCursorDrawableColor(etEmailLogin, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPasswordLogin, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPhone, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));


        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), input_layout_email);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), input_layout_password);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), input_layout_phone);


        // Hide the decorations while the soft keyboard takes up the screen
        relativeLoginScreen.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The visible frame's bottom edge rises when the soft keyboard opens, so
                // screenHeight minus r.bottom approximates the keyboard height. With a 2000 px
                // root view and a visible bottom of 1200, the gap of 800 exceeds 15% (300) and the
                // decorative views are hidden. A gap of 100 stays under the limit and restores
                // them. The listener fires on every layout pass, so both branches set each view
                // explicitly.
                Rect r = new Rect();
                relativeLoginScreen.getWindowVisibleDisplayFrame(r);
                int screenHeight = relativeLoginScreen.getRootView().getHeight();

                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) {

                    linearBackground.setBackgroundColor(getResources().getColor(R.color.background));
                    linearCloseLogin.setBackgroundColor(getResources().getColor(R.color.background));
                    tvInfo.setVisibility(View.GONE);
                    tvTerms.setVisibility(View.GONE);
                    linearTorritra.setVisibility(View.GONE);
                    linearSocial.setVisibility(View.GONE);

                    // While typing the status bar turns transparent, and it returns to white in
                    // the other branch; window is non-null here because onCreate assigns it for
                    // API 16 and up.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.setStatusBarColor(Color.TRANSPARENT);
                    }

                } else {
                    // setBackground needs API 16, so on older devices the background keeps the
                    // plain color set while the keyboard was open.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        linearBackground.setBackground(getResources().getDrawable(R.drawable.semicircle));
                    }
                    linearCloseLogin.setBackgroundColor(getResources().getColor(R.color.white));
                    tvInfo.setVisibility(View.VISIBLE);
                    tvTerms.setVisibility(View.VISIBLE);
                    linearTorritra.setVisibility(View.VISIBLE);
                    linearSocial.setVisibility(View.VISIBLE);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.setStatusBarColor(Color.WHITE);
                    }
                }
            }
        });

        //Facebook
        permissions = new ArrayList<String>();
        // Read permissions requested when the Facebook row is tapped; email matters because the
        // Graph callback refuses to log in without one.
        permissions.add("email");
        permissions.add("public_profile");
        // The callback must be registered before any Facebook login starts; results reach it when
        // onActivityResult passes unmatched request codes to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);


        //Gmail
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestId()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and allows only one auto-managed client per activity, so initView must run once per
        // instance. mGoogleApiClient is static and refers to the client of the most recently
        // created login screen until that screen is destroyed.
        mGoogleApiClient = ownGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
            // Connection failures are only printed; no message is shown and no retry is made.
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                System.out.println("Failed");
            }
        }).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();


        // When IS_OTP_LOGIN is "YES" in any case, the screen becomes a single-identifier OTP form
        // and the social and sign-up flags are not consulted; otherwise each option's visibility
        // follows its own flag.
        if (generalHelper.loadPreferences(Utility.IS_OTP_LOGIN).equalsIgnoreCase("YES")) {
            // OTP implementation
            if (generalHelper.loadPreferences(Utility.OTP_ID_TYPE).equalsIgnoreCase("phone")) {
                // INVISIBLE, unlike GONE, keeps the hidden views' space in the layout; only the
                // email row is GONE, so the phone row takes its place.
                linearFacebook.setVisibility(View.INVISIBLE);
                linearGoogle.setVisibility(View.INVISIBLE);
                linearLinkedIn.setVisibility(View.INVISIBLE);
                linearSignUp.setVisibility(View.INVISIBLE);
                tvForgotpassword.setVisibility(View.INVISIBLE);
                linear_Password.setVisibility(View.INVISIBLE);

                linear_Email.setVisibility(View.GONE);
                linear_Phone.setVisibility(View.VISIBLE);

            } else {
                linearFacebook.setVisibility(View.INVISIBLE);
                linearGoogle.setVisibility(View.INVISIBLE);
                linearLinkedIn.setVisibility(View.INVISIBLE);
                linearSignUp.setVisibility(View.INVISIBLE);
                tvForgotpassword.setVisibility(View.INVISIBLE);
                linear_Password.setVisibility(View.INVISIBLE);
                linear_Email.setVisibility(View.VISIBLE);
                linear_Phone.setVisibility(View.GONE);

                // The email keyboard is set only for the "email" type; other identifier types keep
                // the field's layout input type while the hint shows the stored OTP_ID_NAME.
                if (generalHelper.loadPreferences(Utility.OTP_ID_TYPE).equalsIgnoreCase("email")) {
                    etEmailLogin.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                input_layout_email.setHint(generalHelper.loadPreferences(Utility.OTP_ID_NAME));
            }

            // The label decides nothing: onClick reads IS_OTP_LOGIN again to choose between
            // requesting an OTP and logging in.
            btnLogin.setText("REQUEST OTP");
        } else {
            input_layout_email.setHint("EMAIL");
            btnLogin.setText("LOGIN");
            etEmailLogin.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            // Visibility of the login options
            //Facebook
            if (generalHelper.loadPreferences(Utility.IS_FACEBOOK).equalsIgnoreCase("YES")) {
                // Each social and sign-up row is shown only when its flag equals "YES" ignoring
                // case; any other value, including an empty one, hides it with GONE.
                linearFacebook.setVisibility(View.VISIBLE);
            } else {
                linearFacebook.setVisibility(View.GONE);
            }

            //LinkedIn
            if (generalHelper.loadPreferences(Utility.IS_LINKEDIN).equalsIgnoreCase("YES")) {
                linearLinkedIn.setVisibility(View.VISIBLE);
            } else {
                linearLinkedIn.setVisibility(View.GONE);
            }

            //Google Plus
            if (generalHelper.loadPreferences(Utility.IS_GOOGLE_PLUS).equalsIgnoreCase("YES")) {
                linearGoogle.setVisibility(View.VISIBLE);
            } else {
                linearGoogle.setVisibility(View.GONE);
            }

            //Custom sign up
            if (generalHelper.loadPreferences(Utility.IS_CUSTOM_SIGNUP).equalsIgnoreCase("YES")) {
                linearSignUp.setVisibility(View.VISIBLE);
            } else {
                linearSignUp.setVisibility(View.GONE);
            }
        }
        // This activity's onClick serves every tappable view registered here and dispatches on the
        // view id.
        ivViewPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvForgotpassword.setOnClickListener(this);
        linearFacebook.setOnClickListener(this);
        linearGoogle.setOnClickListener(this);
        linearLinkedIn.setOnClickListener(this);
        ivCloseLogin.setOnClickListener(this);
        tvTerms.setOnClickListener(this);

        // When login is compulsory the close icon is made invisible, and a back press then closes
        // the task in onBackPressed.
        if (generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("YES")) {
            ivCloseLogin.setVisibility(View.INVISIBLE);
        } else {
            ivCloseLogin.setVisibility(View.VISIBLE);
        }

        // Focus changes drive the underline swap in onFocusChange; the text watcher methods at the
        // end of the class have empty bodies.
        etEmailLogin.setOnFocusChangeListener(this);
        etPasswordLogin.setOnFocusChangeListener(this);
        etEmailLogin.addTextChangedListener(this);
        etPasswordLogin.addTextChangedListener(this);
    }

    /**
     * @param view
     * @param b    view on focus change
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        // On focus the active underline replaces the inactive one, on blur the reverse, and the
        // newly shown view plays the scale_text animation; other view ids fall through untouched.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_text);
        switch (view.getId()) {
            case R.id.etEmailLogin:
                if (b) {
                    emailInactive.setVisibility(View.GONE);
                    emailActive.setVisibility(View.VISIBLE);
                    emailActive.startAnimation(animation);
                } else {
                    emailInactive.setVisibility(View.VISIBLE);
                    emailActive.setVisibility(View.GONE);
                    emailInactive.startAnimation(animation);
                }
                break;

            case R.id.etPasswordLogin:
                if (b) {
                    passwordInactive.setVisibility(View.GONE);
                    passwordActive.setVisibility(View.VISIBLE);
                    passwordActive.startAnimation(animation);
                } else {
                    passwordInactive.setVisibility(View.VISIBLE);
                    passwordActive.setVisibility(View.GONE);
                    passwordInactive.startAnimation(animation);
                }
                break;
            default:
                break;
        }
    }

    /**
     * View
     *
     * @param view view click listener
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; ids without a case are ignored.
        switch (view.getId()) {
            case R.id.ivViewPassword:
                /// hide show password
                if (flag == 1) {  //Show password
                    // Plain TYPE_CLASS_TEXT shows the characters and adding
                    // TYPE_TEXT_VARIATION_PASSWORD masks them again; after each change
                    // setSelection puts the caret back at the end of the text.
                    etPasswordLogin.setInputType(InputType.TYPE_CLASS_TEXT);
                    flag = 0;
                    ivViewPassword.setImageDrawable(getResources().getDrawable(R.drawable.passwordhide_icon));
                    etPasswordLogin.setSelection(etPasswordLogin.getText().length());
                } else {  //Hide password
                    etPasswordLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    flag = 1;
                    etPasswordLogin.setSelection(etPasswordLogin.getText().length());
                    ivViewPassword.setImageDrawable(getResources().getDrawable(R.drawable.passwordshow_icon));
                }
                break;

            case R.id.btnLogin:

                // In OTP mode the identifier is checked locally and then sent by requestOTPCheck,
                // without the connection check the password path makes; a network failure there
                // shows the connection message instead.
                if (generalHelper.loadPreferences(Utility.IS_OTP_LOGIN).equalsIgnoreCase("YES")) {

                    // Email identifiers must be non-blank after trimming and pass isValidEmail;
                    // each failure shows its own toast in the first child of the content view.
                    if (generalHelper.loadPreferences(Utility.OTP_ID_TYPE).equalsIgnoreCase("email")) {
                        if (!etEmailLogin.getText().toString().trim().equalsIgnoreCase("")) {
                            if (generalHelper.isValidEmail(etEmailLogin.getText().toString().trim())) {
                                requestOTPCheck(etEmailLogin.getText().toString().trim());
                            } else { // for invalid format
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.email_invalid_format_login_otp_msg));
                            }
                        } else { // for login email field blank.
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.email_login_otp_blank_msg));
                        }

                    } else if (generalHelper.loadPreferences(Utility.OTP_ID_TYPE).equalsIgnoreCase("phone")) {
                        // A phone OTP needs a non-blank number and a spinner position other than
                        // 0, the "Code" placeholder. The trimmed number is sent as the identifier,
                        // while the dial code travels separately from countryCode.
                        if (!etPhone.getText().toString().trim().equalsIgnoreCase("") && spinnerPhoneCode.getSelectedItemPosition() != 0) {
                            requestOTPCheck(etPhone.getText().toString().trim());
                        } else { // for login phone field blank or no code selected.
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.phone_login_otp_blank_msg));
                        }
                    } else {
                        // Any OTP_ID_TYPE other than "email" or "phone" gets the same blank and
                        // email-format checks as the email branch.
                        if (!etEmailLogin.getText().toString().trim().equalsIgnoreCase("")) {
                            if (generalHelper.isValidEmail(etEmailLogin.getText().toString().trim())) {
                                requestOTPCheck(etEmailLogin.getText().toString().trim());
                            } else { // for invalid format
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.email_invalid_format_login_otp_msg));
                            }
                        } else { // for login email field blank.
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.email_login_otp_blank_msg));
                        }
                    }
                } else {
                    // Password login checks the connection first, then isValidate, which shows its
                    // own message on failure. The email is trimmed before sending, but the
                    // password is sent exactly as typed, spaces included.
                    if (InternetReachability.hasConnection(this)) {
                        if (isValidate()) {
                            loginAPI(etEmailLogin.getText().toString().trim(), etPasswordLogin.getText().toString());
                        }
                    } else {
                        InternetReachability.showConnectionErrorMessage(this);
                    }
                }

                break;

            case R.id.tvSignUp:
                // Opens sign-up with the same state model and finishes this screen, so back from
                // sign-up does not return here; the forgot-password case below keeps this screen
                // on the stack.
                Intent intent = new Intent(this, SignUpActivity.class);
                intent.putExtra("stateCallModel", stateCallResponse);
                startActivity(intent);
                finish();
                break;

            case R.id.tvForgotPassword:

                Intent intent1 = new Intent(this, ForgotPasswordActivity.class);
                intent1.putExtra("stateCallModel", stateCallResponse);
                startActivity(intent1);

                break;

            case R.id.etEmailLogin:
                etEmailLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            case R.id.etPasswordLogin:
                etPasswordLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;

            case R.id.ivCloseLogin:
                // A caller passing "HeaderTabSingleFragment" gets a plain finish. Otherwise, from
                // API 16, the whole task is closed when login is "NO", TAB_POSITION is "0" or "1"
                // and TAB_POSITION_CLOSE_APP is "1". "SimpleFinishLogin" finishes only this
                // screen, and every other case opens the main screen and finishes the activities
                // below it.
                if (cameFromScreen.equalsIgnoreCase("HeaderTabSingleFragment")) {
                    finish();
                } else {
                    // finishAffinity exists from API 16, so older devices open the main screen and
                    // finish only this activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("NO")
                                && generalHelper.loadPreferences(Utility.TAB_POSITION).equalsIgnoreCase("0") && generalHelper.loadPreferences(Utility.TAB_POSITION_CLOSE_APP).equalsIgnoreCase("1")) {
                            finishAffinity();
                        } else if (generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("NO")
                                && generalHelper.loadPreferences(Utility.TAB_POSITION).equalsIgnoreCase("1") && generalHelper.loadPreferences(Utility.TAB_POSITION_CLOSE_APP).equalsIgnoreCase("1")) {
                            finishAffinity();
                        } else {
                            if (cameFromScreen.equalsIgnoreCase("SimpleFinishLogin")) {
                                finish();
                            } else {
                                Intent intent2 = new Intent(LoginActivity.this, MainActivityWithSidePanel.class);
                                startActivity(intent2);
                                finishAffinity();
                            }
                        }
                    } else {
                        Intent intent2 = new Intent(LoginActivity.this, MainActivityWithSidePanel.class);
                        startActivity(intent2);
                        finish();
                    }
                }
                break;
            case R.id.tvTerms:
                // Opens the stored terms URL with ACTION_VIEW; when TERMS_URL is empty the tap
                // does nothing.
                if (!generalHelper.loadPreferences(Utility.TERMS_URL).isEmpty()) {
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse(generalHelper.loadPreferences(Utility.TERMS_URL)));
                    startActivity(viewIntent);
                }
                break;
            /**
             * Social media login
             */

            case R.id.linearFacebook:

                // Starts the Facebook login flow; its result comes back through onActivityResult
                // to callbackManager and then to facebookCallback.
                LoginManager.getInstance().logInWithReadPermissions(this, permissions);
                break;

            case R.id.linearGoogle:
                loginWithGoogle();
                break;

            case R.id.linearLinkedIn:

                if (InternetReachability.hasConnection(this)) {
                    // getLastNonConfigurationInstance returns the object retained across the last
                    // configuration change, if any. A retained Person is reused and sent straight
                    // to the load listener, skipping the fetch. Otherwise the tapped row is hidden
                    // and fetchInfo starts authorization with the stored token and secret. The
                    // cast assumes any retained object is a Person.
                    Person lastPerson = (Person) getLastNonConfigurationInstance();

                    if (null == lastPerson) {
                        view.setVisibility(View.INVISIBLE);
                        linkedInHelper.fetchInfo(token, tokenSecret, new LinkedInAuthDialog.OnLoadCancelDialogLinkedInListioner() {
                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        mCurrentPerson = lastPerson;
                        loadPersonInformation.OnLoadPersonInfo(lastPerson);
                    }

                    // Runs in both branches, so the LinkedIn row is visible again as soon as this
                    // handler returns.
                    linearLinkedIn.setVisibility(View.VISIBLE);
                } else {
                    InternetReachability.showConnectionErrorMessage(this);
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; the checks below then decide whether
        // to close the whole task or open the main screen in its place.
        super.onBackPressed();
        // Compulsory login ("YES") closes the task. The API 16 branch follows the close button's
        // rules without the camefrom checks, and any IS_LOGIN_COMPULSORY value other than "YES" or
        // "NO" ends on the main screen.
        if (generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("YES")) {
            finishAffinity();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("NO")
                        && generalHelper.loadPreferences(Utility.TAB_POSITION).equalsIgnoreCase("0") && generalHelper.loadPreferences(Utility.TAB_POSITION_CLOSE_APP).equalsIgnoreCase("1")) {
                    finishAffinity();
                } else if (generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("NO")
                        && generalHelper.loadPreferences(Utility.TAB_POSITION).equalsIgnoreCase("1") && generalHelper.loadPreferences(Utility.TAB_POSITION_CLOSE_APP).equalsIgnoreCase("1")) {
                    finishAffinity();
                } else {
                    Intent intent = new Intent(LoginActivity.this, MainActivityWithSidePanel.class);
                    startActivity(intent);
                    finishAffinity();
                }
            } else {
                // Below API 16 finishAffinity is unavailable, so only this activity is finished
                // after the main screen starts.
                Intent intent = new Intent(LoginActivity.this, MainActivityWithSidePanel.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Handles the Google sign in, account picker and Facebook results.
     *
     * @param requestCode requestCode for verification
     * @param resultCode  resultCode for verification
     * @param data        intent object
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        System.out.println("This is Request Code :- " + requestCode);
        System.out.println("This is Result Code :- " + resultCode);

        // RC_SIGN_IN results are parsed into a GoogleSignInResult, and an accepted account-picker
        // result restarts Google sign-in after clearing the default account. Every other code goes
        // to the Facebook CallbackManager. super.onActivityResult runs last for all three.
        if (requestCode == RC_SIGN_IN) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            googleSignInResult(result);

        } else if (requestCode == ACCOUNT_PICKER_REQUEST_CODE) {
            boolean isCancelled = resultCode == RESULT_CANCELED;
            if (!isCancelled) {
                mGoogleApiClient.clearDefaultAccountAndReconnect();
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);

            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Google sign in Implementation
     */

    private void loginWithGoogle() {
        // Clears the default Google account before building the sign-in intent, so the user is
        // asked to choose an account again instead of the previous one being reused.
        mGoogleApiClient.clearDefaultAccountAndReconnect();

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    // Google sign in result method.

    private void googleSignInResult(GoogleSignInResult result) {

        // Logs the success flag and status; on failure the status message is printed and nothing
        // else happens, so a cancelled Google sign-in leaves the screen unchanged.
        Log.e("LOGINSOCIAL", "googleSignInResult:" + result.isSuccess() + " Message " + result.getStatus().getStatusMessage());
        Log.e("LOGINSOCIAL 2", "googleSignInResult:" + result.getStatus());
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            // About, company and designation are never filled from Google and reach the server as
            // empty strings.
            String googleAbout = "";
            String googleCompanyName = "";
            String googleFullName = "", googleFName = "", googleLName = "", googleToken = "", googleImageUrl = "", googleEmailId = "", googlePersonId = "";

            // Google fields.
            if (acct.getDisplayName() != null) {
                // Each account field defaults to an empty string and is replaced only when
                // non-null; the photo Uri is turned into a string, the ID token becomes the social
                // token and the account id the social id.
                googleFullName = acct.getDisplayName();
            }
            if (acct.getGivenName() != null) {
                googleFName = acct.getGivenName();
            }
            if (acct.getFamilyName() != null) {
                googleLName = acct.getFamilyName();
            }
            if (acct.getIdToken() != null) {
                googleToken = acct.getIdToken();
            }
            if (acct.getEmail() != null) {
                googleEmailId = acct.getEmail();
            }
            if (acct.getId() != null) {
                googlePersonId = acct.getId();
            }
            if (acct.getPhotoUrl() != null) {
                googleImageUrl = acct.getPhotoUrl().toString();
            }

            if (InternetReachability.hasConnection(this)) {
                socialLogin(googleFName, googleLName, googleEmailId, googleImageUrl,
                        googleAbout, "", googleCompanyName, "GOOGLE", googleToken, googlePersonId);
            } else {
                InternetReachability.showConnectionErrorMessage(this);
            }

        } else {
            System.out.println("Something with google error - " + result.getStatus().getStatusMessage());
        }
    }

    /**
     * Validation on edit text fields
     */
    private boolean isValidate() {

        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (etEmailLogin.getText().toString().trim().equalsIgnoreCase("") && etPasswordLogin.getText().toString().trim().equalsIgnoreCase("")) {
            String msg = getResources().getString(R.string.email_password_login_blank_msg);
            generalHelper.showToastMessage(viewGroup, msg);
            return false;
        } else {
            if (etEmailLogin.getText().toString().trim().equalsIgnoreCase("")) {
                String msg = getResources().getString(R.string.email_login_blank_msg);
                generalHelper.showToastMessage(viewGroup, msg);
                return false;
            } else if (etPasswordLogin.getText().toString().equalsIgnoreCase("")) {
                // This check is not trimmed, unlike the email check and the combined check above,
                // so a password made only of spaces passes when the email is filled in.
                String msg = getResources().getString(R.string.password_blank_login_msg);
                generalHelper.showToastMessage(viewGroup, msg);
                return false;
            } else if (!generalHelper.isValidEmail(etEmailLogin.getText().toString().trim())) {
                String msg = getResources().getString(R.string.email_invalid_format_login_msg);
                generalHelper.showToastMessage(viewGroup, msg);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * @param email    user entered email address
     * @param password user entered password
     *                 <p>
     *                 Login API implementation
     */
    private void loginAPI(String email, String password) {
        // A non-cancelable loader covers the screen until the callback dismisses it, at the end of
        // onResponse or in onFailure.
        LoaderDialog loaderDialog = new LoaderDialog(this, false);
        loaderDialog.setCancelable(false);
        loaderDialog.show();

        // The body is built with generalHelper, and only email and password are set here before
        // getLoginResponse receives it.
        BodyParameterClass bpc = new BodyParameterClass(generalHelper);
        bpc.email = email;
        bpc.password = password;

        APIInterfaceClass apiInterfaceClass = ApiClient.getClient().create(APIInterfaceClass.class);
        retrofit2.Call<LoginAndSignupResponse> call = apiInterfaceClass.getLoginResponse(bpc);
        // Retrofit's enqueue runs the request off the main thread and on Android delivers
        // onResponse and onFailure on the main thread, so the callbacks can touch views directly.
        call.enqueue(new retrofit2.Callback<LoginAndSignupResponse>() {
            @Override
            public void onResponse(retrofit2.Call<LoginAndSignupResponse> call, retrofit2.Response<LoginAndSignupResponse> response) {
                // A null body, which Retrofit gives for unsuccessful HTTP responses, skips all
                // handling and only closes the loader.
                if (response != null && response.body() != null) {
                    String error = "", title = "", message = "", link = "", buttonTitle = "";
                    if (response.body().getFlag() != null) {
                        error = response.body().getFlag() + "";
                    }
                    if (response.body().getTitle() != null) {
                        title = response.body().getTitle() + "";
                    }
                    if (response.body().getMessage() != null) {
                        message = response.body().getMessage() + "";
                    }
                    if (response.body().getLink() != null) {
                        link = response.body().getLink() + "";
                    }
                    if (response.body().getButtonTitle() != null) {
                        buttonTitle = response.body().getButtonTitle() + "";
                    }
                    // flagResponse receives the flag, link, title, message and button title for
                    // every body whatever its status, with each null replaced by an empty string,
                    // before the status is checked.
                    generalHelper.flagResponse(error, link, title, message, buttonTitle);
                    if (response.body().getStatus() != null) {
                        // Only status "200" counts as success. Each returned field is stored under
                        // its preference key, with null stored as an empty string and null
                        // booleans as "false", so no field in this list keeps a value from an
                        // earlier login.
                        if (response.body().getStatus().equalsIgnoreCase("200")) {
                            if (response.body().getData().getOnBoardingDone() != null) {
                                generalHelper.savePreferences(Utility.ONBOARDINGDONE, response.body().getData().getOnBoardingDone());
                            } else {
                                generalHelper.savePreferences(Utility.ONBOARDINGDONE, "");
                            }
                            if (response.body().getData().getId() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_MONGO_ID, response.body().getData().getId());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_MONGO_ID, "");
                            }
                            if (response.body().getData().getFirstName() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_FIRSTNAME, response.body().getData().getFirstName());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_FIRSTNAME, "");
                            }
                            if (response.body().getData().getLastName() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_LASTNAME, response.body().getData().getLastName());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_LASTNAME, "");
                            }
                            if (response.body().getData().getEmail() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_EMAIL, response.body().getData().getEmail());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_EMAIL, "");
                            }
                            // Boolean flags are stored as the strings "true" and "false" through
                            // savePreferences, not as boolean preferences.
                            if (response.body().getData().getIsBlocked() != null) {
                                if (response.body().getData().getIsBlocked()) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_BLOCK, "true");
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_BLOCK, "false");
                                }
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_BLOCK, "false");
                            }
                            if (response.body().getData().getOrganisationName() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_ORGANISATION_NAME, response.body().getData().getOrganisationName());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_ORGANISATION_NAME, "");
                            }
                            if (response.body().getData().getIsEmailVerified() != null) {
                                if (response.body().getData().getIsEmailVerified()) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_EMAIL_VERIFIED, "true");
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_EMAIL_VERIFIED, "false");
                                }
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_EMAIL_VERIFIED, "false");
                            }
                            if (response.body().getData().getIsPhoneVerified() != null) {
                                if (response.body().getData().getIsPhoneVerified()) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_PHONE_VERIFIED, "true");
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_PHONE_VERIFIED, "false");
                                }
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_PHONE_VERIFIED, "false");
                            }
                            if (response.body().getData().getCountry() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_COUNTRY, response.body().getData().getCountry());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_COUNTRY, "");
                            }

                            if (response.body().getData().getState() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_STATE, response.body().getData().getState());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_STATE, "");
                            }

                            if (response.body().getData().getCity() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_CITY, response.body().getData().getCity());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_CITY, "");
                            }

                            if (response.body().getData().getPhoneCode() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_PHONE_CODE, response.body().getData().getPhoneCode());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_PHONE_CODE, "");
                            }

                            if (response.body().getData().getPhone() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_PHONE, response.body().getData().getPhone());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_PHONE, "");
                            }

                            if (response.body().getData().getDesignation() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_DESIGNATION, response.body().getData().getDesignation());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_DESIGNATION, "");
                            }
                            if (response.body().getData().getGender() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_GENDER, response.body().getData().getGender());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_GENDER, "");
                            }
                            // A missing profilePictures object clears both the thumbnail and
                            // original URLs.
                            if (response.body().getData().getProfilePictures() != null) {
                                if (response.body().getData().getProfilePictures().getThumb() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB, response.body().getData().getProfilePictures().getThumb());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB, "");
                                }
                                if (response.body().getData().getProfilePictures().getOrignal() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL, response.body().getData().getProfilePictures().getOrignal());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL, "");
                                }
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL, "");
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB, "");
                            }

                            if (response.body().getData().getUserId() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_ID, response.body().getData().getUserId());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_ID, "");
                            }
                            if (response.body().getData().getAbout() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_ABOUT, response.body().getData().getAbout());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_ABOUT, "");
                            }
                            if (response.body().getData().getLookingfor() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_LOOKING_FOR, response.body().getData().getLookingfor());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_LOOKING_FOR, "");
                            }
                            if (response.body().getData().getOffering() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_OFFERING, response.body().getData().getOffering());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_OFFERING, "");
                            }
                            if (response.body().getData().getIndustry() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_INDUSTRY, response.body().getData().getIndustry());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_INDUSTRY, "");
                            }
                            if (response.body().getData().getActivityLevel() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_ACTIVITY_LEVEL, response.body().getData().getActivityLevel());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_ACTIVITY_LEVEL, "");
                            }

                            // The access token stored here is the one onConnect reads and sends
                            // when the socket reconnects below.
                            if (response.body().getData().getAccessToken() != null) {
                                generalHelper.savePreferences(Utility.ACCESS_TOKEN, response.body().getData().getAccessToken());
                            } else {
                                generalHelper.savePreferences(Utility.ACCESS_TOKEN, "");
                            }
                            // The role is cleared first, then set to the trimmed server value only
                            // when that value is non-empty.
                            generalHelper.savePreferences(Utility.LOGGED_IN_USER_ROLE, "");
                            if (response.body().getData().getUserRole() != null && !response.body().getData().getUserRole().equalsIgnoreCase("")) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_ROLE, response.body().getData().getUserRole().trim());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_ROLE, "");
                            }

                            if (response.body().getData().getNext() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_NEXT, response.body().getData().getNext());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_NEXT, "");
                            }

                            // Marks the session as logged in; the socket step below checks this
                            // flag before connecting.
                            generalHelper.saveBoolPreferences(Utility.IS_USER_LOGGED_IN, true);

                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToastMessage(viewGroup, response.body().getMessage());

                            // A socket that is already connected is disconnected first, so the
                            // connect below makes onConnect emit a new "community" event with the
                            // credentials just saved.
                            if (socket.connected()) {
                                socket.on("disconnect", onDisconnect);
                                socket.off("disconnect", onDisconnect);
                                socket.disconnect();
                            }

                            // The flag was set true just above, so this branch runs after every
                            // successful password login; onConnect is handed to ChatApplication
                            // before connect is called.
                            if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                                ((ChatApplication) getApplication()).setOnConnect(onConnect);
                                socket.connect();
                            }

                            System.out.println("is_listner_conneccted " + socket.hasListeners("isOnline") + " ");


                            // With IS_ONBOARDING "1", a user whose onboarding flag is "YES" goes
                            // to the main screen and anyone else to OnBoardingActivity with name,
                            // designation, photo and id; without onboarding everyone goes to the
                            // main screen.
                            if (generalHelper.loadPreferences(Utility.IS_ONBOARDING).equalsIgnoreCase("1")) {
                                if (generalHelper.loadPreferences(Utility.ONBOARDINGDONE).equalsIgnoreCase("YES")) {
                                    Intent intent1 = new Intent(LoginActivity.this, MainActivityWithSidePanel.class);
                                    intent1.putExtra("stateCallModel", stateCallResponse);
                                    startActivity(intent1);
                                } else {

                                    String fName, lName;

                                    fName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
                                    lName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);

                                    Intent intent1 = new Intent(getApplicationContext(), OnBoardingActivity.class);
                                    intent1.putExtra("cameFrom", "LoginActivity");
                                    intent1.putExtra("designation", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION));
                                    // The name extra joins the stored first and last names with
                                    // one space, e.g. "Ana Silva".
                                    intent1.putExtra("name", fName + " " + lName);
                                    intent1.putExtra("profileImg", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL));
                                    intent1.putExtra("targetId", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));

                                    startActivity(intent1);
                                }
                            } else {
                                Intent intent1 = new Intent(LoginActivity.this, MainActivityWithSidePanel.class);
                                intent1.putExtra("stateCallModel", stateCallResponse);
                                startActivity(intent1);
                            }
                            // finishAffinity finishes this screen and the ones below it in the
                            // task, so back from the next screen leaves the app instead of
                            // returning to login.
                            finishAffinity();
                        } else {
                            // Any other status is passed with its message to statusCodeResponse,
                            // and the screen stays open.
                            generalHelper.statusCodeResponse(LoginActivity.this, response.body().getStatus(), response.body().getMessage());
                        }
                        System.out.println("Something with sign in status - " + response.body().getStatus());
                    }
                }
                // Reached for every response, including a null body or a non-200 status.
                if (loaderDialog != null) {
                    if (loaderDialog.isShowing()) {
                        loaderDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LoginAndSignupResponse> call, Throwable e) {
                // Failures only close the loader; no message is shown.
                if (loaderDialog != null) {
                    if (loaderDialog.isShowing()) {
                        loaderDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Sends a Facebook, Google or LinkedIn profile and its token to the server and, on status
     * "200", stores the returned profile much as loginAPI does before reconnecting the socket and
     * leaving the screen. It is called only after the caller has checked the connection, or, for
     * Facebook, after a profile with an email arrived.
     */
    private void socialLogin(String firstName, String lastName, String email, String imgURL,
                             String about, String designation, String company, String mode, String token, String id) {

        LoaderDialog loaderDialog = new LoaderDialog(this, false);
        loaderDialog.setCancelable(false);
        loaderDialog.show();


        //socialMode / mode : GOOGLE or FACEBOOK or LINKEDIN.
        //token : Google ID token / Facebook token / LinkedIn token

        BodyParameterClass bpc = new BodyParameterClass(generalHelper);
        // All ten arguments are copied into the body; empty strings stand for values a provider
        // does not supply, such as designation and company.
        bpc.firstName = firstName;
        bpc.lastName = lastName;
        bpc.email = email;
        bpc.imageUrl = imgURL;
        bpc.about = about;
        bpc.designation = designation;
        bpc.organisation_name = company;
        bpc.socialMode = mode;
        bpc.token = token;
        bpc.id = id;

        APIInterfaceClass apiInterfaceClass = ApiClient.getClient().create(APIInterfaceClass.class);
        retrofit2.Call<SocialLoginResponse> call = apiInterfaceClass.getSocialLoginData(bpc);
        call.enqueue(new retrofit2.Callback<SocialLoginResponse>() {
            @Override
            public void onResponse(retrofit2.Call<SocialLoginResponse> call, retrofit2.Response<SocialLoginResponse> response) {
                // As in loginAPI, a null body skips everything except closing the loader, and
                // flagResponse runs for every body before the status check.
                if (response != null && response.body() != null) {
                    String error = "", title = "", message = "", link = "", buttonTitle = "";
                    if (response.body().getFlag() != null) {
                        error = response.body().getFlag() + "";
                    }
                    if (response.body().getTitle() != null) {
                        title = response.body().getTitle() + "";
                    }
                    if (response.body().getMessage() != null) {
                        message = response.body().getMessage() + "";
                    }
                    if (response.body().getLink() != null) {
                        link = response.body().getLink() + "";
                    }
                    if (response.body().getButtonTitle() != null) {
                        buttonTitle = response.body().getButtonTitle() + "";
                    }
                    generalHelper.flagResponse(error, link, title, message, buttonTitle);
                    if (response.body().getStatus() != null) {
                        System.out.println("Something with status  - " + response.body().getStatus());

                        if (response.body().getStatus().equalsIgnoreCase("200")) {
                            // successfull login

                            if (response.body().getData() != null) {

                                // Same field mapping as loginAPI, except that the profile score is
                                // stored here while about, looking-for, industry and activity
                                // level are not written and keep any earlier values.
                                if (response.body().getData().getOnBoardingDone() != null) {
                                    generalHelper.savePreferences(Utility.ONBOARDINGDONE, response.body().getData().getOnBoardingDone());
                                } else {
                                    generalHelper.savePreferences(Utility.ONBOARDINGDONE, "");
                                }
                                if (response.body().getData().getId() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_MONGO_ID, response.body().getData().getId());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_MONGO_ID, "");
                                }
                                if (response.body().getData().getFirstName() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_FIRSTNAME, response.body().getData().getFirstName());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_FIRSTNAME, "");
                                }
                                if (response.body().getData().getLastName() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_LASTNAME, response.body().getData().getLastName());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_LASTNAME, "");
                                }
                                if (response.body().getData().getEmail() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_EMAIL, response.body().getData().getEmail());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_EMAIL, "");
                                }
                                if (response.body().getData().getIsBlocked() != null) {
                                    if (response.body().getData().getIsBlocked()) {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_BLOCK, "true");
                                    } else {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_BLOCK, "false");
                                    }
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_BLOCK, "false");
                                }
                                if (response.body().getData().getOrganisationName() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_ORGANISATION_NAME, response.body().getData().getOrganisationName());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_ORGANISATION_NAME, "");
                                }
                                if (response.body().getData().getIsEmailVerified() != null) {
                                    if (response.body().getData().getIsEmailVerified()) {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_EMAIL_VERIFIED, "true");
                                    } else {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_EMAIL_VERIFIED, "false");
                                    }
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_EMAIL_VERIFIED, "false");
                                }

                                if (response.body().getData().getIsPhoneVerified() != null) {
                                    if (response.body().getData().getIsPhoneVerified()) {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_PHONE_VERIFIED, "true");
                                    } else {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_PHONE_VERIFIED, "false");
                                    }
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_PHONE_VERIFIED, "false");
                                }

                                if (response.body().getData().getCountry() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_COUNTRY, response.body().getData().getCountry());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_COUNTRY, "");
                                }

                                if (response.body().getData().getState() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_STATE, response.body().getData().getState());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_STATE, "");
                                }

                                if (response.body().getData().getCity() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_CITY, response.body().getData().getCity());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_CITY, "");
                                }

                                if (response.body().getData().getPhoneCode() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_PHONE_CODE, response.body().getData().getPhoneCode());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_PHONE_CODE, "");
                                }

                                if (response.body().getData().getPhone() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_PHONE, response.body().getData().getPhone());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_PHONE, "");
                                }

                                if (response.body().getData().getDesignation() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_DESIGNATION, response.body().getData().getDesignation());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_DESIGNATION, "");
                                }
                                if (response.body().getData().getGender() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_GENDER, response.body().getData().getGender());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_GENDER, "");
                                }
                                if (response.body().getData().getProfilePictures() != null) {
                                    if (response.body().getData().getProfilePictures().getThumb() != null) {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB, response.body().getData().getProfilePictures().getThumb());
                                    } else {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB, "");
                                    }
                                    if (response.body().getData().getProfilePictures().getOrignal() != null) {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL, response.body().getData().getProfilePictures().getOrignal());
                                    } else {
                                        generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL, "");
                                    }
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL, "");
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB, "");
                                }

                                if (response.body().getData().getUserId() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_ID, response.body().getData().getUserId());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_ID, "");
                                }

                                if (response.body().getData().getOffering() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_OFFERING, response.body().getData().getOffering());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_OFFERING, "");
                                }
                                if (response.body().getData().getProfileScore() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_SCORE, response.body().getData().getProfileScore());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_SCORE, "");
                                }

                                if (response.body().getData().getAccessToken() != null) {
                                    generalHelper.savePreferences(Utility.ACCESS_TOKEN, response.body().getData().getAccessToken());
                                } else {
                                    generalHelper.savePreferences(Utility.ACCESS_TOKEN, "");
                                }

                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_ROLE, "");
                                if (response.body().getData().getUserRole() != null && !response.body().getData().getUserRole().equalsIgnoreCase("")) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_ROLE, response.body().getData().getUserRole().trim());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_ROLE, "");
                                }

                                if (response.body().getData().getNext() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_NEXT, response.body().getData().getNext());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_NEXT, "");
                                }
                                // Set only when data is present; without data nothing above is
                                // stored, yet the toast, the socket step and the navigation below
                                // still run.
                                generalHelper.saveBoolPreferences(Utility.IS_USER_LOGGED_IN, true);
                            }

                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToastMessage(viewGroup, response.body().getMessage());
                            // Same socket reset and reconnect as in loginAPI, so onConnect sends
                            // the access token just stored.
                            if (socket.connected()) {
                                socket.on("disconnect", onDisconnect);
                                socket.off("disconnect", onDisconnect);
                                socket.disconnect();
                            }

                            // When data was null, this check depends on whatever IS_USER_LOGGED_IN
                            // already held before the request.
                            if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                                ((ChatApplication) getApplication()).setOnConnect(onConnect);
                                socket.connect();
                            }

                            // Same routing as loginAPI, except that the main screen is opened
                            // without the stateCallModel extra.
                            if (generalHelper.loadPreferences(Utility.IS_ONBOARDING).equalsIgnoreCase("1")) {
                                if (generalHelper.loadPreferences(Utility.ONBOARDINGDONE).equalsIgnoreCase("YES")) {
                                    Intent intent = new Intent(LoginActivity.this, MainActivityWithSidePanel.class);
                                    startActivity(intent);
                                } else {

                                    String fName, lName;

                                    fName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
                                    lName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);

                                    Intent intent1 = new Intent(getApplicationContext(), OnBoardingActivity.class);

                                    intent1.putExtra("cameFrom", "LoginActivity");
                                    intent1.putExtra("designation", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION));
                                    intent1.putExtra("name", fName + " " + lName);
                                    intent1.putExtra("profileImg", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL));
                                    intent1.putExtra("targetId", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));

                                    startActivity(intent1);
                                }
                            } else {
                                Intent intent = new Intent(LoginActivity.this, MainActivityWithSidePanel.class);
                                startActivity(intent);
                            }

                            // Finishes this screen and the activities below it, whichever screen
                            // was started.
                            finishAffinity();
                        } else {
                            //show error message.
                            generalHelper.statusCodeResponse(LoginActivity.this, response.body().getStatus(), response.body().getMessage());
                        }
                    }
                }
                if (loaderDialog != null) {
                    if (loaderDialog.isShowing()) {
                        loaderDialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(retrofit2.Call<SocialLoginResponse> call, Throwable t) {
                // Failure prints the message and closes the loader; no toast is shown.
                System.out.println("Something with " + t.getMessage());

                if (loaderDialog != null) {
                    if (loaderDialog.isShowing()) {
                        loaderDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Asks the server to issue an OTP for an email address or phone number, using the OTP settings
     * stored in preferences. A "200" status opens OTPActivity and leaves this screen on the back
     * stack. Any other status goes to statusCodeResponse, and a network failure closes the loader
     * and shows the connection message.
     */
    private void requestOTPCheck(String emailOrPhoneNumber) {

        // Same non-cancelable loader pattern as the two login calls.
        LoaderDialog loaderDialog = new LoaderDialog(this, false);
        loaderDialog.setCancelable(false);
        loaderDialog.show();

        // Dial code without the plus sign, e.g. "+44" becomes "44"; it is computed once before the
        // call so the callback passes the same value to OTPActivity.
        String code = countryCode.replace("+", "");


        // Identifier type, OTP type and the OTP login flag come from preferences at call time;
        // phone_code is added to the body only for the "phone" type.
        BodyParameterClass bpc = new BodyParameterClass(generalHelper);
        bpc.otp_id = emailOrPhoneNumber;
        bpc.otp_id_type = generalHelper.loadPreferences(Utility.OTP_ID_TYPE);
        bpc.otp_type = generalHelper.loadPreferences(Utility.OTP_TYPE);
        bpc.is_otp_login = generalHelper.loadPreferences(Utility.IS_OTP_LOGIN);
        if (generalHelper.loadPreferences(Utility.OTP_ID_TYPE).equalsIgnoreCase("phone")) {
            bpc.phone_code = code;
        }


        APIInterfaceClass apiInterfaceClass = ApiClient.getClient().create(APIInterfaceClass.class);
        retrofit2.Call<LoginAndSignupResponse> call = apiInterfaceClass.getCheckOTPResposnse(bpc);
        call.enqueue(new retrofit2.Callback<LoginAndSignupResponse>() {
            @Override
            public void onResponse(retrofit2.Call<LoginAndSignupResponse> call, retrofit2.Response<LoginAndSignupResponse> response) {
                if (response != null && response.body() != null) {
                    // Success opens OTPActivity with the identifier, the stripped dial code and
                    // cameFrom "login", and this screen is not finished, so back returns here.
                    if (response.body().getStatus().equalsIgnoreCase("200")) {

                        Intent intent = new Intent(activity, OTPActivity.class);
                        intent.putExtra("emailId", emailOrPhoneNumber);
                        // The phone_code extra is sent for every identifier type; for email OTPs
                        // it holds whatever countryCode last held.
                        intent.putExtra("phone_code", code);
                        intent.putExtra("cameFrom", "login");
                        intent.putExtra("stateCallModel", stateCallResponse);
                        startActivity(intent);
                    } else {
                        generalHelper.statusCodeResponse(LoginActivity.this, response.body().getStatus(), response.body().getMessage());
                    }
                }
                if (loaderDialog != null) {
                    if (loaderDialog.isShowing()) {
                        loaderDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LoginAndSignupResponse> call, Throwable t) {
                System.out.println("Something with otp request error - " + t.getMessage());

                if (loaderDialog != null) {
                    if (loaderDialog.isShowing()) {
                        loaderDialog.dismiss();
                    }
                }
                InternetReachability.showConnectionErrorMessage(LoginActivity.this);
            }
        });


    }

    /**
     * Rebuilds the dial-code spinner from the bundled country list and selects the row matching
     * loadPreferences. The match index comes from getCountryCode, which compares country names, or
     * from the loop below, which compares dial codes and overrides it on its first hit. "Code" is
     * inserted at index 0 after matching, so list index i becomes spinner position i + 1: a match
     * at 4 selects position 5.
     */
    public void populateSpinner(String loadPreferences) {
        // Reset before getCountryCode, which may set it while parsing.
        posSpinnerDefault = -1;
        ArrayList<String> countryList = getCountryCode(loadPreferences);
        phoneCodeData = new ArrayList<>();
        phoneCodeData.addAll(countryList);

        for (int i = 0; i < phoneCodeData.size(); i++) {
            String[] arr = phoneCodeData.get(i).split(" ");
            if (arr[0].equalsIgnoreCase(loadPreferences)) {
                posSpinnerDefault = i;
                break;
            }
        }
        phoneCodeData.add(0, "Code");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_layout, phoneCodeData);

        spinnerPhoneCode.setAdapter(adapter);

        // getPosition finds the placeholder at 0, so the spinner first selects it and moves only
        // when a match index was recorded.
        int spinnerPosition = adapter.getPosition("Code");

        spinnerPhoneCode.setSelection(spinnerPosition);

        if (posSpinnerDefault > -1) {
            spinnerPhoneCode.setSelection(posSpinnerDefault + 1);
        }
    }

    /**
     * Parses country_code.json as an array of objects with optional "dial_code" and "name" keys
     * and returns "dial_code name" strings in file order. If the asset cannot be read the list is
     * empty; on a parse error the exception is printed and the entries collected so far are
     * returned.
     */
    public ArrayList<String> getCountryCode(String loadPreferences) {

        ArrayList<String> phoneCodeArr = new ArrayList<>();
        String json = loadJSONFromAsset();
        if (json != null) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String code = "";
                    String name = "";
                    if (jsonObj.has("dial_code")) {
                        code = jsonObj.getString("dial_code");
                    }
                    if (jsonObj.has("name")) {
                        name = jsonObj.getString("name");
                    }
                    // Name comparison ignores case; its index i lines up with the returned list
                    // because every entry is added below.
                    if (name.equalsIgnoreCase(loadPreferences.toLowerCase())) {
                        posSpinnerDefault = i;
                    }
                    String getData = code + " " + name;
                    // getData always contains at least the joining space, so it is never empty and
                    // every object in the array is added, even one with neither key.
                    if (!getData.isEmpty()) {
                        phoneCodeArr.add(getData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("SignUpSocial", "Country Code Array size : " + phoneCodeArr.size());
        return phoneCodeArr;
    }

    /**
     * Reads the whole asset into a byte buffer and decodes it as UTF-8; returns null when the
     * asset cannot be opened or read, which getCountryCode turns into an empty list.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("country_code.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Receives Facebook login results. On success it keeps the token in the static fbAccessToken,
     * which logOutFromFaceBookNew later revokes, and asks the Graph API for the user's profile.
     * Only a response with a non-empty email leads to socialLogin with mode FACEBOOK. Cancel does
     * nothing and errors are only printed.
     */
    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {

            Log.e("LoginSocial", "Facebook Login successful");
            Log.e("LoginSocial", "AccessToken " + loginResult.getAccessToken());
            Log.e("LoginSocial", "Recently Denied Permission " + loginResult.getRecentlyDeniedPermissions());
            Log.e("LoginSocial", "Recently Granted Permission " + loginResult.getRecentlyGrantedPermissions());

            fbAccessToken = loginResult.getAccessToken();
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    Log.e("LoginSocial", response.toString());
                    try {
                        // Any exception inside this block is printed and stops processing, so no
                        // login request is made for that response.
                        if (object.has("email")) {
                            fbEmail = object.getString("email");
                        } else {
                            fbEmail = "";
                        }

                        if (object.has("id")) {
                            fbId = object.getString("id");
                        } else {
                            fbId = "";
                        }
                        if (object.has("name")) {
                            try {
                                fbName = object.getString("name");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (object.has("first_name")) {
                            fbFirstName = object.getString("first_name");
                        }
                        if (object.has("last_name")) {
                            fbLastName = object.getString("last_name");
                        }
                        // The picture URL sits at picture.data.url; profileUrl is cleared only
                        // when data exists without a url.
                        if (object.has("picture")) {
                            JSONObject picObj = object.getJSONObject("picture");
                            if (picObj.has("data")) {
                                JSONObject urlObj = picObj.getJSONObject("data");
                                if (urlObj.has("url")) {
                                    profileUrl = urlObj.getString("url");
                                } else {
                                    profileUrl = "";
                                }
                            }
                        }
                        // The raw token string is sent as the FACEBOOK social token, with the
                        // Facebook id as the social id.
                        tokenFB = fbAccessToken.getToken();

                        System.out.println("Name: " + fbFirstName + "\n Last Name: " + fbLastName + "\n Email ID : " + fbEmail + "\n ID : " + fbId + "\n PIC : " + profileUrl);

                        // Without an email the login is refused and login_failed_email_required is
                        // shown in the first child of the content view.
                        if (fbEmail != null && !fbEmail.equalsIgnoreCase("")) {
                            socialLogin(fbFirstName, fbLastName, fbEmail, profileUrl, "", "", "",
                                    "FACEBOOK", tokenFB, fbId);
                        } else {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.login_failed_email_required));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The fields parameter lists what the Graph request returns; picture.type(large) asks
            // for the large picture, which arrives nested under picture.data.url.
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,picture.type(large),about,first_name,last_name");
            request.setParameters(parameters);
            // executeAsync sends the request and calls onCompleted above when it finishes.
            request.executeAsync();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {
            System.out.println("Error");
            error.printStackTrace();
        }
    };


    /**
     * This activity is registered as text watcher on both login fields, but all three callbacks
     * have empty bodies, so typing triggers nothing here.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

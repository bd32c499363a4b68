/*
 * Runs the sign-up screen: it themes a form from saved event preferences, checks the typed fields,
 * and sends either those details or a profile taken from LinkedIn, Google or Facebook to the
 * server through Retrofit. Each provider path gathers names, email, picture, token and provider id
 * and passes them to socialLogin, while the form path goes through isValidate and then signUpAPI.
 * Both server callbacks copy the returned profile into preferences through generalHelper, mark the
 * user logged in, restart the shared Socket.IO connection with onConnect installed, and then open
 * onboarding or the main screen. onCreate must build generalHelper and the typefaces before it
 * calls intView, because intView reads preferences through the helper, applies the fonts and
 * registers the Facebook and Google clients.
 */
package com.torritra.activity;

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

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own focus, click and text listener for the six form fields: the focus
 * handler swaps each field's underline views, the click handler dispatches by view id, and the
 * text callbacks are empty.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnFocusChangeListener,
        View.OnClickListener, TextWatcher {
    private RelativeLayout relativeSignUpScreen;
    private TextView tvHaveAccount, tvLogin, tvInfo, tvTerms;
    private EditText etFirstName, etLastName, etEmail, etPassword, etConfirmPassword, etPhone;
    private TextInputLayout input_layout_firstName, input_layout_lastName, input_layout_email,
            input_layout_password, input_layout_confirm_password, input_layout_phone;

    private ImageView ivEventLogo, ivBackButton, ivViewPassword;
    private Button btnSignUp;
    /**
     * Regular and medium fonts loaded from generalHelper in onCreate, before intView applies them
     * to the fields, labels and button.
     */
    private Typeface typefaceR, typefaceB;
    private Spinner spinnerPhoneCode;
    /**
     * Created in onCreate from the application context. Every preference read and write, the font
     * loading, the colour helpers and the toasts go through it, so it has to exist before intView
     * runs.
     */
    private GeneralHelper generalHelper;
    private LinearLayout linearLinkedIn, linearGoogle, linearFacebook,linTermsOfService;
    private LinearLayout linear_Torritra, linear_Social, linear_FirstName, linear_LastName, linear_Email, linear_Password,
            linear_ConfirmPassword, linear_Phone, linear_Main, linearBackground, linearBackButton;

    private LinkedInHelper linkedInHelper;
    private Person mCurrentPerson;
    /**
     * LinkedIn token and secret, read once from the LIKEDIN_OAUTH preferences in onCreate. Either
     * may be null when nothing is stored, and they are passed unchanged to
     * linkedInHelper.fetchInfo.
     */
    private String token;
    private String tokenSecret;
    /**
     * Request code checked in onActivityResult. A result carrying it restarts Google sign-in
     * unless the user cancelled.
     */
    private static final int ACCOUNT_PICKER_REQUEST_CODE = 1;
    /**
     * Assigned only on API 16 and up in onCreate. The keyboard listener in intView uses it only on
     * API 21 and up, so it is always set whenever that listener reads it.
     */
    private Window window;
    /**
     * Application-wide socket taken from ChatApplication, not created here. After a successful
     * login both server callbacks reconnect it, and the reconnect makes onConnect send the newly
     * saved access token.
     */
    private Socket socket;
    /**
     * Static Google client that other code can reach through the class. intView sets it and
     * ownGoogleApiClient to the same client, and onDestroy compares the two before it clears the
     * static.
     */
    public static GoogleApiClient mGoogleApiClient;
    private GoogleApiClient ownGoogleApiClient;
    /**
     * Paired underline views for the six fields. The active view of each pair gets the event
     * colour in intView and shows while its field has focus; the inactive view shows otherwise.
     */
    private View cnfrmPasswordInactive, cnfrmPasswordActive, passwordInactive, passwordActive,
            emailInactive, emailActive, lnameInactive, lnameActive, fnameInactive, fnameActive,
            phnInactive, phnActive;
    /**
     * Mask state of the confirm-password field, toggled by ivViewPassword. A value of 1 means
     * masked input with the show icon, and 0 means plain text with the hide icon.
     */
    int flag = 1;
    /**
     * Optional model from the launching intent. It is passed on to whichever screen opens next,
     * and it stays null when the intent had no such extra.
     */
    private StateCallResponse stateCallResponse;
    /**
     * Facebook read permissions, email and public_profile. They are filled in intView and passed
     * on every Facebook button press.
     */
    private ArrayList<String> permissions;
    /**
     * Request code for the Google sign-in intent. onActivityResult routes results with this code
     * to googleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * countryCode holds the dial code of the current spinner choice, such as +44, and stays empty
     * until the spinner reports a selection. The fb fields are filled by the Graph callback.
     * fbEmail and fbId are reset on each response, but fbFirstName, fbLastName and profileUrl
     * change only when the response carries them, so a later login that lacks them keeps the
     * earlier values.
     */
    private String countryCode = "", fbEmail, fbId, fbName, fbFirstName = "", fbLastName = "",
            profileUrl = "", tokenFB = "";
    /**
     * Static so that the static logOutFromFaceBookNew can use it. It is set on each successful
     * Facebook login, and its token string is what socialLogin receives for Facebook.
     */
    public static AccessToken fbAccessToken;
    /**
     * Items backing the phone-code spinner. Index 0 is the placeholder Code and each later item is
     * "dial_code name", so a country's list index is its JSON index plus one.
     */
    private List<String> phoneCodeData;
    /**
     * Created with the field so that it exists before intView registers facebookCallback on it.
     * onActivityResult forwards every request code other than the two Google ones to it, and that
     * is how Facebook login results reach the callback.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * This is the country list index of a matched country, or -1 for no match. It is reset at the
     * start of each populateSpinner call.
     */
    private int posSpinnerDefault = -1;

    /**
     * Listener handed to LinkedInHelper in onCreate. Both onVerify overloads do nothing; only
     * onLoadedURI acts, passing the loaded URI back to the helper's authenticationFinish.
     */
    LinkedInAuthDialog.OnVerifyListener onVerifyListener = new LinkedInAuthDialog.OnVerifyListener() {
        @Override
        public void onVerify(String verifier) {
        }

        @Override
        public void onVerify(String token, LinkedInRequestToken tokenRequest) {

        }

        @Override
        public void onLoadedURI(Uri uri) {
            linkedInHelper.authenticationFinish(uri);
        }
    };

    /**
     * Receives a LinkedIn profile and turns it into a LINKEDIN socialLogin call. The profile comes
     * either from the helper, which gets this listener in onCreate, or directly from the LinkedIn
     * click branch when a retained Person exists.
     */
    private LinkedInHelper.OnLoadPersonInformation loadPersonInformation = new LinkedInHelper.OnLoadPersonInformation() {
        @Override
        public void OnLoadPersonInfo(Person person) {
            try {
                Log.d("TAG", "person = \n" + person);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("TAG", "ERROR WHILE DISPLAYING DATA FROM LINKEDIN");
            }
            mCurrentPerson = person;
            SharedPreferences prefs = SignUpActivity.this.getSharedPreferences("LIKEDIN_OAUTH", Context.MODE_PRIVATE);
            // The token is read again from preferences here instead of taken from the field. The
            // value sent to the server is therefore whatever is stored when the profile arrives,
            // and it may be null.
            String token = prefs.getString("token", null);

            prefs.getString("tokenSecret", null);

            // Each profile part falls back to empty text when the Person returns null, so
            // socialLogin never receives null for these. organise_id keeps its empty default when
            // the id is missing.
            String firstName = "", lastName = "", emailAddress = "", profilePicture = "", headline = "",
                    organise_id = "";
            if (person.getFirstName() != null) {
                firstName = person.getFirstName();
            } else {
                firstName = "";
            }
            if (person.getLastName() != null) {
                lastName = person.getLastName();
            } else {
                lastName = "";
            }

            if (person.getEmailAddress() != null) {
                emailAddress = person.getEmailAddress();
            } else {
                emailAddress = "";
            }

            if (person.getPictureUrl() != null) {
                profilePicture = person.getPictureUrl();
            } else {
                profilePicture = "";
            }

            // The Person summary is what goes out as the about argument; designation and
            // organisation are sent empty.
            if (person.getSummary() != null) {
                headline = person.getSummary();
            } else {
                headline = "";
            }
            if (person.getId() != null) {
                organise_id = person.getId();
            }
            // Without a connection the error message is shown and no request is made, but the
            // LinkedIn id is still stored below.
            if (InternetReachability.hasConnection(SignUpActivity.this)) {
                socialLogin(firstName, lastName, emailAddress, profilePicture, headline, "", "", "LINKEDIN", token, organise_id);
            } else {
                InternetReachability.showConnectionErrorMessage(SignUpActivity.this);
            }

            // commit writes synchronously, so the id is in preferences before this callback
            // returns.
            getSharedPreferences("LIKEDIN_OAUTH", Context.MODE_PRIVATE).edit().putString("pref_user_linked_in_id", person.getId()).commit();

        }
    };

    /**
     * Installed on the application through setOnConnect just before socket.connect() in both login
     * callbacks. Each time it runs, it reads the event, organiser, device and location values from
     * preferences at that moment and emits them on the community event. The access token reported
     * is therefore the one the login callback saved just before connecting.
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
                jsonObject.put("device_type", Utility.DEVICE_TYPE);
                jsonObject.put("device_name ", generalHelper.loadPreferences(Utility.DEVICE_NAME));
                jsonObject.put("app_version ", generalHelper.loadPreferences(Utility.APP_VERSION));
                jsonObject.put("ip", generalHelper.loadPreferences(Utility.DEVICE_IP));
                jsonObject.put("lat", generalHelper.loadPreferences(Utility.LAT));
                jsonObject.put("lng", generalHelper.loadPreferences(Utility.LONG));
                jsonObject.put("current_time_stamp ", String.valueOf(generalHelper.getCurrentTimeInTimeZone()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Something with socket emit yolo chat app -- " + jsonObject);
            socket.emit("community", jsonObject);
        }
    };

    /**
     * Builds the same payload as onConnect, read from preferences when the handler runs, and emits
     * it as disconnect_user.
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

            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Something with socket emit -- " + jsonObject);
            socket.emit("disconnect_user", jsonObject);
            System.out.println("Something with socket disconnected Chat Application");
        }
    };

    /**
     * Static entry point that needs no activity instance. Offline it does nothing. Otherwise it
     * queues a DELETE of /me/permissions/ with the stored fbAccessToken, and it logs out of
     * LoginManager only once the Graph response arrives, whether or not that response is an error.
     * Any exception while building or queuing the request is printed and swallowed.
     */
    public static void logOutFromFaceBookNew(Context context) {
        if (InternetReachability.hasConnection(context)) {
            try {
                GraphRequest delPermRequest = new GraphRequest(fbAccessToken, "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse graphResponse) {
                        com.facebook.login.LoginManager.getInstance().logOut();
                        Log.e("LoginSocial", "Logout from facebook !");
                    }
                });
                delPermRequest.executeAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and the return from the
        // Facebook login screen.
        logOutFromFaceBookNew(SignUpActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Clears the static client only when it still points to this instance's client. If another
        // SignUpActivity has since replaced it, that newer client is left in place.
        if (mGoogleApiClient == ownGoogleApiClient) {
            mGoogleApiClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        generalHelper = new GeneralHelper(getApplicationContext());
        // Initialises the Facebook SDK before intView uses LoginManager.
        FacebookSdk.sdkInitialize(SignUpActivity.this);
        // Takes the shared socket from the application; this activity never opens its own.
        socket = ((ChatApplication) getApplication()).getSocket();
        // The verify listener goes into the constructor and the profile listener is attached next.
        // Both must be in place before the LinkedIn button can start a fetch.
        linkedInHelper = new LinkedInHelper(SignUpActivity.this, onVerifyListener);
        linkedInHelper.setOnOnLoadPersonInformationListioner(loadPersonInformation);
        SharedPreferences prefs = getSharedPreferences("LIKEDIN_OAUTH", Context.MODE_PRIVATE);
        token = prefs.getString("token", null);
        tokenSecret = prefs.getString("tokenSecret", null);
        // Nested API checks: from 16 the layout draws behind the status bar, from 21 the bar is
        // white, and from 23 the light-bar flag asks for dark status icons that stay visible on
        // white. Each level sets the whole visibility mask again, so the innermost call that runs
        // decides the flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.WHITE);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(Color.WHITE);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
        typefaceR = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        typefaceB = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);
        // The state model is optional. When present it is forwarded unchanged to LoginActivity or
        // the main screen; otherwise null is forwarded.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("stateCallModel")) {
                stateCallResponse = (StateCallResponse) getIntent().getSerializableExtra("stateCallModel");
            }
        }
        // Must come after generalHelper and the typefaces are set, since intView reads preferences
        // and applies the fonts.
        intView();
    }

    /**
     * Binds every view, applies the event colour and fonts, decides which social buttons show,
     * wires listeners, fills the phone-code spinner and builds the Google client. EVENT_COLOR is
     * read many times, and each read goes through Color.parseColor, which throws
     * IllegalArgumentException for text it cannot parse, such as an empty value. A missing colour
     * therefore stops the screen from opening.
     */
    public void intView() {
        relativeSignUpScreen = (RelativeLayout) findViewById(R.id.relativeSignUpScreen);
        linTermsOfService = (LinearLayout) findViewById(R.id.linTermsOfService);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        etPhone = (EditText) findViewById(R.id.etPhone);
        input_layout_firstName = (TextInputLayout) findViewById(R.id.input_layout_firstName);
        input_layout_lastName = (TextInputLayout) findViewById(R.id.input_layout_lastName);
        input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        input_layout_password = (TextInputLayout) findViewById(R.id.input_layout_password);
        input_layout_confirm_password = (TextInputLayout) findViewById(R.id.input_layout_confirm_password);
        input_layout_phone = (TextInputLayout) findViewById(R.id.input_layout_phone);
        phnInactive = findViewById(R.id.phnInactive);
        phnActive = findViewById(R.id.phnActive);
        cnfrmPasswordInactive = findViewById(R.id.cnfrmPasswordInactive);
        cnfrmPasswordActive = findViewById(R.id.cnfrmPasswordActive);
        passwordInactive = findViewById(R.id.passwordInactive);
        passwordActive = findViewById(R.id.passwordActive);
        emailActive = findViewById(R.id.emailActive);
        emailInactive = findViewById(R.id.emailInactive);
        lnameInactive = findViewById(R.id.lnameInactive);
        lnameActive = findViewById(R.id.lnameActive);
        fnameInactive = findViewById(R.id.fnameInactive);
        fnameActive = findViewById(R.id.fnameActive);

        // The terms row is hidden when IS_TERMS_APP is empty or 0, and is left as the layout
        // defines it for any other value.
        if(generalHelper.loadPreferences(Utility.IS_TERMS_APP).equals("")||
                generalHelper.loadPreferences(Utility.IS_TERMS_APP).equals("0"))
        {
            linTermsOfService.setVisibility(View.GONE);
        }

        phnActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        cnfrmPasswordActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        passwordActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        emailActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        lnameActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        fnameActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), input_layout_firstName);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), input_layout_phone);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), input_layout_confirm_password);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), input_layout_password);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), input_layout_email);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), input_layout_lastName);
        generalHelper.setCursorDrawableColor(etFirstName, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etLastName, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etConfirmPassword, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPassword, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPhone, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etEmail, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        linearFacebook = (LinearLayout) findViewById(R.id.linearFacebook);
        linearLinkedIn = (LinearLayout) findViewById(R.id.linearLinkedIn);
        linearGoogle = (LinearLayout) findViewById(R.id.linearGoogle);
        // Each social button shows only when its preference equals YES in any letter case. Any
        // other value, including empty, hides it with GONE so that it takes no space.
        if (generalHelper.loadPreferences(Utility.IS_FACEBOOK).equalsIgnoreCase("YES")) {
            linearFacebook.setVisibility(View.VISIBLE);
        } else {
            linearFacebook.setVisibility(View.GONE);
        }
        if (generalHelper.loadPreferences(Utility.IS_LINKEDIN).equalsIgnoreCase("YES")) {
            linearLinkedIn.setVisibility(View.VISIBLE);
        } else {
            linearLinkedIn.setVisibility(View.GONE);
        }
        if (generalHelper.loadPreferences(Utility.IS_GOOGLE_PLUS).equalsIgnoreCase("YES")) {
            linearGoogle.setVisibility(View.VISIBLE);
        } else {
            linearGoogle.setVisibility(View.GONE);
        }


        tvHaveAccount = (TextView) findViewById(R.id.tvHaveAccount);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvTerms = (TextView) findViewById(R.id.tvTerms);

        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        ivViewPassword = (ImageView) findViewById(R.id.ivViewPassword);
        ivEventLogo = (ImageView) findViewById(R.id.ivEventLogo);
        // The logo path is the base path, then the organizer id, then /300/, then the logo name.
        // For organizer 42 and logo a.png the part after the base is 42/300/a.png.
        String imageUrl = Utility.IMAGE_PATH_LOGO + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/300/" + generalHelper.loadPreferences(Utility.EVENT_LOGO_FOR_LOGIN);
        Glide.with(SignUpActivity.this).load(imageUrl).into(ivEventLogo);
        btnSignUp = (Button) findViewById(R.id.btnSignUp);
        spinnerPhoneCode = (Spinner) findViewById(R.id.spinnerPhoneCode);

        linear_Torritra = (LinearLayout) findViewById(R.id.linear_Torritra);
        linear_Social = (LinearLayout) findViewById(R.id.linear_Social);
        linear_FirstName = (LinearLayout) findViewById(R.id.linear_FirstName);
        linear_LastName = (LinearLayout) findViewById(R.id.linear_LastName);
        linear_Email = (LinearLayout) findViewById(R.id.linear_Email);
        linear_Password = (LinearLayout) findViewById(R.id.linear_Password);
        linear_ConfirmPassword = (LinearLayout) findViewById(R.id.linear_ConfirmPassword);
        linear_Phone = (LinearLayout) findViewById(R.id.linear_Phone);

        linear_Main = (LinearLayout) findViewById(R.id.linear_Main);
        linearBackground = (LinearLayout) findViewById(R.id.linearBackground);
        linearBackButton = (LinearLayout) findViewById(R.id.linearBackButton);

        etFirstName.setTypeface(typefaceR);
        etLastName.setTypeface(typefaceR);
        etEmail.setTypeface(typefaceR);
        etPassword.setTypeface(typefaceR);
        etConfirmPassword.setTypeface(typefaceR);
        etPhone.setTypeface(typefaceR);
        tvHaveAccount.setTypeface(typefaceR);
        tvLogin.setTypeface(typefaceB);
        tvInfo.setTypeface(typefaceR);
        tvTerms.setTypeface(typefaceR);
        btnSignUp.setTypeface(typefaceB);

        // Focus changes on all six fields go to onFocusChange, which swaps their underline views.
        // The text watchers added next do nothing.
        etFirstName.setOnFocusChangeListener(this);
        etLastName.setOnFocusChangeListener(this);
        etEmail.setOnFocusChangeListener(this);
        etPassword.setOnFocusChangeListener(this);
        etConfirmPassword.setOnFocusChangeListener(this);
        etPhone.setOnFocusChangeListener(this);

        etFirstName.addTextChangedListener(this);
        etLastName.addTextChangedListener(this);
        etEmail.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        etConfirmPassword.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        etFirstName.setHintTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        etLastName.setHintTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        etEmail.setHintTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        etPassword.setHintTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        etConfirmPassword.setHintTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        etPhone.setHintTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        tvLogin.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        ivBackButton.setOnClickListener(this);
        ivViewPassword.setOnClickListener(this);
        linearFacebook.setOnClickListener(this);
        linearGoogle.setOnClickListener(this);
        linearLinkedIn.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
        btnSignUp.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        tvLogin.setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        tvTerms.setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        // Runs on every layout pass and infers keyboard state from how much of the root view lies
        // below the visible window frame.
        relativeSignUpScreen.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        relativeSignUpScreen.getWindowVisibleDisplayFrame(r);
                        int screenHeight = relativeSignUpScreen.getRootView().getHeight();

                        // keypadHeight is the strip hidden below the visible frame. With a 2000 px
                        // root and a visible bottom of 1200 it is 800, above the 300 px threshold
                        // of 15 percent, so the keyboard counts as open. A bottom of 1900 gives
                        // 100, which counts as closed, so a small strip such as a navigation bar
                        // is not taken for a keyboard.
                        int keypadHeight = screenHeight - r.bottom;

                        if (keypadHeight > screenHeight * 0.15) {
                            // While the keyboard is open the two header rows collapse and the
                            // backgrounds turn plain, which leaves room for the fields. The else
                            // branch restores the white status bar, the semicircle background and
                            // both rows.
                            linearBackground.setBackgroundColor(getResources().getColor(R.color.background));
                            linearBackButton.setBackgroundColor(getResources().getColor(R.color.background));
                            linear_Torritra.setVisibility(View.GONE);
                            linear_Social.setVisibility(View.GONE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                window.setStatusBarColor(Color.TRANSPARENT);
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                window.setStatusBarColor(Color.WHITE);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                linearBackground.setBackground(getResources().getDrawable(R.drawable.semicircle));
                            }
                            linearBackButton.setBackgroundColor(getResources().getColor(R.color.white));
                            linear_Torritra.setVisibility(View.VISIBLE);
                            linear_Social.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // With an empty name, an item is pre-selected only when a country entry lacks its dial
        // code or its name. Normally the placeholder Code stays selected.
        populateSpinner("");

        spinnerPhoneCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long row) {
                try {
                    // Finds the item text view by id across the activity and rewrites it to the
                    // bare code, so "+44 United Kingdom" becomes +44. Choosing the placeholder
                    // sets countryCode to Code, which isValidate still rejects because it checks
                    // position 0. Any exception here is swallowed.
                    TextView spinnerTextView = (TextView) findViewById(R.id.tvCountryCodeItem);
                    String[] codeStrings = phoneCodeData.get(position).split(" ");
                    countryCode = codeStrings[0];
                    spinnerTextView.setText(countryCode);
                    generalHelper.printLog("Countrycode", countryCode);
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The callback is registered each time intView runs. Results reach it only through
        // callbackManager.onActivityResult.
        permissions = new ArrayList<>();
        permissions.add("email");
        permissions.add("public_profile");
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);


// Configure sign-in to request the user's ID, email address, and basic
// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestId()
                .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        // The static and the instance field get the same client. enableAutoManage ties its
        // connection to this activity's start and stop, and the failure listener only prints.
        mGoogleApiClient = ownGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        System.out.println("Failed");
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Loads the scale animation on each focus change and plays it on whichever underline becomes
     * visible. Gaining focus shows the event-coloured active bar, and losing focus restores the
     * inactive one. Ids other than the six fields fall through the switch untouched.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_text);
        switch (v.getId()) {
            case R.id.etFirstName:
                if (hasFocus) {
                    fnameInactive.setVisibility(View.GONE);
                    fnameActive.setVisibility(View.VISIBLE);
                    fnameActive.startAnimation(scaleAnimation);
                } else {
                    fnameInactive.setVisibility(View.VISIBLE);
                    fnameActive.setVisibility(View.GONE);
                    fnameInactive.startAnimation(scaleAnimation);
                }
                break;
            case R.id.etLastName:
                if (hasFocus) {
                    lnameInactive.setVisibility(View.GONE);
                    lnameActive.setVisibility(View.VISIBLE);
                    lnameActive.startAnimation(scaleAnimation);
                } else {
                    lnameInactive.setVisibility(View.VISIBLE);
                    lnameActive.setVisibility(View.GONE);
                    lnameInactive.startAnimation(scaleAnimation);
                }
                break;
            case R.id.etEmail:
                if (hasFocus) {
                    emailInactive.setVisibility(View.GONE);
                    emailActive.setVisibility(View.VISIBLE);
                    emailActive.startAnimation(scaleAnimation);
                } else {
                    emailInactive.setVisibility(View.VISIBLE);
                    emailActive.setVisibility(View.GONE);
                    emailInactive.startAnimation(scaleAnimation);
                }
                break;
            case R.id.etPassword:
                if (hasFocus) {
                    passwordInactive.setVisibility(View.GONE);
                    passwordActive.setVisibility(View.VISIBLE);
                    passwordActive.startAnimation(scaleAnimation);
                } else {
                    passwordInactive.setVisibility(View.VISIBLE);
                    passwordActive.setVisibility(View.GONE);
                    passwordInactive.startAnimation(scaleAnimation);
                }
                break;
            case R.id.etConfirmPassword:
                if (hasFocus) {
                    cnfrmPasswordInactive.setVisibility(View.GONE);
                    cnfrmPasswordActive.setVisibility(View.VISIBLE);
                    cnfrmPasswordActive.startAnimation(scaleAnimation);
                } else {
                    cnfrmPasswordInactive.setVisibility(View.VISIBLE);
                    cnfrmPasswordActive.setVisibility(View.GONE);
                    cnfrmPasswordInactive.startAnimation(scaleAnimation);
                }
                break;
            case R.id.etPhone:
                if (hasFocus) {
                    phnInactive.setVisibility(View.GONE);
                    phnActive.setVisibility(View.VISIBLE);
                    phnActive.startAnimation(scaleAnimation);
                } else {
                    phnInactive.setVisibility(View.VISIBLE);
                    phnActive.setVisibility(View.GONE);
                    phnInactive.startAnimation(scaleAnimation);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTerms:
                // Opens the stored terms URL in whatever app handles ACTION_VIEW. With no URL
                // saved, the tap does nothing.
                if (!(generalHelper.loadPreferences(Utility.TERMS_URL).isEmpty())) {
                    String url = generalHelper.loadPreferences(Utility.TERMS_URL);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                break;
            // The login link and the back arrow both open LoginActivity with camefrom set to
            // SimpleFinishLogin and the state model, then finish this screen so it is not left in
            // the back stack.
            case R.id.tvLogin:
                Intent login = new Intent(this, LoginActivity.class);
                login.putExtra("camefrom", "SimpleFinishLogin");
                login.putExtra("stateCallModel", stateCallResponse);
                startActivity(login);
                finish();
                break;

            case R.id.ivBackButton:
                Intent moveBack = new Intent(this, LoginActivity.class);
                moveBack.putExtra("stateCallModel", stateCallResponse);
                moveBack.putExtra("camefrom", "SimpleFinishLogin");
                startActivity(moveBack);
                finish();
                break;

            case R.id.ivViewPassword:
                // Toggles only the confirm-password field between plain text and masked input.
                // setSelection puts the cursor back at the end after the input type changes.
                if (flag == 1) {
                    etConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    flag = 0;
                    ivViewPassword.setImageDrawable(getResources().getDrawable(R.drawable.passwordhide_icon));
                    etConfirmPassword.setSelection(etConfirmPassword.getText().length());
                } else {
                    etConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    flag = 1;
                    etConfirmPassword.setSelection(etConfirmPassword.getText().length());
                    ivViewPassword.setImageDrawable(getResources().getDrawable(R.drawable.passwordshow_icon));

                }
                break;

            case R.id.btnSignUp:
                // Validation runs first and shows its own message, and only a valid form reaches
                // the network check. The plus sign is stripped from the dial code, so +44 is sent
                // as 44.
                if (isValidate()) {
                    String phoneCode = countryCode;
                    phoneCode = phoneCode.replace("+", "");
                    if (InternetReachability.hasConnection(SignUpActivity.this)) {
                        signUpAPI(phoneCode);
                    } else {
                        InternetReachability.showConnectionErrorMessage(SignUpActivity.this);
                    }
                }
                break;

            case R.id.linearFacebook:
                // Starts Facebook login. The outcome returns through onActivityResult and
                // callbackManager to facebookCallback.
                LoginManager.getInstance().logInWithReadPermissions(this, permissions);
                break;

            case R.id.linearLinkedIn:
                // Removes the stored LinkedIn token, secret and request secret, each with its own
                // synchronous commit, before a new fetch. The token and tokenSecret fields still
                // hold the values onCreate read, and those are what fetchInfo receives.
                this.getSharedPreferences("LIKEDIN_OAUTH", Context.MODE_PRIVATE).edit().remove("token").commit();
                this.getSharedPreferences("LIKEDIN_OAUTH", Context.MODE_PRIVATE).edit().remove("tokenSecret").commit();
                this.getSharedPreferences("LIKEDIN_OAUTH", Context.MODE_PRIVATE).edit().remove("requestTokenSecret").commit();
                if (InternetReachability.hasConnection(SignUpActivity.this)) {
                    // getLastNonConfigurationInstance returns the object kept across a
                    // configuration change. A kept Person skips the fetch and goes straight to the
                    // profile listener.
                    Person deviceCache = (Person) getLastNonConfigurationInstance();
                    if (deviceCache == null) {
                        linearLinkedIn.setVisibility(View.INVISIBLE);
                        // The cancel callback is empty, so closing the LinkedIn dialog leaves the
                        // screen as it is.
                        linkedInHelper.fetchInfo(token, tokenSecret, new LinkedInAuthDialog.OnLoadCancelDialogLinkedInListioner() {
                            @Override
                            public void onCancel() {

                            }
                        });

                    } else {
                        mCurrentPerson = deviceCache;
                        loadPersonInformation.OnLoadPersonInfo(deviceCache);
                    }
                    linearLinkedIn.setVisibility(View.VISIBLE);
                } else {
                    InternetReachability.showConnectionErrorMessage(SignUpActivity.this);
                }

                break;
            case R.id.linearGoogle:
                loginWithGoogle();
                break;
        }
    }

    /**
     * Runs the default back handling first, then still opens LoginActivity with the state model
     * and finishes, the same as the back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent moveBack = new Intent(this, LoginActivity.class);
        moveBack.putExtra("stateCallModel", stateCallResponse);
        moveBack.putExtra("camefrom", "SimpleFinishLogin");
        startActivity(moveBack);
        finish();
    }

    //populate spinner country code
    public void populateSpinner(String countryName) {
        // Rebuilds the spinner adapter from the asset list with a Code placeholder at index 0, and
        // selects a matching country if one is found. posSpinnerDefault is reset here, may be set
        // by getCountryCode on a name match, and is then overwritten by the loop below at the
        // first entry whose dial code equals the argument. Either value is a list index, so one is
        // added for the placeholder. Passing +44 when that entry sits at index 40 selects position
        // 41.
        posSpinnerDefault = -1;
        ArrayList<String> countryCodeArray = getCountryCode(countryName);
        phoneCodeData = new ArrayList<>();
        phoneCodeData.addAll(countryCodeArray);
        for (int i = 0; i < phoneCodeData.size(); i++) {
            String[] codeStrings = phoneCodeData.get(i).split(" ");
            if (codeStrings[0].equalsIgnoreCase(countryName)) {
                posSpinnerDefault = i;
                break;

            }
        }
        // Inserting the placeholder after the search shifts every item by one, which is why the
        // selection below adds one.
        phoneCodeData.add(0, "Code");

        ArrayAdapter<String> dataAdapterCountryName = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_layout, phoneCodeData);
        spinnerPhoneCode.setAdapter(dataAdapterCountryName);
        // getPosition finds the placeholder, so the spinner starts on Code before any match is
        // applied.
        int spinnerPosition = dataAdapterCountryName.getPosition("Code");
        spinnerPhoneCode.setSelection(spinnerPosition);
        if (posSpinnerDefault > -1) {
            spinnerPhoneCode.setSelection(posSpinnerDefault + 1);
        }
    }

    //implement interface method
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * These callbacks and beforeTextChanged are all empty even though all six fields register this
     * activity as a watcher. Typing triggers nothing, and checks happen only when isValidate runs
     * on sign-up.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    //this method is for getting country code
    public ArrayList<String> getCountryCode(String str_countryName) {
        // Parses the country JSON asset into "dial_code name" strings in file order, using empty
        // text for a missing key. As a side effect, a name equal to the argument ignoring case
        // sets posSpinnerDefault to that entry's index. The joined string always holds a space and
        // so is never empty, which means every entry is added and list indices match JSON indices.
        // A missing asset yields an empty list, and a parse error stops the loop while keeping the
        // entries already added.
        String name;
        String dial_code;
        ArrayList<String> countryCode = new ArrayList<>();
        String json = loadJSONFromAsset();
        if (json != null) {
            JSONArray obj = null;
            try {
                obj = new JSONArray(json);
                for (int i = 0; i < obj.length(); i++) {
                    name = "";
                    dial_code = "";
                    JSONObject explrObject = obj.getJSONObject(i);
                    if (explrObject.has("dial_code")) {
                        dial_code = explrObject.getString("dial_code");
                    }
                    if (explrObject.has("name")) {
                        name = explrObject.getString("name");
                    }

                    if (name.equalsIgnoreCase(str_countryName.toLowerCase())) {
                        posSpinnerDefault = i;
                    }
                    String cCodeName = "";
                    cCodeName = dial_code + " " + name;
                    if (!cCodeName.isEmpty()) {
                        countryCode.add(cCodeName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("SignUpSocial", "Country Code Array size : " + countryCode.size());
        return countryCode;
    }

    /**
     * Reads the whole country_code.json asset into one buffer sized by available() and decodes it
     * as UTF-8. On IOException it prints the trace and returns null, which getCountryCode treats
     * as having no countries.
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

    // validation of sign up screen

    private boolean isValidate() {
        // Checks the form in a fixed order and stops at the first failure, showing one message
        // through generalHelper on the activity's root view. When every field is blank and no code
        // is chosen, it gives the single all-fields message; if only a code was picked, it falls
        // through to the first-name message instead. Names, email and phone are trimmed before the
        // blank test but the passwords are not, so a password made of spaces passes.
        boolean isValid = true;
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this
                .findViewById(android.R.id.content)).getChildAt(0);
        String message = getResources().getString(R.string.signup_error);

        if (etFirstName.getText().toString().trim().equalsIgnoreCase("") && etLastName.getText().toString().trim().equalsIgnoreCase("")
                && etEmail.getText().toString().trim().equalsIgnoreCase("") && etPassword.getText().toString().equalsIgnoreCase("") &&
                etConfirmPassword.getText().toString().equalsIgnoreCase("") && etPhone.getText().toString().equalsIgnoreCase("") &&
                spinnerPhoneCode.getSelectedItemPosition() == 0) {
            message = getResources().getString(R.string.all_fields_required_signup_msg);
            isValid = false;
            generalHelper.showToastMessage(viewGroup, message);
            return isValid;
        }
        if (etFirstName.getText().toString().trim().equalsIgnoreCase("")) {
            message = getResources().getString(R.string.first_name_blank_signup_msg);
            isValid = false;
            generalHelper.showToastMessage(viewGroup, message);
            return isValid;
        }

        if (etLastName.getText().toString().trim().equalsIgnoreCase("")) {
            message = getResources().getString(R.string.last_name_blank_signup_msg);
            isValid = false;
            generalHelper.showToastMessage(viewGroup, message);
            return isValid;
        }

        if (etEmail.getText().toString().trim().equalsIgnoreCase("")) {
            message = getResources().getString(R.string.email_blank_signup_msg);
            isValid = false;
            generalHelper.showToastMessage(viewGroup, message);
            return isValid;
        }

        if (etPassword.getText().toString().equalsIgnoreCase("")) {
            message = getResources().getString(R.string.password_blank_signup_msg);
            isValid = false;
            generalHelper.showToastMessage(viewGroup, message);
            return isValid;
        }

        if (etConfirmPassword.getText().toString().equalsIgnoreCase("")) {
            message = getResources().getString(R.string.confirm_pass_blank_signup_msg);
            isValid = false;
            generalHelper.showToastMessage(viewGroup, message);
            return isValid;
        }

        if (etPhone.getText().toString().trim().equalsIgnoreCase("")) {
            message = getResources().getString(R.string.phone_no_blank_signup_msg);
            isValid = false;
            generalHelper.showToastMessage(viewGroup, message);
            return isValid;
        }

        // The match check runs before the email format check. Filled fields with passwords abc and
        // abd report the mismatch even when the email is also malformed. The comparison is exact
        // and case sensitive.
        if (!(etPassword.getText().toString()).equals(etConfirmPassword.getText().toString())) {
            message = getResources().getString(R.string.confirm_password_not_match_signup_msg);
            isValid = false;
            generalHelper.showToastMessage(viewGroup, message);
            return isValid;
        }

        if (!generalHelper.isValidEmail(etEmail.getText().toString().trim())) {
            message = getResources().getString(R.string.email_invalid_format_signup_msg);
            isValid = false;
            generalHelper.showToastMessage(viewGroup, message);
            return isValid;
        }

        // Position 0 is the placeholder Code, so this rejects a form with no country code chosen.
        if (spinnerPhoneCode.getSelectedItemPosition() == 0) {
            message = getResources().getString(R.string.country_code_blank_signup_msg);
            isValid = false;
            generalHelper.showToastMessage(viewGroup, message);
            return isValid;
        }
        return isValid;
    }

    //sign up data call

    private void signUpAPI(String phoneCode) {
        // Shows a loader that cannot be cancelled, copies the form into a BodyParameterClass
        // (trimmed except the password) along with the stripped dial code, and enqueues the
        // register call. Retrofit on Android delivers both callbacks on the main thread, so they
        // can touch views and start activities directly. The loader is dismissed at the end of
        // each callback whatever the outcome.
        final LoaderDialog loaderDialog = new LoaderDialog(this, false);
        loaderDialog.setCancelable(false);
        loaderDialog.show();
        BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
        bodyParameterClass.firstName = etFirstName.getText().toString().trim();
        bodyParameterClass.lastName = etLastName.getText().toString().trim();
        bodyParameterClass.email = etEmail.getText().toString().trim();
        bodyParameterClass.password = etPassword.getText().toString();
        bodyParameterClass.phone = etPhone.getText().toString().trim();
        bodyParameterClass.phone_code = phoneCode;

        ApiClient.getClient().create(APIInterfaceClass.class).getRegisterUserData(bodyParameterClass).enqueue(new Callback<LoginAndSignupResponse>() {
            @Override
            public void onResponse(Call<LoginAndSignupResponse> call, Response<LoginAndSignupResponse> response) {
                // A null body, such as from an HTTP error status, skips straight to the loader
                // dismissal and no message is shown here.
                if (response != null && response.body() != null) {
                    // A missing flag, title, message, link or button text becomes an empty string
                    // before flagResponse receives it.
                    String flag = "", title = "", message = "", link = "", button = "";
                    if (response.body().getFlag() != null) {
                        flag = flag + response.body().getFlag();
                    }
                    if (response.body().getTitle() != null) {
                        title = title + response.body().getTitle();
                    }
                    if (response.body().getMessage() != null) {
                        message = message + response.body().getMessage();
                    }
                    if (response.body().getLink() != null) {
                        link = link + response.body().getLink();
                    }
                    if (response.body().getButtonTitle() != null) {
                        button = button + response.body().getButtonTitle();
                    }
                    generalHelper.flagResponse(flag, link, title, message, button);
                    if (response.body().getStatus() != null) {
                        // The status is compared as text, so only 200 counts as success. Any other
                        // status goes to statusCodeResponse with the server message.
                        if (response.body().getStatus().equalsIgnoreCase("200")) {
                            // From here each profile field is written to preferences, with null
                            // becoming empty text and a null boolean becoming false. Every key
                            // written here therefore replaces the value left by an earlier
                            // session.
                            if (response.body().getData().getId() != null) {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_MONGO_ID, response.body().getData().getId());
                            } else {
                                generalHelper.savePreferences(Utility.LOGGED_IN_USER_MONGO_ID, "");
                            }
                            if (response.body().getData().getOnBoardingDone() != null) {
                                generalHelper.savePreferences(Utility.ONBOARDINGDONE, response.body().getData().getOnBoardingDone());
                            } else {
                                generalHelper.savePreferences(Utility.ONBOARDINGDONE, "");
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
                            // Booleans are stored as the strings true and false, not as boolean
                            // preferences.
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
                            if (response.body().getData().getAccessToken() != null) {
                                generalHelper.savePreferences(Utility.ACCESS_TOKEN, response.body().getData().getAccessToken());
                            } else {
                                generalHelper.savePreferences(Utility.ACCESS_TOKEN, "");
                            }
                            // The role is cleared first and then set to the trimmed role when one
                            // is given, so " admin " is saved as admin.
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

                            // Marked as logged in before the socket restart, because the check
                            // just below reads this flag.
                            generalHelper.saveBoolPreferences(Utility.IS_USER_LOGGED_IN, true);
                            if (socket.connected()) {
                                socket.on("disconnect", onDisconnect);
                                socket.off("disconnect", onDisconnect);
                                socket.disconnect();
                            }
                            // The flag was saved just above. onConnect is therefore installed
                            // before connect, and its payload carries the access token saved in
                            // this callback.
                            if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                                ((ChatApplication) getApplication()).setOnConnect(onConnect);
                                socket.connect();
                            }
                            // Onboarding opens when IS_ONBOARDING is 1 and the server's onboarding
                            // value is not YES in any case. Its extras are read back from the
                            // preferences just saved, with the name built as first name, a space
                            // and last name. Otherwise the main screen opens with the state model.
                            if (generalHelper.loadPreferences(Utility.IS_ONBOARDING).equalsIgnoreCase("1") && !generalHelper.loadPreferences(Utility.ONBOARDINGDONE).equalsIgnoreCase("YES")) {
                                String userName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
                                String lastName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);
                                Intent FinishOnBoarding = new Intent(getApplicationContext(), OnBoardingActivity.class);
                                FinishOnBoarding.putExtra("cameFrom", "SignUpActivity");
                                FinishOnBoarding.putExtra("designation", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION));
                                FinishOnBoarding.putExtra("name", userName + " " + lastName);
                                FinishOnBoarding.putExtra("profileImg", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL));
                                FinishOnBoarding.putExtra("targetId", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));
                                startActivity(FinishOnBoarding);
                            } else {
                                Intent moveSignUp = new Intent(SignUpActivity.this, MainActivityWithSidePanel.class);
                                moveSignUp.putExtra("stateCallModel", stateCallResponse);
                                startActivity(moveSignUp);
                            }
                            // The loader dismissal below still runs after finish and is wrapped in
                            // a try, so an exception from it is only printed.
                            finish();
                        } else {
                            generalHelper.statusCodeResponse(SignUpActivity.this, response.body().getStatus(), response.body().getMessage());
                        }
                        System.out.println("Something with sign up status - " + response.body().getStatus());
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
            public void onFailure(Call<LoginAndSignupResponse> call, Throwable t) {
                // On a network or conversion failure, only the log line and the loader dismissal
                // happen, and the user sees no message.
                System.out.println("Something with sign up error - " + t.toString());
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

    /**
     * Routes results by request code. Google sign-in results go to googleSignInResult, the
     * account-picker code restarts sign-in, and any other code, including Facebook's, goes to
     * callbackManager. The superclass call runs after every branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("Request Code: " + requestCode);
        System.out.println("Result Code: " + resultCode);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            googleSignInResult(result);
        } else if (requestCode == ACCOUNT_PICKER_REQUEST_CODE) {
            // RESULT_OK is -1 and maps to 0, RESULT_CANCELED is 0 and maps to 1, and any other
            // result maps to -1. Only a cancel stops the restart below.
            int Cancelled = resultCode == RESULT_OK ? 0 : resultCode == RESULT_CANCELED ? 1 : -1;
            // Restart Google sign-in unless the account picker was cancelled
            if (Cancelled != 1) {
                // Clears the chosen account so the sign-in intent offers the account list again.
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
     * Clearing the default account first makes the Google chooser appear on each tap instead of
     * reusing the last account. The result returns with RC_SIGN_IN.
     */
    private void loginWithGoogle() {
        mGoogleApiClient.clearDefaultAccountAndReconnect();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Unpacks a successful Google result into socialLogin arguments with mode GOOGLE. The given
     * name becomes the first name, the family name becomes the last name, and the id token and
     * account id are sent as token and social id. Each missing value becomes empty text. A failed
     * result is only printed.
     */
    private void googleSignInResult(GoogleSignInResult result) {
        Log.e("LOGINSOCIAL", "googleSignInResult:" + result.isSuccess()
                + " Message " + result.getStatus().getStatusMessage());
        Log.e("LOGINSOCIAL 2", "googleSignInResult:" + result.getStatus());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String name, lname, token = "", pic = "", fname = "", organise_id = "";
            String gEmail = "";
            if (acct.getDisplayName() != null) {
                name = acct.getDisplayName();
            }
            if (acct.getFamilyName() != null) {
                lname = acct.getFamilyName();
            } else {
                lname = "";
            }
            if (acct.getGivenName() != null) {
                fname = acct.getGivenName();
            } else {
                fname = "";
            }
            if (acct.getIdToken() != null) {
                token = acct.getIdToken();
            } else {
                token = "";
            }

            if (acct.getEmail() != null) {
                gEmail = acct.getEmail();
            } else {
                gEmail = "";
            }
            if (acct.getId() != null) {
                organise_id = acct.getId();
            } else {
                organise_id = "";
            }
            if (acct.getPhotoUrl() != null) {
                pic = acct.getPhotoUrl().toString();
            } else {
                pic = "";
            }

            if (InternetReachability.hasConnection(SignUpActivity.this)) {
                socialLogin(fname, lname, gEmail, pic, "", "", "", "GOOGLE", token, organise_id);
            } else {
                InternetReachability.showConnectionErrorMessage(SignUpActivity.this);
            }
        } else {
            System.out.println("Something with google error - " + result.getStatus().getStatusMessage());
        }
    }


    /**
     * Shared by all three providers: the arguments fill a BodyParameterClass and go to the social
     * login endpoint. The response handling mirrors signUpAPI, but it also checks that data is
     * present, shows the server message as a toast and saves the profile score. It does not write
     * about, looking-for, industry or activity level.
     */
    private void socialLogin(String firstName, String lastName, String email, String profileImg, String about, String designation,
                             String organisationName, String socialMode, String token, String socialId) {
        final LoaderDialog loaderDialog = new LoaderDialog(this, false);
        loaderDialog.setCancelable(false);
        loaderDialog.show();
        BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
        bodyParameterClass.firstName = firstName;
        bodyParameterClass.lastName = lastName;
        bodyParameterClass.email = email;
        bodyParameterClass.imageUrl = profileImg;
        bodyParameterClass.about = about;
        bodyParameterClass.designation = designation;
        bodyParameterClass.organisation_name = organisationName;
        bodyParameterClass.socialMode = socialMode;
        bodyParameterClass.token = token;
        bodyParameterClass.id = socialId;


        ApiClient.getClient().create(APIInterfaceClass.class).getSocialLoginData(bodyParameterClass).enqueue(new Callback<SocialLoginResponse>() {
            @Override
            public void onResponse(Call<SocialLoginResponse> call, Response<SocialLoginResponse> response) {
                if (response != null && response.body() != null) {
                    String flag = "", title = "", message = "", link = "", button = "";
                    if (response.body().getFlag() != null) {
                        flag = flag + response.body().getFlag();
                    }
                    if (response.body().getTitle() != null) {
                        title = title + response.body().getTitle();
                    }
                    if (response.body().getMessage() != null) {
                        message = message + response.body().getMessage();
                    }
                    if (response.body().getLink() != null) {
                        link = link + response.body().getLink();
                    }
                    if (response.body().getButtonTitle() != null) {
                        button = button + response.body().getButtonTitle();
                    }
                    generalHelper.flagResponse(flag, link, title, message, button);
                    if (response.body().getStatus() != null) {
                        System.out.println("Something with status  - " + response.body().getStatus());
                        // The status gets the same text comparison as in signUpAPI.
                        if (response.body().getStatus().equalsIgnoreCase("200")) {
                            // With status 200 but no data, nothing is saved and the screen stays
                            // open; the loader is still dismissed.
                            if (response.body().getData() != null) {
                                if (response.body().getData().getId() != null) {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_MONGO_ID, response.body().getData().getId());
                                } else {
                                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_MONGO_ID, "");
                                }
                                if (response.body().getData().getOnBoardingDone() != null) {
                                    generalHelper.savePreferences(Utility.ONBOARDINGDONE, response.body().getData().getOnBoardingDone());
                                } else {
                                    generalHelper.savePreferences(Utility.ONBOARDINGDONE, "");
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

                                generalHelper.saveBoolPreferences(Utility.IS_USER_LOGGED_IN, true);
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) SignUpActivity.this.findViewById(android.R.id.content)).getChildAt(0);
                                // The toast is shown just before this activity finishes below.
                                generalHelper.showToastMessage(viewGroup, response.body().getMessage());
                                if (socket.connected()) {
                                    socket.on("disconnect", onDisconnect);
                                    socket.off("disconnect", onDisconnect);
                                    socket.disconnect();
                                }
                                if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                                    ((ChatApplication) getApplication()).setOnConnect(onConnect);
                                    socket.connect();
                                }
                                if (generalHelper.loadPreferences(Utility.IS_ONBOARDING).equalsIgnoreCase("1") && !generalHelper.loadPreferences(Utility.ONBOARDINGDONE).equalsIgnoreCase("YES")) {
                                    String userName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
                                    String lastName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);
                                    Intent FinishOnBoarding = new Intent(getApplicationContext(), OnBoardingActivity.class);
                                    FinishOnBoarding.putExtra("cameFrom", "SignUpActivity");
                                    FinishOnBoarding.putExtra("designation", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION));
                                    FinishOnBoarding.putExtra("name", userName + " " + lastName);
                                    FinishOnBoarding.putExtra("profileImg", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL));
                                    FinishOnBoarding.putExtra("targetId", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));
                                    startActivity(FinishOnBoarding);
                                } else {
                                    Intent moveSignUp = new Intent(SignUpActivity.this, MainActivityWithSidePanel.class);
                                    moveSignUp.putExtra("stateCallModel", stateCallResponse);
                                    startActivity(moveSignUp);
                                }
                                finish();
                            }
                        } else {
                            generalHelper.statusCodeResponse(SignUpActivity.this, response.body().getStatus(), response.body().getMessage());
                        }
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
            public void onFailure(Call<SocialLoginResponse> call, Throwable t) {
                System.out.println("Something with ");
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

    /**
     * Registered in intView. On success it keeps the token in the static field and queues a Graph
     * me request. onCancel does nothing and onError only prints.
     */
    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.e("LoginSocial", "Facebook Login successful");
            Log.e("LoginSocial", "AccessToken " + loginResult.getAccessToken());
            Log.e("LoginSocial", "Recently Denied Permission " + loginResult.getRecentlyDeniedPermissions());
            Log.e("LoginSocial", "Recently Granted Permission " + loginResult.getRecentlyGrantedPermissions());
            fbAccessToken = loginResult.getAccessToken();
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            Log.e("LoginSocial", response.toString());
                            try {

                                // Email and id are set on every response, and a missing email
                                // becomes empty text, which blocks the server call below.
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
                                // Asking for picture.type(large) in the field list returns the
                                // image URL nested as picture.data.url.
                                if (object.has("picture")) {
                                    JSONObject jsonObject = object.getJSONObject("picture");
                                    if (jsonObject.has("data")) {
                                        jsonObject = jsonObject.getJSONObject("data");
                                        if (jsonObject.has("url")) {
                                            profileUrl = jsonObject.getString("url");
                                        } else {
                                            profileUrl = "";
                                        }
                                    }
                                }
                                // The token string comes from the static token saved in onSuccess.
                                tokenFB = fbAccessToken.getToken();
                                System.out.println("Name: " + fbFirstName + "\n Last Name: " + fbLastName + "\n Email ID : " + fbEmail + "\n ID : " + fbId + "\n PIC : " + profileUrl);
                                // Without an email the user sees the email-required message and
                                // nothing is sent to the server. Any JSON error in this block is
                                // printed and swallowed, also without a message.
                                if (fbEmail != null && !fbEmail.equalsIgnoreCase("")) {
                                    socialLogin(fbFirstName, fbLastName, fbEmail, profileUrl, "", "", "", "FACEBOOK", tokenFB, fbId);
                                } else {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) SignUpActivity.this.findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.login_failed_email_required));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // The field list decides which keys the callback above can find. A key dropped here
            // makes the matching value fall back to its default.
            parameters.putString("fields", "id,name,email,picture.type(large),about,first_name,last_name");
            request.setParameters(parameters);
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
}

/*
 * Checks a one-time code or typed secret and then sends the user on to the next screen. In login
 * mode the code goes to OTPLoginAPI, and otpResponseInterface either opens onboarding or resets
 * the chat socket and opens the main screen. Otherwise the code goes to ForgotPasswordAPI, and
 * forgotPasswoodInterface opens ConfirmPassword. Four single-digit boxes are filled from on-screen
 * keypad buttons; their text watchers move focus and share the fromDelete flag with the delete
 * button. A 30-second CountDownTimer, rebuilt on each resend, gates the two resend labels, which
 * fire one of two Retrofit requests.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.api.APIInterfaceClass;
import com.torritra.api.ApiClient;
import com.torritra.api.ForgotPasswordAPI;
import com.torritra.api.OTPLoginAPI;
import com.torritra.application.ChatApplication;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.forgotpwd.ForgotPwdResponse;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;
import com.torritra.models.statecall.StateCallResponse;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the keypad, labels and buttons. onClick dispatches on the view
 * id, and a registered view with no matching case, such as linearOTPBox, does nothing when tapped.
 */
public class OTPActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Root of the screen. It is watched for layout passes to detect the soft keyboard and is made
     * focusable in touch mode only in the predefined login layout.
     */
    private RelativeLayout relativeOTPScreen;
    /**
     * linearEmail holds the single text field used for a predefined login code. linearOTPBox holds
     * the four digit boxes. linear_Torritra and linearBackButton are hidden while the keyboard is
     * up.
     */
    private LinearLayout linearEmail, linear_Torritra, linearMain, linearBackButton, linearOTPBox;
    private TextView tvEnterEmail, tvIncorrect, tvCancel, tvResend, tvResend2;
    /**
     * etotp1 to etotp4 each hold one digit and are joined in order to form the code. etPassword
     * takes the whole code in the predefined login layout.
     */
    private EditText etotp1, etotp2, etotp3, etotp4, etPassword;
    /**
     * emailId is the identifier the code was sent to; it is shown in the prompt and sent as otp_id
     * or email. otp is assigned from the boxes just before a request. cameFrom starts as an empty
     * string so its equalsIgnoreCase checks do not fail when the extra is absent.
     */
    private String emailId, otp, cameFrom = "", phone_code;
    private ImageView ivBackButton, ivDeleteButton, ivEventLogo, ivViewPassword;
    private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnDone;
    private Typeface typefaceRegular, typefaceMedium;
    private GeneralHelper generalHelper;
    private TableLayout tablePasswordBox;
    private TextInputLayout input_layout_password;
    private Window window;
    /**
     * Holds 1 while etPassword masks its text and 0 while it shows it; the ivViewPassword case in
     * onClick flips it.
     */
    private int flag = 1;
    /**
     * Handed on to ConfirmPassword, LoginActivity and MainActivityWithSidePanel when this screen
     * opens them.
     */
    private StateCallResponse stateCallResponse;
    /**
     * Set by the delete button before it clears a box. The watcher of the cleared box can then
     * tell a deletion from a typed digit when it picks where focus goes. Watchers two to four
     * reset it; the first watcher does not.
     */
    private boolean fromDelete = false;
    private View passwordInactive, passwordActive;

    /**
     * The chat socket shared through ChatApplication, so connecting or disconnecting it here
     * affects the whole app.
     */
    private Socket socket;
    /**
     * Keeps the resend labels disabled for 30 seconds. It is replaced on each resend and cancelled
     * in resendFailed and onDestroy.
     */
    private CountDownTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_otp);

        // Created before anything else because initView reads fonts, colours and flags through its
        // preferences.
        generalHelper = new GeneralHelper(getApplicationContext());
        socket = ((ChatApplication) getApplication()).getSocket();

        // Lays content out behind the status bar. From Lollipop the app draws a transparent bar.
        // From Marshmallow the bar turns white and the light-status-bar flag keeps its icons dark
        // enough to read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(Color.WHITE);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }

        // The extras are read before initView, because the prompt text, the choice of layout and
        // the resend requests all use emailId, cameFrom and phone_code.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("emailId")) {
                emailId = getIntent().getExtras().getString("emailId");
            }
            if (getIntent().getExtras().containsKey("cameFrom")) {
                cameFrom = getIntent().getExtras().getString("cameFrom");
            }
            if (getIntent().getExtras().containsKey("phone_code")) {
                phone_code = getIntent().getExtras().getString("phone_code");
            }
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            // The state model arrives as a Serializable extra and is kept only to pass on to later
            // screens.
            if (getIntent().getExtras().containsKey("stateCallModel")) {
                stateCallResponse = (StateCallResponse) getIntent().getSerializableExtra("stateCallModel");
            }
        }


        // Runs last, once every field it depends on has been filled from the intent.
        initView();
    }

    /**
     * Callback for the password-reset code check. With status "200" it opens ConfirmPassword with
     * the identifier and the code just checked, read from otp, so otp must be assigned before
     * ForgotPasswordAPI is created. Any other status is ignored here, and this screen stays open
     * in every case.
     */
    private ForgotPasswordAPI.ForgotPasswoodInterface forgotPasswoodInterface = new ForgotPasswordAPI.ForgotPasswoodInterface() {
        @Override
        public void forgotPwdData(String status, String message) {
            if (status.equalsIgnoreCase("200")) {
                Intent i1 = new Intent(OTPActivity.this, ConfirmPassword.class);
                i1.putExtra("emailId", emailId);
                i1.putExtra("otp", otp);
                i1.putExtra("stateCallModel", stateCallResponse);
                startActivity(i1);
            }
        }
    };

    /**
     * Binds the views and themes them with the event colour stored in preferences. It then starts
     * the first resend countdown, wires the listeners and picks one of two layouts: a single text
     * field for a predefined login code, or four digit boxes with a keypad.
     */
    private void initView() {
        // Both typefaces come from GeneralHelper by name; only the regular one is applied in this
        // class.
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        typefaceMedium = generalHelper.fontTypeFace(Utility.BOLD_FONT);
        relativeOTPScreen = findViewById(R.id.relativeOTPScreen);
        ivBackButton = findViewById(R.id.ivBackButton);
        ivDeleteButton = findViewById(R.id.ivDeleteButton);
        btnDone = findViewById(R.id.btnDone);
        input_layout_password = findViewById(R.id.input_layout_password);

        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so the
        // EVENT_COLOR preference must hold a valid colour before this screen opens.
        btnDone.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        btnDone.setTypeface(typefaceRegular);

        tvEnterEmail = findViewById(R.id.tvEnterEmail);
        tvIncorrect = findViewById(R.id.tvIncorrect);
        tvCancel = findViewById(R.id.tvCancel);
        ivViewPassword = findViewById(R.id.ivViewPassword);

        // Two underline views for etPassword. The focus listener below keeps exactly one of them
        // visible.
        passwordInactive = findViewById(R.id.passwordInactive);
        passwordActive = findViewById(R.id.passwordActive);

        btn0 = findViewById(R.id.tv0);
        btn1 = findViewById(R.id.tv1);
        btn2 = findViewById(R.id.tv2);
        btn3 = findViewById(R.id.tv3);
        btn4 = findViewById(R.id.tv4);
        btn5 = findViewById(R.id.tv5);
        btn6 = findViewById(R.id.tv6);
        btn7 = findViewById(R.id.tv7);
        btn8 = findViewById(R.id.tv8);
        btn9 = findViewById(R.id.tv9);

        tvResend = findViewById(R.id.tvResend);
        tvResend2 = findViewById(R.id.tvResend2);

        // The countdown starts as soon as the screen opens, since a code has just been sent. Ticks
        // come every 1000 ms. A tick with 29,400 ms left shows 29, and one with 5,200 ms left
        // shows 05: integer division drops the fraction and DecimalFormat("00") pads to two
        // digits.
        resendTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvResend.setText("Resend In: 00:" + new DecimalFormat("00").format((millisUntilFinished / 1000)));
                tvResend2.setText("Resend In: 00:" + new DecimalFormat("00").format((millisUntilFinished / 1000)));
                // Disabled on every tick, so taps during the countdown do not reach onClick.
                tvResend.setClickable(false);
                tvResend2.setClickable(false);
            }

            public void onFinish() {
                // The "Resend OTP" text set here is what the resend case in onClick checks before
                // it sends a request.
                tvResend.setText("Resend OTP");
                tvResend2.setText("Resend OTP");
                tvResend.setClickable(true);
                tvResend2.setClickable(true);
            }
        }.start();

        linearEmail = findViewById(R.id.linearEmail);
        linearMain = findViewById(R.id.linearMain);
        linear_Torritra = findViewById(R.id.linear_Torritra);
        linearBackButton = findViewById(R.id.linearBackButton);
        linearOTPBox = findViewById(R.id.linearOTPBox);
        etPassword = findViewById(R.id.etPassword);
        tablePasswordBox = findViewById(R.id.tablePasswordBox);
        ivEventLogo = findViewById(R.id.ivEventLogo);

        // The active underline, the hint, the input layout and the cursor all take the same event
        // colour as the done button.
        passwordActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        etPassword.setHintTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))
                , input_layout_password);

        generalHelper.setCursorDrawableColor(etPassword,
                Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        // The logo path is IMAGE_PATH_LOGO, then the organizer id, then a 300 segment, then the
        // stored logo file name. Glide loads it asynchronously into ivEventLogo.
        String imageUrl = Utility.IMAGE_PATH_LOGO + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/300/" + generalHelper.loadPreferences(Utility.EVENT_LOGO_FOR_LOGIN);
        Glide.with(OTPActivity.this)
                .load(imageUrl)
                .into(ivEventLogo);

        btnDone.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        tvEnterEmail.setTypeface(typefaceRegular);
        tvIncorrect.setTypeface(typefaceRegular);
        tvCancel.setTypeface(typefaceRegular);
        btn0.setTypeface(typefaceRegular);
        btn1.setTypeface(typefaceRegular);
        btn2.setTypeface(typefaceRegular);
        btn3.setTypeface(typefaceRegular);
        btn4.setTypeface(typefaceRegular);
        btn5.setTypeface(typefaceRegular);
        btn6.setTypeface(typefaceRegular);
        btn7.setTypeface(typefaceRegular);
        btn8.setTypeface(typefaceRegular);
        btn9.setTypeface(typefaceRegular);

        // The digit boxes are looked up here, after the keypad, but before any listener that
        // refers to them is attached.
        etotp1 = findViewById(R.id.etotp1);
        etotp2 = findViewById(R.id.etotp2);
        etotp3 = findViewById(R.id.etotp3);
        etotp4 = findViewById(R.id.etotp4);

        etotp1.setTypeface(typefaceRegular);
        etotp2.setTypeface(typefaceRegular);
        etotp3.setTypeface(typefaceRegular);
        etotp4.setTypeface(typefaceRegular);

        // Every one of these views routes its taps to onClick in this activity.
        tvResend.setOnClickListener(this);
        tvResend2.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        linearOTPBox.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivDeleteButton.setOnClickListener(this);
        ivBackButton.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        tvIncorrect.setOnClickListener(this);
        ivViewPassword.setOnClickListener(this);


        // One animation instance serves both underline views, which works because only one of them
        // is visible at a time.
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_text);


        // Gaining focus swaps the inactive underline for the coloured active one and animates it;
        // losing focus swaps back.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordInactive.setVisibility(View.GONE);
                    passwordActive.setVisibility(View.VISIBLE);
                    passwordActive.startAnimation(anim);
                } else {
                    passwordInactive.setVisibility(View.VISIBLE);
                    passwordActive.setVisibility(View.GONE);
                    passwordInactive.startAnimation(anim);
                }
            }
        });

        // When OTP login is enabled, tvCancel offers a switch to password login. If the isLogin
        // extra is "true" it reads Cancel instead, and the tvCancel case in onClick acts only on
        // the "Use password" text.
        if (generalHelper.loadPreferences(Utility.OTP_LOGIN).equalsIgnoreCase("true")) {
            tvCancel.setText("Use password");

            if (getIntent().getStringExtra("isLogin") != null && getIntent().getStringExtra("isLogin").equalsIgnoreCase("true")) {
                tvCancel.setText("Cancel");
            }
        }

        // Stops the system keyboard from opening for the digit boxes, so digits come only from the
        // keypad buttons. The method exists from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            etotp1.setShowSoftInputOnFocus(false);
            etotp2.setShowSoftInputOnFocus(false);
            etotp3.setShowSoftInputOnFocus(false);
            etotp4.setShowSoftInputOnFocus(false);
        }

        // For the id types "other" and "others" the field hint reads PASSWORD and the sent-to
        // prompt is hidden. Any other type treats the input as an OTP and shows the prompt.
        // tvResend2 starts hidden in both cases; the login block below may show it.
        if (generalHelper.loadPreferences(Utility.OTP_ID_TYPE).equalsIgnoreCase("other")
                || generalHelper.loadPreferences(Utility.OTP_ID_TYPE).equalsIgnoreCase("others")) {

            input_layout_password.setHint("PASSWORD");
            tvEnterEmail.setVisibility(View.GONE);
            tvResend2.setVisibility(View.GONE);
        } else {

            tvEnterEmail.setVisibility(View.VISIBLE);
            tvResend2.setVisibility(View.GONE);
            input_layout_password.setHint("OTP");
        }

        // Html.fromHtml renders the identifier in bold inside the prompt.
        String st = "Please enter the One time password sent to <b>" + emailId + "</b>";
        tvEnterEmail.setText(Html.fromHtml(st));

        // The four watchers follow one scheme. Emptying a box shrinks it to a 15 dp placeholder
        // with the otp drawable; filling it restores wrap-content size with the plain background
        // and moves focus on. The empty branch is limited to Jelly Bean and up because
        // View.setBackground(Drawable) was added at that level.
        etotp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For the first box, an empty result moves focus only after a deletion, and that
                // focus stays on this box. fromDelete is left true here.
                if (s.toString().isEmpty()) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // On a density-2.0 screen the 15 dp size becomes 30 px, and the
                        // 11/12/11/13 dp margins become 22/24/22/26 px.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convertDipToPixels(OTPActivity.this, 15), convertDipToPixels(OTPActivity.this, 15));
                        layoutParams.setMargins(convertDipToPixels(OTPActivity.this, 11), convertDipToPixels(OTPActivity.this, 12), convertDipToPixels(OTPActivity.this, 11), convertDipToPixels(OTPActivity.this, 13));
                        etotp1.setLayoutParams(layoutParams);
                        etotp1.setBackground(getResources().getDrawable(R.drawable.otp));

                        if (fromDelete) {
                            etotp1.requestFocus();

                        }

                    }

                } else {
                    // A filled box keeps 10 dp side margins and no vertical margin. Moving focus
                    // to etotp2 is what lets the next keypad press land in the second box.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(convertDipToPixels(OTPActivity.this, 10), 0, convertDipToPixels(OTPActivity.this, 10), 0);
                    etotp1.setLayoutParams(layoutParams2);

                    etotp1.setBackgroundColor(getResources().getColor(R.color.background));
                    etotp2.requestFocus();
                }

            }
        });

        etotp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no deletion, an empty second box sends focus back to the first. After a
                // deletion, focus goes to the first box only when all four are empty, and
                // otherwise stays here. For example, with "4","7","","" and focus on the third
                // box, delete clears the second; boxes two to four are empty but the first is not,
                // so focus lands on the second.
                if (s.toString().isEmpty()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convertDipToPixels(OTPActivity.this, 15), convertDipToPixels(OTPActivity.this, 15));
                        layoutParams.setMargins(convertDipToPixels(OTPActivity.this, 11), convertDipToPixels(OTPActivity.this, 12), convertDipToPixels(OTPActivity.this, 11), convertDipToPixels(OTPActivity.this, 13));
                        etotp2.setLayoutParams(layoutParams);
                        etotp2.setBackground(getResources().getDrawable(R.drawable.otp));

                        if (!fromDelete) {
                            etotp1.requestFocus();
                        } else {
                            if (etotp2.getText().toString().isEmpty() &&
                                    etotp3.getText().toString().isEmpty() &&
                                    etotp4.getText().toString().isEmpty()) {

                                if (!etotp1.getText().toString().isEmpty())
                                    etotp2.requestFocus();
                                else
                                    etotp1.requestFocus();

                            } else {
                                etotp2.requestFocus();
                            }
                            fromDelete = false;
                        }

                    }

                } else {
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    etotp2.setLayoutParams(layoutParams2);
                    layoutParams2.setMargins(convertDipToPixels(OTPActivity.this, 10), 0, convertDipToPixels(OTPActivity.this, 10), 0);
                    etotp2.setBackgroundColor(getResources().getColor(R.color.background));
                    // Advances to the third box so the next digit goes there.
                    etotp3.requestFocus();

                }

            }
        });

        etotp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no deletion, focus returns to the second box. After a deletion it goes to
                // the first box when boxes two to four are all empty, and otherwise stays here.
                // For example, with "1","2","3","" and focus on the fourth, delete clears the
                // third; the second still holds "2", so focus stays on the third.
                if (s.toString().isEmpty()) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convertDipToPixels(OTPActivity.this, 15), convertDipToPixels(OTPActivity.this, 15));
                        layoutParams.setMargins(convertDipToPixels(OTPActivity.this, 11), convertDipToPixels(OTPActivity.this, 12), convertDipToPixels(OTPActivity.this, 11), convertDipToPixels(OTPActivity.this, 13));
                        etotp3.setLayoutParams(layoutParams);
                        etotp3.setBackground(getResources().getDrawable(R.drawable.otp));

                        if (!fromDelete) {
                            etotp2.requestFocus();
                        } else {
                            if (etotp2.getText().toString().isEmpty() &&
                                    etotp3.getText().toString().isEmpty() &&
                                    etotp4.getText().toString().isEmpty()) {

                                etotp1.requestFocus();

                            } else {
                                etotp3.requestFocus();
                            }
                            fromDelete = false;
                        }

                    }

                } else {
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    etotp3.setLayoutParams(layoutParams2);
                    layoutParams2.setMargins(convertDipToPixels(OTPActivity.this, 10), 0, convertDipToPixels(OTPActivity.this, 10), 0);
                    etotp3.setBackgroundColor(getResources().getColor(R.color.background));
                    // Advances to the last box.
                    etotp4.requestFocus();

                }

            }
        });

        etotp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no deletion, focus returns to the third box. After the delete button clears
                // this box, focus stays here unless boxes two to four are all empty, in which case
                // it goes to the first.
                if (s.toString().isEmpty()) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convertDipToPixels(OTPActivity.this, 15), convertDipToPixels(OTPActivity.this, 15));
                        layoutParams.setMargins(convertDipToPixels(OTPActivity.this, 11), convertDipToPixels(OTPActivity.this, 12), convertDipToPixels(OTPActivity.this, 11), convertDipToPixels(OTPActivity.this, 13));
                        etotp4.setLayoutParams(layoutParams);
                        etotp4.setBackground(getResources().getDrawable(R.drawable.otp));
                        if (!fromDelete) {
                            etotp3.requestFocus();
                        } else {
                            if (etotp4.getText().toString().isEmpty() &&
                                    etotp3.getText().toString().isEmpty() &&
                                    etotp2.getText().toString().isEmpty()) {

                                etotp1.requestFocus();

                            } else {
                                etotp4.requestFocus();
                            }
                            fromDelete = false;
                        }

                    }

                } else {
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(convertDipToPixels(OTPActivity.this, 10), 0, convertDipToPixels(OTPActivity.this, 10), 0);
                    etotp4.setLayoutParams(layoutParams2);
                    etotp4.setBackgroundColor(getResources().getColor(R.color.background));
                    // A filled fourth box keeps focus, so a further digit press replaces its digit
                    // instead of moving on.
                    etotp4.requestFocus();

                }

            }
        });

        // Login with a predefined OTP_TYPE shows linearEmail, which holds etPassword, and
        // tvResend2 unless the id type is other/others. It hides the digit boxes, the keypad table
        // and tvResend, and labels the done button LOGIN.
        if (cameFrom.equalsIgnoreCase("login")) {
            if (generalHelper.loadPreferences(Utility.OTP_TYPE).equalsIgnoreCase("predefined")) {

                linearEmail.setVisibility(View.VISIBLE);

                if (generalHelper.loadPreferences(Utility.OTP_ID_TYPE).equalsIgnoreCase("other")
                        || generalHelper.loadPreferences(Utility.OTP_ID_TYPE).equalsIgnoreCase("others")) {
                    tvEnterEmail.setVisibility(View.GONE);
                    tvResend2.setVisibility(View.GONE);

                } else
                    tvResend2.setVisibility(View.VISIBLE);

                tvIncorrect.setVisibility(View.GONE);
                linearOTPBox.setVisibility(View.GONE);
                tvResend.setVisibility(View.GONE);
                tablePasswordBox.setVisibility(View.GONE);
                btnDone.setText("LOGIN");
                // Letting the root take focus in touch mode allows focus to leave etPassword,
                // which drives its underline swap.
                relativeOTPScreen.setFocusableInTouchMode(true);

            } else {

                // Any other login OTP type uses the four boxes, the keypad and tvResend. The soft
                // keyboard is kept hidden because digits come from the keypad.
                linearEmail.setVisibility(View.GONE);
                tvResend2.setVisibility(View.GONE);
                btnDone.setText("DONE");
                tvIncorrect.setVisibility(View.VISIBLE);
                linearOTPBox.setVisibility(View.VISIBLE);
                tvResend.setVisibility(View.VISIBLE);
                tablePasswordBox.setVisibility(View.VISIBLE);
                relativeOTPScreen.setFocusableInTouchMode(false);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        } else {
            // Outside login, only the prompt, tvResend2, root focusability and the keyboard state
            // are set here.
            tvEnterEmail.setVisibility(View.VISIBLE);
            tvResend2.setVisibility(View.GONE);
            relativeOTPScreen.setFocusableInTouchMode(false);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // Runs on every layout pass but acts only in the predefined login layout. The keyboard
        // counts as open when the gap below the visible frame is more than 15% of the root height.
        // With a 2000 px root and r.bottom at 1200, the gap is 800 px, above 300, so the branding
        // and back button hide and the background flattens. Otherwise the semicircle background
        // and both views come back.
        relativeOTPScreen.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (cameFrom.equalsIgnoreCase("login")) {
                    if (generalHelper.loadPreferences(Utility.OTP_TYPE).equalsIgnoreCase("predefined")) {
                        Rect r = new Rect();
                        relativeOTPScreen.getWindowVisibleDisplayFrame(r);
                        int screenHeight = relativeOTPScreen.getRootView().getHeight();
                        int keypadHeight = screenHeight - r.bottom;
                        if (keypadHeight > screenHeight * 0.15) {

                            linearMain.setBackgroundColor(getResources().getColor(R.color.background));
                            linear_Torritra.setVisibility(View.GONE);
                            linearBackButton.setVisibility(View.GONE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                window.setStatusBarColor(Color.TRANSPARENT);
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                linearMain.setBackground(getResources().getDrawable(R.drawable.semicircle_otp));
                            }
                            linear_Torritra.setVisibility(View.VISIBLE);
                            linearBackButton.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                window.setStatusBarColor(Color.WHITE);

                            }

                        }
                    }
                }
            }

        });

    }

    /**
     * Dispatches each tap by view id; every case finishes its work within the same call.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each digit key writes into whichever box has focus, checking boxes one to four in
            // order; if none has focus, nothing happens. Writing triggers that box's watcher,
            // which moves focus on. For example, with focus on the second box, pressing 7 sets it
            // to "7" and focus moves to the third.
            case R.id.tv1:

                if (etotp1.isFocused())
                    etotp1.setText("1");
                else if (etotp2.isFocused())
                    etotp2.setText("1");
                else if (etotp3.isFocused())
                    etotp3.setText("1");
                else if (etotp4.isFocused())
                    etotp4.setText("1");

                break;

            case R.id.tv2:

                if (etotp1.isFocused())
                    etotp1.setText("2");
                else if (etotp2.isFocused())
                    etotp2.setText("2");
                else if (etotp3.isFocused())
                    etotp3.setText("2");
                else if (etotp4.isFocused())
                    etotp4.setText("2");

                break;

            case R.id.tv3:

                if (etotp1.isFocused())
                    etotp1.setText("3");
                else if (etotp2.isFocused())
                    etotp2.setText("3");
                else if (etotp3.isFocused())
                    etotp3.setText("3");
                else if (etotp4.isFocused())
                    etotp4.setText("3");

                break;

            case R.id.tv4:

                if (etotp1.isFocused())
                    etotp1.setText("4");
                else if (etotp2.isFocused())
                    etotp2.setText("4");
                else if (etotp3.isFocused())
                    etotp3.setText("4");
                else if (etotp4.isFocused())
                    etotp4.setText("4");

                break;

            case R.id.tv5:

                if (etotp1.isFocused())
                    etotp1.setText("5");
                else if (etotp2.isFocused())
                    etotp2.setText("5");
                else if (etotp3.isFocused())
                    etotp3.setText("5");
                else if (etotp4.isFocused())
                    etotp4.setText("5");

                break;

            case R.id.tv6:

                if (etotp1.isFocused())
                    etotp1.setText("6");
                else if (etotp2.isFocused())
                    etotp2.setText("6");
                else if (etotp3.isFocused())
                    etotp3.setText("6");
                else if (etotp4.isFocused())
                    etotp4.setText("6");

                break;

            case R.id.tv7:

                if (etotp1.isFocused())
                    etotp1.setText("7");
                else if (etotp2.isFocused())
                    etotp2.setText("7");
                else if (etotp3.isFocused())
                    etotp3.setText("7");
                else if (etotp4.isFocused())
                    etotp4.setText("7");

                break;

            case R.id.tv8:

                if (etotp1.isFocused())
                    etotp1.setText("8");
                else if (etotp2.isFocused())
                    etotp2.setText("8");
                else if (etotp3.isFocused())
                    etotp3.setText("8");
                else if (etotp4.isFocused())
                    etotp4.setText("8");

                break;

            case R.id.tv9:

                if (etotp1.isFocused())
                    etotp1.setText("9");
                else if (etotp2.isFocused())
                    etotp2.setText("9");
                else if (etotp3.isFocused())
                    etotp3.setText("9");
                else if (etotp4.isFocused())
                    etotp4.setText("9");

                break;

            case R.id.tv0:

                if (etotp1.isFocused())
                    etotp1.setText("0");
                else if (etotp2.isFocused())
                    etotp2.setText("0");
                else if (etotp3.isFocused())
                    etotp3.setText("0");
                else if (etotp4.isFocused())
                    etotp4.setText("0");

                break;

            // Works as backspace. fromDelete is set first so the watcher that fires during setText
            // sees it. With focus on box two or three, the box before it is cleared. With focus on
            // box four, box three is cleared if box four is empty, and box four itself otherwise.
            case R.id.ivDeleteButton:

                fromDelete = true;
                if (etotp1.isFocused()) {
                    etotp1.setText("");
                } else if (etotp2.isFocused()) {
                    etotp1.setText("");
                } else if (etotp3.isFocused()) {
                    etotp2.setText("");
                } else if (etotp4.getText().toString().isEmpty() && etotp4.isFocused()) {
                    etotp3.setText("");
                } else if (etotp4.isFocused()) {
                    etotp4.setText("");
                }
                break;

            // The predefined login sends whatever was typed into etPassword as the code; a blank
            // field shows custom_otp_blank_msg instead.
            case R.id.btnDone:

                if (cameFrom.equalsIgnoreCase("login")) {
                    if (generalHelper.loadPreferences(Utility.OTP_TYPE).equalsIgnoreCase("predefined")) {

                        if (!etPassword.getText().toString().equalsIgnoreCase("")) {
                            new OTPLoginAPI(OTPActivity.this, emailId, etPassword.getText().toString(), otpResponseInterface);
                        } else {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.custom_otp_blank_msg));
                        }

                    } else {
                        // All four boxes must hold text, with the fourth checked untrimmed. Their
                        // contents are joined in order, so "1","2","3","4" is sent as "1234".
                        if (!etotp1.getText().toString().trim().equalsIgnoreCase("") &&
                                !etotp2.getText().toString().trim().equalsIgnoreCase("")
                                && !etotp3.getText().toString().trim().equalsIgnoreCase("")
                                && !etotp4.getText().toString().equalsIgnoreCase("")) {

                            otp = etotp1.getText().toString().trim() +
                                    etotp2.getText().toString().trim() +
                                    etotp3.getText().toString().trim() +
                                    etotp4.getText().toString().trim();
                            new OTPLoginAPI(OTPActivity.this, emailId, otp, otpResponseInterface);
                        } else {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.otp_blank_msg));
                        }
                    }
                } else {

                    // The reset path uses the same four-box check and the same blank message as
                    // the login path above.
                    if (!etotp1.getText().toString().trim().equalsIgnoreCase("") &&
                            !etotp2.getText().toString().trim().equalsIgnoreCase("")
                            && !etotp3.getText().toString().trim().equalsIgnoreCase("")
                            && !etotp4.getText().toString().equalsIgnoreCase("")) {


                        // This path checks connectivity before calling. otp is assigned before
                        // ForgotPasswordAPI is created because forgotPasswoodInterface reads it
                        // when the result arrives.
                        if (InternetReachability.hasConnection(this)) {
                            otp = etotp1.getText().toString().trim() +
                                    etotp2.getText().toString().trim() +
                                    etotp3.getText().toString().trim() +
                                    etotp4.getText().toString().trim();
                            new ForgotPasswordAPI(OTPActivity.this, forgotPasswoodInterface, "EMAIL", otp, "", emailId);
                        } else {
                            InternetReachability.showConnectionErrorMessage(OTPActivity.this);
                        }
                    } else {
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                        generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.otp_blank_msg));
                    }

                }
                break;

            // Both the back arrow and the incorrect-identifier label close this screen and return
            // to whatever started it.
            case R.id.ivBackButton:

                finish();
                break;

            case R.id.tvIncorrect:

                finish();
                break;

            case R.id.tvCancel:

                // Opens LoginActivity with the state model and closes this screen. A Cancel label,
                // or any other text, makes the tap do nothing.
                if (tvCancel.getText().toString().equalsIgnoreCase("Use password")) {
                    Intent intent = new Intent(OTPActivity.this, LoginActivity.class);
                    intent.putExtra("stateCallModel", stateCallResponse);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.tvResend:
            case R.id.tvResend2:

                // A request is sent only when either label reads "Resend OTP", that is, after a
                // countdown has finished or resendFailed has reset it. The countdown below
                // restarts after every tap that reaches this case, whether or not a request was
                // sent.
                if (tvResend.getText().toString().equalsIgnoreCase("Resend OTP") ||
                        tvResend2.getText().toString().equalsIgnoreCase("Resend OTP")) {
                    // The login resend sends the identifier as otp_id, with the stored id type,
                    // OTP type and OTP-login flag. phone_code is added only for the "phone" id
                    // type.
                    if (cameFrom.equalsIgnoreCase("login")) {

                        BodyParameterClass parameterClass = new BodyParameterClass(generalHelper);
                        parameterClass.otp_id = emailId;
                        parameterClass.otp_id_type = generalHelper.loadPreferences(Utility.OTP_ID_TYPE);
                        parameterClass.otp_type = generalHelper.loadPreferences(Utility.OTP_TYPE);
                        parameterClass.is_otp_login = generalHelper.loadPreferences(Utility.IS_OTP_LOGIN);
                        if (generalHelper.loadPreferences(Utility.OTP_ID_TYPE).equalsIgnoreCase("phone")) {
                            parameterClass.phone_code = phone_code;
                        }

                        Call<LoginAndSignupResponse> call = ApiClient.getClient().create(APIInterfaceClass.class)
                                .getCheckOTPResposnse(parameterClass);
                        call.enqueue(new Callback<LoginAndSignupResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<LoginAndSignupResponse> call, @NonNull Response<LoginAndSignupResponse> response) {
                                // A response without a body is dropped silently.
                                if (response != null && response.body() != null) {
                                    // Status "200" shows the server message as a toast; every
                                    // other status is handed to statusCodeResponse with the status
                                    // and message.
                                    if (response.body().getStatus().equalsIgnoreCase("200")) {
                                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                        generalHelper.showToastMessage(viewGroup, response.body().getMessage());
                                    } else {
                                        generalHelper.statusCodeResponse(OTPActivity.this,
                                                response.body().getStatus(), response.body().getMessage());
                                    }

                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<LoginAndSignupResponse> call, @NonNull Throwable t) {
                                // A transport failure logs the error, shows the connection message
                                // and re-enables resend at once through resendFailed.
                                System.out.println("Something with otp request error - " + t.getMessage());
                                resendFailed();
                            }
                        });

                    } else {
                        // The reset resend sends the identifier as email rather than otp_id, with
                        // the same id type, OTP type and OTP-login flag.
                        BodyParameterClass parameterClass = new BodyParameterClass(generalHelper);
                        parameterClass.email = emailId;
                        parameterClass.otp_id_type = generalHelper.loadPreferences(Utility.OTP_ID_TYPE);
                        parameterClass.otp_type = generalHelper.loadPreferences(Utility.OTP_TYPE);
                        parameterClass.is_otp_login = generalHelper.loadPreferences(Utility.IS_OTP_LOGIN);

                        Call<ForgotPwdResponse> call = ApiClient.getClient().create(APIInterfaceClass.class)
                                .getForgotPwdEmailResponse(parameterClass);
                        call.enqueue(new Callback<ForgotPwdResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<ForgotPwdResponse> call, @NonNull Response<ForgotPwdResponse> response) {
                                if (response != null && response.body() != null) {
                                    // Each optional field becomes "" when null, so flagResponse
                                    // never receives null; flagResponse runs before the status
                                    // check, whatever the status.
                                    String flagValue = response.body().getFlag() != null ? "" + response.body().getFlag() : "";
                                    String titleValue = response.body().getTitle() != null ? "" + response.body().getTitle() : "";
                                    String messageValue = response.body().getMessage() != null ? "" + response.body().getMessage() : "";
                                    String linkValue = response.body().getLink() != null ? "" + response.body().getLink() : "";
                                    String buttonTitleValue = response.body().getButtonTitle() != null ? "" + response.body().getButtonTitle() : "";
                                    generalHelper.flagResponse(flagValue, linkValue, titleValue, messageValue, buttonTitleValue);

                                    if (response.body().getStatus().equalsIgnoreCase("200")) {
                                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                        generalHelper.showToastMessage(viewGroup, response.body().getMessage());
                                    } else {
                                        generalHelper.statusCodeResponse(OTPActivity.this,
                                                response.body().getStatus(), response.body().getMessage());
                                    }

                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ForgotPwdResponse> call, @NonNull Throwable t) {
                                // Treated like the login failure: it logs, shows the connection
                                // message and resets the labels.
                                System.out.println("Something with forgot pwd otp error -- " + t.getMessage());
                                resendFailed();
                            }
                        });

                    }
                }
                // The old timer is cancelled before a new one replaces it, so it stops writing to
                // the labels.
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                // Same 30-second, one-second-tick countdown as in initView: the labels are
                // disabled while it runs and read "Resend OTP" when it ends.
                resendTimer = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        tvResend.setText("Resend In: 00:" + new DecimalFormat("00").format((millisUntilFinished / 1000)));
                        tvResend2.setText("Resend In: 00:" + new DecimalFormat("00").format((millisUntilFinished / 1000)));
                        tvResend.setClickable(false);
                        tvResend2.setClickable(false);
                    }

                    public void onFinish() {
                        tvResend.setText("Resend OTP");
                        tvResend2.setText("Resend OTP");
                        tvResend.setClickable(true);
                        tvResend2.setClickable(true);
                    }
                }.start();
                break;

            case R.id.ivViewPassword:

                // flag 1 means masked. Switching to plain TYPE_CLASS_TEXT reveals the text and
                // shows the hide icon; the other branch restores the password variation and the
                // show icon. setSelection puts the cursor back at the end after the input type
                // changes.
                if (flag == 1) {

                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    flag = 0;

                    ivViewPassword.setImageDrawable(getResources().getDrawable(R.drawable.passwordhide_icon));
                    etPassword.setSelection(etPassword.getText().length());

                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    flag = 1;
                    etPassword.setSelection(etPassword.getText().length());
                    ivViewPassword.setImageDrawable(getResources().getDrawable(R.drawable.passwordshow_icon));

                }
                break;
        }
    }

    /**
     * Scales dp by the display density and rounds to the nearest pixel by adding 0.5 before
     * truncating. 11 dp at density 1.5 gives 16.5 + 0.5 = 17 px; at density 2.0 it gives 22 + 0.5,
     * truncated to 22 px.
     */
    private int convertDipToPixels(Context context, float dip) {
        return (int) ((dip * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Runs when OTPLoginAPI reports back. It logs the status, and only "200" leads anywhere; any
     * other status leaves this screen as it is.
     */
    private OTPLoginAPI.OTPResponseInterface otpResponseInterface = new OTPLoginAPI.OTPResponseInterface() {
        @Override
        public void otpResponse(String status, String message) {

            System.out.println("Something with otp login status - " + status);

            if (status.equalsIgnoreCase("200")) {

                // Onboarding opens when IS_ONBOARDING is "1" and ONBOARDINGDONE is not "YES". It
                // receives the user's name, designation, picture and id from preferences.
                if (generalHelper.loadPreferences(Utility.IS_ONBOARDING).equalsIgnoreCase("1")
                        && !generalHelper.loadPreferences(Utility.ONBOARDINGDONE).equalsIgnoreCase("YES")) {

                    String firstName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
                    String lastName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);

                    Intent intent = new Intent(getApplicationContext(), OnBoardingActivity.class);
                    intent.putExtra("cameFrom", "OTPActivity");
                    intent.putExtra("designation", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION));
                    intent.putExtra("name", firstName + " " + lastName);
                    intent.putExtra("profileImg", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL));
                    intent.putExtra("targetId", generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));
                    startActivity(intent);
                } else {

                    // Otherwise a connected chat socket is dropped first. It is then reconnected
                    // if the user is logged in, with onConnect handed to ChatApplication before
                    // connect() is called.
                    if (socket.connected()) {
                        // Disconnect Chat socket
                        socket.on("disconnect", onDisconnect);
                        socket.off("disconnect", onDisconnect);
                        socket.disconnect();
                    }

                    if (generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
                        // Connect to Chat Server
                        ((ChatApplication) getApplication()).setOnConnect(onConnect);
                        socket.connect();
                    }
                    // The server's message is shown just before the main screen opens.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToastMessage(viewGroup, message);
                    Intent i = new Intent(OTPActivity.this, MainActivityWithSidePanel.class);
                    i.putExtra("stateCallModel", stateCallResponse);
                    startActivity(i);
                }
                // finishAffinity closes this activity and those below it in the task, so back does
                // not return to the login screens; it runs on both success paths.
                finishAffinity();
            }
        }
    };

    /**
     * Builds a JSON object from preferences with event, organiser, credential, device and location
     * values plus the current time, and emits it as "community". A JSONException is only printed,
     * so the object is still emitted with whatever keys were put before the failure.
     */
    public Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            System.out.println("Something with socket connected Chat Application");
            JSONObject object = new JSONObject();

            try {
                object.put("event_id", generalHelper.loadPreferences(Utility.EVENT_ID));
                object.put("organiser_id", generalHelper.loadPreferences(Utility.ORGANIZER_ID));
                object.put("api_key", generalHelper.loadPreferences(Utility.API_KEY));
                object.put("access_token", generalHelper.loadPreferences(Utility.ACCESS_TOKEN));
                object.put("device_token", generalHelper.loadPreferences(Utility.DEVICE_TOKEN));
                object.put("device_type", Utility.DEVICE_TYPE);
                object.put("device_name ", generalHelper.loadPreferences(Utility.DEVICE_NAME));
                object.put("app_version ", generalHelper.loadPreferences(Utility.APP_VERSION));
                object.put("ip", generalHelper.loadPreferences(Utility.DEVICE_IP));
                object.put("lat", generalHelper.loadPreferences(Utility.LAT));
                object.put("lng", generalHelper.loadPreferences(Utility.LONG));
                object.put("current_time_stamp ", String.valueOf(generalHelper.getCurrentTimeInTimeZone()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Something with socket emit yolo chat app");
            socket.emit("community", object);
        }
    };

    /**
     * Builds the same JSON object as onConnect and emits it as "disconnect_user", with the same
     * handling of a JSONException.
     */
    public Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject object = new JSONObject();

            try {
                object.put("event_id", generalHelper.loadPreferences(Utility.EVENT_ID));
                object.put("organiser_id", generalHelper.loadPreferences(Utility.ORGANIZER_ID));
                object.put("api_key", generalHelper.loadPreferences(Utility.API_KEY));
                object.put("access_token", generalHelper.loadPreferences(Utility.ACCESS_TOKEN));
                object.put("device_token", generalHelper.loadPreferences(Utility.DEVICE_TOKEN));
                object.put("device_type", Utility.DEVICE_TYPE);
                object.put("device_name ", generalHelper.loadPreferences(Utility.DEVICE_NAME));
                object.put("app_version ", generalHelper.loadPreferences(Utility.APP_VERSION));
                object.put("ip", generalHelper.loadPreferences(Utility.DEVICE_IP));
                object.put("lat", generalHelper.loadPreferences(Utility.LAT));
                object.put("lng", generalHelper.loadPreferences(Utility.LONG));
                object.put("current_time_stamp ", String.valueOf(generalHelper.getCurrentTimeInTimeZone()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Something with socket emit");
            socket.emit("disconnect_user", object);
            System.out.println("Something with socket disconnected Chat Application");
        }
    };

    /** A resend that got no answer says so and makes the resend labels usable again at once. */
    private void resendFailed() {
        InternetReachability.showConnectionErrorMessage(this);
        if (resendTimer != null) {
            resendTimer.cancel();
            // onFinish is called directly because cancel() does not invoke it; this is what puts
            // "Resend OTP" back on both labels and makes them clickable.
            resendTimer.onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown, which would otherwise keep ticking and writing to this screen's
        // labels after it closes.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

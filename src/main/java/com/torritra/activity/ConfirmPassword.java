/*
 * Collects a new password twice, checks it on the device, and submits it through ForgotPasswordAPI
 * together with the email address and code from the extras. onClick runs its checks in a fixed
 * order (blank password, blank confirmation, mismatch, connectivity) and shows only the first
 * message that fails. The answer arrives in forgotPasswoodInterface. On status "200" it opens
 * LoginActivity, forwarding the StateCallResponse extra, and finishAffinity closes this screen and
 * the ones beneath it in the task.
 */
package com.torritra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.torritra.R;
import com.torritra.api.ForgotPasswordAPI;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.StateCallResponse;

/**
 * Last step of the forgot-password flow: the new password is sent with the email and the code
 * checked on OTPActivity, then the login screen opens.
 */
public class ConfirmPassword extends AppCompatActivity implements View.OnClickListener {
    private TextInputLayout input_layout_password, input_layout_confirm_password;
    private EditText etPassword, etConfirmPassword;
    private Button btnSubmit;
    private GeneralHelper generalHelper;
    /**
     * Stay empty when the extras lack them, and are sent to the server as they are.
     */
    private String emailId = "", otp = "";
    /**
     * Null when not passed; it is only handed on to the login screen unchanged.
     */
    private StateCallResponse stateCallResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_password);
        generalHelper = new GeneralHelper(getApplicationContext());

        // Each value is read only when its key is present, so the defaults above survive a partial
        // set of extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("emailId")) {
                emailId = getIntent().getExtras().getString("emailId");
            }
            if (getIntent().getExtras().containsKey("otp")) {
                otp = getIntent().getExtras().getString("otp");
            }
            if (getIntent().getExtras().containsKey("stateCallModel")) {
                stateCallResponse = (StateCallResponse) getIntent().getSerializableExtra("stateCallModel");
            }
        }

        // The EVENT_COLOR preference must be a colour string that Color.parseColor accepts.
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        ForgotPasswordActivity.setUpToolbar(this, (Toolbar) findViewById(R.id.toolbar_confirm), eventColor, generalHelper);

        input_layout_password = (TextInputLayout) findViewById(R.id.input_layout_password);
        input_layout_confirm_password = (TextInputLayout) findViewById(R.id.input_layout_confirm_password);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        generalHelper.setInputTextLayoutColor(eventColor, input_layout_password);
        generalHelper.setInputTextLayoutColor(eventColor, input_layout_confirm_password);
        generalHelper.setCursorDrawableColor(etPassword, eventColor);
        generalHelper.setCursorDrawableColor(etConfirmPassword, eventColor);
        btnSubmit.setBackgroundColor(eventColor);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            String password = etPassword.getText().toString();
            // The first child of the content frame serves as the parent view for the message
            // helper.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            // Nothing is trimmed, so a password made only of spaces passes the blank check; "abc"
            // with the confirmation "abd" reaches the mismatch message.
            if (password.isEmpty()) {
                generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.password_blank_signup_msg));
            } else if (etConfirmPassword.getText().toString().isEmpty()) {
                generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.confirm_pass_blank_signup_msg));
            } else if (!password.equals(etConfirmPassword.getText().toString())) {
                generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.confirm_password_not_match_signup_msg));
            } else if (InternetReachability.hasConnection(this)) {
                // The outcome comes back through forgotPasswoodInterface rather than from this
                // call.
                new ForgotPasswordAPI(ConfirmPassword.this, forgotPasswoodInterface, "EMAIL", otp, password, emailId);
            } else {
                InternetReachability.showConnectionErrorMessage(this);
            }
        }
    }

    /**
     * Created as an instance field, so it exists before any click can start a request.
     */
    private ForgotPasswordAPI.ForgotPasswoodInterface forgotPasswoodInterface = new ForgotPasswordAPI.ForgotPasswoodInterface() {
        @Override
        public void forgotPwdData(String status, String message) {
            // Only status "200" does anything; for any other status this screen stays open, and
            // the message is not used here.
            if (status.equalsIgnoreCase("200")) {
                Intent intent = new Intent(ConfirmPassword.this, LoginActivity.class);
                intent.putExtra("stateCallModel", stateCallResponse);
                startActivity(intent);
                finishAffinity();
            }
        }
    };
}

/*
 * Collects an email, checks that it is non-empty, well-formed and that a connection exists, then
 * posts it with the stored OTP settings through the Retrofit forgot-password call. On a "200"
 * status it opens OTPActivity with the email and the flow name "forgot". Any stateCallModel extra
 * received is forwarded unchanged. setUpToolbar is static and package-visible and takes the
 * activity as a parameter.
 */
package com.torritra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.api.APIInterfaceClass;
import com.torritra.api.ApiClient;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.LoaderDialog;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.forgotpwd.ForgotPwdResponse;
import com.torritra.models.statecall.StateCallResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to send a reset code to the given email, then opens OTPActivity in the
 * forgot-password flow.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private TextInputLayout input_layout_email;
    private EditText etEmail;
    private Button btnSubmit;
    private GeneralHelper generalHelper;
    /**
     * Null unless the stateCallModel extra was supplied; it is passed on to OTPActivity either
     * way.
     */
    private StateCallResponse stateCallResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        generalHelper = new GeneralHelper(getApplicationContext());

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("stateCallModel")) {
                stateCallResponse = (StateCallResponse) getIntent().getSerializableExtra("stateCallModel");
            }
        }

        // Color.parseColor throws if the stored preference is not a parsable colour string.
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        setUpToolbar(this, (Toolbar) findViewById(R.id.toolbar_forgot), eventColor, generalHelper);

        input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        etEmail = (EditText) findViewById(R.id.etEmail);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        etEmail.setTypeface(generalHelper.fontTypeFace(Utility.REGULAR_FONT));
        generalHelper.setInputTextLayoutColor(eventColor, input_layout_email);
        generalHelper.setCursorDrawableColor(etEmail, eventColor);
        btnSubmit.setBackgroundColor(eventColor);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * The toolbar of the forgot-password screens: the event colour, the title font and a back
     * arrow that closes the screen.
     */
    static void setUpToolbar(final AppCompatActivity activity, Toolbar toolbar, int eventColor, GeneralHelper generalHelper) {
        // The toolbar must contain a TextView with id toolbar_title, since its typeface is set
        // without a null check.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setBackgroundColor(eventColor);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(generalHelper.fontTypeFace(Utility.MEDIUM_FONT));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks run in order (empty, format, connectivity), and only the first one that fails
        // shows a message.
        if (v.getId() == R.id.btnSubmit) {
            String email = etEmail.getText().toString().trim();
            // The first child of the activity's content root is the view the message is shown
            // against.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (email.isEmpty()) {
                generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.email_login_blank_msg));
            } else if (!generalHelper.isValidEmail(email)) {
                generalHelper.showToastMessage(viewGroup, getResources().getString(R.string.email_invalid_format_login_msg));
            } else if (InternetReachability.hasConnection(this)) {
                requestCode(email);
            } else {
                InternetReachability.showConnectionErrorMessage(this);
            }
        }
    }

    /**
     * The same request as OTPActivity's resend in the forgot-password flow. On "200" the code
     * screen opens with the email.
     */
    private void requestCode(final String email) {
        // Non-cancelable, so the screen stays blocked until one of the callbacks dismisses it.
        final LoaderDialog loaderDialog = new LoaderDialog(this, false);
        loaderDialog.setCancelable(false);
        loaderDialog.show();

        BodyParameterClass parameterClass = new BodyParameterClass(generalHelper);
        parameterClass.email = email;
        // The OTP id type, OTP type and OTP-login flag come from stored preferences, not from this
        // screen.
        parameterClass.otp_id_type = generalHelper.loadPreferences(Utility.OTP_ID_TYPE);
        parameterClass.otp_type = generalHelper.loadPreferences(Utility.OTP_TYPE);
        parameterClass.is_otp_login = generalHelper.loadPreferences(Utility.IS_OTP_LOGIN);

        Call<ForgotPwdResponse> call = ApiClient.getClient().create(APIInterfaceClass.class)
                .getForgotPwdEmailResponse(parameterClass);
        call.enqueue(new Callback<ForgotPwdResponse>() {
            @Override
            public void onResponse(@NonNull Call<ForgotPwdResponse> call, @NonNull Response<ForgotPwdResponse> response) {
                if (loaderDialog.isShowing()) {
                    loaderDialog.dismiss();
                }
                // When there is no body, only the loader is dismissed and no message appears.
                if (response != null && response.body() != null) {
                    // flagResponse sees every body before the status is checked.
                    generalHelper.flagResponse(response.body());

                    // The status is a string, compared to "200" ignoring case.
                    if (response.body().getStatus().equalsIgnoreCase("200")) {
                        Intent intent = new Intent(ForgotPasswordActivity.this, OTPActivity.class);
                        intent.putExtra("emailId", email);
                        intent.putExtra("cameFrom", "forgot");
                        intent.putExtra("stateCallModel", stateCallResponse);
                        startActivity(intent);
                    } else {
                        generalHelper.statusCodeResponse(ForgotPasswordActivity.this,
                                response.body().getStatus(), response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ForgotPwdResponse> call, @NonNull Throwable t) {
                System.out.println("Something with forgot pwd request error -- " + t.getMessage());
                if (loaderDialog.isShowing()) {
                    loaderDialog.dismiss();
                }
                InternetReachability.showConnectionErrorMessage(ForgotPasswordActivity.this);
            }
        });
    }
}

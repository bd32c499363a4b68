/*
 * Logs a user in with an OTP or a predefined code and stores the returned profile in the
 * preferences. The request carries the OTP id and code plus three OTP settings read from the
 * preferences, which StateCallAPI's saveEventSettings stored from the state call. On "200" with
 * data, saveUser writes every profile field and sets IS_USER_LOGGED_IN last; any other status is
 * shown. The caller hears the status and message afterwards, so it sees the saved state.
 */
package com.torritra.api;

import android.app.Activity;

import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.LoaderDialog;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with the code the server sent to the OTP id (email, phone or other id), or with the
 * predefined password when OTP_TYPE is "predefined". On "200" it saves the user as the email
 * login does, including ACCESS_TOKEN and IS_USER_LOGGED_IN, then calls back on the main thread.
 */
public class OTPLoginAPI {

    public interface OTPResponseInterface {
        void otpResponse(String status, String message);
    }

    /**
     * Kept in a field because the callbacks below run after the constructor has returned.
     */
    private final Activity activity;
    private final GeneralHelper generalHelper;

    public OTPLoginAPI(Activity activity, String otpId, String otp, final OTPResponseInterface otpResponseInterface) {
        this.activity = activity;
        generalHelper = new GeneralHelper(activity.getApplicationContext());

        // The loader stays up until a callback closes it and cannot be cancelled by the user.
        final LoaderDialog loaderDialog = new LoaderDialog(activity, false);
        loaderDialog.setCancelable(false);
        loaderDialog.show();

        BodyParameterClass bpc = new BodyParameterClass(generalHelper);
        bpc.otp_id = otpId;
        bpc.otp = otp;
        // These three come from the event settings of the last state call, so that call must have
        // run before this login.
        bpc.otp_id_type = generalHelper.loadPreferences(Utility.OTP_ID_TYPE);
        bpc.otp_type = generalHelper.loadPreferences(Utility.OTP_TYPE);
        bpc.is_otp_login = generalHelper.loadPreferences(Utility.IS_OTP_LOGIN);

        ApiClient.getClient().create(APIInterfaceClass.class).getOTPLoginResponse(bpc).enqueue(new Callback<LoginAndSignupResponse>() {
            @Override
            public void onResponse(Call<LoginAndSignupResponse> call, Response<LoginAndSignupResponse> response) {
                if (loaderDialog.isShowing()) {
                    loaderDialog.dismiss();
                }
                LoginAndSignupResponse body = response.body();
                if (body == null || body.getStatus() == null) {
                    return;
                }
                generalHelper.flagResponse(body);
                // Both conditions are needed: a "200" without data goes to statusCodeResponse like
                // an error, and nothing is saved.
                if (body.getStatus().equals("200") && body.getData() != null) {
                    saveUser(body.getData());
                } else {
                    generalHelper.statusCodeResponse(OTPLoginAPI.this.activity, body.getStatus(), body.getMessage());
                }
                // Called after saveUser, so the receiver can move on to a logged-in screen that
                // reads the saved preferences.
                otpResponseInterface.otpResponse(body.getStatus(), orEmpty(body.getMessage()));
            }

            @Override
            public void onFailure(Call<LoginAndSignupResponse> call, Throwable t) {
                if (loaderDialog.isShowing()) {
                    loaderDialog.dismiss();
                }
                generalHelper.printLog("otp_login_error", "" + t.getMessage());
                InternetReachability.showConnectionErrorMessage(OTPLoginAPI.this.activity);
                // A transport failure gives status "" and the throwable's message, or "" when it
                // has none.
                otpResponseInterface.otpResponse("", orEmpty(t.getMessage()));
            }
        });
    }

    /**
     * Writes each field as a string; a null becomes "", so later reads never meet a missing value
     * for these keys.
     */
    private void saveUser(LoginAndSignupResponse.Data data) {
        generalHelper.savePreferences(Utility.ONBOARDINGDONE, orEmpty(data.getOnBoardingDone()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_MONGO_ID, orEmpty(data.getId()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_FIRSTNAME, orEmpty(data.getFirstName()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_LASTNAME, orEmpty(data.getLastName()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_EMAIL, orEmpty(data.getEmail()));
        // Boolean.TRUE.equals maps null and false to "false", and only true to "true".
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_BLOCK, String.valueOf(Boolean.TRUE.equals(data.getIsBlocked())));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_ORGANISATION_NAME, orEmpty(data.getOrganisationName()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_EMAIL_VERIFIED, String.valueOf(Boolean.TRUE.equals(data.getIsEmailVerified())));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_IS_PHONE_VERIFIED, String.valueOf(Boolean.TRUE.equals(data.getIsPhoneVerified())));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_COUNTRY, orEmpty(data.getCountry()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_STATE, orEmpty(data.getState()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_CITY, orEmpty(data.getCity()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_PHONE_CODE, orEmpty(data.getPhoneCode()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_PHONE, orEmpty(data.getPhone()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_DESIGNATION, orEmpty(data.getDesignation()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_GENDER, orEmpty(data.getGender()));
        // Without a profile-pictures object, both thumb and original are stored as "".
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB, data.getProfilePictures() != null ? orEmpty(data.getProfilePictures().getThumb()) : "");
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL, data.getProfilePictures() != null ? orEmpty(data.getProfilePictures().getOrignal()) : "");
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_ID, orEmpty(data.getUserId()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_ABOUT, orEmpty(data.getAbout()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_LOOKING_FOR, orEmpty(data.getLookingfor()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_OFFERING, orEmpty(data.getOffering()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_INDUSTRY, orEmpty(data.getIndustry()));
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_ACTIVITY_LEVEL, orEmpty(data.getActivityLevel()));
        generalHelper.savePreferences(Utility.ACCESS_TOKEN, orEmpty(data.getAccessToken()));
        // The role is trimmed, so " admin " is stored as "admin".
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_ROLE, orEmpty(data.getUserRole()).trim());
        generalHelper.savePreferences(Utility.LOGGED_IN_USER_NEXT, orEmpty(data.getNext()));
        // Set last, after the token and profile, so a reader that sees the flag also finds the
        // fields written.
        generalHelper.saveBoolPreferences(Utility.IS_USER_LOGGED_IN, true);
    }

    /**
     * Null-safe fallback used by every string field above.
     */
    private static String orEmpty(String value) {
        return value != null ? value : "";
    }
}

/*
 * Sends the reset_password request while a loader blocks the screen and passes the outcome to one
 * callback. A reply with a body and a status reports that status and message. A reply without a
 * status, or a network failure, reports status "" and shows an error. The work starts in the
 * constructor, and the object keeps no state.
 */
package com.torritra.api;

import android.app.Activity;

import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.LoaderDialog;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.forgotpwd.ForgotPwdResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the code the forgot-password call sent to the email; with a non-empty password it also
 * sets that password. Calls back on the main thread with the server's status and message, or
 * with status "" when no answer came.
 */
public class ForgotPasswordAPI {

    public interface ForgotPasswoodInterface {
        void forgotPwdData(String status, String message);
    }

    public ForgotPasswordAPI(final Activity activity, final ForgotPasswoodInterface forgotPasswoodInterface, String type, String otp, String password, String email) {
        final GeneralHelper generalHelper = new GeneralHelper(activity.getApplicationContext());

        // Not cancellable, so the user cannot dismiss it before an answer arrives; every callback
        // path below closes it.
        final LoaderDialog loaderDialog = new LoaderDialog(activity, false);
        loaderDialog.setCancelable(false);
        loaderDialog.show();

        BodyParameterClass bpc = new BodyParameterClass(generalHelper);
        bpc.type = type;
        bpc.otp = otp;
        bpc.password = password;
        bpc.email = email;

        // enqueue runs the request off the main thread; Retrofit calls onResponse and onFailure
        // back on the main thread on Android.
        ApiClient.getClient().create(APIInterfaceClass.class).getResetPasswordResponse(bpc).enqueue(new Callback<ForgotPwdResponse>() {
            @Override
            public void onResponse(Call<ForgotPwdResponse> call, Response<ForgotPwdResponse> response) {
                // Guarded because the dialog may already be gone, for example when the activity
                // has finished.
                if (loaderDialog.isShowing()) {
                    loaderDialog.dismiss();
                }
                ForgotPwdResponse body = response.body();
                // An HTTP error such as 500 has no parsed body; its code and reason are shown, and
                // the caller gets status "" so it can tell this case from a server status.
                if (body == null || body.getStatus() == null) {
                    generalHelper.statusCodeResponse(activity, "" + response.code(), response.message());
                    forgotPasswoodInterface.forgotPwdData("", GeneralHelper.orEmpty(response.message()));
                    return;
                }
                generalHelper.flagResponse(body);
                // Any status other than "200" is shown to the user, but the caller is still called
                // with it. For example, "401" is shown and then reported.
                if (!body.getStatus().equals("200")) {
                    generalHelper.statusCodeResponse(activity, body.getStatus(), body.getMessage());
                }
                forgotPasswoodInterface.forgotPwdData(body.getStatus(), GeneralHelper.orEmpty(body.getMessage()));
            }

            @Override
            public void onFailure(Call<ForgotPwdResponse> call, Throwable t) {
                if (loaderDialog.isShowing()) {
                    loaderDialog.dismiss();
                }
                generalHelper.printLog("reset_password_error", "" + t.getMessage());
                // A network failure shows the connection error, and the caller again gets status
                // "".
                InternetReachability.showConnectionErrorMessage(activity);
                forgotPasswoodInterface.forgotPwdData("", GeneralHelper.orEmpty(t.getMessage()));
            }
        });
    }
}

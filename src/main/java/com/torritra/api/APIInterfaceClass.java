/*
 * Declares the Retrofit calls the app makes. Each one POSTs a BodyParameterClass as its JSON body
 * to a path relative to ApiClient's base address. Most names map to one fixed endpoint with its
 * own response type; the last one takes the endpoint as a parameter and returns the shared
 * MainResponse type.
 */
package com.torritra.api;

import com.torritra.models.BodyParameterClass;
import com.torritra.models.forgotpwd.ForgotPwdResponse;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;
import com.torritra.models.socialLogin.SocialLoginResponse;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.MainResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The REST calls. Each posts the BodyParameterClass as JSON to ApiClient's base + the endpoint.
 */
public interface APIInterfaceClass {

    @POST("state_call")
    Call<StateCallResponse> getStateCallResponse(@Body BodyParameterClass bodyParameterClass);

    @POST("login")
    Call<LoginAndSignupResponse> getLoginResponse(@Body BodyParameterClass bodyParameterClass);

    @POST("social_login")
    Call<SocialLoginResponse> getSocialLoginData(@Body BodyParameterClass bodyParameterClass);

    /**
     * Requesting an OTP is answered with the same response type as login and register.
     */
    @POST("request_otp")
    Call<LoginAndSignupResponse> getCheckOTPResposnse(@Body BodyParameterClass bodyParameterClass);

    @POST("otp_login")
    Call<LoginAndSignupResponse> getOTPLoginResponse(@Body BodyParameterClass bodyParameterClass);

    @POST("register")
    Call<LoginAndSignupResponse> getRegisterUserData(@Body BodyParameterClass bodyParameterClass);

    @POST("forgot_password")
    Call<ForgotPwdResponse> getForgotPwdEmailResponse(@Body BodyParameterClass bodyParameterClass);

    @POST("reset_password")
    Call<ForgotPwdResponse> getResetPasswordResponse(@Body BodyParameterClass bodyParameterClass);

    /**
     * Retrofit puts the endpoint string in place of {endpoint}; AllApiCalls uses this with names
     * such as "create_feed" and "bookmark", so any endpoint that answers with a MainResponse needs
     * no method of its own.
     */
    @POST("{endpoint}")
    Call<MainResponse> getMainResponse(@Path("endpoint") String endpoint, @Body BodyParameterClass bodyParameterClass);
}

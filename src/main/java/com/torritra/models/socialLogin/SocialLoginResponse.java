package com.torritra.models.socialLogin;

import com.torritra.models.forgotpwd.ForgotPwdResponse;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;

/**
 * Answer of the social login: the user as in LoginAndSignupResponse, plus the profile score.
 */
public class SocialLoginResponse extends ForgotPwdResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends LoginAndSignupResponse.Data {

        private String profileScore;

        public String getProfileScore() {
            return profileScore;
        }
    }
}

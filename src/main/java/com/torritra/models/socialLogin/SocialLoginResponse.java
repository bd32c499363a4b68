package com.torritra.models.socialLogin;

import com.torritra.models.loginAndSignup.LoginAndSignupResponse;

/**
 * Answer of the social login: the user as in LoginAndSignupResponse, plus the profile score.
 */
public class SocialLoginResponse {

    private String status;
    private String message;
    private String flag;
    private String title;
    private String link;
    private String buttonTitle;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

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

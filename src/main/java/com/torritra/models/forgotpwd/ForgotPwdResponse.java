package com.torritra.models.forgotpwd;

/**
 * Answer of the forgot-password calls (send code, check code, set password); the status, message
 * and optional server notice that the other account answers carry too.
 */
public class ForgotPwdResponse {

    private String status;
    private String message;
    private String flag;
    private String title;
    private String link;
    private String buttonTitle;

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
}

// Stand-in for com.facebook.AccessToken of the Facebook Android SDK: the token and the account
// the sign-in screen handed back (extras named in LoginManager).
package com.facebook;

import android.os.Bundle;

import com.facebook.login.LoginManager;

public class AccessToken {

    final Bundle account;

    public AccessToken(Bundle account) {
        this.account = account;
    }

    public String getToken() {
        return account.getString(LoginManager.EXTRA_TOKEN);
    }
}

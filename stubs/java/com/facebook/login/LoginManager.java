// Stand-in for com.facebook.login.LoginManager of the Facebook Android SDK. Sign-in starts the
// screen that answers ACTION_LOGIN for result (REQUEST_CODE, the requested permissions in
// EXTRA_PERMISSIONS). That screen hands back RESULT_OK with the account in the extras below
// (EXTRA_TOKEN required, EXTRA_PERMISSIONS = the granted ones); anything else is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";
    public static final String EXTRA_PICTURE = "picture";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
                    callback.onCancel();
                    return;
                }
                ArrayList<String> granted = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
                callback.onSuccess(new LoginResult(new AccessToken(data.getExtras()),
                        granted == null ? new HashSet<String>() : new HashSet<>(granted), new HashSet<String>()));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    // The stand-in keeps no session, so there is nothing to clear.
    public void logOut() {
    }
}

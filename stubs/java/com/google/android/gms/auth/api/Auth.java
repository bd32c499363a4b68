// Stand-in for Google Sign-In of Play services (com.google.android.gms.auth.api.Auth), which is
// not rebuilt here. getSignInIntent asks for the screen that answers ACTION_SIGN_IN; that screen
// hands back an Intent with the account in the extras below, and the sign-in succeeds when
// EXTRA_ID is there. Only the calls the app makes.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_GIVEN_NAME = "given_name";
    public static final String EXTRA_FAMILY_NAME = "family_name";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra(EXTRA_ID) == null) {
                return new GoogleSignInResult(null, new Status(12501, "Sign-in cancelled"));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(data.getExtras()), new Status(0, null));
        }
    }
}

// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount: the account the
// sign-in screen handed back (extras named in Auth).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;

public class GoogleSignInAccount {

    private final Bundle account;

    public GoogleSignInAccount(Bundle account) {
        this.account = account;
    }

    /**
     * Each getter returns whatever the host put in the extras, whatever the options asked for;
     * Play services fills only requested fields.
     */
    public String getId() {
        return account.getString(Auth.EXTRA_ID);
    }

    public String getIdToken() {
        return account.getString(Auth.EXTRA_ID_TOKEN);
    }

    public String getEmail() {
        return account.getString(Auth.EXTRA_EMAIL);
    }

    public String getDisplayName() {
        return account.getString(Auth.EXTRA_DISPLAY_NAME);
    }

    public String getGivenName() {
        return account.getString(Auth.EXTRA_GIVEN_NAME);
    }

    public String getFamilyName() {
        return account.getString(Auth.EXTRA_FAMILY_NAME);
    }

    public Uri getPhotoUrl() {
        String photoUrl = account.getString(Auth.EXTRA_PHOTO_URL);
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}

package com.torritra.linkedin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the LinkedIn screens, kept with the tokens in "LIKEDIN_OAUTH". A missing key
 * loads as null, and saving null removes the key.
 */
public class GeneralHelperForLinkedIn {

    private final SharedPreferences preferences;

    public GeneralHelperForLinkedIn(Context context) {
        preferences = context.getSharedPreferences(LinkedInHelper.OAUTH_PREF, Context.MODE_PRIVATE);
    }

    public void savePreferences(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String loadPreferences(String key) {
        return preferences.getString(key, null);
    }
}

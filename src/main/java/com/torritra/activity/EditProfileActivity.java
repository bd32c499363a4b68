/*
 * Hosts EditProfileFragment for the logged-in user, building its arguments from the login details
 * kept in preferences. It also passes activity results on to the fragment currently in the
 * container, but only when that fragment is an EditProfilPersonalInfoFragment.
 */
package com.torritra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.torritra.R;
import com.torritra.fragment.EditProfilPersonalInfoFragment;
import com.torritra.fragment.EditProfileFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.interfaces.EditProfileCallBack;

/**
 * The profile editor (EditProfileFragment) as a screen of its own, for the logged-in user.
 */
public class EditProfileActivity extends AppCompatActivity {
    /**
     * Told when AttendeeFilterDetail has saved a part of the profile. The hosted
     * EditProfileFragment is told through its own field, so this screen leaves it unset.
     */
    public static EditProfileCallBack editProfileCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // On re-creation the fragment manager restores the fragment already in the container, so
        // replacing it again would discard its state.
        if (savedInstanceState == null) {
            GeneralHelper generalHelper = new GeneralHelper(getApplicationContext());
            // The display name joins first and last name with a space, and the image URL is the
            // fixed base plus the stored original file name.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_edit_profile, EditProfileFragment.newInstance("EditProfileActivity", "Edit Profile", Utility.DEFAULT_DATA_TYPE_ID_EDIT_PROFILE, -1,
                            generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID),
                            generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME) + " " + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME),
                            generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION),
                            generalHelper.loadPreferences(Utility.LOGGED_IN_USER_ORGANISATION_NAME),
                            "https://cdn.app.example/profile/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_ORIGINAL)))
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever fragment is currently in the container is checked; any type other than
        // EditProfilPersonalInfoFragment gets nothing from this method.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_edit_profile);
        if (fragment instanceof EditProfilPersonalInfoFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Edits the user's personal details. onCreateView fills the fields and the country and state
 * labels from preferences, and Save checks the first name, sends everything through
 * editProfileApiCall and on success writes the same values back to preferences. Country and state
 * are kept in two fields rather than views; onActivityResult updates them from the picker and
 * showCountryState redraws the labels. After a save the open EditProfileFragment is told through
 * its static callback to reread preferences, and the editor closes by popping the back stack or
 * finishing the activity.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.CountryStateSelectionActivity;
import com.torritra.helper.Utility;
import com.torritra.interfaces.EditProfileCallBack;
import com.torritra.models.BodyParameterClass;

/**
 * Edits the personal part of the profile, filled from preferences. Country and state are picked
 * in CountryStateSelectionActivity, started from the activity so that its result reaches this
 * screen through the activity's onActivityResult. Save sends "edit_profile_new", stores the new
 * values and goes back.
 */
public class EditProfilPersonalInfoFragment extends TitleFragment {
    /**
     * These two codes tell the country and state pick results apart in onActivityResult.
     */
    private static final int REQUEST_COUNTRY = 301;
    private static final int REQUEST_STATE = 302;

    public static EditProfilPersonalInfoFragment newInstance(String title) {
        EditProfilPersonalInfoFragment fragment = new EditProfilPersonalInfoFragment();
        fragment.setArguments(titleArguments(title, -1, -1));
        return fragment;
    }

    private EditText etFirstName, etLastName, etDesignation, etOrganisation, etCity, etAbout;
    private TextView tvCountry, tvState;
    /**
     * An empty string means none chosen; showCountryState then shows the placeholder text and
     * disables the state picker.
     */
    private String country = "", state = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_personal_info, container, false);
        setUpToolbar(rootView);
        // The back arrow goes through closeEditor, the same exit as a successful save.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeEditor();
            }
        });
        etFirstName = rootView.findViewById(R.id.etFirstName);
        etLastName = rootView.findViewById(R.id.etLastName);
        etDesignation = rootView.findViewById(R.id.etDesignation);
        etOrganisation = rootView.findViewById(R.id.etOrganisation);
        etCity = rootView.findViewById(R.id.etCity);
        etAbout = rootView.findViewById(R.id.etAbout);
        tvCountry = rootView.findViewById(R.id.tvCountry);
        tvState = rootView.findViewById(R.id.tvState);
        // Every field starts from the values saved at the last successful save or login.
        etFirstName.setText(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME));
        etLastName.setText(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME));
        etDesignation.setText(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION));
        etOrganisation.setText(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_ORGANISATION_NAME));
        etCity.setText(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_CITY));
        etAbout.setText(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_ABOUT));
        country = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_COUNTRY);
        state = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_STATE);
        showCountryState();
        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CountryStateSelectionActivity.class);
                intent.putExtra("type", "country");
                intent.putExtra("selected", country);
                // The current choice goes along as "selected" for the picker.
                getActivity().startActivityForResult(intent, REQUEST_COUNTRY);
            }
        });
        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CountryStateSelectionActivity.class);
                intent.putExtra("type", "state");
                // The state picker gets the chosen country; tvState is disabled while no country
                // is set.
                intent.putExtra("country", country);
                intent.putExtra("selected", state);
                getActivity().startActivityForResult(intent, REQUEST_STATE);
            }
        });
        Button btnSaveProfile = rootView.findViewById(R.id.btnSaveProfile);
        // The button takes the event colour from preferences; Color.parseColor throws
        // IllegalArgumentException if that value is not a colour string.
        btnSaveProfile.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        btnSaveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, missing data or a missing "selected" extra leaves everything
        // unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("selected") == null) {
            return;
        }
        // "none" in any letter case means cleared and is kept as an empty string.
        String selected = data.getStringExtra("selected").equalsIgnoreCase("none") ? "" : data.getStringExtra("selected");
        if (requestCode == REQUEST_COUNTRY) {
            // A different country clears the state, which belonged to the old one.
            // equalsIgnoreCase means re-picking the same country, even in other letter case, keeps
            // the state.
            if (!selected.equalsIgnoreCase(country)) {
                state = "";
            }
            country = selected;
        } else if (requestCode == REQUEST_STATE) {
            state = selected;
        }
        // tvCountry is null before onCreateView has run, so the labels are only redrawn once the
        // views exist.
        if (tvCountry != null) {
            showCountryState();
        }
    }

    private void showCountryState() {
        tvCountry.setText(country.isEmpty() ? "Select country" : country);
        tvState.setText(state.isEmpty() ? "Select state" : state);
        // The state picker is enabled only once a country is set.
        tvState.setEnabled(!country.isEmpty());
    }

    private void saveProfile() {
        // Only the first name is required; every other field may go out empty.
        if (etFirstName.getText().toString().trim().isEmpty()) {
            etFirstName.setError("Enter your first name");
            return;
        }
        // Values are trimmed once here, and these same trimmed values are what get saved to
        // preferences on success.
        final BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
        bodyParameterClass.firstName = etFirstName.getText().toString().trim();
        bodyParameterClass.lastName = etLastName.getText().toString().trim();
        bodyParameterClass.designation = etDesignation.getText().toString().trim();
        bodyParameterClass.organisation_name = etOrganisation.getText().toString().trim();
        bodyParameterClass.city = etCity.getText().toString().trim();
        bodyParameterClass.about = etAbout.getText().toString().trim();
        bodyParameterClass.country = country;
        bodyParameterClass.state = state;
        // All follow-up happens in the callback; a failed call leaves the form and preferences as
        // they are.
        generalHelper.editProfileApiCall(getActivity(), getActivity().getApplicationContext(), "edit_profile_new", bodyParameterClass, new EditProfileCallBack() {
            @Override
            public void editProfileCallBack(boolean isSuccess) {
                if (isSuccess) {
                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_FIRSTNAME, bodyParameterClass.firstName);
                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_LASTNAME, bodyParameterClass.lastName);
                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_DESIGNATION, bodyParameterClass.designation);
                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_ORGANISATION_NAME, bodyParameterClass.organisation_name);
                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_CITY, bodyParameterClass.city);
                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_ABOUT, bodyParameterClass.about);
                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_COUNTRY, bodyParameterClass.country);
                    generalHelper.savePreferences(Utility.LOGGED_IN_USER_STATE, bodyParameterClass.state);
                    // Static callback set by an open EditProfileFragment; null when no profile
                    // screen has registered.
                    if (EditProfileFragment.editProfileCallBack != null) {
                        EditProfileFragment.editProfileCallBack.editProfileCallBack(true);
                    }
                    // The reply can come after the user has left; isAdded keeps closeEditor from
                    // using a detached fragment's manager and activity.
                    if (isAdded()) {
                        closeEditor();
                    }
                }
            }
        });
    }

    private void closeEditor() {
        // Pops back to the profile screen when this editor was pushed onto the back stack,
        // otherwise finishes the host activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }
}

/*
 * Shows the profile header and five rows that open editors. onCreate takes the name, job and
 * organisation from the arguments, and onCreateView loads the photo with Glide and calls
 * showProfile, which fills the header and wires each row through setUpRow. The fragment registers
 * itself in the static editProfileCallBack so editors elsewhere can make it reread preferences and
 * redraw. The rows open either the personal info editor, replacing this screen in the same
 * container, or AttendeeFilterDetail with a filter name.
 */
package com.torritra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.activity.AttendeeFilterDetail;
import com.torritra.helper.Utility;
import com.torritra.interfaces.EditProfileCallBack;

/**
 * The logged-in user's profile: photo, name and job, then the parts that can be changed. Personal
 * info opens EditProfilPersonalInfoFragment in this screen's place; industry, interests, looking
 * for and offering open AttendeeFilterDetail, which saves and then calls editProfileCallBack.
 */
public class EditProfileFragment extends TitleFragment implements EditProfileCallBack {
    /**
     * Holds one listener at a time; the profile view created most recently replaces any earlier
     * one.
     */
    public static EditProfileCallBack editProfileCallBack;

    public static EditProfileFragment newInstance(String cameFrom, String title, int section_type_id, int section_id, String userId, String fullName, String designation, String organisation, String imageUrl) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = titleArguments(title, section_type_id, section_id);
        args.putString("cameFrom", cameFrom);
        args.putString("userId", userId);
        args.putString("fullName", fullName);
        args.putString("designation", designation);
        args.putString("organisation", organisation);
        args.putString("imageUrl", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Start from the arguments and are replaced from preferences after each save.
     */
    private String fullName = "", designation = "", organisation = "";
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fullName = getArguments().getString("fullName", "");
            designation = getArguments().getString("designation", "");
            organisation = getArguments().getString("organisation", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        setUpToolbar(rootView);
        // Registered on every view creation, so a screen coming back from the back stack takes the
        // slot again.
        editProfileCallBack = this;
        try {
            // An IllegalArgumentException from Glide is printed and the rest of the screen still
            // loads.
            Glide.with(this).load(getArguments().getString("imageUrl")).into((ImageView) rootView.findViewById(R.id.ivEditProfileImage));
        } catch (IllegalArgumentException iae) {
            System.out.println("Something with glide exception -- " + iae.toString());
        }
        showProfile();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that a callback arriving after the view is gone skips showProfile instead of
        // touching old views.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer profile screen's registration survives.
        if (editProfileCallBack == this) {
            editProfileCallBack = null;
        }
    }

    /**
     * A part of the profile was saved: the shown values are read again from preferences.
     */
    @Override
    public void editProfileCallBack(boolean isSuccess) {
        // The name is first and last name joined by a space; showProfile trims it, so an empty
        // last name leaves no trailing space.
        fullName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME) + " " + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);
        designation = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION);
        organisation = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_ORGANISATION_NAME);
        if (rootView != null) {
            showProfile();
        }
    }

    /**
     * The designation line joins with ", " only when both parts are set: "A" and "B" give "A, B",
     * while an empty organisation gives just "A".
     */
    private void showProfile() {
        ((TextView) rootView.findViewById(R.id.tvEditProfileName)).setText(fullName.trim());
        ((TextView) rootView.findViewById(R.id.tvEditProfileDesignation)).setText(designation.isEmpty() || organisation.isEmpty() ? designation + organisation : designation + ", " + organisation);
        setUpRow(rootView, R.id.rowPersonalInfo, "Personal info", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the content of the container this fragment sits in, found through its
                // parent view's id, and adds the step to the back stack so that back returns here.
                getFragmentManager().beginTransaction()
                        .replace(((ViewGroup) getView().getParent()).getId(), EditProfilPersonalInfoFragment.newInstance("Personal info"), "Fragment Opened")
                        .addToBackStack(null)
                        .commit();
            }
        });
        // Industry, looking for and offering show their saved id strings as values; interests
        // passes an empty value, so its value text is hidden.
        setUpRow(rootView, R.id.rowIndustry, "Profile", generalHelper.loadPreferences(Utility.INDUSTRY_EDITPROFILE_IDS_FILTER), filterOpener("industry_edit_profile"));
        setUpRow(rootView, R.id.rowInterests, "Interests", "", filterOpener("interests_edit_profile"));
        setUpRow(rootView, R.id.rowLookingFor, "Looking for", generalHelper.loadPreferences("looking_for_ids"), filterOpener("looking_for"));
        setUpRow(rootView, R.id.rowOffering, "Offering", generalHelper.loadPreferences("offering_ids"), filterOpener("offering"));
    }

    private View.OnClickListener filterOpener(final String selectedFilter) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selectedFilter extra names the part of the profile that AttendeeFilterDetail
                // edits.
                Intent intent = new Intent(getActivity(), AttendeeFilterDetail.class);
                intent.putExtra("selectedFilter", selectedFilter);
                startActivity(intent);
            }
        };
    }

    /**
     * Fills one included layout_edit_profile_row: its label, its current value, its tap.
     */
    public static void setUpRow(View parent, int rowId, String label, String value, View.OnClickListener onClickListener) {
        View row = parent.findViewById(rowId);
        ((TextView) row.findViewById(R.id.tvRowLabel)).setText(label);
        TextView tvRowValue = row.findViewById(R.id.tvRowValue);
        tvRowValue.setText(value);
        // An empty value hides the value text so the label stands alone.
        tvRowValue.setVisibility(value.isEmpty() ? View.GONE : View.VISIBLE);
        row.setOnClickListener(onClickListener);
    }
}

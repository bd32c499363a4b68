/*
 * Binds attendee models into the shared people row of LoadingListAdapter and passes row taps to a
 * listener supplied by the screen. The adapter itself starts no navigation.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torritra.R;
import com.torritra.reponsemodels.Attendee;

import java.util.List;

/**
 * Attendee rows (photo, name, designation and organisation) with a loading footer. A tap is handed
 * to the screen, which decides where it leads.
 */
public class AttendeeListAdapter extends LoadingListAdapter<Attendee> {

    public interface OnAttendeeSelected {
        void onAttendeeSelected(Attendee attendee, int position);
    }

    private OnAttendeeSelected onAttendeeSelected;

    public AttendeeListAdapter(Activity activity, Context context, List<Attendee> attendeeList, OnAttendeeSelected onAttendeeSelected) {
        super(context, attendeeList, R.layout.single_layout_people);
        this.onAttendeeSelected = onAttendeeSelected;
    }

    @Override
    Attendee newItem() {
        return new Attendee();
    }

    @Override
    void bindItem(MyViewHolder holder, final Attendee attendee, final int position) {
        // joinNonEmpty with an empty second part only trims or blanks each half, so a missing last
        // name leaves a trailing space that trim() removes below. A null or empty thumb leaves the
        // URL empty, and only the letter placeholder is drawn.
        String name = joinNonEmpty(attendee.getFirstName(), "") + " " + joinNonEmpty(attendee.getLastName(), "");
        String imageUrl = "";
        if (attendee.getProfilePictures() != null && attendee.getProfilePictures().getThumb() != null && !attendee.getProfilePictures().getThumb().isEmpty()) {
            imageUrl = IMAGE_HOST + "profile/thumb/" + attendee.getProfilePictures().getThumb();
        }
        bindPerson(holder, name.trim(), joinNonEmpty(attendee.getDesignation(), attendee.getOrganisationName()), imageUrl);
        // The position is the one captured when the row was bound. A null listener makes taps do
        // nothing.
        holder.linPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAttendeeSelected != null) {
                    onAttendeeSelected.onAttendeeSelected(attendee, position);
                }
            }
        });
    }
}

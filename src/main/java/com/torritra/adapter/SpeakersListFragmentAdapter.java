/*
 * Binds each speaker to a person row and opens the speaker's profile screen when the row is
 * tapped. The name falls back to "" when it is null, and the second line joins designation and
 * organisation.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torritra.R;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.reponsemodels.Speaker;

import java.util.List;

/**
 * Speaker rows (photo, name, designation) with a loading footer; a tap opens the speaker's profile.
 */
public class SpeakersListFragmentAdapter extends LoadingListAdapter<Speaker> {
    private Activity activity;

    public SpeakersListFragmentAdapter(Activity activity, View relSpeakerFragment, Context context, List<Speaker> lists) {
        super(context, lists, R.layout.single_layout_people);
        this.activity = activity;
    }

    @Override
    Speaker newItem() {
        return new Speaker();
    }

    @Override
    void bindItem(MyViewHolder holder, final Speaker speaker, final int position) {
        // The image address is built from the stored speaker picture at size "150".
        bindPerson(holder, speaker.getName() != null ? speaker.getName() : "", joinNonEmpty(speaker.getDesignation(), speaker.getOrganisationName()), organizerImageUrl(generalHelper, "speaker", "150", speaker.getProfileImg()));
        holder.linPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpeakerProfileActivity.class);
                // The profile screen gets the source name, the Speaker object and the list
                // position as extras; position is the one captured when this row was bound.
                intent.putExtra("cameFrom", "SpeakerListFragmentAdapter");
                intent.putExtra("speaker", speaker);
                intent.putExtra("position", position);
                // Started from the Activity passed in, not from the adapter's context.
                activity.startActivity(intent);
            }
        });
    }
}

/*
 * Binds an agenda item's speakers into a horizontal row of photo-and-name tiles and opens
 * SpeakerProfileActivity when a tile is tapped. It reuses the static image helpers defined in
 * LoadingListAdapter, reached through AttendeeListAdapter.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.reponsemodels.Speaker;

import java.util.List;

/**
 * The speakers of one agenda item as photos with names, side by side. A tap opens the speaker's
 * profile.
 */
public class ScheduleSpeakerAdapter extends RecyclerView.Adapter<ScheduleSpeakerAdapter.MyViewHolder> {

    private Activity activity;
    private List<Speaker> speakerList;
    private GeneralHelper generalHelper;

    public ScheduleSpeakerAdapter(Activity activity, List<Speaker> speakerList) {
        this.activity = activity;
        this.speakerList = speakerList;
        generalHelper = new GeneralHelper(activity);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_schedule_speaker, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final Speaker speaker = speakerList.get(position);
        // A null name shows blank and makes loadProfileImage fall back to the generic placeholder
        // image.
        String name = speaker.getName() != null ? speaker.getName() : "";
        holder.tvSpeakerName.setText(name);
        // The photo address is speaker/<organiser id>/150/<profile file>. Without a file it is
        // empty, which leaves only the placeholder.
        String imageUrl = AttendeeListAdapter.organizerImageUrl(generalHelper, "speaker", "150", speaker.getProfileImg());
        AttendeeListAdapter.loadProfileImage(activity, holder.ivSpeaker, imageUrl, name);
        holder.linSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen receives the speaker object, its position in this list, and a
                // cameFrom tag naming this adapter.
                Intent intent = new Intent(activity, SpeakerProfileActivity.class);
                intent.putExtra("cameFrom", "ScheduleSpeakerAdapter");
                intent.putExtra("speaker", speaker);
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return speakerList == null ? 0 : speakerList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linSpeaker;
        CircularImageView ivSpeaker;
        TextView tvSpeakerName;

        public MyViewHolder(View view) {
            super(view);
            linSpeaker = view.findViewById(R.id.linSpeaker);
            ivSpeaker = view.findViewById(R.id.ivSpeaker);
            tvSpeakerName = view.findViewById(R.id.tvSpeakerName);
        }
    }
}

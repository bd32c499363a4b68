package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Speaker;

import java.util.List;

/**
 * Speaker rows (photo, name, designation) with a loading footer; a tap opens the speaker's profile.
 */
public class SpeakersListFragmentAdapter extends RecyclerView.Adapter<SpeakersListFragmentAdapter.MyViewHolder> {
    private Activity activity;
    private Context context;
    private List<Speaker> lists;
    public GeneralHelper generalHelper;
    public View relSpeakerFragment;

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    public boolean isLoadingAdded = false;

    public SpeakersListFragmentAdapter(Activity activity, View relSpeakerFragment, Context context, List<Speaker> lists) {
        this.activity = activity;
        this.context = context;
        this.lists = lists;
        this.relSpeakerFragment = relSpeakerFragment;
        generalHelper = new GeneralHelper(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == LOADING) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_people, parent, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        if (getItemViewType(position) == LOADING) {
            holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
            return;
        }
        final Speaker speaker = lists.get(position);
        final String name = speaker.getName() != null ? speaker.getName() : "";
        holder.tvName.setText(name);
        String designation = AttendeeListAdapter.joinNonEmpty(speaker.getDesignation(), speaker.getOrganisationName());
        holder.tvDesignation.setText(designation);
        holder.tvDesignation.setVisibility(designation.isEmpty() ? View.GONE : View.VISIBLE);
        String imageUrl = "";
        if (speaker.getProfileImg() != null && !speaker.getProfileImg().isEmpty()) {
            imageUrl = AttendeeListAdapter.IMAGE_HOST + "speaker/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/150/" + speaker.getProfileImg();
        }
        holder.linPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpeakerProfileActivity.class);
                intent.putExtra("cameFrom", "SpeakerListFragmentAdapter");
                intent.putExtra("speaker", speaker);
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }
        });
        holder.ivProfile.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
        holder.ivProfile.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));
        AttendeeListAdapter.loadProfileImage(context, holder.ivProfile, imageUrl, name);
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == lists.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        lists.add(new Speaker());
        notifyItemInserted(lists.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        if (lists != null && lists.size() > 0) {
            int position = lists.size() - 1;
            lists.remove(position);
            notifyItemRemoved(position);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linPeople;
        CircularImageView ivProfile;
        TextView tvName, tvDesignation;
        ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            linPeople = view.findViewById(R.id.linPeople);
            ivProfile = view.findViewById(R.id.ivProfile);
            tvName = view.findViewById(R.id.tvName);
            tvDesignation = view.findViewById(R.id.tvDesignation);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}

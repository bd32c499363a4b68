package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

import java.util.List;

/**
 * People rows of a custom section (image, name, description) with a loading footer.
 */
public class CustomSectionListFragmentAdapter extends RecyclerView.Adapter<CustomSectionListFragmentAdapter.MyViewHolder> {
    private Activity activity;
    private Context context;
    private List<com.torritra.reponsemodels.List> lists;
    public GeneralHelper generalHelper;
    public View relSpeakerFragment;

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    public boolean isLoadingAdded = false;

    public CustomSectionListFragmentAdapter(Activity activity, View relSpeakerFragment, Context context, List<com.torritra.reponsemodels.List> lists) {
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
        com.torritra.reponsemodels.List item = lists.get(position);
        String name = item.getName() != null ? item.getName() : "";
        holder.tvName.setText(Html.fromHtml(name));
        String description = item.getDescription() != null ? item.getDescription() : "";
        holder.tvDesignation.setText(Html.fromHtml(description));
        holder.tvDesignation.setVisibility(description.isEmpty() ? View.GONE : View.VISIBLE);
        String imageUrl = "";
        if (item.getImgFileName() != null && !item.getImgFileName().isEmpty()) {
            imageUrl = AttendeeListAdapter.IMAGE_HOST + "custom_people/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/300/" + item.getImgFileName();
        }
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
        lists.add(new com.torritra.reponsemodels.List());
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

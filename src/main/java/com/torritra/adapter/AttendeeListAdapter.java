package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Attendee;

import java.util.List;

/**
 * Attendee rows (photo, name, designation and organisation) with a loading footer. A tap is handed
 * to the screen, which decides where it leads.
 */
public class AttendeeListAdapter extends RecyclerView.Adapter<AttendeeListAdapter.MyViewHolder> {

    public static final String IMAGE_HOST = "https://cdn.eventapp.example/";

    public interface OnAttendeeSelected {
        void onAttendeeSelected(Attendee attendee, int position);
    }

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    public boolean isLoadingAdded = false;
    private Activity activity;
    private Context context;
    private List<Attendee> attendeeList;
    private OnAttendeeSelected onAttendeeSelected;
    private GeneralHelper generalHelper;

    public AttendeeListAdapter(Activity activity, Context context, List<Attendee> attendeeList, OnAttendeeSelected onAttendeeSelected) {
        this.activity = activity;
        this.context = context;
        this.attendeeList = attendeeList;
        this.onAttendeeSelected = onAttendeeSelected;
        generalHelper = new GeneralHelper(context);
    }

    /**
     * Loads a photo over the letter placeholder of the name, or the placeholder alone when the
     * photo URL is empty.
     */
    public static void loadProfileImage(Context context, ImageView imageView, String imageUrl, String name) {
        String placeHolder;
        if (name != null && !name.trim().isEmpty() && GeneralHelper.checkForFirstLetter("" + name.trim().charAt(0))) {
            placeHolder = GeneralHelper.getFirstLetterImage(IMAGE_HOST, ("" + name.trim().charAt(0)).toUpperCase(), true);
        } else {
            placeHolder = GeneralHelper.getFirstLetterImage(IMAGE_HOST, "", false);
        }
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(context).load(imageUrl).thumbnail(Glide.with(context).load(placeHolder)).into(imageView);
        } else {
            Glide.with(context).load(placeHolder).into(imageView);
        }
    }

    /**
     * "designation, organisation" without the empty parts.
     */
    public static String joinNonEmpty(String first, String second) {
        String a = first != null ? first.trim() : "";
        String b = second != null ? second.trim() : "";
        if (!a.isEmpty() && !b.isEmpty()) {
            return a + ", " + b;
        }
        return a + b;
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
        final Attendee attendee = attendeeList.get(position);
        String name = joinNonEmpty(attendee.getFirstName(), "") + " " + joinNonEmpty(attendee.getLastName(), "");
        holder.tvName.setText(name.trim());
        String designation = joinNonEmpty(attendee.getDesignation(), attendee.getOrganisationName());
        holder.tvDesignation.setText(designation);
        holder.tvDesignation.setVisibility(designation.isEmpty() ? View.GONE : View.VISIBLE);
        String imageUrl = "";
        if (attendee.getProfilePictures() != null && attendee.getProfilePictures().getThumb() != null && !attendee.getProfilePictures().getThumb().isEmpty()) {
            imageUrl = IMAGE_HOST + "profile/thumb/" + attendee.getProfilePictures().getThumb();
        }
        holder.ivProfile.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
        holder.ivProfile.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));
        loadProfileImage(context, holder.ivProfile, imageUrl, name.trim());
        holder.linPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAttendeeSelected != null) {
                    onAttendeeSelected.onAttendeeSelected(attendee, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attendeeList == null ? 0 : attendeeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == attendeeList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        attendeeList.add(new Attendee());
        notifyItemInserted(attendeeList.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        if (attendeeList != null && attendeeList.size() > 0) {
            int position = attendeeList.size() - 1;
            attendeeList.remove(position);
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

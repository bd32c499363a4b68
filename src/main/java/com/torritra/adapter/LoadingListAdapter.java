/*
 * Base for paginated people-style lists: subclasses supply only newItem and bindItem, and share
 * static helpers for photos, organiser image addresses and name joining. The loading footer is a
 * real placeholder element appended to the caller's list. getItemCount therefore includes it, and
 * getItemViewType treats the last position as the footer while isLoadingAdded is set. The footer
 * has to be removed before the next page is appended, because it is recognised only at the list's
 * end.
 */
package com.torritra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

import java.util.List;

/**
 * Rows of one layout with a loading footer (an extra item shown as layout_bottom_loader in the event
 * colour) while the next page loads. The holder finds the views of every row layout it serves.
 */
public abstract class LoadingListAdapter<T> extends RecyclerView.Adapter<LoadingListAdapter.MyViewHolder> {

    public static final String IMAGE_HOST = "https://cdn.eventapp.example/";

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True while the last list element is the placeholder from newItem.
     */
    public boolean isLoadingAdded = false;
    protected Context context;
    protected List<T> lists;
    protected GeneralHelper generalHelper;
    /**
     * Layout resource for normal rows. The holder looks up every view id, so any row layout can be
     * used, and ids it lacks leave those fields null.
     */
    private int rowLayout;

    LoadingListAdapter(Context context, List<T> lists, int rowLayout) {
        this.context = context;
        this.lists = lists;
        this.rowLayout = rowLayout;
        generalHelper = new GeneralHelper(context);
    }

    /**
     * The empty item that stands for the footer in the list.
     */
    abstract T newItem();

    /**
     * Fills a normal row. It is never called for the footer position.
     */
    abstract void bindItem(MyViewHolder holder, T item, int position);

    /**
     * Loads a photo over the letter placeholder of the name, or the placeholder alone when the
     * photo URL is empty, in the grey border of people's photos.
     */
    public static void loadProfileImage(Context context, CircularImageView imageView, String imageUrl, String name) {
        // The border is reapplied on each call, giving every photo the same grey one-dp ring.
        imageView.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
        imageView.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));
        String placeHolder;
        // The letter placeholder needs a non-blank name whose first character checkForFirstLetter
        // accepts. For example, " ada" gives the "A" image, while a blank name uses the generic
        // image.
        if (name != null && !name.trim().isEmpty() && GeneralHelper.checkForFirstLetter("" + name.trim().charAt(0))) {
            placeHolder = GeneralHelper.getFirstLetterImage(IMAGE_HOST, ("" + name.trim().charAt(0)).toUpperCase(), true);
        } else {
            placeHolder = GeneralHelper.getFirstLetterImage(IMAGE_HOST, "", false);
        }
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // The placeholder doubles as Glide's thumbnail, so it shows until the photo loads.
            Glide.with(context).load(imageUrl).thumbnail(Glide.with(context).load(placeHolder)).into(imageView);
        } else {
            Glide.with(context).load(placeHolder).into(imageView);
        }
    }

    /**
     * The address of the organiser's picture file in folder ("speaker", "exhibitor" ...) at size,
     * or "" without a file.
     */
    public static String organizerImageUrl(GeneralHelper generalHelper, String folder, String size, String file) {
        if (file == null || file.isEmpty()) {
            return "";
        }
        // For example, folder "speaker", size "150" and file "p.png" yield IMAGE_HOST + "speaker/"
        // + the stored organiser id + "/150/p.png".
        return IMAGE_HOST + folder + "/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/" + size + "/" + file;
    }

    /**
     * "designation, organisation" without the empty parts.
     */
    public static String joinNonEmpty(String first, String second) {
        // Both parts are trimmed, and null counts as empty. ("Head ", " Sales") gives "Head,
        // Sales", ("Head", null) gives "Head", and (null, null) gives "".
        String a = first != null ? first.trim() : "";
        String b = second != null ? second.trim() : "";
        if (!a.isEmpty() && !b.isEmpty()) {
            return a + ", " + b;
        }
        return a + b;
    }

    /**
     * A people row: name, a second line hidden when empty, and the photo.
     */
    void bindPerson(MyViewHolder holder, String name, String designation, String imageUrl) {
        holder.tvName.setText(name);
        holder.tvDesignation.setText(designation);
        // GONE frees the line's space, so an empty designation leaves no blank gap under the name.
        holder.tvDesignation.setVisibility(designation.isEmpty() ? View.GONE : View.VISIBLE);
        loadProfileImage(context, holder.ivProfile, imageUrl, name);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == LOADING) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (getItemViewType(position) == LOADING) {
            // The footer's spinner is tinted with the stored event colour on each bind.
            // Color.parseColor throws if that preference is not a valid colour string.
            holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
            return;
        }
        bindItem(holder, lists.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The footer placeholder is a list element, so it is already included in this count.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position counts as the footer, and only while isLoadingAdded is set. With
        // 5 items plus the placeholder (size 6), position 5 is LOADING.
        return (position == lists.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends an empty element from newItem and announces it at the new last index. There is no
     * guard, so each call appends another element.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        lists.add(newItem());
        notifyItemInserted(lists.size() - 1);
    }

    /**
     * Drops the last list element, which is the placeholder while the footer is shown. The flag is
     * cleared even when the list is empty or null.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        if (lists != null && lists.size() > 0) {
            int position = lists.size() - 1;
            lists.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Shared by all row layouts and the footer layout. Each field is null when the inflated layout
     * lacks that id.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linPeople;
        CircularImageView ivProfile;
        TextView tvName, tvDesignation, tvMessage, tvTime, tvUnread, tvFilterName;
        CheckBox cbFilterName;
        ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            linPeople = view.findViewById(R.id.linPeople);
            ivProfile = view.findViewById(R.id.ivProfile);
            tvName = view.findViewById(R.id.tvName);
            tvDesignation = view.findViewById(R.id.tvDesignation);
            tvMessage = view.findViewById(R.id.tvMessage);
            tvTime = view.findViewById(R.id.tvTime);
            tvUnread = view.findViewById(R.id.tvUnread);
            tvFilterName = view.findViewById(R.id.tvFilterName);
            cbFilterName = view.findViewById(R.id.cbFilterName);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}

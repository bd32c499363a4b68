/*
 * Feeds a RecyclerView with custom-section entries, each showing an optional wide image, an
 * optional round tinted icon, a title and an expandable description, plus an optional progress row
 * at the end. onBindViewHolder builds the image and icon URLs from each entry, then rewrites the
 * layout params of the icon holder, second container and card, so their placement depends on
 * whether an image and an icon are present. addLoadingFooter and removeLoadingFooter append and
 * drop a placeholder entry in the shared list, and getItemViewType turns that last entry into the
 * loader row while isLoadingAdded is set. Tapping the image opens FullScreenImageActivity with
 * that entry's URL.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.R;
import com.torritra.activity.FullScreenImageActivity;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.helper.expandableText.ExpandableTextView;

import java.util.List;

/**
 * Recyclerview adapter for display title with image and icon in a custom section
 */
public class CustomSectionTextImageIconFragmentAdapter extends RecyclerView.Adapter<CustomSectionTextImageIconFragmentAdapter.MyViewHolder> {
    private Activity activity;
    private Context context;
    /**
     * Caller's list, held by reference: the footer methods add and remove entries on it directly,
     * so the caller sees those changes too.
     */
    private List<com.torritra.reponsemodels.List> lists;
    public GeneralHelper generalHelper;
    public View relSpeakerFragment;
    /**
     * Chooses which CDN folder image URLs are built from; any value other than the two
     * custom-section ids checked in onBindViewHolder yields no image at all.
     */
    public int section_type_id = -1;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True while the last entry of lists is the placeholder appended by addLoadingFooter;
     * getItemViewType reads it to pick the loader layout.
     */
    public boolean isLoadingAdded = false;

    /**
     * Regular font loaded once here and applied to the title and expandable text on every bind.
     */
    private Typeface typefaceRegular;
    private RequestOptions requestOptions;

    public CustomSectionTextImageIconFragmentAdapter(Activity activity, View relSpeakerFragment, Context context,int section_type_id, List<com.torritra.reponsemodels.List> lists){
        this.activity=activity;
        this.context=context;
        this.section_type_id=section_type_id;
        this.lists=lists;
        this.relSpeakerFragment=relSpeakerFragment;
       generalHelper= new GeneralHelper(context);

       typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
       requestOptions = new RequestOptions();
       requestOptions.placeholder(R.drawable.section_image_placeholde_wide);
       requestOptions.error(R.drawable.section_image_placeholde_wide);
    }
    /**
     * Item rows are inflated with a null root, so layout_ attributes on the row's root element are
     * not applied and RecyclerView gives the row default params; the loader row is inflated
     * against the parent without attaching.
     */
    @Override
    @NonNull
    public CustomSectionTextImageIconFragmentAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = null;
        View view;

        switch (viewType) {
            case ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_section_icon_image_text, null);
                myViewHolder = new MyViewHolder(view);
                break;
            case LOADING:
                view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                myViewHolder = new MyViewHolder(view);
                break;
        }
        return myViewHolder;
    }

    /**
     * Holders are reused, so every branch below sets each visibility and layout param it touches,
     * or a value left from an earlier entry would remain. Any exception, including one thrown by
     * Color.parseColor on a malformed event colour string, is printed and the row keeps whatever
     * it showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull CustomSectionTextImageIconFragmentAdapter.MyViewHolder holder, final int position) {
        try {
            switch (getItemViewType(position)) {
                case ITEM:
                    // The placeholder from addLoadingFooter is a non-null empty model, so this
                    // check only skips null entries.
                    if (lists.get(position) != null) {

                        holder.tvTitle.setTypeface(typefaceRegular);
                        holder.expandableText.setTypeface(typefaceRegular);
                        final String image_url ;
                        final String icon_url ;
                        RequestOptions requestOptions=new RequestOptions();
                        requestOptions.placeholder(R.drawable.section_image_placeholde_wide);
                        requestOptions.error(R.drawable.section_image_placeholde_wide);
                        // An image URL is built only for a non-empty file name and only for the
                        // two custom-section types; e.g. for CUSTOM_SECTION_TEXT_IMAGES_ID,
                        // organizer id 12 and file a.jpg the URL ends in
                        // custom_textimage/12/300/a.jpg.
                        if (lists.get(position).getImgFileName() != null && !lists.get(position).getImgFileName().equals("")) {

                            if (section_type_id==Utility.CUSTOM_SECTION_ICON_TEXT_IMAGE_ID) {
                                image_url = "https://cdn.eventapp.example/custom_icontextimage/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/300/" + lists.get(position).getImgFileName();
                            }else if (section_type_id==Utility.CUSTOM_SECTION_TEXT_IMAGES_ID) {
                                image_url = "https://cdn.eventapp.example/custom_textimage/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/300/" + lists.get(position).getImgFileName();
                            }else {
                                image_url="";
                            }

                        } else {
                            // Reset here because a recycled holder may still show the previous
                            // entry's image.
                            holder.ivImage.setImageResource(R.drawable.section_image_placeholde_wide);
                            image_url = "";
                        }
                        // The icon URL is the icon id plus ".png" under icon_png; an empty string
                        // means the entry has no icon, and later steps test for emptiness.
                        if (lists.get(position).getIconId() != null && !lists.get(position).getIconId().equals("")) {
                            icon_url = "https://cdn.eventapp.example/icon_png/" + lists.get(position).getIconId() + ".png";
                        } else {
                            icon_url = "";
                        }
                        // With an image, the 60dp icon holder sits 20dp from the left and 150dp
                        // down, the second container starts 180dp down and the card gets zero
                        // margins; the image is then loaded with the placeholder shown both while
                        // loading and on error.
                        if (!image_url.isEmpty()) {
                            RelativeLayout.LayoutParams relative_params = new RelativeLayout.LayoutParams(generalHelper.convertDipToPixels(context, 60), generalHelper.convertDipToPixels(context, 60));
                            relative_params.setMargins(generalHelper.convertDipToPixels(context, 20), generalHelper.convertDipToPixels(context, 150), 0, 0);
                            FrameLayout.LayoutParams frame_param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            frame_param.setMargins(generalHelper.convertDipToPixels(context, 0), generalHelper.convertDipToPixels(context, 180), 0, 0);
                            RelativeLayout.LayoutParams allcard_params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            allcard_params.setMargins(generalHelper.convertDipToPixels(context, 0), generalHelper.convertDipToPixels(context, 0), 0, 0);


                            holder.linearAllRoundIcon.setLayoutParams(relative_params);
                            holder.linearSecondContainer.setLayoutParams(frame_param);
                            holder.cardAll.setLayoutParams(allcard_params);


                            holder.ivImage.setVisibility(View.VISIBLE);
                            Glide.with(context).load(image_url).apply(requestOptions).into(holder.ivImage);
                            generalHelper.printLog("image_url", "" + image_url);

                        } else {
                            holder.ivImage.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams relative_params = new RelativeLayout.LayoutParams(generalHelper.convertDipToPixels(context, 60), generalHelper.convertDipToPixels(context, 60));
                            relative_params.setMargins(generalHelper.convertDipToPixels(context, 20), generalHelper.convertDipToPixels(context, 0), 0, 0);
                            FrameLayout.LayoutParams frame_param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            frame_param.setMargins(generalHelper.convertDipToPixels(context, 0), generalHelper.convertDipToPixels(context, 0), 0, 0);
                            RelativeLayout.LayoutParams allcard_params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);


                            if (!icon_url.isEmpty()) {
                                allcard_params.setMargins(generalHelper.convertDipToPixels(context, 0), generalHelper.convertDipToPixels(context, 30), 0, 0);
                            } else {
                                allcard_params.setMargins(generalHelper.convertDipToPixels(context, 0), generalHelper.convertDipToPixels(context, 0), 0, 0);
                            }


                            holder.linearAllRoundIcon.setLayoutParams(relative_params);
                            holder.linearSecondContainer.setLayoutParams(frame_param);
                            holder.cardAll.setLayoutParams(allcard_params);


                        }

                        // Html.fromHtml turns tagged or entity-encoded names into plain text, and
                        // trim removes whitespace the conversion leaves at either end; an empty or
                        // null name hides the title.
                        if (lists.get(position).getName() != null && !lists.get(position).getName().equals("")) {
                            holder.tvTitle.setVisibility(View.VISIBLE);
                            String title_html=lists.get(position).getName();
                            holder.tvTitle.setText(Html.fromHtml(title_html).toString().trim());
                        } else {
                            holder.tvTitle.setVisibility(View.GONE);
                        }

                        // Same conversion as the title; an empty or null description hides the
                        // whole expandable view.
                        if (lists.get(position).getDescription() != null && !lists.get(position).getDescription().isEmpty()) {
                            holder.expandableTextView.setVisibility(View.VISIBLE);
                            String desc=lists.get(position).getDescription();
                            holder.expandableTextView.setText(Html.fromHtml(desc).toString().trim());

                        } else {
                            holder.expandableTextView.setVisibility(View.GONE);
                        }

                        // A visible icon is tinted with the event colour preference and pushes the
                        // title's top margin to 40dp; without an icon the title keeps 8dp on all
                        // sides.
                        if (!icon_url.isEmpty()) {
                            holder.linearAllRoundIcon.setVisibility(View.VISIBLE);
                            String icon_url_temp = "https://cdn.eventapp.example/icon_png/" + lists.get(position).getIconId() + ".png";
                            Glide.with(context).load(icon_url_temp).into(holder.ivAllIcon);
                            holder.ivAllIcon.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins((int) context.getResources().getDimension(R.dimen._8dp), (int) context.getResources().getDimension(R.dimen._40dp), (int) context.getResources().getDimension(R.dimen._8dp), (int) context.getResources().getDimension(R.dimen._8dp));
                            holder.tvTitle.setLayoutParams(params);
                        }else {
                            generalHelper.printLog("icon_url_hide", "" + icon_url + "");

                            holder.linearAllRoundIcon.setVisibility(View.GONE);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins((int) context.getResources().getDimension(R.dimen._8dp), (int) context.getResources().getDimension(R.dimen._8dp), (int) context.getResources().getDimension(R.dimen._8dp), (int) context.getResources().getDimension(R.dimen._8dp));

                            holder.tvTitle.setLayoutParams(params);
                        }
                        generalHelper.printLog("icon_url", "" + icon_url);


                        // The listener is set on every bind so it captures this entry's image_url;
                        // FLAG_ACTIVITY_NEW_TASK lets the start go through context, which need not
                        // be an Activity.
                        holder.ivImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, FullScreenImageActivity.class);
                                intent.putExtra("image_url", image_url);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
                 // Loader row: tints the indeterminate spinner with the event colour and sets a
                 // fixed background.
                 case LOADING:
                     holder.linBottomLoader.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background1));
                    holder.progressBarSpearkerList.setVisibility(View.VISIBLE);
                    holder.progressBarSpearkerList.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
                    break;
            }
        }catch (Exception e){
            System.out.println("Something with exception:");
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Position 0 is always ITEM, so a footer added to an empty list is bound as an item; otherwise
     * the last position is LOADING only while isLoadingAdded. E.g. 5 entries with a footer:
     * positions 0–3 are ITEM, 4 is LOADING.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? ITEM : (position == lists.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends an empty model as the placeholder and notifies its insertion at the new last index,
     * after setting the flag so the new row is typed LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        lists.add(new com.torritra.reponsemodels.List());
        notifyItemInserted(lists.size() - 1);
    }
    /**
     * Drops whatever non-null entry is last without checking that it is the placeholder, so it
     * belongs after addLoadingFooter; the flag is cleared first so no remaining row is typed
     * LOADING.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        if (lists != null && lists.size() > 0) {
            int position = lists.size() - 1;
            com.torritra.reponsemodels.List item = lists.get(position);

            if (item != null) {
                lists.remove(position);
                notifyItemRemoved(position);
            }
        }
    }
    /**
     * One holder type serves both layouts: findViewById returns null for ids absent from the
     * inflated layout, so loader holders have no item views and item holders have no loader views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linBottomLoader;
        LinearLayout linearSecondContainer, linearAllRoundIcon;
        ExpandableTextView expandableTextView;
        ProgressBar progressBarSpearkerList;
        ImageView ivImage, ivAllIcon;
        TextView tvTitle,expandableText;
        CardView cardAll;

        public MyViewHolder(View view) {
            super(view);
            linBottomLoader = view.findViewById(R.id.linBottomLoader);
            progressBarSpearkerList = view.findViewById(R.id.progressBar);

            linearAllRoundIcon = view.findViewById(R.id.linearAllRoundIcon);
            linearSecondContainer = view.findViewById(R.id.linearSecondContainer);
            ivImage = view.findViewById(R.id.ivImage);
            cardAll = view.findViewById(R.id.cardAll);

            expandableText=view.findViewById(R.id.expandable_text);
            tvTitle = view.findViewById(R.id.tvTitle);
            ivAllIcon = view.findViewById(R.id.ivAllIcon);
            expandableTextView = view.findViewById(R.id.expand_text_view);

        }
    }
}

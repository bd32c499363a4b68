/*
 * Shows gallery entries in a RecyclerView in one of three looks picked by the type string: a grid
 * cell with a thumbnail and play icon for "image" or "video", a square image strip for
 * "image_list", and a progress-bar footer while a page is loading. Pages arrive through addList,
 * and the footer is an empty model added by addLoadingFooter and taken away by
 * removeLoadingFooter, so footer and data share one list. The highlighted square is tracked in
 * mExpandedPosition and changed either by a tap or by itemSelectedListener; each change rebinds
 * the old and new rows. Image taps are passed to static listeners on GalleryGridActivity and
 * GalleryImageDetailActivity, and video taps open the video link.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.R;
import com.torritra.activity.GalleryGridActivity;
import com.torritra.activity.GalleryImageDetailActivity;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.SquareImageView;
import com.torritra.helper.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The type string drives the layout, the URL folder and the tap behaviour, so setType should be
 * called before items are bound.
 */
public class GalleryGridAdapter extends RecyclerView.Adapter<GalleryGridAdapter.MyViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int ITEM_LIST = 1;
    private static final int LOADING = 2;

    /**
     * Filled only by newInstance, and it keeps the first activity and context it was given.
     */
    public static GalleryGridAdapter galleryGridAdapter;
    private Activity activity;
    private Context context;
    /**
     * Holds the data items plus, while isLoadingAdded is true, one trailing empty model that acts
     * as the footer.
     */
    private List<com.torritra.reponsemodels.List> lists = new ArrayList<>();
    private Typeface typefaceRegular;
    private Typeface typefaceMedium;
    private GeneralHelper generalHelper;
    private int selectedPosition = 0;
    public boolean isLoadingAdded = false;
    private String type = "";
    /**
     * -1 means no square is highlighted; it is compared with each position in the ITEM_LIST bind.
     */
    private int mExpandedPosition = -1;
    private int pageNumber = 0;
    private int previousExpandedPosition = -1;
    private String gallery_group_id = "";

    /*Constructor of our Gallery Grid Adapter*/
    public GalleryGridAdapter(Activity activity, Context context, String type) {
        this.activity = activity;
        this.context = context;
        this.type = type;
        generalHelper = new GeneralHelper(context);
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        typefaceMedium = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);
    }

    /**
     * Keeps the caller's list object itself, so clearList, addList and the footer methods change
     * that same list.
     */
    public GalleryGridAdapter(Activity activity, Context context, String type, List<com.torritra.reponsemodels.List> lists) {
        this.activity = activity;
        this.context = context;
        this.type = type;
        this.lists = lists;
        generalHelper = new GeneralHelper(context);
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        typefaceMedium = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);
    }

    /*Method to Set the Gallery GroupID of respective gallery*/
    public void setGalleryGroupId(String gallery_group_id) {
        this.gallery_group_id = gallery_group_id;
    }

    /*Method to Set Gallery Type like Image or Video*/
    public void setType(String type) {
        this.type = type;
    }

    /*Method to Set Page number for Pagination*/
    public void setPageNumber(int page_number) {
        this.pageNumber = page_number;
    }

    /*Method to Return Object Of GalleryGridAdapter in singleton state*/
    public static GalleryGridAdapter newInstance(Activity activity, Context context, String type) {
        // Once an instance exists, later calls return it and ignore their arguments; use the
        // setters to change type, page or group.
        if (galleryGridAdapter == null) {
            galleryGridAdapter = new GalleryGridAdapter(activity, context, type);
        }
        return galleryGridAdapter;
    }

    /*Method to Remove Previous list*/
    public void clearList() {
        // No change notification is sent here, so the caller must refresh the view after clearing.
        if (lists != null) {
            lists.clear();
        }
    }

    /*Method to Add New list*/
    public void addList(List<com.torritra.reponsemodels.List> lists) {
        // A null page is ignored, and an empty one changes nothing.
        if (lists != null) {
            this.lists.addAll(lists);
            if (lists.size() > 0) {
                // Counts from the new end: with 10 items, adding 5 gives a count of 15, so rows 10
                // to 14 are reported as inserted. Remove the footer first, or it stays in the
                // middle of the list.
                notifyItemRangeInserted(getItemCount() - lists.size(), lists.size());
            }
        }
    }

    /*Custom ViewHolder Class*/
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage, ivPlay;
        ProgressBar progressBar;

        SquareImageView ivSquare;
        RelativeLayout relSquareImage;

        /**
         * Looks up only the views of the given layout, so the fields for the other types stay
         * null.
         */
        public MyViewHolder(View view, int viewType) {
            super(view);

            if (viewType == ITEM) {
                ivImage = view.findViewById(R.id.ivImage);
                ivPlay = view.findViewById(R.id.ivPlay);
            } else if (ITEM_LIST == viewType) {
                relSquareImage = view.findViewById(R.id.relSquareImage);
                ivSquare = view.findViewById(R.id.ivSquare);
            } else if (LOADING == viewType) {
                progressBar = view.findViewById(R.id.progressBar);
            }
        }
    }

    /*Custom interface to notify Grid Item Selection Change*/
    public interface SelectImageItem {
        /**
         * Receives the adapter position of the tapped item.
         */
        public void selectedItemPosition(int position);
    }

    /*Method to set click listener on Grid Image Selection*/
    public void itemSelectedListener(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        // Moving from row 3 to row 5 rebinds row 3 without padding and row 5 with the border
        // padding.
        previousExpandedPosition = mExpandedPosition;
        mExpandedPosition = this.selectedPosition;
        notifyItemChanged(previousExpandedPosition);
        notifyItemChanged(this.selectedPosition);
    }

    /*Method to create the ViewHolder for each view type*/
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM:
                // Inflated with no parent, so the root layout parameters from the layout file are
                // not applied, unlike the loader layouts below.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_album, null);
                viewHolder = new MyViewHolder(itemView, ITEM);
                break;
            case ITEM_LIST:
                View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_square_gallery_image, null);
                viewHolder = new MyViewHolder(listItemView, ITEM_LIST);
                break;
            case LOADING:
                View view;
                // The "image_list" strip uses the horizontal loader, and every other type uses the
                // bottom loader.
                if (!type.equalsIgnoreCase("image_list")) {
                    view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.layout_horizontal_item_loader, parent, false);
                }
                viewHolder = new MyViewHolder(view, LOADING);
                break;
        }
        return viewHolder;
    }

    /*Method to set values of items on there position and their Views*/
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final int viewType = getItemViewType(position);

        switch (viewType) {

            case ITEM:

                // The footer model is not null, but only LOADING rows reach it, so a null entry
                // just leaves the cell unbound.
                if (lists.get(position) != null) {

                    if (type.equalsIgnoreCase("image")) {
                        /*Load Image from the URL*/
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.drawable.section_image_placeholde_square);
                        requestOptions.error(R.drawable.section_image_placeholde_square);

                        // The 300-pixel gallery copy is stored per organizer id, which is read
                        // from preferences on every bind.
                        String file_location = "https://cdn.eventapp.example/gallery/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/" + "300/" + lists.get(position).getImgFileName();
                        // override(300, 300) makes Glide decode at 300×300 whatever the cell size.
                        Glide.with(context).load(file_location).apply(requestOptions).apply(new RequestOptions().override(300, 300)).into(holder.ivImage);

                        holder.ivPlay.setVisibility(View.GONE);

                    } else if (type.equalsIgnoreCase("video")) {
                        /*Load Video Thumbnail from the URL*/
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.drawable.video_thumb_placeholder);
                        requestOptions.error(R.drawable.video_thumb_placeholder);

                        // Video thumbnails sit in a separate folder with no size segment.
                        String file_location = "https://cdn.eventapp.example/thumbForVideos/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/" + lists.get(position).getImgFileName();

                        Glide.with(context).load(file_location).apply(requestOptions).apply(new RequestOptions().override(300, 300)).into(holder.ivImage);

                        holder.ivPlay.setVisibility(View.VISIBLE);
                    }

                    /*Set Click Listeners for Gallery Image*/
                    holder.ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            List<com.torritra.reponsemodels.List> lists_temp = new ArrayList<>();
                            lists_temp.addAll(lists);

                            if (type.equalsIgnoreCase("image")) {
                                // The position is read at tap time, not from the bind argument,
                                // because inserts and removals after binding can move the row.
                                GalleryGridActivity.selectImageItemInGrid.selectedItemPosition(holder.getAdapterPosition());
                            } else if (type.equalsIgnoreCase("video")) {
                                try {
                                    String video_link = lists.get(holder.getAdapterPosition()).getLink();
                                    Uri uri = Uri.parse(video_link.trim());
                                    if (!video_link.trim().startsWith("http://") && !video_link.trim().startsWith("https://")) {
                                        uri = Uri.parse("http://" + video_link.trim());
                                    }
                                    Intent whycloseIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    whycloseIntent.setData(uri);
                                    whycloseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The activity starts only when some installed app can handle
                                    // the view intent.
                                    if (whycloseIntent.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(whycloseIntent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    generalHelper.printLog("Error_loading_url", e.getMessage() + " ");
                                }
                            }
                        }
                    });
                }
                break;

            case ITEM_LIST:

                if (lists.get(position) != null) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.section_image_placeholde_square);
                    requestOptions.error(R.drawable.section_image_placeholde_square);

                    String file_location = "https://cdn.eventapp.example/gallery/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/" + "300/" + lists.get(position).getImgFileName();
                    Glide.with(context).load(file_location).apply(requestOptions).into(holder.ivSquare);

                    int dp_border = (int) context.getResources().getDimension(R.dimen._1dp);
                    // The _1dp dimension value is multiplied by density: on a density-3 screen
                    // getDimension gives 3 and the padding becomes 9 px.
                    int px_border = (int) (dp_border * context.getResources().getDisplayMetrics().density);


                    // Only the row equal to mExpandedPosition is activated and inset by the
                    // border; every other row is reset, because views are reused.
                    boolean isExpanded = (position == mExpandedPosition);
                    holder.itemView.setActivated(isExpanded);
                    if (isExpanded) {
                        holder.ivSquare.setPadding(px_border, px_border, px_border, px_border);
                    } else {
                        holder.ivSquare.setPadding(0, 0, 0, 0);
                    }

                    holder.ivSquare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same steps as itemSelectedListener, plus marking the square as
                            // selected.
                            selectedPosition = holder.getAdapterPosition();
                            holder.ivSquare.setSelected(true);

                            previousExpandedPosition = mExpandedPosition;
                            mExpandedPosition = holder.getAdapterPosition();
                            notifyItemChanged(previousExpandedPosition);
                            notifyItemChanged(holder.getAdapterPosition());

                            // The detail screen listener may not be set, so it is called only when
                            // present.
                            if (GalleryImageDetailActivity.selectImageItem != null) {
                                GalleryImageDetailActivity.selectImageItem.selectedItemPosition(selectedPosition);
                            }
                        }
                    });
                }
                break;

            case LOADING:
                holder.progressBar.setVisibility(View.VISIBLE);
                // The spinner is tinted with the saved event colour; Color.parseColor throws if
                // that stored string is not a valid colour.
                holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
                break;
        }
    }

    /*Method to return list size*/
    @Override
    public int getItemCount() {
        if (generalHelper != null) {
            generalHelper.printLog("item_count", lists.size() + " ");
        }
        // The count includes the footer model when one has been added.
        return lists.size();
    }

    /*Method to add loading footer to the items*/
    public void addLoadingFooter() {
        isLoadingAdded = true;
        // An empty model takes the last position, so getItemViewType reports LOADING there.
        lists.add(new com.torritra.reponsemodels.List());
        notifyItemInserted(lists.size() - 1);
    }

    /*Method to remove Loading Footer from list*/
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Removes the last entry whenever it is non-null, and does not check that it is the
        // footer, so call it only after addLoadingFooter; the flag is cleared even when the list
        // is empty.
        if (lists != null && lists.size() > 0) {
            int position = lists.size() - 1;
            com.torritra.reponsemodels.List item = lists.get(position);
            if (item != null) {
                lists.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /*Method to return particular item of its viewType*/
    @Override
    public int getItemViewType(int position) {
        // Position 0 never becomes LOADING, so a footer added to an empty list is bound as a
        // normal cell.
        if (position == 0) {
            if (!type.equals("image_list")) {
                return ITEM;
            } else {
                return ITEM_LIST;
            }
        } else {
            if (!type.equals("image_list")) {
                // With 11 entries and the flag set, position 10 is the loader and positions 0 to 9
                // are items.
                return (position == lists.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
            } else {
                return (position == lists.size() - 1 && isLoadingAdded) ? LOADING : ITEM_LIST;
            }
        }
    }

}

/*
 * Supplies a RecyclerView with rows inflated from the image-and-title layout, plus an optional
 * progress row at the end of the list. getItemViewType treats the last entry as the loader while
 * isLoadingAdded is set, and addLoadingFooter and removeLoadingFooter add and drop that
 * placeholder entry in the caller's list.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.api.AllApiCalls;
import com.torritra.helper.GeneralHelper;
import com.torritra.models.BodyParameterClass;

import java.util.List;

public class CustomSectionWithImageFragmentAdapter extends RecyclerView.Adapter<CustomSectionWithImageFragmentAdapter.MyViewHolder> {
    private Activity activity;
    private Context context;
    /**
     * Caller's list, held by reference; the footer methods change it in place.
     */
    private List<com.torritra.reponsemodels.List> lists;
    public GeneralHelper generalHelper;
    public View relSpeakerFragment;
    private AllApiCalls allApiCalls;


    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True while the last entry is the placeholder from addLoadingFooter.
     */
    public boolean isLoadingAdded = false;
    private BodyParameterClass bodyParameterClass;


    public CustomSectionWithImageFragmentAdapter(Activity activity, View relSpeakerFragment, Context context, List<com.torritra.reponsemodels.List> lists){
        this.activity=activity;
        this.context=context;
        this.lists=lists;
        this.relSpeakerFragment=relSpeakerFragment;
       generalHelper= new GeneralHelper(context);
        allApiCalls=AllApiCalls.singleInstance(context);
      bodyParameterClass= new BodyParameterClass(generalHelper);
    }
    @Override
    @NonNull
    public CustomSectionWithImageFragmentAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = null;
        View view;
        switch (viewType) {
            case ITEM:
                // Inflated against the parent without attaching, so the row root's layout_ attributes
                // from the XML are applied.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_image_title, parent, false);
                myViewHolder = new MyViewHolder(view);
                break;
            // Loader row comes from the shared bottom-loader layout; its holder gets null for the
            // item views.
            case LOADING:
                view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                myViewHolder = new MyViewHolder(view);
                break;
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomSectionWithImageFragmentAdapter.MyViewHolder holder, final int position) {
        try {
            switch (getItemViewType(position)) {
                case ITEM:
                    lists.get(position);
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

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always ITEM; the last position is LOADING only while isLoadingAdded, e.g.
        // 3 entries with a footer give ITEM, ITEM, LOADING.
        return (position == 0) ? ITEM : (position == lists.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Sets the flag before notifying so the inserted last row is typed LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        lists.add(new com.torritra.reponsemodels.List());
        notifyItemInserted(lists.size() - 1);
    }
    /**
     * Removes the last non-null entry whether or not it is the placeholder, so call it only after
     * addLoadingFooter.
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
     * Views whose ids are absent from the inflated layout stay null, so a loader holder has none
     * of these fields set.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frmExhibitors;
        LinearLayout linTitle;
        ImageView ivExhibitorImage, ivExhibitorBookmark;
        TextView tvExhibitorName,tvTitle;
        View viewLine,viewDividerBottom,viewDivider;



        public MyViewHolder(View view) {
            super(view);
            frmExhibitors=view.findViewById(R.id.frmExhibitors);
            linTitle=view.findViewById(R.id.linTitle);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvExhibitorName= view.findViewById(R.id.tvExhibitorName);
            ivExhibitorImage= view.findViewById(R.id.ivExhibitorImage);
            ivExhibitorBookmark=view.findViewById(R.id.ivExhibitorBookmark);
            viewDividerBottom=view.findViewById(R.id.viewDividerBottom);
            viewDivider=view.findViewById(R.id.viewDivider);
            viewLine=view.findViewById(R.id.viewLine);


        }
    }
}

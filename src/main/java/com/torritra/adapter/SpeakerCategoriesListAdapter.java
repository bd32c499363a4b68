package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.SpeakerCategories;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.SpeakerCategory;

import java.util.List;

/**
 * Speaker categories as check boxes, ticked when the category id is in the selected list. A tap by
 * the user reports the id through SpeakerCategories.sendSelectedCategoryFilter.
 */
public class SpeakerCategoriesListAdapter extends RecyclerView.Adapter<SpeakerCategoriesListAdapter.MyViewHolder> {

    public interface SendSelectedCategoryFilter {
        void sendSelectedCategoryFilterData(String data, boolean value);
    }

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    public boolean isLoadingAdded = false;
    private Activity activity;
    private Context context;
    private List<SpeakerCategory> categoryList;
    private List<String> selectedList;
    private GeneralHelper generalHelper;
    private ColorStateList colorStateList;

    public SpeakerCategoriesListAdapter(Activity activity, Context context, List<SpeakerCategory> categoryList, List<String> selectedList) {
        this.activity = activity;
        this.context = context;
        this.categoryList = categoryList;
        this.selectedList = selectedList;
        generalHelper = new GeneralHelper(context);
        colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        Color.parseColor("#BDBDBD"),
                        Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))
                }
        );
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == LOADING) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_filter_list, parent, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (getItemViewType(position) == LOADING) {
            holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
            return;
        }
        SpeakerCategory category = categoryList.get(position);
        holder.tvFilterName.setText(category.getName());
        holder.cbFilterName.setOnCheckedChangeListener(null);
        holder.cbFilterName.setTag(category.getId());
        holder.cbFilterName.setChecked(selectedList != null && selectedList.contains(category.getId()));
        CompoundButtonCompat.setButtonTintList(holder.cbFilterName, colorStateList);
        holder.cbFilterName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (compoundButton.isPressed() && SpeakerCategories.sendSelectedCategoryFilter != null) {
                    SpeakerCategories.sendSelectedCategoryFilter.sendSelectedCategoryFilterData("" + compoundButton.getTag(), isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == categoryList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        categoryList.add(new SpeakerCategory());
        notifyItemInserted(categoryList.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        if (categoryList != null && categoryList.size() > 0) {
            int position = categoryList.size() - 1;
            categoryList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbFilterName;
        TextView tvFilterName;
        ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            cbFilterName = view.findViewById(R.id.cbFilterName);
            tvFilterName = view.findViewById(R.id.tvFilterName);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}

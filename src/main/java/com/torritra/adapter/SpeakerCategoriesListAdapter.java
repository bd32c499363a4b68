/*
 * Shows speaker categories as check boxes whose tint follows the event colour, ticking those whose
 * id is in the selected list at bind time. Only a tap by the user reaches the SpeakerCategories
 * listener, with the category id and its new state; ticks set while binding report nothing.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.widget.CompoundButtonCompat;
import android.widget.CompoundButton;

import com.torritra.R;
import com.torritra.activity.SpeakerCategories;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.SpeakerCategory;

import java.util.List;

/**
 * Speaker categories as check boxes, ticked when the category id is in the selected list. A tap by
 * the user reports the id through SpeakerCategories.sendSelectedCategoryFilter.
 */
public class SpeakerCategoriesListAdapter extends LoadingListAdapter<SpeakerCategory> {

    /**
     * Receives one category id as a String and whether that box is now ticked.
     */
    public interface SendSelectedCategoryFilter {
        void sendSelectedCategoryFilterData(String data, boolean value);
    }

    /**
     * Held by reference, so changes the owner makes to this list show when a row is next bound;
     * null means no box starts ticked.
     */
    private List<String> selectedList;
    private ColorStateList colorStateList;

    public SpeakerCategoriesListAdapter(Activity activity, Context context, List<SpeakerCategory> categoryList, List<String> selectedList) {
        super(context, categoryList, R.layout.single_layout_filter_list);
        this.selectedList = selectedList;
        // The first state set matches unchecked boxes and gets the fixed colour; checked boxes get
        // the event colour from the preferences. If that stored value is not a colour string,
        // Color.parseColor throws and the adapter is not built.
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

    @Override
    SpeakerCategory newItem() {
        return new SpeakerCategory();
    }

    @Override
    void bindItem(MyViewHolder holder, SpeakerCategory category, int position) {
        holder.tvFilterName.setText(category.getName());
        // A recycled row still carries the listener of the category it showed before; clearing it
        // first keeps the setChecked below from firing that old listener.
        holder.cbFilterName.setOnCheckedChangeListener(null);
        // The tag carries the id to the listener, which reads it back from the button rather than
        // from the captured category.
        holder.cbFilterName.setTag(category.getId());
        holder.cbFilterName.setChecked(selectedList != null && selectedList.contains(category.getId()));
        CompoundButtonCompat.setButtonTintList(holder.cbFilterName, colorStateList);
        holder.cbFilterName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // isPressed is true only for a change made by touch, so the setChecked during
                // binding is ignored; a null static listener, when no receiver has set one, drops
                // the tap.
                if (compoundButton.isPressed() && SpeakerCategories.sendSelectedCategoryFilter != null) {
                    // String concatenation turns the tag into its text form, which is how the id
                    // reaches the receiver.
                    SpeakerCategories.sendSelectedCategoryFilter.sendSelectedCategoryFilterData("" + compoundButton.getTag(), isChecked);
                }
            }
        });
    }
}

/*
 * Shows a list of filter values in a RecyclerView, drawing each row as a checkbox for multi-select
 * types or as a radio button for the three single-choice types, with an optional loading row at
 * the end. Checkbox taps are passed to the SendSelectedAdvanceFilter callback that
 * AttendeeFilterDetail holds when the adapter is built, and checked state is read back from the
 * shared selectedFilterLisAll list. Radio choices are written into static fields on
 * AttendeeFilterDetail, and then every row is redrawn from those fields. The loading row is a ""
 * entry appended to filterList, and isLoadingAdded tells getItemViewType to draw the last position
 * as a spinner.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.AttendeeFilterDetail;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.MyViewHolder> {
    private Activity activity;
    private Context context;
    private GeneralHelper generalHelper;
    private Typeface typefaceRegular, typefaceMedium;
    /**
     * Copied once from the static field in the constructor, so a callback assigned to
     * AttendeeFilterDetail later is not seen by this adapter; while it is null, checkbox taps are
     * not reported.
     */
    private SendSelectedAdvanceFilter sendSelectedAdvanceFilter;
    /**
     * While true, the last position is rendered as the loading row instead of a filter value.
     */
    public boolean isLoadingAdded = false;
    /**
     * Holds the caller's list itself, not a copy, so the placeholder added by addLoadingFooter
     * also appears in the caller's list.
     */
    private List<String> filterList = new ArrayList<>();
    /**
     * Read to decide which checkboxes are checked and to enforce the interests cap; the adapter
     * never adds to or removes from it.
     */
    private List<String> selectedFilterLisAll;
    /**
     * Goes up or down by one for each reported checkbox toggle and is reset to the shared list's
     * size on every checkbox bind while that list is non-empty.
     */
    private int checkBoxSelectedCount = 0;
    private String selectedFilterType;

    private ColorStateList colorStateList;

    private static final int ITEM = 0;
    private static final int ITEM_RADIO = 1;

    private static final int LOADING = 2;

    public FilterListAdapter(Activity activity, Context context, String selectedFilterType, List<String> filterList, List<String> selectedFilterLisAll) {

        this.selectedFilterType = selectedFilterType;
        this.context = context;
        this.activity = activity;
        this.filterList = filterList;
        generalHelper = new GeneralHelper(context);
        sendSelectedAdvanceFilter = AttendeeFilterDetail.sendSelectedAdvanceFilter;
        this.selectedFilterLisAll = selectedFilterLisAll;

        // Grey while unchecked and the stored event colour while checked; Color.parseColor throws
        // if that preference is not a valid colour string, so construction depends on it.
        colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                },
                new int[]{

                        Color.parseColor("#BDBDBD"),
                        Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))
                }
        );
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        View v1;

        // The view type is passed on to the holder so it looks up only that layout's views; an
        // unknown type returns a null holder.
        switch (viewType) {
            case ITEM:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_filter_list, null);
                holder = new MyViewHolder(v1, 0);
                break;

            case ITEM_RADIO:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_radio_btn, null);
                holder = new MyViewHolder(v1, 1);
                break;

            case LOADING:
                v1 = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                holder = new MyViewHolder(v1, 2);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Any exception while binding is only logged, so the row can be left partly bound rather
        // than crashing the list.
        try {

            switch (getItemViewType(position)) {

                case ITEM:

                    // Null entries and the literal text "null" keep their position but collapse to
                    // GONE, so they take no space.
                    if (filterList.get(position) != null && !filterList.get(position).equalsIgnoreCase("null")) {
                        holder.linearContainer.setVisibility(View.VISIBLE);
                    } else {
                        holder.linearContainer.setVisibility(View.GONE);
                    }
                    holder.tvFilterName.setText(filterList.get(position));
                    // The value is kept on the checkbox itself so the listener reports the row it
                    // is currently bound to, even after the holder has been recycled.
                    holder.cbFilterName.setTag(filterList.get(position));


                    CompoundButtonCompat.setButtonTintList(holder.cbFilterName, colorStateList);
                    holder.cbFilterName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {

                            // Only user presses count, so the setChecked calls further down in
                            // this bind do not reach the callback or change the counter.
                            if (compoundButton.isPressed()) {
                                // For interests, a ninth check is refused: with 8 values already
                                // selected, the toast is shown and the rebind redraws the box
                                // unchecked, because its value is not in selectedFilterLisAll.
                                if (selectedFilterType.equalsIgnoreCase("interests_edit_profile") && selectedFilterLisAll.size() >= 8 && isSelected) {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) (activity.findViewById(android.R.id.content))).getChildAt(0);
                                    generalHelper.showToastMessage(viewGroup, context.getResources().getString(R.string.max_interest_selection_msg));
                                    notifyDataSetChanged();
                                } else {

                                    if (isSelected) {

                                        if (sendSelectedAdvanceFilter != null) {
                                            // The callback gets the filter type, the tagged value
                                            // and the new checked state; the counter moves only
                                            // when a callback exists.
                                            sendSelectedAdvanceFilter.sendSelectedAdvanceFilterData(selectedFilterType, compoundButton.getTag().toString(), isSelected);
                                            checkBoxSelectedCount = checkBoxSelectedCount + 1;

                                        }

                                        // Rebinds every row so each checkbox is redrawn from
                                        // selectedFilterLisAll.
                                        if (selectedFilterType.equalsIgnoreCase("interests_edit_profile")) {
                                            notifyDataSetChanged();
                                        }

                                    } else if (!isSelected) {

                                        if (sendSelectedAdvanceFilter != null) {

                                            sendSelectedAdvanceFilter.sendSelectedAdvanceFilterData(selectedFilterType, compoundButton.getTag().toString(), isSelected);
                                            checkBoxSelectedCount = checkBoxSelectedCount - 1;
                                        }

                                        if (selectedFilterType.equalsIgnoreCase("interests_edit_profile")) {
                                            notifyDataSetChanged();
                                        }
                                    }
                                }

                            }

                        }
                    });
                    // An empty selection list leaves the counter at its previous value instead of
                    // resetting it to zero.
                    if (selectedFilterLisAll.size() > 0) {
                        checkBoxSelectedCount = selectedFilterLisAll.size();
                    }
                    // Cleared first because a recycled holder may still be checked from an earlier
                    // row; the case-insensitive loop stops at the first match.
                    holder.cbFilterName.setChecked(false);
                    for (int i = 0; i < selectedFilterLisAll.size(); i++) {
                        if (selectedFilterLisAll.get(i).equalsIgnoreCase(filterList.get(position))) {
                            holder.cbFilterName.setChecked(true);
                            break;
                        } else {
                            holder.cbFilterName.setChecked(false);
                        }
                    }

                    break;

                case ITEM_RADIO:

                    if (filterList.get(position) != null && !filterList.get(position).equalsIgnoreCase("null")) {
                        holder.linearContainer.setVisibility(View.VISIBLE);
                    } else {
                        holder.linearContainer.setVisibility(View.GONE);
                    }
                    holder.tvFilterName.setText(filterList.get(position));

                    CompoundButtonCompat.setButtonTintList(holder.rbFilterName, colorStateList);
                    // The blank option is tagged "none" so it can match a stored selection of
                    // "none" instead of an empty tag.
                    if (filterList.get(position).equalsIgnoreCase("")) {
                        holder.rbFilterName.setTag("none");
                    } else {
                        holder.rbFilterName.setTag(filterList.get(position));
                    }

                    // Stays "" when the stored choice is empty or the type matches none of the
                    // three, and no tag is ever "", so then no radio is checked. For example, with
                    // type "offering" and selectedOffering "Funding", the row tagged "funding" is
                    // checked.
                    String selectedValueOfList = "";

                    if (selectedFilterType.equalsIgnoreCase("looking_for") && !AttendeeFilterDetail.selectedLookingFor.equals("")) {
                        selectedValueOfList = AttendeeFilterDetail.selectedLookingFor;
                    } else if (selectedFilterType.equalsIgnoreCase("offering") && !AttendeeFilterDetail.selectedOffering.equals("")) {
                        selectedValueOfList = AttendeeFilterDetail.selectedOffering;
                    } else if (selectedFilterType.equalsIgnoreCase("industry_edit_profile") && !AttendeeFilterDetail.selectedIndustryEditProfile.equals("")) {
                        selectedValueOfList = AttendeeFilterDetail.selectedIndustryEditProfile;
                    }

                    if (holder.rbFilterName.getTag().toString().equalsIgnoreCase(selectedValueOfList)) {
                        holder.rbFilterName.setChecked(true);
                    } else {
                        holder.rbFilterName.setChecked(false);
                    }


                    // Re-tints a newly checked button with the event colour, using the compat
                    // helper below API 21 (Lollipop), where the native setter does not exist.
                    holder.rbFilterName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    CompoundButtonCompat.setButtonTintList(compoundButton, ColorStateList.valueOf(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
                                } else {
                                    compoundButton.setButtonTintList(ColorStateList.valueOf(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
                                }
                            }

                        }
                    });

                    // Tapping the row picks the option: if it is not already checked, its tag is
                    // stored in the static field for this type, and the full rebind moves the
                    // single checked mark to this row.
                    holder.linearContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            generalHelper.printLog("clicking","click works");
                            if (!holder.rbFilterName.isChecked()) {

                                if (selectedFilterType.equalsIgnoreCase("looking_for")) {
                                    AttendeeFilterDetail.selectedLookingFor = holder.rbFilterName.getTag().toString();

                                } else if (selectedFilterType.equalsIgnoreCase("offering")) {
                                    AttendeeFilterDetail.selectedOffering = holder.rbFilterName.getTag().toString();
                                } else if (selectedFilterType.equalsIgnoreCase("industry_edit_profile")) {
                                    AttendeeFilterDetail.selectedIndustryEditProfile = holder.rbFilterName.getTag().toString();
                                }

                                notifyDataSetChanged();
                            }
                        }
                    });

                    break;

                case LOADING:
                    holder.progressBarFilter.setVisibility(View.VISIBLE);
                    // Tints the spinner with the event colour, and SRC_IN keeps its shape.
                    holder.progressBarFilter.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
                    break;
            }
        } catch (Exception e) {
            generalHelper.printLog("Error_", e.getMessage() + "");
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The three single-choice types use radio rows and every other type uses checkboxes; in
        // both cases the last position becomes the loader only while isLoadingAdded is set.
        if (selectedFilterType.equalsIgnoreCase("looking_for") || selectedFilterType.equalsIgnoreCase("offering") || selectedFilterType.equalsIgnoreCase("industry_edit_profile")) {
            return (position == filterList.size() - 1 && isLoadingAdded) ? LOADING : ITEM_RADIO;

        } else {
            return (position == filterList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;

        }

    }

    @Override
    public int getItemCount() {
        // Logs the size on every call; the count includes the loading placeholder when one has
        // been added.
        generalHelper.printLog("filter_size", filterList.size() + "  ");
        return filterList.size();
    }

    /**
     * Only the views for the holder's row type are looked up; the others stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView tvFilterName;
        private CheckBox cbFilterName;
        private RadioButton rbFilterName;
        private ProgressBar progressBarFilter;
        private LinearLayout linearContainer;

        public MyViewHolder(View itemView, int itemType) {
            super(itemView);
            // Writes the adapter's own generalHelper and typeface fields, so each new holder
            // replaces them with ones built from its view's context.
            generalHelper = new GeneralHelper(itemView.getContext());
            typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
            typefaceMedium = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);

            if (itemType == ITEM) {

                //Filter Layout
                cbFilterName = (CheckBox) itemView.findViewById(R.id.cbFilterName);
                tvFilterName = (TextView) itemView.findViewById(R.id.tvFilterName);
                linearContainer = (LinearLayout) itemView.findViewById(R.id.linearContainer);

                if (cbFilterName != null) {
                    cbFilterName.setTypeface(typefaceRegular);
                }

                if (tvFilterName != null) {
                    tvFilterName.setTypeface(typefaceRegular);
                }


            } else if (itemType == ITEM_RADIO) {

                //Filter Layout
                rbFilterName = (RadioButton) itemView.findViewById(R.id.rbFilterName);
                tvFilterName = (TextView) itemView.findViewById(R.id.tvFilterName);
                linearContainer = (LinearLayout) itemView.findViewById(R.id.linearContainer);

                if (cbFilterName != null) {
                    cbFilterName.setTypeface(typefaceRegular);
                }

                if (tvFilterName != null) {
                    tvFilterName.setTypeface(typefaceRegular);
                }

            } else if (itemType == LOADING) {
                //Loading views
                progressBarFilter = (ProgressBar) itemView.findViewById(R.id.progressBar);

            }
        }
    }

    /**
     * The "" placeholder makes the footer part of getItemCount, and the flag is set before the
     * insert notice, so the new last position binds as LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        filterList.add("");
        notifyItemInserted(filterList.size() - 1);
    }


    /**
     * Drops the last entry whenever it is non-null without checking that it is the placeholder, so
     * it relies on an earlier addLoadingFooter. For example, [a, b, ""] becomes [a, b].
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        if (filterList != null && filterList.size() > 0) {
            int position = filterList.size() - 1;
            String item = filterList.get(position);

            if (item != null) {
                filterList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * The adapter passes the checkbox's new checked state as the third argument, true for a check
     * and false for an uncheck.
     */
    public interface SendSelectedAdvanceFilter {
        void sendSelectedAdvanceFilterData(String selectedAdvanceFilterType, String selectedAdvanceFilterValue, boolean isApplyClicked);
    }
}

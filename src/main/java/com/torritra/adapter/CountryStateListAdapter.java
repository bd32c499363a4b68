/*
 * Shows a searchable single-choice list of either countries or regions, chosen by
 * selectedFilterType, with each row a radio button and a name. The constructor keeps the given
 * full lists and starts the displayed lists as the same objects; the Filter from getFilter
 * replaces the displayed list with the matching rows, or with the full list on an empty query, and
 * toggles the no-results view. The chosen name is kept not in the adapter but in the activity's
 * selectedCountry or selectedState: tapping a row writes it there and rebinds every row, which
 * checks only the rows whose tag matches. A trailing progress row is shown while the public
 * isLoadingAdded flag is set.
 */
package com.torritra.adapter;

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
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.CountryStateSelectionActivity;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Country;
import com.torritra.reponsemodels.Region;

import java.util.ArrayList;
import java.util.List;

public class CountryStateListAdapter extends RecyclerView.Adapter<CountryStateListAdapter.MyViewHolder> implements Filterable {

    /**
     * When true, the last displayed position is bound as the progress row instead of a name.
     */
    public boolean isLoadingAdded = false;
    private List<Country> countryList = new ArrayList<>(); /* Country list needs to display*/
    private List<Region> regionList = new ArrayList<>(); /* Region list needs to display*/

    /**
     * These start as the very lists passed in; the filter later swaps in a new list or the full
     * one, and getItemCount and binding read only these two.
     */
    private List<Country> countryListFiltered = new ArrayList<>(); /* Country list needs to search */
    private List<Region> regionListFiltered = new ArrayList<>(); /* Region list needs to search */

    private int checkBoxSelectedCount = 0;

    /**
     * Compared case-insensitively to "country"; any other value shows regions, but only "state"
     * lets a row be selected or checked.
     */
    private String selectedFilterType; /* [country/state] */
    private Context context; /* Application context */
    private LinearLayout noSearchFound; /* No search found view */
    private GeneralHelper generalHelper; /* Helper method */
    private ColorStateList colorStateList; /* For color style */

    // View Types
    private static final int ITEM_RADIO = 1;
    private static final int LOADING = 2;

    private Typeface typefaceRegular, typefaceMedium;

    private String selectedFilterLisAll;

    private CountryStateSelectionActivity contrCountryStateSelectionActivity;

    /**
     * @param contrCountryStateSelectionActivity Activity class
     * @param context Application context
     * @param noSearchFound No search found view
     * @param selectedFilterType == to search [country/state]
     * @param countryList Country list needs to display
     * @param regionList Region list needs to display
     */
    public CountryStateListAdapter(CountryStateSelectionActivity contrCountryStateSelectionActivity,
                                   Context context, LinearLayout noSearchFound, String selectedFilterType,
                                   List<Country> countryList, List<Region> regionList, String selectedFilterLisAll) {
        this.selectedFilterType = selectedFilterType;
        this.context = context;
        this.noSearchFound = noSearchFound;
        this.countryList = countryList;
        this.regionList = regionList;

        this.countryListFiltered = countryList; // This list used to search
        this.regionListFiltered = regionList; // This list used to search

        generalHelper = new GeneralHelper(context);

        this.selectedFilterLisAll = selectedFilterLisAll;

        this.contrCountryStateSelectionActivity = contrCountryStateSelectionActivity;

        // A minus sign on an attribute means the state is absent; ColorStateList uses the first
        // spec that matches, so unchecked rows get grey and checked rows the event colour.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked},  // checked
        };
        // The event colour preference is parsed here without a catch, so a malformed value makes
        // the constructor throw.
        int[] colors = new int[]{
                Color.parseColor("#BDBDBD"),
                Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))
        };
        colorStateList = new ColorStateList(states, colors);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder myViewHolder = null;
        View itemView = null;
        switch (i) {

            case ITEM_RADIO:
                // Inflating with a null root drops the layout_ attributes on the row's root, so
                // RecyclerView gives it the LayoutManager's default params, unlike the loader
                // below.
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_layout_radio_btn, null);
                myViewHolder = new MyViewHolder(itemView, 1);
                break;
            case LOADING:
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, viewGroup, false);
                myViewHolder = new MyViewHolder(itemView, 2);
                break;

        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            switch (getItemViewType(position)) {

                case ITEM_RADIO:
                    if (selectedFilterType.equalsIgnoreCase("country")) {

                        final Country country = countryListFiltered.get(position);
                        holder.tvFilterName.setText(countryListFiltered.get(position).getCountryName().trim());

                        // Reapplied on every bind because the check listener below replaces it
                        // with a single colour; without this step, a recycled button would show
                        // the event colour while unchecked.
                        CompoundButtonCompat.setButtonTintList(
                                holder.rbFilterName,
                                colorStateList
                        );

                        // Blank names get the tag "none", so no tag is ever empty, and a blank
                        // name is stored and matched as "none".
                        if (country.getCountryName().trim().equalsIgnoreCase("")) {
                            holder.rbFilterName.setTag("none");
                        } else {
                            holder.rbFilterName.setTag(country.getCountryName().trim());
                        }
                    } else {
                        final Region region = regionListFiltered.get(position);
                        holder.tvFilterName.setText(region.getName().trim());

                        CompoundButtonCompat.setButtonTintList(
                                holder.rbFilterName,
                                colorStateList
                        );

                        if (region.getName().trim().equalsIgnoreCase("")) {
                            holder.rbFilterName.setTag("none");
                        } else {
                            holder.rbFilterName.setTag(region.getName().trim());
                        }
                    }

                    // The current choice is read from the activity on every bind; an empty choice
                    // leaves selectedValue empty, and since no tag is empty, nothing is checked.
                    String selectedValue = "";
                    if (selectedFilterType.equalsIgnoreCase("country") &&
                            !contrCountryStateSelectionActivity.selectedCountry.equals("")) {
                        selectedValue = contrCountryStateSelectionActivity.selectedCountry;
                    } else if (selectedFilterType.equalsIgnoreCase("state") &&
                            !contrCountryStateSelectionActivity.selectedState.equals("")) {
                        selectedValue = contrCountryStateSelectionActivity.selectedState;
                    }


                    // Matching ignores case. Example: a stored choice of "india" checks the row
                    // tagged "India", and two names that differ only in case would both be
                    // checked.
                    if (holder.rbFilterName.getTag().toString().equalsIgnoreCase(selectedValue)) {
                        holder.rbFilterName.setChecked(true);
                    } else {
                        holder.rbFilterName.setChecked(false);
                    }

                    // setChecked above runs before this line, so on a recycled holder it can fire
                    // the listener from the previous binding; either listener only retints the
                    // button.
                    holder.rbFilterName.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                //make different colors here

                                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    CompoundButtonCompat.setButtonTintList(buttonView, ColorStateList.valueOf(
                                            Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));
                                } else {


                                    buttonView.setButtonTintList(ColorStateList.valueOf(
                                            Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR))));

                                }
                            }
                        }
                    });


                    // Only taps on the row container change the selection, not taps on the radio
                    // button; tapping the row that is already checked does nothing.
                    holder.linRadio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            generalHelper.printLog("clicking", "click works");
                            if (!holder.rbFilterName.isChecked()) {
                                if (selectedFilterType.equalsIgnoreCase("country")) {
                                    contrCountryStateSelectionActivity.selectedCountry = holder.rbFilterName.getTag().toString();
                                } else if (selectedFilterType.equalsIgnoreCase("state")) {
                                    contrCountryStateSelectionActivity.selectedState = holder.rbFilterName.getTag().toString();
                                }


                                // Rebinding every row is what unchecks the previous choice, since
                                // the rows share no radio group.
                                notifyDataSetChanged();
                            }
                        }
                    });

                    break;
                case LOADING:

                    holder.progressBarFilter.setVisibility(View.VISIBLE);
                    holder.progressBarFilter.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);

                    break;
            }
        } catch (Exception e) {
            // Only the message is logged, and the row may be left partly bound.
            generalHelper.printLog("Error_", e.getMessage() + "");
        }

    }

    @Override
    public int getItemViewType(int position) {

        // The position is counted in the displayed (filtered) list, so with isLoadingAdded set,
        // whichever row is last after a search binds as the progress row. Example: with two
        // matches, position 1 is LOADING.
        if (selectedFilterType.equalsIgnoreCase("country")) {
            return (position == countryListFiltered.size() - 1 && isLoadingAdded) ? LOADING : ITEM_RADIO;
        } else {
            return (position == regionListFiltered.size() - 1 && isLoadingAdded) ? LOADING : ITEM_RADIO;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after a search the row count equals the number of matches.
        if (selectedFilterType.equalsIgnoreCase("country")) {
            return countryListFiltered.size();
        } else {
            return regionListFiltered.size();
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBarFilter;

        private LinearLayout linRadio;
        private RadioButton rbFilterName;
        private TextView tvFilterName;

        /**
         * Each new holder also replaces the adapter's generalHelper and both typefaces with ones
         * built from the row view's context; binding then uses whichever helper the latest holder
         * set.
         */
        public MyViewHolder(View v, int viewType) {
            super(v);

            generalHelper = new GeneralHelper(v.getContext());
            typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
            typefaceMedium = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);

            // Only the views of the given type are looked up, so an item holder has a null
            // progress bar and a loader holder has null radio fields.
            switch (viewType) {
                case ITEM_RADIO:
                    linRadio = (LinearLayout) v.findViewById(R.id.linearContainer);
                    rbFilterName = (RadioButton) v.findViewById(R.id.rbFilterName);
                    tvFilterName = (TextView) v.findViewById(R.id.tvFilterName);

                    if (rbFilterName != null) {
                        rbFilterName.setTypeface(typefaceRegular);
                    }
                    if (tvFilterName != null) {
                        tvFilterName.setTypeface(typefaceRegular);
                    }
                    break;
                case LOADING:
                    progressBarFilter = (ProgressBar) v.findViewById(R.id.progressBar);
                    break;
            }

        }
    }


    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. Queries are matched against the full lists, never
        // against the current results, so deleting characters widens the results again.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs this off the UI thread. The result is only returned here, and
                // publishResults assigns the filtered field on the UI thread.
                String charString = charSequence.toString();
                List<?> resultList;
                // An empty query returns the full list object itself, so the displayed list
                // becomes the same object as the full list again.
                if (charString.isEmpty()) {
                    if (selectedFilterType.equalsIgnoreCase("country")) {
                        resultList = countryList;
                    } else {
                        resultList = regionList;
                    }
                } else {

                    if (selectedFilterType.equalsIgnoreCase("country")) {
                        List<Country> filteredList = new ArrayList<>();
                        for (Country row : countryList) {
                            // case-insensitive name match
                            if (row.getCountryName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                        resultList = filteredList;
                    } else {
                        List<Region> filteredList = new ArrayList<>();
                        for (Region row : regionList) {

                            // case-insensitive name match
                            if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                        resultList = filteredList;
                    }

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (selectedFilterType.equalsIgnoreCase("country")) {
                    // The cast requires an ArrayList; for an empty query the value is the list
                    // given to the constructor, so that list must be an ArrayList too.
                    countryListFiltered = (ArrayList<Country>) filterResults.values;
                    // The no-results view is shown whenever zero rows match, including when the
                    // full list itself is empty.
                    if (countryListFiltered.size() > 0) {
                        noSearchFound.setVisibility(View.GONE);
                    } else {
                        noSearchFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    regionListFiltered = (ArrayList<Region>) filterResults.values;
                    if (regionListFiltered.size() > 0) {
                        noSearchFound.setVisibility(View.GONE);
                    } else {
                        noSearchFound.setVisibility(View.VISIBLE);
                    }
                }

                // refresh the list with filtered data
                notifyDataSetChanged();


            }
        };
    }


}

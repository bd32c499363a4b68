/*
 * Loads the full country list from the "country_list" call and shows either the countries or the
 * regions of one country in a filterable list. The public fields selectedCountry and selectedState
 * hold the current pick. In this class they are set only in onCreate, from the "selected" extra,
 * and Done reads them back. The activity itself is passed to CountryStateListAdapter. Each change
 * in the search box filters the adapter, and Done returns RESULT_OK with the type and the field
 * that matches it.
 */
package com.torritra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torritra.R;
import com.torritra.adapter.CountryStateListAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Country;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.Region;

import java.util.ArrayList;

/**
 * Picks one country (extra "type" = "country") or one state of the country in extra "country"
 * (type "state") from "country_list", with a search box. Done hands the choice back as extra
 * "selected" ("none" for a blank entry).
 */
public class CountryStateSelectionActivity extends AppCompatActivity {
    /**
     * Public and not final so code outside this class can change the pick; Done returns whichever
     * field matches the type.
     */
    public String selectedCountry = "";
    public String selectedState = "";

    private GeneralHelper generalHelper;
    private CountryStateListAdapter countryStateListAdapter;
    /**
     * Only one of the two lists is filled, depending on the type; the adapter holds both list
     * objects, so filling them later and notifying is enough to show them.
     */
    private ArrayList<Country> countryList = new ArrayList<>();
    private ArrayList<Region> regionList = new ArrayList<>();
    private LinearLayout lin_no_search_result_found;
    private ProgressBar progressBar;
    private RecyclerView rvCountryState;
    /**
     * Stays "country" when no extras are passed.
     */
    private String type = "country";
    private String country = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_state_selection);
        generalHelper = new GeneralHelper(getApplicationContext());
        if (getIntent().getExtras() != null) {
            // Any type other than "country" (compared without regard to case) puts the screen in
            // state mode.
            type = getIntent().getExtras().getString("type", "country");
            country = getIntent().getExtras().getString("country", "");
            if (type.equalsIgnoreCase("country")) {
                // The preselected value goes into the field for the current mode only.
                selectedCountry = getIntent().getExtras().getString("selected", "");
            } else {
                selectedState = getIntent().getExtras().getString("selected", "");
            }
        }
        GalleryGridActivity.setUpToolbar(this, (Toolbar) findViewById(R.id.toolbar), type.equalsIgnoreCase("country") ? "Select Country" : "Select State", generalHelper);
        lin_no_search_result_found = findViewById(R.id.lin_no_search_result_found);
        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
        rvCountryState = findViewById(R.id.rvCountryState);
        rvCountryState.setLayoutManager(new LinearLayoutManager(this));
        countryStateListAdapter = new CountryStateListAdapter(this, getApplicationContext(), lin_no_search_result_found, type, countryList, regionList, "");
        rvCountryState.setAdapter(countryStateListAdapter);

        EditText etSearchCountryState = findViewById(R.id.etSearchCountryState);
        etSearchCountryState.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is trimmed before each filter pass, so " Ind " filters on "Ind".
                countryStateListAdapter.getFilter().filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Button btnDoneCountryState = findViewById(R.id.btnDoneCountryState);
        btnDoneCountryState.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        btnDoneCountryState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("selected", type.equalsIgnoreCase("country") ? selectedCountry : selectedState);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        countryListAPICall();
    }

    private void countryListAPICall() {
        // With no connection, the empty panel is shown and no retry follows.
        if (!InternetReachability.hasConnection(this)) {
            progressBar.setVisibility(View.GONE);
            lin_no_search_result_found.setVisibility(View.VISIBLE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        AllApiCalls.singleInstance(this).MainResonseApiCall(this, "country_list", new BodyParameterClass(generalHelper), new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse response) {
                progressBar.setVisibility(View.GONE);
                // A non-200 status or missing data adds nothing, so the list stays empty and the
                // panel is shown below.
                if (response != null && response.getStatus() == 200 && response.getData() != null && response.getData().getCountries() != null) {
                    for (Country item : response.getData().getCountries()) {
                        if (type.equalsIgnoreCase("country")) {
                            countryList.add(item);
                        } else if (item.getCountryName().trim().equalsIgnoreCase(country.trim()) && item.getRegions() != null) {
                            regionList.addAll(item.getRegions());
                        }
                    }
                }
                // Runs on every success path, so the panel reflects the final item count even when
                // nothing was added.
                countryStateListAdapter.notifyDataSetChanged();
                lin_no_search_result_found.setVisibility(countryStateListAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String message) {
                // The error message is ignored; the user sees only the empty panel.
                progressBar.setVisibility(View.GONE);
                lin_no_search_result_found.setVisibility(View.VISIBLE);
            }
        });
    }
}

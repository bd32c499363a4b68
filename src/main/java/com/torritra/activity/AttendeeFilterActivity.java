/*
 * Shows how many values are picked for each of three attendee filters and lets the user open a
 * picker or apply. onCreate registers the screen in the static
 * sendAdvanceFilterDataToFilterScreenInterface so a filter detail screen can report back through
 * sendAdvanceFilterData. That callback ignores the strings it receives and only rereads the
 * preferences through selectedValues to refresh the three counts. Apply calls AttendeeFragment's
 * static applyAttendeeFilterInterface when it is set, then closes. onDestroy clears the static
 * field only if it still points at this instance.
 */
package com.torritra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.fragment.AttendeeFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendee filter: profile (industry), designation and organisation, each picked on
 * AttendeeFilterDetail, which stores the choice as a JSON array preference. Apply reloads the
 * attendee list with the stored choices.
 */
public class AttendeeFilterActivity extends AppCompatActivity implements View.OnClickListener, AttendeeFilterDetail.SendAdvanceFilterDataToFilterScreenInterface {

    public interface ApplyAttendeeFilterInterface {
        void applyAttendeeFilter();
    }

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
     * newer filter screen's registration survives an older one being destroyed.
     */
    public static AttendeeFilterDetail.SendAdvanceFilterDataToFilterScreenInterface sendAdvanceFilterDataToFilterScreenInterface;

    private GeneralHelper generalHelper;
    /**
     * Rewritten by showSelectedCounts on open and after each report from the detail screen.
     */
    private TextView tvIndustryCount, tvDesignationCount, tvOrganisationCount;

    /**
     * The non-empty values of a stored JSON array preference.
     */
    public static List<String> selectedValues(GeneralHelper generalHelper, String key) {
        List<String> values = new ArrayList<>();
        // A null or empty preference gives an empty list.
        String stored = generalHelper.loadPreferences(key);
        if (stored != null && !stored.isEmpty()) {
            try {
                // Malformed JSON throws here, before anything is added, so the result is an empty
                // list.
                JSONArray jsonArray = new JSONArray(stored);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Empty entries are dropped, so a stored ["a","","b"] gives [a, b] and a count
                    // of 2.
                    if (!jsonArray.getString(i).isEmpty()) {
                        values.add(jsonArray.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendee_filter);
        sendAdvanceFilterDataToFilterScreenInterface = this;
        generalHelper = new GeneralHelper(getApplicationContext());
        // The EVENT_COLOR preference must hold a colour string that Color.parseColor accepts, or
        // this line throws.
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));

        Toolbar toolbar = findViewById(R.id.toolbar_filter);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Filter");
        toolbar.setBackgroundColor(eventColor);
        setSupportActionBar(toolbar);
        // The title is drawn by the custom toolbar_title view, so the action bar's own title is
        // turned off to avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Runs after finish so the closing screen leaves with the slide_close animation
                // and the screen underneath has no entry animation.
                overridePendingTransition(0, R.anim.slide_close);
            }
        });

        LinearLayout linIndustry = findViewById(R.id.linIndustry);
        LinearLayout linDesignation = findViewById(R.id.linDesignation);
        LinearLayout linOrganisation = findViewById(R.id.linOrganisation);
        tvIndustryCount = findViewById(R.id.tvIndustryCount);
        tvDesignationCount = findViewById(R.id.tvDesignationCount);
        tvOrganisationCount = findViewById(R.id.tvOrganisationCount);
        Button btnApply = findViewById(R.id.btnApply);
        btnApply.setBackgroundColor(eventColor);
        linIndustry.setOnClickListener(this);
        linDesignation.setOnClickListener(this);
        linOrganisation.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        // Counts come from stored preferences, so choices saved in earlier sessions show as soon
        // as the screen opens.
        showSelectedCounts();
    }

    private void showSelectedCounts() {
        tvIndustryCount.setText(countText(Utility.INDUSTRY_IDS_FILTER));
        tvDesignationCount.setText(countText(Utility.DESIGNATION_IDS_FILTER));
        tvOrganisationCount.setText(countText(Utility.ORGANISATION_IDS_FILTER));
    }

    private String countText(String key) {
        int count = selectedValues(generalHelper, key).size();
        // Three stored values give "3 selected"; none gives an empty label rather than "0
        // selected".
        return count == 0 ? "" : count + " selected";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linIndustry:
                openFilterDetail("industry");
                break;
            case R.id.linDesignation:
                openFilterDetail("designation");
                break;
            case R.id.linOrganisation:
                openFilterDetail("organisation");
                break;
            case R.id.btnApply:
                // With no listener registered, nothing reloads, but the screen still closes.
                if (AttendeeFragment.applyAttendeeFilterInterface != null) {
                    AttendeeFragment.applyAttendeeFilterInterface.applyAttendeeFilter();
                }
                finish();
                overridePendingTransition(0, R.anim.slide_close);
                break;
        }
    }

    private void openFilterDetail(String selectedFilter) {
        Intent intent = new Intent(this, AttendeeFilterDetail.class);
        // The extra tells the detail screen which list to show: "industry", "designation" or
        // "organisation".
        intent.putExtra("selectedFilter", selectedFilter);
        startActivity(intent);
    }

    @Override
    public void sendAdvanceFilterData(String industryData, String designationData, String organisationData) {
        // The three arguments are unused; the counts are reread from preferences, so the detail
        // screen must save its choice before calling this.
        showSelectedCounts();
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a second filter screen's registration in place if this older
        // one is destroyed later.
        if (sendAdvanceFilterDataToFilterScreenInterface == this) {
            sendAdvanceFilterDataToFilterScreenInterface = null;
        }
        super.onDestroy();
    }
}

/*
 * Fills a profile header from the "designation", "name" and "profileImg" extras and three choice
 * rows from preferences. Tapping a row opens AttendeeFilterDetail with that row's filter key. The
 * static editProfileCallBack is set to a listener that redraws the rows, and it is set to null in
 * onDestroy. Done stores ONBOARDINGDONE as "YES", opens the main screen and finishes.
 */
package com.torritra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.interfaces.EditProfileCallBack;

/**
 * First screen after sign-in while onboarding is pending. Shows the user handed in by the caller,
 * lets them pick looking-for, offering and industry on AttendeeFilterDetail, and marks onboarding
 * done.
 */
public class OnBoardingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * AttendeeFilterDetail calls this after a looking-for, offering or industry choice is sent.
     */
    public static EditProfileCallBack editProfileCallBack;

    private ImageView ivProfile;
    private TextView tvName, tvDesignation, tvLookingFor, tvOffering, tvIndustry;
    private LinearLayout linearLookingFor, linearOffering, linearIndustry;
    private Button btnDone;
    private GeneralHelper generalHelper;
    /**
     * Empty defaults stand when an extra is absent, so the header shows blanks.
     */
    private String designation = "", name = "", profileImg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        generalHelper = new GeneralHelper(getApplicationContext());

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("designation")) {
                designation = getIntent().getExtras().getString("designation");
            }
            if (getIntent().getExtras().containsKey("name")) {
                name = getIntent().getExtras().getString("name");
            }
            if (getIntent().getExtras().containsKey("profileImg")) {
                profileImg = getIntent().getExtras().getString("profileImg");
            }
        }

        ivProfile = (ImageView) findViewById(R.id.ivProfile);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDesignation = (TextView) findViewById(R.id.tvDesignation);
        tvLookingFor = (TextView) findViewById(R.id.tvLookingFor);
        tvOffering = (TextView) findViewById(R.id.tvOffering);
        tvIndustry = (TextView) findViewById(R.id.tvIndustry);
        linearLookingFor = (LinearLayout) findViewById(R.id.linearLookingFor);
        linearOffering = (LinearLayout) findViewById(R.id.linearOffering);
        linearIndustry = (LinearLayout) findViewById(R.id.linearIndustry);
        btnDone = (Button) findViewById(R.id.btnDone);

        tvName.setTypeface(generalHelper.fontTypeFace(Utility.MEDIUM_FONT));
        tvDesignation.setTypeface(generalHelper.fontTypeFace(Utility.REGULAR_FONT));
        // trim drops surrounding spaces, for example the trailing space in "Ana " when the name
        // was joined with an empty last name.
        tvName.setText(name.trim());
        tvDesignation.setText(designation);
        // Glide is not called for an empty address, so ivProfile keeps its layout image.
        if (!profileImg.isEmpty()) {
            Glide.with(this).load(profileImg).into(ivProfile);
        }
        btnDone.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        linearLookingFor.setOnClickListener(this);
        linearOffering.setOnClickListener(this);
        linearIndustry.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        // The listener ignores isSuccess and rereads all three preferences.
        editProfileCallBack = new EditProfileCallBack() {
            @Override
            public void editProfileCallBack(boolean isSuccess) {
                showChoices();
            }
        };
        // The first draw shows any choices already saved before this screen opened.
        showChoices();
    }

    /**
     * The choices AttendeeFilterDetail keeps in preferences.
     */
    private void showChoices() {
        tvLookingFor.setText(choice("looking_for_ids"));
        tvOffering.setText(choice("offering_ids"));
        tvIndustry.setText(choice("industry_editprofile_ids"));
    }

    private String choice(String key) {
        String value = generalHelper.loadPreferences(key);
        // Turns an empty saved value into the prompt, for example "" becomes "Tap to choose",
        // while any other value is shown as stored.
        return value.isEmpty() ? "Tap to choose" : value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLookingFor:
                openFilter("looking_for");
                break;
            case R.id.linearOffering:
                openFilter("offering");
                break;
            case R.id.linearIndustry:
                // The filter key sent for industry is "industry_edit_profile", while showChoices
                // reads the stored choice from "industry_editprofile_ids".
                openFilter("industry_edit_profile");
                break;
            case R.id.btnDone:
                generalHelper.savePreferences(Utility.ONBOARDINGDONE, "YES");
                startActivity(new Intent(this, MainActivityWithSidePanel.class));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference, so this screen's views can no longer be reached through it.
        editProfileCallBack = null;
        super.onDestroy();
    }

    /**
     * The filter key tells AttendeeFilterDetail which of the three choices to edit.
     */
    private void openFilter(String selectedFilter) {
        Intent intent = new Intent(this, AttendeeFilterDetail.class);
        intent.putExtra("selectedFilter", selectedFilter);
        startActivity(intent);
    }
}

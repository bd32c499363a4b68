/*
 * Builds a welcome screen from two sources. The event logo address comes from saved preferences.
 * The sentence lists the side-menu names of the StateCallResponse passed as "stateCallModel". "Get
 * started" picks the next screen in order: terms when they are not yet accepted and the policy or
 * terms flag is "1", otherwise login when the user is signed out and login is compulsory,
 * otherwise the main screen. The state model is forwarded and this screen finishes.
 */
package com.torritra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.MenuItem;
import com.torritra.models.statecall.StateCallResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown once, on the first launch. It introduces the event with its logo and the sections of the
 * state it is handed, then routes on as the splash does.
 */
public class IntroductionActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivEventLogo;
    private TextView tvIntro;
    private Button btnGetStarted;
    private GeneralHelper generalHelper;
    private StateCallResponse stateCallResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        generalHelper = new GeneralHelper(getApplicationContext());

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("stateCallModel")) {
                stateCallResponse = (StateCallResponse) getIntent().getSerializableExtra("stateCallModel");
            }
        }

        ivEventLogo = (ImageView) findViewById(R.id.ivEventLogo);
        tvIntro = (TextView) findViewById(R.id.tvIntro);
        btnGetStarted = (Button) findViewById(R.id.btnGetStarted);

        // The address is made of the logo base path, the organizer id, the "/300/" segment and the
        // saved logo file name.
        String logoUrl = Utility.IMAGE_PATH_LOGO + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/300/" + generalHelper.loadPreferences(Utility.EVENT_LOGO_FOR_LOGIN);
        Glide.with(this).load(logoUrl).into(ivEventLogo);

        String intro = "Welcome";
        // Any missing level keeps the plain "Welcome"; for example, a side menu named "Agenda" and
        // "Speakers" gives "Welcome! In this app: Agenda, Speakers", and an empty menu also keeps
        // "Welcome".
        if (stateCallResponse != null && stateCallResponse.getData() != null && stateCallResponse.getData().getSideMenu() != null) {
            List<String> sections = new ArrayList<>();
            for (MenuItem menuItem : stateCallResponse.getData().getSideMenu()) {
                sections.add(menuItem.getName());
            }
            if (!sections.isEmpty()) {
                intro = "Welcome! In this app: " + TextUtils.join(", ", sections);
            }
        }
        tvIntro.setTypeface(generalHelper.fontTypeFace(Utility.REGULAR_FONT));
        tvIntro.setText(intro);

        btnGetStarted.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        btnGetStarted.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGetStarted) {
            Intent intent;
            // Terms are required only while not yet accepted and when at least one of the policy
            // or terms flags is "1".
            if (!generalHelper.loadBoolPreferences(Utility.TERMS_AND_CONDITION_ACCEPTED)
                    && (generalHelper.loadPreferences(Utility.IS_POLICY_APP).equals("1") || generalHelper.loadPreferences(Utility.IS_TERMS_APP).equals("1"))) {
                intent = new Intent(this, TermsAndConditionsActivity.class);
            } else {
                // Reaching this branch means no terms step is needed or it was already passed, so
                // the flag is stored as true and the terms check is skipped on later taps.
                generalHelper.saveBoolPreferences(Utility.TERMS_AND_CONDITION_ACCEPTED, true);
                if (!generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)
                        && generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("YES")) {
                    intent = new Intent(this, LoginActivity.class);
                } else {
                    intent = new Intent(this, MainActivityWithSidePanel.class);
                }
            }
            // Forwarded even when null, which happens if no "stateCallModel" extra was given.
            intent.putExtra("stateCallModel", stateCallResponse);
            startActivity(intent);
            finish();
        }
    }
}

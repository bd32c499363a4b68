/*
 * Shows a full-screen consent screen with the organizer's logo, an agree button in the event
 * color, and a line of tappable Terms of Service and privacy policy links that are built from
 * stored preferences. The StateCallResponse in the incoming "stateCallModel" extra is kept in a
 * field and handed on unchanged to the next screen. Tapping agree stores the acceptance flag,
 * opens either LoginActivity or MainActivityWithSidePanel depending on the stored login setting,
 * and then finishes this screen.
 */
package com.torritra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.StateCallResponse;

public class TermsAndConditionsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView termsAndPolicy;
    private Button btnAgree;
    private ImageView ivLogo;
    private GeneralHelper generalHelper;
    /**
     * Stays null when the incoming intent has no "stateCallModel" extra; in that case onClick
     * forwards null under the same key.
     */
    private StateCallResponse stateCallResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        generalHelper = new GeneralHelper(TermsAndConditionsActivity.this);

        // The key is checked before the cast, so a missing extra leaves the field null instead of
        // failing.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("stateCallModel")) {
                stateCallResponse = (StateCallResponse) getIntent().getSerializableExtra("stateCallModel");
            }

        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        termsAndPolicy = (TextView) findViewById(R.id.termsAndPolicy);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);

        // The logo URL is the prefix, the organizer id, "/300/" and the logo name joined in that
        // order; for example, organizer "12" and logo "a.png" give the prefix followed by
        // "12/300/a.png".
        String orgListUrl = Utility.IMAGE_PATH_LOGO + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/300/" + generalHelper.loadPreferences(Utility.EVENT_LOGO_FOR_LOGIN);
        Glide.with(TermsAndConditionsActivity.this).load(orgListUrl).into(ivLogo);

        // If the stored EVENT_COLOR cannot be parsed, Color.parseColor throws and the catch
        // swallows it. The button then keeps its default background but is still clickable,
        // because the listener is registered first.
        try {
            btnAgree.setOnClickListener(this);
            btnAgree.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        } catch (Exception e) {

        }

        // The three blocks below append parts only when their flags are "1". Both flags set gives
        // "Terms of Service and privacy policy", one flag gives only that link, and neither gives
        // empty text.
        SpannableStringBuilder ss = new SpannableStringBuilder();

        if (generalHelper.loadPreferences(Utility.IS_TERMS_APP).equals("1")) {
            SpannableString TermsOfService = new SpannableString("Terms of Service");
            TermsOfService.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textPrimaryDark)), 0, TermsOfService.length(), 0);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // An empty stored URL makes the tap do nothing.
                    if (!generalHelper.loadPreferences(Utility.TERMS_URL).isEmpty()) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(generalHelper.loadPreferences(Utility.TERMS_URL)));
                        startActivity(webIntent);
                    }
                }

                // ClickableSpan draws an underlined text in the link color by default; this
                // override keeps the dark text color and removes the underline.
                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                    ds.setColor(getResources().getColor(R.color.textPrimaryDark));
                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE marks the whole phrase, from 0 to its length, as one tap
            // target.
            TermsOfService.setSpan(clickableSpan, 0, TermsOfService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.append(TermsOfService);
        }

        // The separator is added only when both links are shown, so a single link never has a
        // dangling " and ".
        if (generalHelper.loadPreferences(Utility.IS_TERMS_APP).equals("1") && generalHelper.loadPreferences(Utility.IS_POLICY_APP).equals("1")) {
            SpannableString withSpan = new SpannableString(" and ");
            withSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textPrimary)), 0, withSpan.length(), 0);
            ss.append(withSpan);
        }

        if (generalHelper.loadPreferences(Utility.IS_POLICY_APP).equals("1")) {
            SpannableString privacyPolicy = new SpannableString("privacy policy");
            privacyPolicy.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textPrimaryDark)), 0, privacyPolicy.length(), 0);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!generalHelper.loadPreferences(Utility.POLICY_URl).isEmpty()) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        // Only the policy intent sets FLAG_ACTIVITY_NEW_TASK, so the browser opens
                        // in a separate task.
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        webIntent.setData(Uri.parse(generalHelper.loadPreferences(Utility.POLICY_URl)));
                        startActivity(webIntent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                    ds.setColor(getResources().getColor(R.color.textPrimaryDark));
                }
            };
            privacyPolicy.setSpan(clickableSpan, 0, privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.append(privacyPolicy);
        }

        // The LinkMovementMethod is what sends taps on the text to the ClickableSpan onClick
        // handlers; without it the links do not respond. The transparent highlight hides the
        // selection tint on press.
        termsAndPolicy.setText(ss, TextView.BufferType.SPANNABLE);
        termsAndPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndPolicy.setHighlightColor(Color.TRANSPARENT);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAgree:
                // Acceptance is saved before leaving the screen, so it is recorded whichever
                // screen opens next.
                generalHelper.saveBoolPreferences(Utility.TERMS_AND_CONDITION_ACCEPTED, true);
                // The comparison ignores case, so "yes" also sends the user to login; any other
                // value, including empty, goes to the main panel.
                if (generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY).equalsIgnoreCase("YES")) {

                    Intent intent = new Intent(TermsAndConditionsActivity.this, LoginActivity.class);
                    intent.putExtra("stateCallModel", stateCallResponse);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TermsAndConditionsActivity.this, MainActivityWithSidePanel.class);
                    intent.putExtra("stateCallModel", stateCallResponse);
                    startActivity(intent);
                }
                // Finishing removes this screen from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
                break;
        }

    }
}

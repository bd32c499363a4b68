/*
 * Fills one attendee's profile screen from the intent extras and decides whether to offer a
 * meeting request. Each string extra defaults to an empty string and position defaults to -1, so a
 * missing extra shows an empty or hidden line instead of failing. The designation line and the
 * picture come from AttendeeListAdapter's joinNonEmpty and loadProfileImage. The static
 * setUpToolbar is shared with other screens that have the same toolbar ids. The meeting button
 * opens SetMeetingActivity with the same extras plus the first word of the name.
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
import android.widget.TextView;

import com.torritra.R;
import com.torritra.adapter.AttendeeListAdapter;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

/**
 * One attendee's profile from the extras its openers pass (name, designation, organisation,
 * profileImg, targetId, activity_score). When meetings are on, a logged-in user can ask this
 * person for a meeting.
 */
public class AttendeeProfileActivity extends AppCompatActivity {

    /**
     * Bundle.getString with a default also returns the default when the stored value is null, so
     * these fields never hold null.
     */
    private String name = "", designation = "", organisation = "", profileImg = "", targetId = "", activityScore = "";
    /**
     * Stays -1 when no position is passed; it is only forwarded to SetMeetingActivity, never used
     * here.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendee_profile);
        GeneralHelper generalHelper = new GeneralHelper(getApplicationContext());
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            name = extras.getString("name", "");
            designation = extras.getString("designation", "");
            organisation = extras.getString("organisation", "");
            profileImg = extras.getString("profileImg", "");
            targetId = extras.getString("targetId", "");
            activityScore = extras.getString("activity_score", "");
            position = extras.getInt("position", -1);
        }

        setUpToolbar(this, "Profile", eventColor);

        CircularImageView ivProfile = findViewById(R.id.ivProfile);
        TextView tvName = findViewById(R.id.tvName);
        TextView tvDesignation = findViewById(R.id.tvDesignation);
        TextView tvActivityScore = findViewById(R.id.tvActivityScore);
        Button btnSetMeeting = findViewById(R.id.btnSetMeeting);

        tvName.setText(name);
        // The line is hidden when the joined text is empty, for example when both designation and
        // organisation are blank.
        String designationLine = AttendeeListAdapter.joinNonEmpty(designation, organisation);
        tvDesignation.setText(designationLine);
        tvDesignation.setVisibility(designationLine.isEmpty() ? View.GONE : View.VISIBLE);
        // A score of "12" shows "Activity score: 12"; an empty score hides the line.
        tvActivityScore.setText(activityScore.isEmpty() ? "" : "Activity score: " + activityScore);
        tvActivityScore.setVisibility(activityScore.isEmpty() ? View.GONE : View.VISIBLE);
        AttendeeListAdapter.loadProfileImage(this, ivProfile, profileImg, name);

        // Meetings count as on only when the preference is "1", compared without regard to case.
        boolean meetingsOn = generalHelper.loadPreferences(Utility.ATTENDEE_IS_MEETING_SHOW).equalsIgnoreCase("1");
        // The target must be a non-empty id that differs from the logged-in user's id, so users
        // are never offered a meeting with themselves.
        boolean isOther = targetId != null && !targetId.isEmpty() && !targetId.equals(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));
        // All three conditions must hold; if any one fails, the button is hidden.
        if (meetingsOn && isOther && generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)) {
            btnSetMeeting.setBackgroundColor(eventColor);
            btnSetMeeting.setVisibility(View.VISIBLE);
            btnSetMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AttendeeProfileActivity.this, SetMeetingActivity.class);
                    intent.putExtra("cameFrom", "AttendeeProfileActivity");
                    intent.putExtra("targetId", targetId);
                    // Takes the first word of the trimmed name, so "Ana Maria Lopez" gives "Ana";
                    // an empty name gives an empty string.
                    intent.putExtra("firstname", name.trim().split(" ")[0]);
                    intent.putExtra("name", name);
                    intent.putExtra("designation", designation);
                    intent.putExtra("organisation", organisation);
                    intent.putExtra("profileImg", profileImg);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        } else {
            btnSetMeeting.setVisibility(View.GONE);
        }
    }

    /**
     * The profile screens' toolbar in the event colour with the title and a white back arrow that
     * closes the screen.
     */
    static void setUpToolbar(final AppCompatActivity activity, String title, int eventColor) {
        // Both ids are looked up in the given activity, so the caller's layout must contain a
        // toolbar and a toolbar_title view.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView toolbar_title = activity.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(eventColor);
        toolbar_title.setText(title);
        activity.setSupportActionBar(toolbar);
        // The title is shown by the custom toolbar_title view, so the built-in title is switched
        // off.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable upArrow = activity.getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes the screen; unlike the filter screen, it sets no closing
                // animation.
                activity.finish();
            }
        });
    }
}

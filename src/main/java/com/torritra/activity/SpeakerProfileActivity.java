/*
 * Renders the speaker passed as a serializable extra and falls back to an empty Speaker so the
 * views still fill. Two AllApiCalls requests run from here: speakerSessionsApiCall loads
 * "agenda_list" once in onCreate and keeps the items whose speaker list has this speaker's id, and
 * bookmarkApiCall runs on each star tap. The star's selected state is the bookmark state. It is
 * set from isFav at start and changes only after a 200 bookmark response, which also updates the
 * speaker and notifies the opening list through a static listener chosen by cameFrom. Both
 * requests do nothing without a speaker id or a connection.
 */
package com.torritra.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.adapter.AgendaSpeakerAdapter;
import com.torritra.adapter.AttendeeListAdapter;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.fragment.SpeakerFragment;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Agenda;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.Speaker;

import java.util.ArrayList;

/**
 * A speaker's profile from the "speaker" extra, with the sessions the speaker takes part in (the
 * agenda items of "agenda_list" that list this speaker). The star bookmarks the speaker and tells
 * the list it came from ("cameFrom", "position").
 */
public class SpeakerProfileActivity extends AppCompatActivity {

    private Speaker speaker;
    private GeneralHelper generalHelper;
    private RecyclerView rvSessions;
    private TextView tvSessions;
    private ProgressBar progressBar;
    private View linSpeakerProfile;
    private ImageView ivToolbarStar;
    /**
     * Names the adapter that opened this screen; only "SpeakerListFragmentAdapter" and
     * "ScheduleSpeakerAdapter" cause a notification after bookmarking.
     */
    private String cameFrom = "";
    /**
     * Row index in the opening list, where -1 means none was given; -1 blocks the speaker-list
     * notification but not the schedule one.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_profile);
        generalHelper = new GeneralHelper(getApplicationContext());
        int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        // cameFrom and position are read only together with a speaker; otherwise they keep their
        // defaults.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("speaker")) {
            speaker = (Speaker) getIntent().getExtras().getSerializable("speaker");
            cameFrom = getIntent().getExtras().getString("cameFrom", "");
            position = getIntent().getExtras().getInt("position", -1);
        }
        // An empty Speaker keeps the getters below from failing on null; its null id then stops
        // both requests.
        if (speaker == null) {
            speaker = new Speaker();
        }

        AttendeeProfileActivity.setUpToolbar(this, "Speaker", eventColor);

        ivToolbarStar = findViewById(R.id.ivToolbarStar);
        // The literal comes first, so a null isFav reads as not bookmarked.
        showBookmark("YES".equalsIgnoreCase(speaker.getIsFav()));
        ivToolbarStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookmarkApiCall();
            }
        });
        linSpeakerProfile = findViewById(R.id.linSpeakerProfile);
        CircularImageView ivProfile = findViewById(R.id.ivProfile);
        TextView tvName = findViewById(R.id.tvName);
        TextView tvDesignation = findViewById(R.id.tvDesignation);
        TextView tvAbout = findViewById(R.id.tvAbout);
        tvSessions = findViewById(R.id.tvSessions);
        rvSessions = findViewById(R.id.rvSessions);
        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(eventColor, PorterDuff.Mode.SRC_IN);
        rvSessions.setLayoutManager(new LinearLayoutManager(this));
        rvSessions.setNestedScrollingEnabled(false);

        String name = speaker.getName() != null ? speaker.getName() : "";
        tvName.setText(name);
        String designation = AttendeeListAdapter.joinNonEmpty(speaker.getDesignation(), speaker.getOrganisationName());
        tvDesignation.setText(designation);
        // The line is hidden when both designation and organisation give an empty string.
        tvDesignation.setVisibility(designation.isEmpty() ? View.GONE : View.VISIBLE);
        if (speaker.getAbout() != null && !speaker.getAbout().isEmpty()) {
            tvAbout.setText(Html.fromHtml(speaker.getAbout()));
            tvAbout.setVisibility(View.VISIBLE);
        } else {
            tvAbout.setVisibility(View.GONE);
        }
        String imageUrl = AttendeeListAdapter.organizerImageUrl(generalHelper, "speaker", "150", speaker.getProfileImg());
        AttendeeListAdapter.loadProfileImage(this, ivProfile, imageUrl, name);

        speakerSessionsApiCall();
    }

    private void showBookmark(boolean bookmarked) {
        ivToolbarStar.setSelected(bookmarked);
        // The selected state is set together with the image because bookmarkApiCall reads
        // isSelected to decide what to send.
        ivToolbarStar.setImageDrawable(getResources().getDrawable(bookmarked ? R.drawable.hear_agenda : R.drawable.star_white));
        ivToolbarStar.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Sends the opposite of the star's state ("bookmark" with user_type "SPEAKER"); the star and
     * the opening list follow only once the server agrees.
     */
    private void bookmarkApiCall() {
        // Without an id or a connection, the tap does nothing and the star stays as it is.
        if (speaker.getId() == null || !InternetReachability.hasConnection(getApplicationContext())) {
            return;
        }
        final BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
        bodyParameterClass.user_type = "SPEAKER";
        bodyParameterClass.id = String.valueOf(speaker.getId());
        // Sends the opposite of the current state: a selected star sends "NO" to remove the
        // bookmark, an unselected one sends "YES".
        bodyParameterClass.bookmark = ivToolbarStar.isSelected() ? "NO" : "YES";
        AllApiCalls.singleInstance(getApplicationContext()).MainResonseApiCall(this, "bookmark", bodyParameterClass, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse mainResponse) {
                // For any status other than 200, the helper reports the status and message, and
                // the star and speaker stay unchanged.
                if (mainResponse.getStatus() != 200) {
                    generalHelper.statusCodeResponse(SpeakerProfileActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                    return;
                }
                // The speaker is updated along with the star, so the object matches what is shown.
                speaker.setIsFav(bodyParameterClass.bookmark);
                showBookmark(bodyParameterClass.bookmark.equals("YES"));
                // The speaker list is notified only with a real position (0 or more), while the
                // schedule detail is notified even when position is -1.
                if (cameFrom.equals("SpeakerListFragmentAdapter") && position >= 0 && SpeakerFragment.updateBookmarkMessage != null) {
                    SpeakerFragment.updateBookmarkMessage.onUpdateMessageReceived(bodyParameterClass.user_type, Utility.BOOKMARK_SPEAKER, position, bodyParameterClass.id, bodyParameterClass.bookmark);
                } else if (cameFrom.equals("ScheduleSpeakerAdapter") && ScheduleInfoActivity.updateBookmarkMessageScheduleDetail != null) {
                    ScheduleInfoActivity.updateBookmarkMessageScheduleDetail.onUpdateMessageReceived(bodyParameterClass.user_type, Utility.BOOKMARK_SPEAKER, position, bodyParameterClass.id, bodyParameterClass.bookmark);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void speakerSessionsApiCall() {
        if (speaker.getId() == null || !InternetReachability.hasConnection(getApplicationContext())) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
        AllApiCalls.singleInstance(getApplicationContext()).MainResonseApiCall(this, "agenda_list", bodyParameterClass, new ApiCallResponse() {
            @Override
            public void onSuccess(MainResponse mainResponse) {
                progressBar.setVisibility(View.GONE);
                // On any failure, the sessions heading is not made visible and no adapter is set.
                if (mainResponse.getStatus() != 200 || mainResponse.getData() == null || mainResponse.getData().getAgenda() == null) {
                    return;
                }
                ArrayList<Agenda> sessions = new ArrayList<>();
                for (Agenda agenda : mainResponse.getData().getAgenda()) {
                    if (agenda.getSpeakers() == null) {
                        continue;
                    }
                    // A match stops the inner loop, so an agenda item listing the speaker twice is
                    // added only once.
                    for (Speaker agendaSpeaker : agenda.getSpeakers()) {
                        if (agendaSpeaker != null && speaker.getId().equals(agendaSpeaker.getId())) {
                            sessions.add(agenda);
                            break;
                        }
                    }
                }
                // With no matching sessions, the heading keeps its layout visibility and the list
                // stays empty.
                if (!sessions.isEmpty()) {
                    tvSessions.setVisibility(View.VISIBLE);
                    rvSessions.setAdapter(new AgendaSpeakerAdapter(SpeakerProfileActivity.this, linSpeakerProfile, getApplicationContext(), sessions));
                }
            }

            @Override
            public void onError(String error) {
                // Only the spinner is hidden; sessions stay empty and no message is shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}

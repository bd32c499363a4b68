/*
 * Hosts AttendeeFragment under a title chosen from the "cameFrom" extra and receives the picked
 * attendee in onAttendeeSelected. Null name and picture fields become empty strings first. For
 * "meeting", it sends the attendee's id, names, designation, organisation and full image addresses
 * to SetMeetingActivity and finishes. For "chat", it builds a conversation with an empty chat id
 * and message, times set to now and the attendee as the only participant. It passes that
 * conversation to ChatFragment.chatListUpdateInterface when set, then finishes. Any other value
 * leaves the screen open.
 */
package com.torritra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.torritra.R;
import com.torritra.adapter.AttendeeListAdapter;
import com.torritra.fragment.AttendeeFragment;
import com.torritra.fragment.ChatFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Attendee;
import com.torritra.reponsemodels.Chat;
import com.torritra.reponsemodels.Participant;
import com.torritra.reponsemodels.ProfilePictures;

import java.util.ArrayList;

/**
 * Picks one attendee from the attendee list. "cameFrom" decides what follows: "meeting" opens
 * SetMeetingActivity for that person, "chat" hands a new conversation back to the chat list.
 */
public class SelectAttendeeGenericActivity extends AppCompatActivity implements AttendeeListAdapter.OnAttendeeSelected {

    /**
     * Compared without regard to case; an empty value matches neither flow and only sets the
     * generic title.
     */
    private String cameFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.toolbarHost);
        setSupportActionBar(toolbar);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("cameFrom")) {
            cameFrom = getIntent().getExtras().getString("cameFrom", "");
        }
        // For example, "Meeting" gives "New meeting", "chat" gives "New chat", and a missing extra
        // gives "Select attendee".
        String title = cameFrom.equalsIgnoreCase("meeting") ? "New meeting" : cameFrom.equalsIgnoreCase("chat") ? "New chat" : "Select attendee";
        // The fragment is added only on first creation, so after recreation the restored fragment
        // is kept rather than replaced by a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameHost, AttendeeFragment.newInstance(title, "SelectAttendeeGenericActivity"))
                    .commit();
        }
    }

    @Override
    public void onAttendeeSelected(Attendee attendee, int position) {
        // Null names become empty strings, so the concatenations and extras below never carry the
        // text "null".
        String firstName = attendee.getFirstName() != null ? attendee.getFirstName() : "";
        String lastName = attendee.getLastName() != null ? attendee.getLastName() : "";
        String thumb = "", original = "";
        if (attendee.getProfilePictures() != null) {
            thumb = attendee.getProfilePictures().getThumb() != null ? attendee.getProfilePictures().getThumb() : "";
            original = attendee.getProfilePictures().getOrignal() != null ? attendee.getProfilePictures().getOrignal() : "";
        }
        if (cameFrom.equalsIgnoreCase("meeting")) {
            Intent intent = new Intent(this, SetMeetingActivity.class);
            intent.putExtra("cameFrom", "SelectAttendeeGenericActivity");
            intent.putExtra("targetId", attendee.getId());
            intent.putExtra("firstname", firstName);
            intent.putExtra("lastname", lastName);
            // Trimmed, so a missing last name leaves no trailing space; for example, "Ana" + " " +
            // "" gives "Ana".
            intent.putExtra("name", (firstName + " " + lastName).trim());
            intent.putExtra("designation", attendee.getDesignation() != null ? attendee.getDesignation() : "");
            intent.putExtra("organisation", attendee.getOrganisationName() != null ? attendee.getOrganisationName() : "");
            // A full address is built only from a non-empty file name; for example, thumb "a.jpg"
            // gives IMAGE_HOST + "profile/thumb/a.jpg", while an empty thumb sends "".
            intent.putExtra("profileImg", thumb.isEmpty() ? "" : AttendeeListAdapter.IMAGE_HOST + "profile/thumb/" + thumb);
            intent.putExtra("profileImgOriginal", original.isEmpty() ? "" : AttendeeListAdapter.IMAGE_HOST + "profile/" + original);
            startActivity(intent);
            finish();
        } else if (cameFrom.equalsIgnoreCase("chat")) {
            GeneralHelper generalHelper = new GeneralHelper(getApplicationContext());
            // A single timestamp feeds every time field, so the new entry's times agree with each
            // other.
            String now = String.valueOf(generalHelper.getCurrentTimeInTimeZone());
            Participant participant = new Participant();
            participant.setId(attendee.getId());
            participant.setFirstName(firstName);
            participant.setLastName(lastName);
            ProfilePictures profilePictures = new ProfilePictures();
            profilePictures.setThumb(thumb);
            // Unlike the meeting extras, the chat participant keeps bare file names rather than
            // full addresses.
            profilePictures.setOrignal(original);
            participant.setProfilePictures(profilePictures);
            ArrayList<Participant> participants = new ArrayList<>();
            participants.add(participant);
            Chat chat = new Chat();
            chat.setId("");
            chat.setEventId(generalHelper.loadPreferences(Utility.EVENT_ID));
            chat.setMessage("");
            chat.setLastMessageAt(now);
            chat.setLocalCreatedAt(now);
            chat.setParticipants(participants);
            com.torritra.reponsemodels.List conversation = new com.torritra.reponsemodels.List();
            conversation.setChat(chat);
            conversation.setUser(generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));
            conversation.setUnRead("0");
            conversation.setIsRead("YES");
            conversation.setIs_blocked("NO");
            conversation.setLastMessageAt(now);
            // When no chat list is registered, the conversation is dropped and the screen still
            // closes.
            if (ChatFragment.chatListUpdateInterface != null) {
                ChatFragment.chatListUpdateInterface.chatListUpdate("singleChat", -1, "", conversation, "NO", "");
            }
            finish();
        }
    }
}

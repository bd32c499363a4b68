/*
 * Checks meeting requests between two seeded users. Before each test the first user opens the
 * other user's profile from the attendee list, taps Set Meeting and waits for the day strip's 7
 * days, all laid out. One test picks a day, hour, minute and title, sends the request, then logs
 * in as the other user and checks the request row under My Meetings. The other test checks that a
 * minute already taken is disabled. The day and hour helpers read the meeting screen held in the
 * shared field.
 */
package com.torritra.people;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SetMeetingActivity;

import eventserver.DataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest extends ServerTest {

    private SetMeetingActivity meeting;

    /** Ada opens Mira's profile from the attendee list and asks for a meeting. */
    @Before
    public void openMeetingWithMira() throws Exception {
        TestSupport.loadEvent();
        TestSupport.logIn("ada@example.com", "analytical");
        MainActivityWithSidePanel main = PeopleScreens.openSection("Attendees");
        RecyclerView list = main.findViewById(R.id.container_body).findViewById(R.id.recycleSpeakers);
        // Waits for all 10 attendees and lays them out, so the loop below can search the rows by
        // name.
        PeopleScreens.names(list, 10);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString().equals("Mira Okafor")) {
                list.getChildAt(i).findViewById(R.id.linPeople).performClick();
            }
        }
        AttendeeProfileActivity profile = Robolectric.buildActivity(AttendeeProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.btnSetMeeting).performClick();
        meeting = Robolectric.buildActivity(SetMeetingActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView days = meeting.findViewById(R.id.recycleSelectDate);
        // The screen must offer 7 days before any day is tapped.
        assertTrue(TestSupport.runLooperUntil(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 7, 30000));
        days.measure(0, 0);
        // A wide layout gives each of the 7 day cells a child view, so day can index any position
        // from 0 to 6.
        days.layout(0, 0, 5000, 500);
    }

    @Test
    public void aMeetingRequestReachesTheOtherUser() throws Exception {
        day(0).performClick();
        hour("10").performClick();
        meeting.findViewById(R.id.tvMinutes15).performClick();
        ((TextView) meeting.findViewById(R.id.etMeetingTitle)).setText("Robot arms");
        // A new hour asks for a new minute before the request can go.
        hour("11").performClick();
        // The first send attempt comes without a minute picked for the new hour; after idling, the
        // screen must still be open, which shows that nothing was sent.
        meeting.findViewById(R.id.btnApply).performClick();
        TestSupport.idle(2000);
        assertFalse(meeting.isFinishing());
        meeting.findViewById(R.id.tvMinute30).performClick();
        meeting.findViewById(R.id.btnApply).performClick();
        // The screen closes only after the request is accepted, so finishing is the signal that it
        // went through.
        assertTrue(TestSupport.runLooperUntil(meeting::isFinishing, 30000));

        TestSupport.logIn("mira@example.com", "sketches");
        MainActivityWithSidePanel main = PeopleScreens.openSection("My Meetings");
        RecyclerView requests = null;
        // My Meetings hosts its tabs as child fragments; the requests tab is the one whose
        // cameFrom argument is "requests".
        for (Fragment tab : main.getSupportFragmentManager().findFragmentById(R.id.container_body).getChildFragmentManager().getFragments()) {
            if ("requests".equals(tab.getArguments().getString("cameFrom"))) {
                requests = tab.getView().findViewById(R.id.rvMeetingTime);
            }
        }
        // A copy into a local variable that is never reassigned, because the lambda below cannot
        // use requests, which is assigned inside the loop.
        RecyclerView rows = requests;
        assertTrue(TestSupport.runLooperUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 30000));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        View row = rows.getChildAt(0);
        assertEquals("Ada Lovelace", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Robot arms", ((TextView) row.findViewById(R.id.tvDescription)).getText().toString());
        DataStore seed = DataStore.load();
        seed.seed("/people.json");
        // The expected date comes from the same seed file the server uses. The first ten
        // characters of the meeting days' start are parsed as a date, which becomes day, short
        // month and year in capitals, so a date written as year-month-day turns into "DD MON
        // YYYY".
        LocalDate first = LocalDate.parse(DataStore.text(seed.section("meetingDays").getAsJsonObject(), "start", "").substring(0, 10));
        String day = first.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)).toUpperCase(Locale.ENGLISH);
        // Day 0 at hour 11 and minute 30 should appear at the end of the row as that date followed
        // by ", 11:30 AM".
        assertTrue(((TextView) row.findViewById(R.id.tvDateRequest)).getText().toString().endsWith(day + ", 11:30 AM"));
    }

    @Test
    public void aTimeEitherPersonHasTakenCannotBePicked() throws Exception {
        // Mira asked Ada for 16 June 16:30-16:45 (event time).
        day(2).performClick();
        hour("16").performClick();
        // Only the taken quarter-hour is disabled; the quarter before it stays open to pick.
        assertTrue(meeting.findViewById(R.id.tvMinutes15).isEnabled());
        assertFalse(meeting.findViewById(R.id.tvMinute30).isEnabled());
    }

    private View day(int position) {
        // Position is a child index, which matches the adapter position only because all 7 days
        // were laid out in @Before.
        return ((RecyclerView) meeting.findViewById(R.id.recycleSelectDate)).getChildAt(position).findViewById(R.id.linDate);
    }

    private View hour(String label) {
        // Finds an hour cell by its label, so the tests never depend on which hour comes first in
        // the row.
        TableRow row = meeting.findViewById(R.id.rowHour);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(label)) {
                return row.getChildAt(i);
            }
        }
        // An AssertionError fails the test when no cell has that label, rather than returning
        // null.
        throw new AssertionError("no hour " + label);
    }
}

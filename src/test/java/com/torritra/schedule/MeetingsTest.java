/*
 * Checks the three My Meetings tabs (a timeline, requests made to the user, and requests the user
 * sent) against the seeded meetings. The second test launches the main screen with a notification
 * intent that lands on the requests tab. There it accepts one request, which writes an event into
 * the test calendar provider, and declines another with a typed reason. Reopening the section then
 * shows every status as the server now holds it. column and the ScheduleScreens helpers read the
 * texts only after the list is laid out.
 */
package com.torritra.schedule;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.MainActivityWithSidePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.torritra.schedule.ScheduleScreens.page;
import static com.torritra.schedule.ScheduleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest extends ServerTest {

    /**
     * Collects one view's text from each row currently attached as a child, in row order; it only
     * sees rows that layout has created.
     */
    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list, i, id));
        }
        return texts;
    }

    @Test
    public void theTabsShowTheTimelineTheRequestsToMeAndTheOnesISent() throws Exception {
        MainActivityWithSidePanel main = ScheduleScreens.start("ada@example.com", "analytical", null);
        ViewPager tabs = ScheduleScreens.openPagerSection(main, "My Meetings");
        assertEquals(0, tabs.getCurrentItem());

        RecyclerView timeline = page(tabs, 0, R.id.rvMeetingTime, 4);
        assertEquals(Arrays.asList("Priya Raman", "Jonah Whitfield", "Mira Okafor", "Tomas Lindqvist"), column(timeline, R.id.tvName));
        // Only the first two statuses are checked on the timeline.
        assertEquals(Arrays.asList("APPROVED", "DECLINED"), column(timeline, R.id.tvStatus).subList(0, 2));

        RecyclerView requests = page(tabs, 1, R.id.rvMeetingTime, 3);
        assertEquals(Arrays.asList("Jonah Whitfield", "Tomas Lindqvist", "Mira Okafor"), column(requests, R.id.tvName));
        // The first request carries a decline reason, and its view must be visible as well as
        // filled.
        assertEquals("Fully booked that day", text(requests, 0, R.id.tvDeclineReason));
        assertEquals(View.VISIBLE, requests.getChildAt(0).findViewById(R.id.tvDeclineReason).getVisibility());

        RecyclerView sent = page(tabs, 2, R.id.rvMeetingTime, 1);
        assertEquals("Priya Raman", text(sent, 0, R.id.tvName));
        assertEquals("Coffee after the panel?", text(sent, 0, R.id.tvDescription));
    }

    @Test
    public void aMeetingNotificationOpensTheRequestsWhereAcceptingAddsToTheCalendarAndDecliningKeepsTheReason() throws Exception {
        // The provider is installed and both permissions are granted before launch, so accepting
        // can write to the calendar without a permission prompt.
        ScheduleScreens.installCalendar();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), MainActivityWithSidePanel.class).putExtra("type", "3").putExtra("tab", "requests");
        MainActivityWithSidePanel main = ScheduleScreens.start("ada@example.com", "analytical", notification);
        ViewPager tabs = main.findViewById(R.id.viewPager);
        // The pager is looked up directly because the notification extras make the activity open
        // the section by itself; the wait covers the adapter being set.
        assertTrue(TestSupport.runLooperUntil(() -> tabs.getAdapter() != null, 30000));
        assertEquals(1, tabs.getCurrentItem());
        RecyclerView requests = page(tabs, 1, R.id.rvMeetingTime, 3);

        requests.getChildAt(1).findViewById(R.id.btnAccept).performClick();
        // Accepting writes the calendar event asynchronously, so the test polls until one appears.
        assertTrue(TestSupport.runLooperUntil(() -> !ScheduleScreens.calendar().isEmpty(), 30000));
        // The event has an empty description, so calendar() renders it with nothing after the "| "
        // separator.
        assertEquals(Collections.singletonList("Meeting with Tomas Lindqvist from 05:00 PM to 05:15 PM | "), ScheduleScreens.calendar());
        ScheduleScreens.layout(requests);
        assertEquals("APPROVED", text(requests, 1, R.id.tvStatusSent));
        // Once approved, the row hides its accept and reject row.
        assertEquals(View.GONE, requests.getChildAt(1).findViewById(R.id.tablerowRequests).getVisibility());

        requests.getChildAt(2).findViewById(R.id.btnReject).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edtTakeANote)).setText("Travelling that day ");
        reason.findViewById(R.id.btnSave).performClick();
        assertTrue(TestSupport.runLooperUntil(() -> {
            ScheduleScreens.layout(requests);
            return text(requests, 2, R.id.tvStatusSent).equals("DECLINED");
        }, 30000));
        assertEquals("Travelling that day", text(requests, 2, R.id.tvDeclineReason));
        // Declining adds no calendar event; only the accepted meeting's event remains.
        assertEquals(1, ScheduleScreens.calendar().size());

        // Reopening the section rebuilds all four timeline rows, so the statuses come from the
        // reloaded data rather than from the rows changed on screen.
        RecyclerView reloaded = page(ScheduleScreens.openPagerSection(main, "My Meetings"), 0, R.id.rvMeetingTime, 4);
        assertEquals(Arrays.asList("APPROVED", "DECLINED", "DECLINED", "APPROVED"), column(reloaded, R.id.tvStatus));
    }
}

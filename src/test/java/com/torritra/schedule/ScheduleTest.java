package com.torritra.schedule;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.ScheduleInfoActivity;

import eventserver.DataStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static com.torritra.schedule.ScheduleScreens.calendar;
import static com.torritra.schedule.ScheduleScreens.call;
import static com.torritra.schedule.ScheduleScreens.page;
import static com.torritra.schedule.ScheduleScreens.rows;
import static com.torritra.schedule.ScheduleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends ServerTest {

    /**
     * main and days are set by openSession, which each test calls first.
     */
    private MainActivityWithSidePanel main;
    private ViewPager days;

    /** Logs in (or not), opens the Agenda section and taps a session of a day. */
    private ScheduleInfoActivity openSession(boolean logIn, int day, int row) throws Exception {
        // The same password is passed even for a guest; start only uses it when an email is given.
        main = ScheduleScreens.start(logIn ? "ada@example.com" : null, "analytical", null);
        days = ScheduleScreens.openPagerSection(main, "Agenda");
        // The third day has one session and the others have two, so the wait count depends on the
        // day.
        RecyclerView sessions = page(days, day, R.id.rvSchedule, day == 2 ? 1 : 2);
        sessions.getChildAt(row).findViewById(R.id.linAgenda).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // The Agenda list marks the detail intent with the "scheduleList" origin.
        assertEquals("scheduleList", detail.getStringExtra("cameFrom"));
        ScheduleInfoActivity info = Robolectric.buildActivity(ScheduleInfoActivity.class, detail).setup().get();
        ScheduleScreens.settle();
        return info;
    }

    /** The day a seed session (stubs/data/schedule.json) starts, in the event's time zone. */
    private static String seedDay(int session, String pattern) {
        // Reads the same seed data the server uses and formats a session's start in the event's
        // own time zone. That keeps the expected tab titles and dates independent of the host's
        // zone.
        DataStore seed = DataStore.load();
        seed.seed("/schedule.json");
        long start = seed.section("agenda").getAsJsonArray().get(session).getAsJsonObject().get("startTimeMilli").getAsLong();
        ZoneId zone = ZoneId.of(DataStore.text(seed.event().getAsJsonObject("settings"), "timezoneName", ""));
        // The English locale fixes month and weekday names; the pattern chooses tab-title or
        // detail-date form.
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).withZone(zone).format(Instant.ofEpochMilli(start));
    }

    @Test
    public void theAgendaHasADayPerTabAndASessionShowsItsDetailsSpeakersAndQuestions() throws Exception {
        ScheduleInfoActivity info = openSession(true, 0, 0);
        // Three day tabs exist; the first is titled with session 0's day and the last with session
        // 4's day.
        assertEquals(3, days.getAdapter().getCount());
        assertEquals(seedDay(0, "dd MMM yyyy"), days.getAdapter().getPageTitle(0).toString());
        assertEquals(seedDay(4, "dd MMM yyyy"), days.getAdapter().getPageTitle(2).toString());
        assertEquals("Compilers for difference engines", text(page(days, 0, R.id.rvSchedule, 2), 1, R.id.tvAgendaName));

        assertEquals("Opening keynote: Engines of Thought", ((TextView) info.findViewById(R.id.tvScheduleName)).getText().toString());
        assertEquals("09:30 AM - 10:30 AM", ((TextView) info.findViewById(R.id.tvScheduleTime)).getText().toString());
        // The detail screen shows the full weekday and date upper-cased.
        assertEquals(seedDay(0, "EEEE, dd MMM yyyy").toUpperCase(Locale.ENGLISH), ((TextView) info.findViewById(R.id.tvScheduleDate)).getText().toString());
        assertEquals("Main Hall", ((TextView) info.findViewById(R.id.tvLocation)).getText().toString());
        assertEquals("SPEAKER", ((TextView) info.findViewById(R.id.tvSpeakers)).getText().toString());
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.rvAgendaSpeaker)).getAdapter().getItemCount());
        // The seeded session has two questions, and they make the questions header visible.
        RecyclerView questions = rows(info.findViewById(R.id.rvAgendaQuestion), 2);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tvQuestions).getVisibility());
        assertEquals("Will the slides be shared?", text(questions, 0, R.id.txtComment));
        assertEquals("Mira Okafor", text(questions, 1, R.id.txtCommentName));
    }

    @Test
    public void theStarBookmarksIntoTheCalendarAndTheBellSetsAReminder() throws Exception {
        ScheduleScreens.installCalendar();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ScheduleInfoActivity info = openSession(true, 0, 1);
        RecyclerView sessions = page(days, 0, R.id.rvSchedule, 2);

        info.findViewById(R.id.ivToolbarStar).performClick();
        // The exact list means one event was written to the user's own calendar, holding the
        // session's title and description.
        assertTrue(TestSupport.runLooperUntil(() -> calendar().equals(Collections.singletonList("Compilers for difference engines | From notation to punched cards.")), 30000));
        ScheduleScreens.layout(sessions);
        // The agenda row behind the detail screen shows the bookmark once it is rebound.
        assertEquals(View.VISIBLE, sessions.getChildAt(1).findViewById(R.id.ivAgendaBookmark).getVisibility());

        info.findViewById(R.id.ivToolbarStar).performClick();
        // A second star tap removes the event again.
        assertTrue(TestSupport.runLooperUntil(() -> calendar().isEmpty(), 30000));

        info.findViewById(R.id.ivToolbarBell).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        ((RadioButton) reminder.findViewById(R.id.radio10Min)).setChecked(true);
        reminder.findViewById(R.id.btnOkay).performClick();
        // Picking a 10 minute reminder shows the bell on the agenda row, while the bookmark stays
        // hidden after the unstar.
        assertTrue(TestSupport.runLooperUntil(() -> {
            ScheduleScreens.layout(sessions);
            return sessions.getChildAt(1).findViewById(R.id.ivAgendaBell).getVisibility() == View.VISIBLE;
        }, 30000));
        assertEquals(View.INVISIBLE, sessions.getChildAt(1).findViewById(R.id.ivAgendaBookmark).getVisibility());
        info.findViewById(R.id.ivToolbarBell).performClick();
        // Reopening the reminder dialog starts with the previous choice selected.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio10Min)).isChecked());
    }

    @Test
    public void removingTheBookmarkKeepsTheUsersOwnEventOfTheSameTitle() throws Exception {
        ScheduleScreens.installCalendar();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // A user event with the same title but another description goes into the user's own
        // calendar before the session is opened.
        ContentValues own = new ContentValues();
        own.put(CalendarContract.Events.CALENDAR_ID, ScheduleScreens.OWN_CALENDAR);
        own.put(CalendarContract.Events.TITLE, "Compilers for difference engines");
        own.put(CalendarContract.Events.DESCRIPTION, "Reading group");
        own.put(CalendarContract.Events.DTSTART, 1000000000000L);
        own.put(CalendarContract.Events.DTEND, 1000003600000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, own);
        ScheduleInfoActivity info = openSession(true, 0, 1);

        info.findViewById(R.id.ivToolbarStar).performClick();
        // Starring adds the session's event next to the user's, making two.
        assertTrue(TestSupport.runLooperUntil(() -> calendar().size() == 2, 30000));
        info.findViewById(R.id.ivToolbarStar).performClick();
        // The wait's result is not asserted; the next line checks which event remained.
        TestSupport.runLooperUntil(() -> calendar().size() < 2, 30000);
        // Only the user's event, recognised by its description, must survive the unstar.
        assertEquals(Collections.singletonList("Compilers for difference engines | Reading group"), calendar());
    }

    @Test
    public void theCalendarPermissionIsAskedWhenOnlyReadingIsAllowed() throws Exception {
        ScheduleScreens.installCalendar();
        // Reading is allowed but writing is not, so starring must request permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        ScheduleInfoActivity info = openSession(true, 1, 0);

        info.findViewById(R.id.ivToolbarStar).performClick();
        assertTrue(TestSupport.runLooperUntil(() -> shadowOf(info).getLastRequestedPermission() != null, 30000));
        assertTrue(Arrays.asList(shadowOf(info).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_CALENDAR));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // The permission result is delivered directly with both permissions granted. The event is
        // asserted with no further looper run, so it must exist once this call returns.
        info.onRequestPermissionsResult(ScheduleInfoActivity.CALENDER_PERMISSIONS_REQUEST, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList("Panel: computable numbers | What can a machine decide?"), calendar());
    }

    @Test
    public void questionsOnTheSessionOnScreenArriveAndLeaveLive() throws Exception {
        ScheduleInfoActivity info = openSession(true, 2, 0);
        RecyclerView questions = info.findViewById(R.id.rvAgendaQuestion);
        // With no questions the header stays hidden.
        assertEquals(View.GONE, info.findViewById(R.id.tvQuestions).getVisibility());

        ((EditText) info.findViewById(R.id.etAskQue)).setText("Will there be a recording?");
        info.findViewById(R.id.btnPost).performClick();
        // The user's own question shows, along with the now visible header.
        rows(questions, 1);
        assertEquals("Ada Lovelace", text(questions, 0, R.id.txtCommentName));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tvQuestions).getVisibility());

        String mira = TestSupport.token("mira@example.com", "sketches");
        // A question from another user on a different session's feed returns status 200 but must
        // not show here, since the list is next waited for at exactly 2 rows.
        assertEquals(200, call("create_commnent", new JSONObject().put("access_token", mira).put("feedId", "a1").put("comment", "Elsewhere").put("is_anonymous", "NO")).getInt("status"));
        call("create_commnent", new JSONObject().put("access_token", mira).put("feedId", "a5").put("comment", "See you next year?").put("is_anonymous", "NO"));
        rows(questions, 2);
        // The question on this session's feed arrives at the top of the list.
        assertEquals("See you next year?", text(questions, 0, R.id.txtComment));

        JSONObject page = call("paginate_comment", new JSONObject().put("access_token", mira).put("feedId", "a5").put("current_page", "0"));
        // The server's list for the feed gives the new question's id, needed for the delete calls.
        String miraQuestion = page.getJSONObject("data").getJSONArray("comments").getJSONObject(0).getString("id");
        // A third user may not delete someone else's question and gets status 403.
        assertEquals(403, call("delete_agenda_comment", new JSONObject().put("access_token", TestSupport.token("tomas@example.com", "servomotor")).put("commentId", miraQuestion)).getInt("status"));
        call("delete_agenda_comment", new JSONObject().put("access_token", mira).put("commentId", miraQuestion));
        // After its author deletes it, the list returns to the user's own question alone.
        rows(questions, 1);
        assertEquals("Will there be a recording?", text(questions, 0, R.id.txtComment));
    }

    @Test
    public void aGuestAsksAnonymouslyAndSeesNoEmptyQuestionList() throws Exception {
        // Opens row 1 of day 0 as a guest.
        ScheduleInfoActivity info = openSession(false, 0, 1);
        View post = info.findViewById(R.id.btnPost);
        ((EditText) info.findViewById(R.id.etAskQue)).setText("Is this recorded?");
        post.performClick();
        // A guest posting under their own name is sent to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        info.findViewById(R.id.askAnonymouslyChckBx).performClick();
        post.performClick();
        // The post has finished once the button is clickable again and the field is cleared.
        assertTrue(TestSupport.runLooperUntil(() -> post.isClickable() && ((EditText) info.findViewById(R.id.etAskQue)).getText().length() == 0, 30000));
        // The header stays hidden after the anonymous post.
        assertEquals(View.GONE, info.findViewById(R.id.tvQuestions).getVisibility());

        // Queried with no access token, the server returns the question stored with the name
        // "Anonymous".
        JSONObject question = call("paginate_comment", new JSONObject().put("feedId", "a2").put("current_page", "0"))
                .getJSONObject("data").getJSONArray("comments").getJSONObject(0);
        assertEquals("Is this recorded?", question.getString("comment"));
        assertEquals("Anonymous", question.getJSONObject("user").getString("firstName"));
    }
}

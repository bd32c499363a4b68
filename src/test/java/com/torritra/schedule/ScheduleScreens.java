/*
 * Shared helpers that start the main screen, open side menu sections and wait for lists to reach a
 * given row count before laying them out, so their rows can be read. Every wait runs the paused
 * main looper in simulated time; settle and layout are called after each step that posts work or
 * changes data. call sends a request to the test server. installCalendar and calendar replace the
 * device calendar with an in-memory ContentProvider, and OWN_CALENDAR is the calendar_id that
 * calendar() filters on.
 */
package com.torritra.schedule;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.TestSupport;
import com.torritra.activity.MainActivityWithSidePanel;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps the schedule, meeting and note tests share. */
final class ScheduleScreens {

    private ScheduleScreens() {
    }

    /** The event loaded as the splash loads it, then, with an email, a login on the login screen. */
    static MainActivityWithSidePanel start(String email, String password, Intent launch) throws Exception {
        // The event data is loaded before any login or screen, because the main screen is built
        // only after it.
        TestSupport.loadEvent();
        // A null email skips the login and leaves the user a guest.
        if (email != null) {
            TestSupport.logIn(email, password);
        }
        // A null launch intent lets Robolectric use a default one; tests pass an intent to imitate
        // opening from a notification.
        MainActivityWithSidePanel main = Robolectric.buildActivity(MainActivityWithSidePanel.class, launch).setup().get();
        settle();
        return main;
    }

    /** Taps the side menu entry with this title and returns the screen's pager, once it has pages. */
    static ViewPager openPagerSection(MainActivityWithSidePanel main, String title) throws Exception {
        View screen = TestSupport.openSection(main, title);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The pager counts as ready only once it has an adapter with at least one page.
        assertTrue(TestSupport.runLooperUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 30000));
        settle();
        return pager;
    }

    /** The list of a pager's page, once it shows this many rows, laid out. */
    static RecyclerView page(ViewPager pager, int page, int list, int rows) throws Exception {
        // Selecting the page and settling lets the pager create that page's fragment view before
        // it is searched.
        pager.setCurrentItem(page);
        settle();
        // getItem must return the fragment the pager attached, because only that one has a view to
        // search.
        Fragment fragment = (Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        RecyclerView recyclerView = fragment.getView().findViewById(list);
        return rows(recyclerView, rows);
    }

    static RecyclerView rows(RecyclerView list, int rows) throws Exception {
        // The message is built before the wait and shows the row count at that moment.
        assertTrue("rows: " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()),
                TestSupport.runLooperUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows, 30000));
        layout(list);
        return list;
    }

    /**
     * Children of a RecyclerView are created during layout, so it is measured 1080 wide and up to
     * 10000 tall and laid out before getChildAt is used.
     */
    static void layout(View view) {
        settle();
        // Height is AT_MOST so the view takes the height of its content, which the layout call
        // then uses.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static void settle() {
        // Runs every main looper task due within the next simulated second, which includes posted
        // callbacks and short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** A call to the server as another user's app would make it. */
    static JSONObject call(String endpoint, JSONObject body) throws Exception {
        // The body is sent as a JSON string and the reply string is parsed back into an object.
        return new JSONObject(TestSupport.call(endpoint, body.toString()));
    }

    /** Titles and descriptions of the events in the user's own calendar. */
    static List<String> calendar() {
        List<String> events = new ArrayList<>();
        // Only rows whose calendar_id equals OWN_CALENDAR are returned, so events in the read-only
        // calendar 1 never appear.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.CalendarContract.Events.CONTENT_URI, null, "calendar_id = ?", new String[]{OWN_CALENDAR}, null)) {
            while (cursor.moveToNext()) {
                // The description is trimmed, so an event with an empty description reads "title |
                // ".
                events.add(cursor.getString(cursor.getColumnIndex("title")) + " | " + cursor.getString(cursor.getColumnIndex("description")).trim());
            }
        }
        return events;
    }

    static void installCalendar() {
        // Registers the provider under the calendar authority, so the app's calendar queries and
        // inserts reach it.
        Robolectric.setupContentProvider(CalendarProvider.class, android.provider.CalendarContract.AUTHORITY);
    }

    static final String OWN_CALENDAR = "2";

    /**
     * The device calendar: events in a table, instances found by title and time as CalendarContract.Instances.query asks.
     * Calendar 1 is another account's, read only; 2 is the user's own.
     */
    public static class CalendarProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lasts as long as this provider
            // instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, dtstart INTEGER, dtend INTEGER, title TEXT, description TEXT, eventTimezone TEXT)");
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, visible INTEGER, calendar_access_level INTEGER, isPrimary INTEGER)");
            // Access levels 200 and 700 and the isPrimary flag are the calendar columns the app
            // can read to choose where to write.
            db.execSQL("INSERT INTO calendars VALUES (1, 1, 200, 0), (" + OWN_CALENDAR + ", 1, 700, 1)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> path = uri.getPathSegments();
            // For instance URIs the code takes path segments 2 and 3 as the window's start and end
            // and segment 4 as the title. An event matches when its title is equal and it overlaps
            // that window.
            if (path.get(0).equals("instances")) {
                return db.rawQuery("SELECT _id, dtstart AS begin, dtend AS end, _id AS event_id FROM events WHERE title = ? AND dtstart < ? AND dtend > ?",
                        new String[]{path.get(4), path.get(3), path.get(2)});
            }
            // Any other URI uses its first path segment as the table name, so "events" and
            // "calendars" URIs query those tables with the caller's selection.
            return db.query(path.get(0), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert goes into events whatever the URI, and the new row id is appended to
            // the URI it returns.
            return ContentUris.withAppendedId(uri, db.insertOrThrow("events", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("events", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}

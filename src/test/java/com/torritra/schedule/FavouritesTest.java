/*
 * Stars a session from its detail screen opened from the Agenda, then checks that My Favourites
 * lists it and opens it with the "FavouritesAdapter" origin. Unstarring from that second detail
 * screen empties the list and shows the no-result view. All waits poll the main looper with a 30
 * second limit through the shared helpers.
 */
package com.torritra.schedule;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.ScheduleInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torritra.schedule.ScheduleScreens.page;
import static com.torritra.schedule.ScheduleScreens.rows;
import static com.torritra.schedule.ScheduleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends ServerTest {

    @Test
    public void aSessionStarredInTheAgendaIsInMyFavouritesUntilUnstarredThere() throws Exception {
        MainActivityWithSidePanel main = ScheduleScreens.start("ada@example.com", "analytical", null);
        // Page 0 of the Agenda must show its 2 sessions; row 1 is the session that later appears
        // in the favourites.
        RecyclerView sessions = page(ScheduleScreens.openPagerSection(main, "Agenda"), 0, R.id.rvSchedule, 2);
        sessions.getChildAt(1).findViewById(R.id.linAgenda).performClick();
        // The detail screen is built from the intent the row tap started, so it receives the same
        // extras the app passed.
        Robolectric.buildActivity(ScheduleInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.ivToolbarStar).performClick();
        // The Agenda list is laid out again on each poll because the bookmark icon only changes
        // when the row is rebound.
        assertTrue(TestSupport.runLooperUntil(() -> {
            ScheduleScreens.layout(sessions);
            return sessions.getChildAt(1).findViewById(R.id.ivAgendaBookmark).getVisibility() == View.VISIBLE;
        }, 30000));

        // Exactly one row is expected, so the star added one favourite and nothing else.
        RecyclerView favourites = rows(TestSupport.openSection(main, "My Favourites").findViewById(R.id.rvListSection), 1);
        assertEquals("Compilers for difference engines", text(favourites, 0, R.id.tvAgendaName));
        favourites.getChildAt(0).findViewById(R.id.linAgenda).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("FavouritesAdapter", detail.getStringExtra("cameFrom"));
        ScheduleInfoActivity info = Robolectric.buildActivity(ScheduleInfoActivity.class, detail).setup().get();
        assertEquals("Compilers for difference engines", ((TextView) info.findViewById(R.id.tvScheduleName)).getText().toString());
        info.findViewById(R.id.ivToolbarStar).performClick();
        // Waits until the already open favourites list drops to 0 rows, so the unstar updates the
        // list without reopening the section.
        rows(favourites, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoResult).getVisibility());
    }
}

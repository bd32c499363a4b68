/*
 * Works with the speakers section, opened as the first user, for searching, bookmarking and
 * filtering. Before each test the section is opened and its list is checked to hold 10 laid-out
 * speakers, and the list and main screen are kept in fields. A test acts through the toolbar
 * search, a profile opened by openProfile, or the filter and category screens, each built from the
 * intent the screen before it started. The final names are always read from the same list object.
 */
package com.torritra.people;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SpeakerCategories;
import com.torritra.activity.SpeakerFilterActivity;
import com.torritra.activity.SpeakerProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeakersTest extends ServerTest {

    /**
     * The main screen and its speakers list are reused by every test and by openProfile.
     */
    private MainActivityWithSidePanel main;
    private RecyclerView list;

    @Before
    public void openSpeakers() throws Exception {
        TestSupport.loadEvent();
        TestSupport.logIn("ada@example.com", "analytical");
        main = PeopleScreens.openSection("Speakers");
        list = main.findViewById(R.id.recycleSpeakers);
        // Waiting for all 10 rows lays them out, so openProfile can click any row by index.
        assertEquals(10, PeopleScreens.names(list, 10).size());
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        // The search item sits in the toolbar of the section's screen inside container_body, not
        // in the activity's own toolbar.
        MenuItem search = ((Toolbar) main.findViewById(R.id.container_body).findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The action view has to be expanded before its SearchView takes a query; false means the
        // query is typed but not submitted.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("kingsbridge", false);
        // "kingsbridge" does not appear in either name, yet these 2 speakers remain, so the search
        // matches more than just the names.
        assertEquals(Arrays.asList("Owen Castell", "Edwin Hale"), PeopleScreens.names(list, 2));
    }

    @Test
    public void aBookmarkedSpeakerStaysBookmarked() throws Exception {
        SpeakerProfileActivity profile = openProfile(0);
        ImageView star = profile.findViewById(R.id.ivToolbarStar);
        assertFalse(star.isSelected());
        star.performClick();
        // The star becomes selected only after the bookmark is saved, hence the wait rather than
        // an immediate check.
        assertTrue(TestSupport.runLooperUntil(star::isSelected, 30000));

        MenuItem search = ((Toolbar) main.findViewById(R.id.container_body).findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("marsh", false);
        // The search must leave exactly one row, which the next line opens again as a new profile
        // screen.
        PeopleScreens.names(list, 1);
        // A new profile screen starts with the star selected, which shows the bookmark was stored
        // and not only kept on the earlier screen.
        assertTrue(openProfile(0).findViewById(R.id.ivToolbarStar).isSelected());
    }

    @Test
    public void aSpeakerStarredFromASessionsPhotoIsTheOneStarredInTheList() throws Exception {
        RecyclerView sessions = openProfile(1).findViewById(R.id.rvSessions);
        // The second speaker's profile lists 2 sessions.
        assertTrue(TestSupport.runLooperUntil(() -> sessions.getAdapter() != null && sessions.getAdapter().getItemCount() == 2, 30000));
        sessions.measure(0, 0);
        sessions.layout(0, 0, 1080, 5000);
        ((ViewGroup) sessions.getChildAt(1).findViewById(R.id.linearAgendaSpeaker)).getChildAt(1).performClick();
        ImageView star = Robolectric.buildActivity(SpeakerProfileActivity.class, TestSupport.next()).setup().get().findViewById(R.id.ivToolbarStar);
        star.performClick();
        assertTrue(TestSupport.runLooperUntil(star::isSelected, 30000));
        // The star set on the profile reached from the session photo must mark row 2 in the list,
        // while row 1, whose profile held the session, stays unstarred.
        assertTrue(openProfile(2).findViewById(R.id.ivToolbarStar).isSelected());
        assertFalse(openProfile(1).findViewById(R.id.ivToolbarStar).isSelected());
    }

    private SpeakerProfileActivity openProfile(int row) {
        // Each call starts a new SpeakerProfileActivity, so state checked on it must come from
        // stored data.
        list.getChildAt(row).findViewById(R.id.linPeople).performClick();
        return Robolectric.buildActivity(SpeakerProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aCategoryFilterNarrowsTheList() throws Exception {
        main.findViewById(R.id.filter_speaker).performClick();
        Intent filterIntent = shadowOf(main).getNextStartedActivity();
        SpeakerFilterActivity filter = Robolectric.buildActivity(SpeakerFilterActivity.class, filterIntent).setup().get();
        filter.findViewById(R.id.linearCategories).performClick();
        SpeakerCategories categories = Robolectric.buildActivity(SpeakerCategories.class, shadowOf(filter).getNextStartedActivity()).setup().get();
        RecyclerView rows = categories.findViewById(R.id.recyclerSpeakerCategories);
        // The categories screen must list 5 categories before the list is laid out and searched.
        assertTrue(TestSupport.runLooperUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5, 30000));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tvFilterName)).getText().toString().equals("Design")) {
                CheckBox box = rows.getChildAt(i).findViewById(R.id.cbFilterName);
                box.setPressed(true);
                box.performClick();
            }
        }
        // Done returns the pick to the filter screen, and Apply narrows the speakers list.
        categories.findViewById(R.id.btnDone).performClick();
        filter.findViewById(R.id.btnApply).performClick();
        // Picking "Design" must leave these 4 speakers, in this order.
        assertEquals(Arrays.asList("Felix Brandt", "Iris Calloway", "Edwin Hale", "Lucia Ferrand"), PeopleScreens.names(list, 4));
    }
}

/*
 * Drives the profile's personal-info editor on the main screen and then checks the result in three
 * places: the stored preferences, the screen shown and the login reply from the server. Each test
 * first runs openPersonalInfo, which loads the event, registers a new account, logs it in, starts
 * the main screen and opens the editor, in that order. Country and state are chosen through pick,
 * which runs the country/state picker as its own activity and hands its result back to the main
 * screen. One test saves designation, country, state and a Looking-for choice, while the other
 * spoils the session token and expects the save to be refused.
 */
package com.torritra.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.AttendeeFilterDetail;
import com.torritra.activity.CountryStateSelectionActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.fragment.EditProfilPersonalInfoFragment;
import com.torritra.fragment.EditProfileFragment;
import com.torritra.helper.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torritra.main.MainScreens.body;
import static com.torritra.TestSupport.next;
import static com.torritra.main.MainScreens.post;
import static com.torritra.TestSupport.prefs;
import static com.torritra.main.MainScreens.shown;
import static com.torritra.main.MainScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTest {

    @Test
    public void personalInfoIsSavedWithTheCountryAndStatePicked() throws Exception {
        // Each test registers its own email, so the server's profile for that account starts
        // without a designation.
        MainActivityWithSidePanel main = openPersonalInfo("profile.editor@example.com");
        ((EditText) main.findViewById(R.id.etDesignation)).setText("Rear Admiral");
        pick(main, R.id.tvCountry, "India");
        pick(main, R.id.tvState, "Karnataka");
        // Changing the country after a state was picked must reset the state field to its prompt,
        // because a state left over from the previous country would not belong to the new one.
        pick(main, R.id.tvCountry, "United Kingdom");
        assertEquals("Select state", text(main, R.id.tvState));
        pick(main, R.id.tvState, "Wales");

        // The save runs asynchronously, so the test waits for the state preference rather than
        // checking right after the click.
        main.findViewById(R.id.btnSaveProfile).performClick();
        assertTrue(TestSupport.runLooperUntil(() -> "Wales".equals(prefs().loadPreferences(Utility.LOGGED_IN_USER_STATE)), 30000));
        TestSupport.idle(500);
        // Once the save succeeds, the editor is replaced by the profile overview in
        // container_body, and that overview shows the new designation.
        assertTrue(shown(main) instanceof EditProfileFragment);
        assertEquals("Rear Admiral", text(main, R.id.tvEditProfileDesignation));
        // Logging in again returns the profile the server stored under "data", which proves that
        // the save reached the server and not only the local preferences.
        JsonObject saved = post("login", body("email", "profile.editor@example.com", "password", "compiler")).getAsJsonObject("data");
        assertEquals("Rear Admiral", saved.get("designation").getAsString());
        assertEquals("United Kingdom", saved.get("country").getAsString());
        assertEquals("Wales", saved.get("state").getAsString());

        // A choice of the profile's pickers (Looking for) is saved and shown when the profile reopens.
        main.findViewById(R.id.rowLookingFor).performClick();
        // The tap on the row starts AttendeeFilterDetail through an intent, which next() returns
        // and which is used here to build that screen by hand; the list must hold 8 choices.
        AttendeeFilterDetail picker = Robolectric.buildActivity(AttendeeFilterDetail.class, next()).setup().get();
        RecyclerView choices = MainScreens.rows(picker.findViewById(R.id.rvFilterList), 8);
        assertEquals("Co-founders", text(choices.getChildAt(0), R.id.tvFilterName));
        // Taps the third choice, index 2; the wait below expects "Investors" as the stored
        // Looking-for value.
        choices.getChildAt(2).findViewById(R.id.linearContainer).performClick();
        picker.findViewById(R.id.btnDoneAdvanceFilter).performClick();
        assertTrue(TestSupport.runLooperUntil(() -> "Investors".equals(prefs().loadPreferences(Utility.LOOKINGFOR_IDS_FILTER)), 30000));
        // Switching to another section and back rebuilds the profile screen, so the row value is
        // read again from what was saved instead of staying on the old view.
        TestSupport.openSection(main, "Event Info");
        TestSupport.openSection(main, "My Profile");
        assertEquals("Investors", text(main.findViewById(R.id.rowLookingFor), R.id.tvRowValue));
        assertEquals("Investors", post("login", body("email", "profile.editor@example.com", "password", "compiler")).getAsJsonObject("data").get("lookingfor").getAsString());
    }

    @Test
    public void aRefusedSaveKeepsTheEditorAndTheStoredProfile() throws Exception {
        MainActivityWithSidePanel main = openPersonalInfo("refused.editor@example.com");
        // Replacing the access token with a value the server does not accept makes the next save
        // fail, and the app answers with the log-in-again banner.
        prefs().savePreferences(Utility.ACCESS_TOKEN, "expired-session");
        ((EditText) main.findViewById(R.id.etDesignation)).setText("Inventor");

        main.findViewById(R.id.btnSaveProfile).performClick();
        MainScreens.waitForBanner(main, "Please log in again");
        // After the refusal the editor must still be shown, so the user's input is not lost.
        assertTrue(shown(main) instanceof EditProfilPersonalInfoFragment);
        // The designation preference stays empty, which shows that nothing was stored locally
        // before the server agreed.
        assertEquals("", prefs().loadPreferences(Utility.LOGGED_IN_USER_DESIGNATION));
        JsonObject stored = post("login", body("email", "refused.editor@example.com", "password", "compiler")).getAsJsonObject("data");
        // The login reply has no designation field at all, so get returns null.
        assertTrue(stored.get("designation") == null);
    }

    /** A new account, logged in, on the main screen's profile, in its personal info editor. */
    private static MainActivityWithSidePanel openPersonalInfo(String email) throws Exception {
        TestSupport.loadEvent();
        // Registration must answer with status 200; otherwise the log-in that follows has no
        // account to use.
        assertEquals(200, post("register", body("firstName", "Test", "lastName", "User", "email", email, "password", "compiler")).get("status").getAsInt());
        TestSupport.logIn(email, "compiler");
        MainActivityWithSidePanel main = MainScreens.startMain(new Intent());
        TestSupport.openSection(main, "My Profile");
        main.findViewById(R.id.rowPersonalInfo).performClick();
        TestSupport.idle(500);
        // Opening the editor is checked here so that every test starts from the same screen.
        assertTrue(shown(main) instanceof EditProfilPersonalInfoFragment);
        return main;
    }

    /** Taps the country or state field, picks the row with this name and hands the choice back. */
    private static void pick(MainActivityWithSidePanel main, int field, String name) throws Exception {
        main.findViewById(field).performClick();
        // The request intent is kept because receiveResult further down must be given the same
        // intent the main screen started.
        Intent request = next();
        CountryStateSelectionActivity picker = Robolectric.buildActivity(CountryStateSelectionActivity.class, request).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvCountryState);
        // The list fills asynchronously, so the test first waits for at least one row; rows then
        // lays out every row so that the loop below can see each of them.
        assertTrue(TestSupport.runLooperUntil(() -> list.getAdapter().getItemCount() > 0, 30000));
        MainScreens.rows(list, list.getAdapter().getItemCount());
        // Clicks every row whose name matches exactly; if no row matches, nothing is clicked and
        // the check at the end fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.tvFilterName))) {
                row.findViewById(R.id.linearContainer).performClick();
            }
        }
        picker.findViewById(R.id.btnDoneCountryState).performClick();
        // The picker was built as a separate activity, so its result does not go back to the main
        // screen by itself. Here the picker's result intent is delivered to the main screen as
        // RESULT_OK.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The tapped field must now show the picked name, for example "India" on tvCountry.
        assertEquals(name, text(main, field));
    }
}

/*
 * Robolectric tests of the main screen: side-menu sections, the login gate, the bottom bar, launch
 * extras and the back button. Each test loads the event first. Tests that need a user log in
 * before startMain builds the activity. The shown helper reads the visible fragment, openSection
 * opens a section by its menu title, and next takes the next started activity. The checks rest on
 * which fragment is shown and on its arguments, so they depend on the sections and ids in the
 * loaded event.
 */
package com.torritra.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.fragment.AttendeeFragment;
import com.torritra.fragment.CustomSectionFragment;
import com.torritra.fragment.CustomWebLinkFragment;
import com.torritra.fragment.EditProfileFragment;
import com.torritra.fragment.FAQFragment;
import com.torritra.fragment.GalleryFragment;
import com.torritra.fragment.HeaderTabFragment;
import com.torritra.fragment.MyMeetingsFragment;
import com.torritra.fragment.NewEventInfoFragment;
import com.torritra.fragment.TestimonialFragment;
import com.torritra.fragment.feed.UserSpecificWebLinkFragment;
import com.torritra.helper.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.torritra.TestSupport.next;
import static com.torritra.TestSupport.openSection;
import static com.torritra.main.MainScreens.shown;
import static com.torritra.main.MainScreens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTest {

    @Before
    public void loadEvent() throws Exception {
        // Runs before every test so each one starts from the same event state. Logging in is left
        // to the tests that need it.
        TestSupport.loadEvent();
    }

    @Test
    public void sideMenuOpensEachKindOfSection() throws Exception {
        // Login happens before the activity is built, so sections limited to users open directly.
        TestSupport.logIn("ada@example.com", "analytical");
        MainActivityWithSidePanel main = startMain(new Intent());
        // With no launch extras, the event info screen is shown first.
        assertTrue(shown(main) instanceof NewEventInfoFragment);

        openSection(main, "Workshops");
        assertTrue(shown(main) instanceof CustomSectionFragment);
        // The section's type and id reach the fragment as arguments. These values must match the
        // loaded event's data.
        assertEquals(4, shown(main).getArguments().getInt("section_type_id"));
        assertEquals(104, shown(main).getArguments().getInt("section_id"));

        openSection(main, "FAQ");
        assertTrue(shown(main) instanceof FAQFragment);
        // The title is read from the toolbar inside the fragment container, not from the
        // activity's own bar.
        assertEquals("FAQ", MainScreens.text(main.findViewById(R.id.container_body), R.id.toolbar_title));

        openSection(main, "Gallery");
        assertTrue(shown(main) instanceof GalleryFragment);

        openSection(main, "My Profile");
        assertTrue(shown(main) instanceof EditProfileFragment);
        assertEquals(20, shown(main).getArguments().getInt("section_type_id"));
        assertEquals("Ada Lovelace", shown(main).getArguments().getString("fullName"));

        openSection(main, "Venue");
        assertTrue(shown(main) instanceof CustomWebLinkFragment);
        assertEquals(7, shown(main).getArguments().getInt("typeOfWebLink"));
        assertEquals("https://events.example/venue", shown(main).getArguments().getString("link"));

        openSection(main, "Explore");
        assertTrue(shown(main) instanceof HeaderTabFragment);
        // The header list arrives as a Serializable argument, and the loaded event gives it three
        // entries.
        assertEquals(3, ((List<?>) shown(main).getArguments().getSerializable("headers")).size());

        openSection(main, "My Documents");
        assertTrue(shown(main) instanceof UserSpecificWebLinkFragment);
        assertEquals("616", shown(main).getArguments().getString("app_setting_id"));
    }

    @Test
    public void aSectionThatNeedsLoginSendsALoggedOutUserToLogin() throws Exception {
        // No login in this test, so sections that require one must not open.
        MainActivityWithSidePanel main = startMain(new Intent());
        Fragment home = shown(main);

        // The app starts the login screen instead. The extras tell it how to finish and which tab
        // position to return to, and the same home fragment object stays shown.
        openSection(main, "My Notes");
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("SimpleFinishLogin", login.getStringExtra("camefrom"));
        assertEquals("18", login.getStringExtra("tabPosition"));
        assertSame(home, shown(main));

        // A section without the login requirement still opens for a logged-out user.
        openSection(main, "Testimonials");
        assertTrue(shown(main) instanceof TestimonialFragment);
    }

    @Test
    public void bottomBarOpensTheTappedTabAndKeepsItThroughARefresh() throws Exception {
        MainActivityWithSidePanel main = startMain(new Intent());
        LinearLayout bar = main.findViewById(R.id.linearBottomBar);
        // The bar has four tabs, and the first one is highlighted at start.
        assertEquals(4, bar.getChildCount());
        assertTrue(shown(main) instanceof NewEventInfoFragment);
        // The selected color is compared with a parsed hex value, and the unselected one with a
        // color resource.
        int selected = Color.parseColor("#1E6FD9");
        int unselected = RuntimeEnvironment.getApplication().getResources().getColor(R.color.unselect_tab);
        assertEquals(selected, titleColor(bar, 0));

        bar.getChildAt(3).performClick();
        TestSupport.idle(1000);
        Fragment attendees = shown(main);
        assertTrue(attendees instanceof AttendeeFragment);
        assertEquals(selected, titleColor(bar, 3));
        assertEquals(unselected, titleColor(bar, 0));
        // The tapped index is stored in preferences as the string 3.
        assertEquals("3", TestSupport.prefs().loadPreferences(Utility.TAB_POSITION));

        // storedState is compared by reference, so the wait ends once the forced state call
        // replaces the stored object. After that, the same AttendeeFragment instance and its
        // highlight must remain.
        Object before = MainScreens.storedState();
        MainActivityWithSidePanel.makeStateCallAPIInterface.makeStateCallData(true);
        assertTrue(TestSupport.runLooperUntil(() -> MainScreens.storedState() != before, 30000));
        TestSupport.idle(1000);
        assertSame(attendees, shown(main));
        assertEquals(selected, titleColor(bar, 3));
    }

    @Test
    public void launchTypeOpensMeetingsWithItsTabAndNotificationsOnlyAfterLogin() throws Exception {
        // Launch type 6 without a login sends the user to the login screen with no extras at all.
        startMain(new Intent().putExtra("type", "6"));
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(login.getExtras());

        TestSupport.logIn("ada@example.com", "analytical");
        // After login, launch type 3 opens meetings, and the tab extra is passed on unchanged as a
        // string argument.
        MainActivityWithSidePanel main = startMain(new Intent().putExtra("type", "3").putExtra("tab", "2"));
        assertTrue(shown(main) instanceof MyMeetingsFragment);
        assertEquals("2", shown(main).getArguments().getString("tab"));
    }

    @Test
    public void backAsksBeforeClosingTheAppAndTheToastHookShowsAMessage() throws Exception {
        MainActivityWithSidePanel main = startMain(new Intent());
        // The static toast hook must show its message as a banner on the main screen.
        MainActivityWithSidePanel.sendToastInformationInMainActivityInterface.sendToastData("generalHelper", "Profile saved");
        MainScreens.waitForBanner(main, "Profile saved");

        // Back opens a confirm dialog. Its negative button keeps the activity open, and its
        // positive button finishes it.
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to close the app?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(100);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        assertTrue(main.isFinishing());
    }

    /**
     * Each bottom-bar tab is a LinearLayout whose second child is its title TextView.
     */
    private static int titleColor(LinearLayout bar, int tab) {
        return ((TextView) ((LinearLayout) bar.getChildAt(tab)).getChildAt(1)).getCurrentTextColor();
    }
}

/*
 * Checks the state call the splash screen makes, run against the test server. StateCallAPI is
 * started from a bare activity, and the main looper is driven until the callback reports a status.
 * The test then compares the callback's response with the first StateCallResponse stored in Realm.
 * Finally it reads back the event settings written to the shared preferences, which must match the
 * server's event data.
 */
package com.torritra.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.MenuItem;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.FeedSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StateCallAPITest extends ServerTest {

    @Test
    public void stateCallKeepsTheEventInRealmAndItsSettingsInThePreferences() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the lambda store results that the test thread reads afterwards; a
        // null status means no answer has come yet.
        final StateCallResponse[] answer = new StateCallResponse[1];
        final String[] status = new String[1];

        new StateCallAPI(activity, "SplashActivity", false, (statusCode, message, stateCallResponse) -> {
            status[0] = statusCode;
            answer[0] = stateCallResponse;
        });

        // The callback is delivered through the main looper, so the looper has to be run, for at
        // most 30 seconds.
        assertTrue(TestSupport.runLooperUntil(() -> status[0] != null, 30000));
        assertEquals("200", status[0]);

        StateCallResponse stored = Realm.getDefaultInstance().where(StateCallResponse.class).findFirst();
        // assertSame requires the exact object that was handed to the callback to be the one held
        // in Realm, not merely an equal copy.
        assertSame(answer[0], stored);
        assertEquals(4, stored.getData().getBottom().size());
        assertEquals("Home", stored.getData().getBottom().get(0).getName());
        MenuItem explore = null;
        // Looks for the side-menu item whose app widget id is "11"; if several match, the last one
        // wins.
        for (MenuItem item : stored.getData().getSideMenu()) {
            if ("11".equals(item.getAppWidgetId())) {
                explore = item;
            }
        }
        assertNotNull(explore);
        assertEquals(3, explore.getHeaders().size());

        GeneralHelper generalHelper = new GeneralHelper(activity);
        assertEquals("#1E6FD9", generalHelper.loadPreferences(Utility.EVENT_COLOR));
        assertEquals("1", generalHelper.loadPreferences(Utility.EVENT_ID));
        assertEquals("torritra-key-1", generalHelper.loadPreferences(Utility.API_KEY));
        assertEquals("NO", generalHelper.loadPreferences(Utility.IS_LOGIN_COMPULSORY));
        assertEquals("email", generalHelper.loadPreferences(Utility.OTP_ID_TYPE));
        assertEquals("Europe/London", generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
        // Feed settings are saved as a single JSON string, so they are parsed back with Gson
        // before the first allowed type is checked.
        FeedSettings feedSettings = new Gson().fromJson(generalHelper.loadPreferences(Utility.FEED_SETTINGS), FeedSettings.class);
        assertEquals("ALL", feedSettings.getAllowedTypes().get(0).getType());
    }
}

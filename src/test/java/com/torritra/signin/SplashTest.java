/*
 * Launches SplashActivity under three starting states and follows the screens it opens. Before
 * each test, the cached state-call data is deleted from Realm and the package is given a
 * signature, so the splash starts as on a fresh install. On first launch it opens the introduction
 * with the state it just loaded. With the intro flag cleared, it goes straight to the main screen.
 * With a cached event and the terms flag set, it waits and then asks for the terms.
 */
package com.torritra.signin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.IntroductionActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SplashActivity;
import com.torritra.activity.TermsAndConditionsActivity;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.StateCallResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import static com.torritra.TestSupport.next;
import static com.torritra.signin.Steps.open;
import static com.torritra.TestSupport.prefs;
import static com.torritra.signin.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends ServerTest {

    @Before
    public void freshInstall() {
        // Removing the cached state forces the splash to fetch the state from the server.
        Realm.getDefaultInstance().delete(StateCallResponse.class);
        // An installed app is signed; the splash prints its certificate hash.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("30")};
    }

    @Test
    public void firstLaunchShowsTheIntroductionWithTheStateJustLoaded() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent introIntent = next();
        // The introduction receives the loaded state as a serializable extra.
        assertNotNull(introIntent.getSerializableExtra("stateCallModel"));
        IntroductionActivity intro = open(introIntent, IntroductionActivity.class);
        assertTrue(((TextView) intro.findViewById(R.id.tvIntro)).getText().toString().startsWith("Welcome! In this app: "));
        tap(intro, R.id.btnGetStarted);
        assertEquals(MainActivityWithSidePanel.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void laterLaunchRoutesFromTheStateCall() throws Exception {
        // Writes the flag directly into the app's preference file. commit() is synchronous, so the
        // value is in place before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("firstTimeIntroScreen", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(MainActivityWithSidePanel.class.getName(), next().getComponent().getClassName());
        // The accepted flag is set even though no terms screen was shown on this route.
        assertTrue(prefs().loadBoolPreferences(Utility.TERMS_AND_CONDITION_ACCEPTED));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cachedStateWaitsThenAsksForTheTermsAndAgreeingGoesOn() throws Exception {
        TestSupport.loadEvent();
        // loadEvent supplies a cached state, and this flag makes the terms screen required.
        prefs().savePreferences(Utility.IS_TERMS_APP, "1");
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(SplashActivity.class).setup();

        TermsAndConditionsActivity terms = open(next(), TermsAndConditionsActivity.class);
        // Wall-clock time is measured around launch and next(), so at least 3000 ms of real time
        // passed before the terms screen was started.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals("Terms of Service", ((TextView) terms.findViewById(R.id.termsAndPolicy)).getText().toString());
        tap(terms, R.id.btnAgree);
        assertEquals(MainActivityWithSidePanel.class.getName(), next().getComponent().getClassName());
        assertTrue(prefs().loadBoolPreferences(Utility.TERMS_AND_CONDITION_ACCEPTED));
    }
}

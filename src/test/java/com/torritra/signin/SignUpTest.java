/*
 * Checks SignUpActivity against the test server. Before each test, the event is loaded and the
 * intent started by the login screen's sign-up link is captured, so every sign-up screen is opened
 * as the app opens it. fill types a complete form and selects the UK dial code, then waits until
 * the spinner shows it. Each test then taps sign up and checks the next screen, the stored
 * preferences or the banner text.
 */
package com.torritra.signin;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.OnBoardingActivity;
import com.torritra.activity.SignUpActivity;
import com.torritra.helper.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torritra.TestSupport.next;
import static com.torritra.signin.Steps.open;
import static com.torritra.TestSupport.prefs;
import static com.torritra.signin.Steps.tap;
import static com.torritra.signin.Steps.type;
import static com.torritra.signin.Steps.waitForBanner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends ServerTest {

    /**
     * Reopening this intent gives a fresh sign-up screen, which the first test relies on to try
     * the same email twice.
     */
    private Intent signUpIntent;

    @Before
    public void fromTheLoginScreen() throws Exception {
        TestSupport.loadEvent();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tvSignUp);
        signUpIntent = next();
    }

    @Test
    public void signUpRegistersAndTheSameEmailIsRefusedTheSecondTime() throws Exception {
        SignUpActivity signUp = fill(open(signUpIntent, SignUpActivity.class), "cobol", "cobol");
        tap(signUp, R.id.btnSignUp);

        Intent onBoarding = next();
        assertEquals(OnBoardingActivity.class.getName(), onBoarding.getComponent().getClassName());
        assertEquals("Grace Hopper", onBoarding.getStringExtra("name"));
        // The stored code is "44" without the plus sign, although the spinner entry reads "+44
        // United Kingdom".
        assertEquals("44", prefs().loadPreferences(Utility.LOGGED_IN_USER_PHONE_CODE));
        assertTrue(prefs().loadBoolPreferences(Utility.IS_USER_LOGGED_IN));
        OnBoardingActivity welcome = open(onBoarding, OnBoardingActivity.class);
        assertEquals("Grace Hopper", ((TextView) welcome.findViewById(R.id.tvName)).getText().toString());
        tap(welcome, R.id.btnDone);
        assertEquals(MainActivityWithSidePanel.class.getName(), next().getComponent().getClassName());
        // Finishing onboarding stores "YES" under this key.
        assertEquals("YES", prefs().loadPreferences(Utility.ONBOARDINGDONE));

        // The first test's registration still exists on the server, so the same email with a
        // different password is refused.
        SignUpActivity again = fill(open(signUpIntent, SignUpActivity.class), "flowmatic", "flowmatic");
        tap(again, R.id.btnSignUp);
        waitForBanner(again, "An account with this email already exists");
        assertFalse(again.isFinishing());
    }

    @Test
    public void mismatchedPasswordsAreRefused() throws Exception {
        // The passwords differ only in letter case, so the comparison is case-sensitive.
        SignUpActivity signUp = fill(open(signUpIntent, SignUpActivity.class), "cobol", "COBOL");
        tap(signUp, R.id.btnSignUp);
        waitForBanner(signUp, signUp.getString(R.string.confirm_password_not_match_signup_msg));
        assertFalse(prefs().loadBoolPreferences(Utility.IS_USER_LOGGED_IN));
    }

    /**
     * Returns the same activity it was given, so it can wrap open() directly.
     */
    private static SignUpActivity fill(SignUpActivity signUp, String password, String confirmation) throws Exception {
        type(signUp, R.id.etFirstName, "Grace");
        type(signUp, R.id.etLastName, "Hopper");
        type(signUp, R.id.etEmail, "grace.hopper@example.com");
        type(signUp, R.id.etPassword, password);
        type(signUp, R.id.etConfirmPassword, confirmation);
        type(signUp, R.id.etPhone, "7700900456");
        Spinner dialCodes = signUp.findViewById(R.id.spinnerPhoneCode);
        // Checks every item rather than stopping at the first match. If no item matches, nothing
        // is selected and the wait below fails after 10 seconds.
        for (int i = 0; i < dialCodes.getCount(); i++) {
            if (dialCodes.getItemAtPosition(i).toString().equals("+44 United Kingdom")) {
                dialCodes.setSelection(i);
            }
        }
        // The selection callback and layout run on the main looper; each poll lets 100 ms of
        // frames pass until the selected item view reads "+44".
        assertTrue(TestSupport.runLooperUntil(() -> {
            Steps.frames();
            return ((TextView) signUp.findViewById(R.id.tvCountryCodeItem)).getText().toString().equals("+44");
        }, 10000));
        return signUp;
    }
}

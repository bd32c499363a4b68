/*
 * Exercises LoginActivity against the test server set up by ServerTest, with the event loaded
 * before each test. Tests type and tap through Steps, then read the next started activity with
 * TestSupport.next() and check the stored login state through prefs(). Separate tests cover email
 * and password, the one-time code, Facebook, Google and LinkedIn sign-in. For the SDK-based
 * routes, the test captures the request intent and returns a result intent carrying the account
 * extras, standing in for the SDK.
 */
package com.torritra.signin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.ForgotPasswordActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.OTPActivity;
import com.torritra.activity.OnBoardingActivity;
import com.torritra.activity.SignUpActivity;
import com.torritra.helper.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torritra.signin.Steps.enterCode;
import static com.torritra.signin.Steps.issuedCode;
import static com.torritra.TestSupport.next;
import static com.torritra.signin.Steps.open;
import static com.torritra.TestSupport.prefs;
import static com.torritra.signin.Steps.tap;
import static com.torritra.signin.Steps.type;
import static com.torritra.signin.Steps.waitForBanner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    @Before
    public void eventLoaded() throws Exception {
        // Runs before every test, so each login screen is built with the event already loaded.
        TestSupport.loadEvent();
    }

    @Test
    public void emailLoginSavesTheUserAndOpensTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmailLogin, "ada@example.com");
        type(login, R.id.etPasswordLogin, "analytical");
        tap(login, R.id.btnLogin);

        // A successful login starts the main screen as the next activity.
        assertEquals(MainActivityWithSidePanel.class.getName(), next().getComponent().getClassName());
        assertTrue(prefs().loadBoolPreferences(Utility.IS_USER_LOGGED_IN));
        // This is the server-side id of the account used here.
        assertEquals("u1", prefs().loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));
        // The token's value comes from the server, so only its presence is checked.
        assertFalse(prefs().loadPreferences(Utility.ACCESS_TOKEN).isEmpty());
        assertTrue(login.isFinishing());
        // The server logs each login with the platform, device name and app version. The expected
        // line is built from the values the app stored, so it matches whatever device and version
        // it saved. Polling allows for the report arriving later.
        assertTrue(TestSupport.runLooperUntil(() -> TestSupport.serverOutput().contains("community: ada@example.com on ANDROID "
                + prefs().loadPreferences(Utility.DEVICE_NAME) + " " + prefs().loadPreferences(Utility.APP_VERSION)), 30000));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.btnLogin);
        // With both fields empty, one message is shown; once the email is filled, the password
        // message is shown instead. The checks depend on this order.
        waitForBanner(login, login.getString(R.string.email_password_login_blank_msg));
        type(login, R.id.etEmailLogin, "ada@example.com");
        tap(login, R.id.btnLogin);
        waitForBanner(login, login.getString(R.string.password_blank_login_msg));

        type(login, R.id.etPasswordLogin, "difference engine");
        tap(login, R.id.btnLogin);
        // A complete but wrong pair reaches the server, and the server's error text appears in the
        // banner.
        waitForBanner(login, "Invalid email or password");
        assertFalse(prefs().loadBoolPreferences(Utility.IS_USER_LOGGED_IN));
        // A refused login leaves the screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void linksOpenSignUpAndForgotPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each tap starts one activity, and next() returns them in the order they started.
        tap(login, R.id.tvForgotPassword);
        assertEquals(ForgotPasswordActivity.class.getName(), next().getComponent().getClassName());
        tap(login, R.id.tvSignUp);
        assertEquals(SignUpActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void otpLoginRefusesAWrongCodeAndTakesTheOneTheServerSent() throws Exception {
        // The flag must be saved before the activity is built, because the button text asserted
        // next is set at that point.
        prefs().savePreferences(Utility.IS_OTP_LOGIN, "YES");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("REQUEST OTP", ((Button) login.findViewById(R.id.btnLogin)).getText().toString());
        type(login, R.id.etEmailLogin, "ada@example.com");
        tap(login, R.id.btnLogin);
        // The same intent is reused to open two separate code screens, one for the wrong attempt
        // and one for the right one.
        Intent otpIntent = next();
        assertEquals("login", otpIntent.getStringExtra("cameFrom"));
        // The code is taken from the server's printed output rather than predicted.
        String code = issuedCode("otp:ada@example.com");

        OTPActivity wrong = open(otpIntent, OTPActivity.class);
        // Chooses a code that cannot match the issued one: if the server sent "0000", it enters
        // "1111"; for any other code, such as "4821", it enters "0000".
        enterCode(wrong, code.equals("0000") ? "1111" : "0000");
        tap(wrong, R.id.btnDone);
        waitForBanner(wrong, "Incorrect code");
        assertFalse(prefs().loadBoolPreferences(Utility.IS_USER_LOGGED_IN));

        OTPActivity otp = open(otpIntent, OTPActivity.class);
        enterCode(otp, code);
        tap(otp, R.id.btnDone);
        assertEquals(MainActivityWithSidePanel.class.getName(), next().getComponent().getClassName());
        assertEquals("ada@example.com", prefs().loadPreferences(Utility.LOGGED_IN_USER_EMAIL));
        assertTrue(prefs().loadBoolPreferences(Utility.IS_USER_LOGGED_IN));
    }

    @Test
    public void facebookSignInMakesTheAccountTheSdkHandsBack() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.linearFacebook);
        Intent request = next();
        assertEquals(LoginManager.ACTION_LOGIN, request.getAction());
        Intent account = new Intent().putExtra(LoginManager.EXTRA_TOKEN, "fb-token").putExtra(LoginManager.EXTRA_ID, "fb-7")
                .putExtra(LoginManager.EXTRA_EMAIL, "grace@example.com").putExtra(LoginManager.EXTRA_FIRST_NAME, "Grace")
                .putExtra(LoginManager.EXTRA_LAST_NAME, "Hopper");
        // Delivers the result to the login screen the way the SDK would return it, matched to the
        // captured request.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, account);

        Intent onBoarding = next();
        assertEquals(OnBoardingActivity.class.getName(), onBoarding.getComponent().getClassName());
        // A new account goes to onboarding with the name built from the first and last names,
        // joined by a space.
        assertEquals("Grace Hopper", onBoarding.getStringExtra("name"));
        assertEquals("grace@example.com", prefs().loadPreferences(Utility.LOGGED_IN_USER_EMAIL));
    }

    @Test
    public void googleSignInWithAKnownEmailLogsIntoThatAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.linearGoogle);
        Intent request = next();
        assertEquals(Auth.ACTION_SIGN_IN, request.getAction());
        // The email belongs to an existing server account, and the family name given here differs
        // from that account's.
        Intent account = new Intent().putExtra(Auth.EXTRA_ID, "g-1").putExtra(Auth.EXTRA_ID_TOKEN, "g-token")
                .putExtra(Auth.EXTRA_EMAIL, "ada@example.com").putExtra(Auth.EXTRA_GIVEN_NAME, "Ada").putExtra(Auth.EXTRA_FAMILY_NAME, "L.");
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, account);

        assertEquals(MainActivityWithSidePanel.class.getName(), next().getComponent().getClassName());
        assertEquals("u1", prefs().loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID));
        // The stored last name is the server account's, not the "L." from the SDK extras, so the
        // profile comes from the server.
        assertEquals("Lovelace", prefs().loadPreferences(Utility.LOGGED_IN_USER_LASTNAME));
    }

    @Test
    public void linkedInSignInTakesTheAccountFromTheCallbackUri() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.linearLinkedIn);
        // A minimal account with only an id, names and email; because it is new, the flow goes to
        // onboarding.
        Steps.grantOnLinkedIn("{\"id\":\"li-9\",\"firstName\":\"Linus\",\"lastName\":\"Pauling\",\"emailAddress\":\"linus@example.com\"}");

        Intent onBoarding = next();
        assertEquals(OnBoardingActivity.class.getName(), onBoarding.getComponent().getClassName());
        assertEquals("Linus Pauling", onBoarding.getStringExtra("name"));
        assertEquals("linus@example.com", prefs().loadPreferences(Utility.LOGGED_IN_USER_EMAIL));
    }
}

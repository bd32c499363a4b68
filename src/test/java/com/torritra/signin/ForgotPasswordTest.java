/*
 * Runs the password reset flow end to end against the test server: a registered user asks for a
 * code, resends it, enters the code and sets a new password. After that the old password is
 * refused and the new one logs in, reaching onboarding with the email saved. The second test
 * points the app at a local port the test expects to refuse connections. It checks that the code
 * request shows the no-internet message, and restores the server address afterwards. Screens are
 * chained by opening the intent each step starts, using the Steps helpers.
 */
package com.torritra.signin;

import android.content.Intent;
import android.os.Looper;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.ConfirmPassword;
import com.torritra.activity.ForgotPasswordActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.OTPActivity;
import com.torritra.activity.OnBoardingActivity;
import com.torritra.helper.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.torritra.signin.Steps.enterCode;
import static com.torritra.signin.Steps.issuedCode;
import static com.torritra.TestSupport.next;
import static com.torritra.signin.Steps.open;
import static com.torritra.TestSupport.prefs;
import static com.torritra.signin.Steps.tap;
import static com.torritra.signin.Steps.type;
import static com.torritra.signin.Steps.waitForBanner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends ServerTest {

    @Test
    public void theLatestCodeSentLetsTheUserSetANewPasswordThatAloneLogsIn() throws Exception {
        TestSupport.loadEvent();
        Steps.register("alan@example.com", "enigma");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tvForgotPassword);
        ForgotPasswordActivity forgot = open(next(), ForgotPasswordActivity.class);
        type(forgot, R.id.etEmail, "alan@example.com");
        tap(forgot, R.id.btnSubmit);

        Intent otpIntent = next();
        OTPActivity otp = open(otpIntent, OTPActivity.class);
        // Runs the OTP screen's main looper tasks for 31 simulated seconds before the resend tap,
        // so the tap happens after anything timed within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        tap(otp, R.id.tvResend);
        waitForBanner(otp, "A code has been sent to alan@example.com");
        // The first request and the resend each log a code line for the reset key, making 2.
        assertEquals(2, TestSupport.serverOutput().stream().filter(line -> line.startsWith("code for reset:alan@example.com: ")).count());
        // The code entered is the one issuedCode reads back from the server output for that key.
        enterCode(otp, issuedCode("reset:alan@example.com"));
        tap(otp, R.id.btnDone);
        ConfirmPassword confirm = open(next(), ConfirmPassword.class);
        type(confirm, R.id.etPassword, "bombe");
        type(confirm, R.id.etConfirmPassword, "bombe");
        tap(confirm, R.id.btnSubmit);

        LoginActivity again = open(next(), LoginActivity.class);
        type(again, R.id.etEmailLogin, "alan@example.com");
        type(again, R.id.etPasswordLogin, "enigma");
        tap(again, R.id.btnLogin);
        // The old password is refused after the reset.
        waitForBanner(again, "Invalid email or password");
        type(again, R.id.etPasswordLogin, "bombe");
        tap(again, R.id.btnLogin);
        assertEquals(OnBoardingActivity.class.getName(), next().getComponent().getClassName());
        // The login stores the email in preferences under the logged-in key.
        assertEquals("alan@example.com", prefs().loadPreferences(Utility.LOGGED_IN_USER_EMAIL));
    }

    @Test
    public void aCodeRequestThatGetsNoAnswerTellsTheUser() throws Exception {
        TestSupport.loadEvent();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.etEmail, "ada@example.com");
        String server = System.getProperty("torritra.server");
        // The server address is read from this system property, so changing it before the tap
        // sends the request to the unreachable port.
        System.setProperty("torritra.server", "http://127.0.0.1:1");
        try {
            tap(forgot, R.id.btnSubmit);
            waitForBanner(forgot, forgot.getString(R.string.no_internet_connection));
        } finally {
            // Restoring in finally means a failed assertion still leaves later tests pointing at
            // the real test server.
            System.setProperty("torritra.server", server);
        }
    }
}

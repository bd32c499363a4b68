package com.torritra.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the sign-in tests do on the screens: load the event, type, tap, follow the next screen. */
final class Steps {

    private static final int[] DIGITS = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9};

    private Steps() {
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the digits on the OTP screen's keypad, starting in the first box. */
    static void enterCode(Activity otpScreen, String code) {
        otpScreen.findViewById(R.id.etotp1).requestFocus();
        for (char digit : code.toCharArray()) {
            tap(otpScreen, DIGITS[digit - '0']);
        }
    }

    /** The message banner (GFMinimalNotification) on the screen once it reads this text. */
    static void waitForBanner(Activity activity, String text) throws InterruptedException {
        String[] shown = new String[1];
        boolean found = TestSupport.runLooperUntil(() -> {
            View banner = activity.getWindow().getDecorView().findViewWithTag("GFMinimalNotification");
            shown[0] = banner == null ? null : ((TextView) banner).getText().toString();
            return text.equals(shown[0]);
        }, 30000);
        if (!found) {
            assertEquals(text, shown[0]);
        }
    }

    /** The last code the server printed for this key ("code for otp:ada@example.com: 1234"). */
    static String issuedCode(String key) {
        List<String> output = TestSupport.serverOutput();
        for (int i = output.size() - 1; i >= 0; i--) {
            if (output.get(i).startsWith("code for " + key + ": ")) {
                return output.get(i).substring(("code for " + key + ": ").length());
            }
        }
        throw new AssertionError("no code for " + key);
    }

    /** The LinkedIn page of the open sign-in dialog redirects to the callback, granting this account. */
    static void grantOnLinkedIn(String accountJson) throws InterruptedException {
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(TestSupport.runLooperUntil(() -> shadowOf(page).getLastLoadedUrl() != null, 30000));
        String token = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("oauth_token");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "x-oauthflow-linkedin://callback?oauth_token=" + token + "&oauth_verifier=" + Uri.encode(accountJson)));
    }

    /** An account of its own for a test that changes it, made through the server's register call. */
    static void register(String email, String password) throws Exception {
        TestSupport.call("register", "{\"firstName\":\"Alan\",\"lastName\":\"Turing\",\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
    }

    /** Lets a few frames pass (layout, selection callbacks). */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}

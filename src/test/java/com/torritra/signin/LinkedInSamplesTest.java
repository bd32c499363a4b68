/*
 * Drives the LinkedIn sample activities under Robolectric and checks what they print to standard
 * output once an account is granted through the sign-in dialog. Before each test, System.out is
 * redirected into a buffer, and it is restored afterwards, so assertions can read the samples'
 * printed text. Each test taps a button that opens the dialog, then Steps.grantOnLinkedIn passes
 * the account JSON through the dialog's callback. The main looper then runs until the expected
 * text appears or 30 seconds pass. Finally the preferences helper is read back to check what was
 * stored for the account or its token.
 */
package com.torritra.signin;

import com.torritra.R;
import com.torritra.TestSupport;
import com.torritra.linkedin.GeneralHelperForLinkedIn;
import com.torritra.linkedin.MainActivity;
import com.torritra.linkedin.SecoundActivitySample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static com.torritra.signin.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LinkedInSamplesTest {

    /**
     * Tests derive variants of this account by plain string replacement, so each replaced fragment
     * must keep matching this text exactly, or the variant silently equals the original.
     */
    private static final String ACCOUNT = "{\"id\":\"li-3\",\"firstName\":\"Linus\",\"lastName\":\"Pauling\",\"emailAddress\":\"linus@example.com\","
            + "\"headline\":\"Chemist\",\"dateOfBirth\":{\"day\":28,\"month\":2,\"year\":1901},\"positions\":[{\"title\":\"Professor\",\"company\":{\"name\":\"Caltech\"}}],"
            + "\"educations\":[],\"phoneNumbers\":[],\"connections\":[]}";

    /**
     * Accumulates everything printed during one test; assertions search the whole text, not just
     * the last line.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The real console stream, held so restorePrints can put it back; without it, later tests
     * would keep printing into this buffer.
     */
    private PrintStream console;

    @Before
    public void capturePrints() {
        console = System.out;
        // Autoflush is on so each println reaches the buffer at once, letting the polled contains
        // checks see it.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restorePrints() {
        System.setOut(console);
    }

    @Test
    public void connectPrintsTheFullProfileOfTheGrantedAccount() throws Exception {
        MainActivity sample = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(sample, R.id.btnConnect);
        Steps.grantOnLinkedIn(ACCOUNT);

        // The looper runs until this fragment appears, for up to 30000 ms. The fragment joins the
        // title and the company name from the first entry of the positions array.
        assertTrue(TestSupport.runLooperUntil(() -> printed.toString().contains("<b>Position :</b>Professor<br><b>Company :</b>Caltech<br>"), 30000));
        assertTrue(printed.toString().contains("First Name Last Name==> Linus Pauling"));
        // The granted JSON is stored unchanged under this key, so it must equal ACCOUNT character
        // for character.
        assertEquals(ACCOUNT, new GeneralHelperForLinkedIn(sample).loadPreferences("linkedverifierpref"));
    }

    @Test
    public void profileBeforeAConnectLoadsNothingAndAConnectPrintsAnEducationWithNoEndDate() throws Exception {
        MainActivity sample = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(sample, R.id.btnGetProfileInfo);
        // Idles one second so any work the profile tap started can print; the loading message must
        // still be absent because no connect has happened yet.
        TestSupport.idle(1000);
        assertFalse(printed.toString().contains("Loding information"));

        tap(sample, R.id.btnConnect);
        // Adds an education that has a degree and a school but no end date; the expected line
        // shows an empty graduation year for it.
        Steps.grantOnLinkedIn(ACCOUNT.replace("\"educations\":[]", "\"educations\":[{\"degree\":\"PhD\",\"schoolName\":\"Cambridge\"}]"));
        assertTrue(TestSupport.runLooperUntil(() -> printed.toString().contains("<b>Institute :</b>Cambridge<br><b>Graduation Year :</b><br><br>"), 30000));
    }

    @Test
    public void loadPrintsAProfileThatHasNoDateOfBirth() throws Exception {
        SecoundActivitySample sample = Robolectric.buildActivity(SecoundActivitySample.class).setup().get();
        tap(sample, R.id.load);
        // The trailing comma is removed along with the date of birth so the remaining JSON stays
        // valid.
        Steps.grantOnLinkedIn(ACCOUNT.replace("\"dateOfBirth\":{\"day\":28,\"month\":2,\"year\":1901},", ""));

        assertTrue(TestSupport.runLooperUntil(() -> printed.toString().contains("Get email address===> linus@example.com"), 30000));
    }

    @Test
    public void loadPrintsTheProfileAndClearForgetsTheTokens() throws Exception {
        SecoundActivitySample sample = Robolectric.buildActivity(SecoundActivitySample.class).setup().get();
        tap(sample, R.id.load);
        Steps.grantOnLinkedIn(ACCOUNT);

        assertTrue(TestSupport.runLooperUntil(() -> printed.toString().contains("Get email address===> linus@example.com"), 30000));
        // The token must exist after a load and be gone after the clear tap.
        GeneralHelperForLinkedIn tokens = new GeneralHelperForLinkedIn(RuntimeEnvironment.getApplication());
        assertNotNull(tokens.loadPreferences("token"));
        tap(sample, R.id.btnClear);
        assertNull(tokens.loadPreferences("token"));
    }
}

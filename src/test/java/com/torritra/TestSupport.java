package com.torritra;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.StateCallAPI;
import com.torritra.helper.GeneralHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server (eventserver.EventServer) in its own java process on a free port
 * pair, points the app's one server setting ("torritra.server") at it, and runs the main looper
 * while a test waits for an answer; the steps many tests share: log in, open a side-menu section.
 */
public final class TestSupport {

    private static Process server;
    private static final List<String> output = new ArrayList<>();

    private TestSupport() {
    }

    /** Starts the server (once) and returns its base URL, e.g. http://127.0.0.1:40123. */
    public static synchronized String startServer() throws IOException, InterruptedException {
        if (server != null) {
            return System.getProperty("torritra.server");
        }
        int port = freePortPair();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "eventserver.EventServer", String.valueOf(port))
                .redirectErrorStream(true)
                .start();
        final Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        final CountDownLatch ready = new CountDownLatch(1);
        final BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream()));
        Thread pump = new Thread(() -> {
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    synchronized (output) {
                        output.add(line);
                    }
                    if (line.startsWith("EventServer ready")) {
                        ready.countDown();
                    }
                }
            } catch (IOException ignored) {
            }
        });
        pump.setDaemon(true);
        pump.start();
        if (!ready.await(60, TimeUnit.SECONDS)) {
            stopServer();
            throw new IllegalStateException("EventServer did not start: " + serverOutput());
        }
        String url = "http://127.0.0.1:" + port;
        System.setProperty("torritra.server", url);
        return url;
    }

    public static synchronized void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor(10, TimeUnit.SECONDS);
            server = null;
        }
    }

    /** What the server printed so far (e.g. "code for otp:ada@example.com: 1234"). */
    public static List<String> serverOutput() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean runLooperUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return true;
    }

    /** The server started and the state call made as the splash makes it: the event is cached and its settings saved. */
    public static void loadEvent() throws Exception {
        startServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] status = new String[1];
        new StateCallAPI(host, "SplashActivity", false, (code, message, response) -> status[0] = code);
        assertTrue(runLooperUntil(() -> status[0] != null, 30000));
        assertEquals("200", status[0]);
    }

    /**
     * Logs in on the real login screen; returns the screen it starts next, once the app's socket
     * has told the server who is in.
     */
    public static Intent logIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmailLogin)).setText(email);
        ((EditText) login.findViewById(R.id.etPasswordLogin)).setText(password);
        long online = online(email);
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = next();
        assertTrue(runLooperUntil(() -> online(email) > online, 30000));
        return next;
    }

    private static long online(String email) {
        return serverOutput().stream().filter(line -> line.startsWith("community: " + email + " ")).count();
    }

    /** Taps the side-menu row with this title, lets the delayed commit run and returns the screen shown. */
    public static View openSection(MainActivityWithSidePanel main, String title) throws InterruptedException {
        ViewGroup rows = main.findViewById(R.id.linearDrawerList);
        assertTrue(runLooperUntil(() -> rows.getChildCount() > 0, 30000));
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tvDrawerTitle)).getText().toString())) {
                row.performClick();
                idle(1000);
                return main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** A call to the server as another user's app would make it: the JSON body out, the reply's text back. */
    public static String call(String endpoint, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("torritra.server") + "/api/" + endpoint).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Another user's access token, from the server's login. */
    public static String token(String email, String password) throws Exception {
        return new JSONObject(call("login", new JSONObject().put("email", email).put("password", password).toString())).getJSONObject("data").getString("accessToken");
    }

    public static GeneralHelper prefs() {
        return new GeneralHelper(RuntimeEnvironment.getApplication());
    }

    /** Waits for the next screen any activity starts. */
    public static Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue(runLooperUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 30000));
        return next[0];
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int freePortPair() throws IOException {
        while (true) {
            try (ServerSocket first = new ServerSocket(0)) {
                int port = first.getLocalPort();
                try (ServerSocket second = new ServerSocket(port + 1)) {
                    return port;
                } catch (IOException taken) {
                    // try another pair
                }
            }
        }
    }
}

/*
 * main starts the event server on a port, points the app at it through the "torritra.server"
 * system property, then runs the run test through JUnitCore. run settles each screen, draws it to
 * a PNG, and waits up to 10 seconds for an activity started with a component, then builds that
 * activity from its intent. It stops at the first screen that starts nothing. The process exits
 * with status 0 when the run succeeds and 1 otherwise.
 */
package com.torritra.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torritra.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import eventserver.DataStore;
import eventserver.EventServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, as Android would. The replacement server comes
 * up on this machine, SplashActivity is launched, the main looper runs through the splash delay and
 * every activity that a screen starts is followed. Each screen reached is printed and pictured in
 * target/screens. No user action is scripted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    public static void main(String[] args) throws Exception {
        // The port comes from the first argument, defaulting to 8765; a non-numeric argument
        // throws before the server starts.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        EventServer server = new EventServer(DataStore.load(), port);
        server.start();
        // System properties are shared across the whole JVM, so the app running under Robolectric
        // can read this address.
        System.setProperty("torritra.server", "http://127.0.0.1:" + port);
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            // JUnitCore does not print failures by itself, so their traces are printed here.
            System.out.println(failure.getTrace());
        }
        server.stop();
        // The server is stopped first; System.exit then ends the JVM even if other threads are
        // still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // An installed app is signed; SplashActivity prints its certificate's hash.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("746f727269747261")};
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // n numbers the screens from 1 for the output files. get() does not return null here, so
        // in practice the loop ends through the return.
        for (int n = 1; screen != null; n++) {
            // Allows 1500 ms of real time for background work and animations before the screen is
            // pictured.
            settle(screen, 1500);
            show(n, screen);
            Intent next = waitForNext(screen, 10000);
            if (next == null) {
                System.out.println("Stays on " + screen.getClass().getSimpleName());
                return;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    private static void settle(Activity screen, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each pass advances the main looper by 100 ms of simulated time, then sleeps 50 ms of
            // real time so other threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static Intent waitForNext(Activity screen, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // An intent with no component is taken from the queue but not followed, and waiting
            // continues.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(int n, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // For the configured xhdpi qualifier, with a density of 2, the screen is 720 by 1280
        // pixels.
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // With no real window to drive layout, the root is measured and laid out here at exactly
        // the full screen size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Names such as "01-SplashActivity.png", zero-padded to two digits so the files sort in
        // visiting order.
        File file = new File(dir, String.format("%02d-%s.png", n, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + n + ": " + screen.getClass().getName() + " (picture " + file + ")");
    }
}

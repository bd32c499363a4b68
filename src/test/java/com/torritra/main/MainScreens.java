package com.torritra.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torritra.R;
import com.torritra.TestSupport;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.models.statecall.StateCallResponse;

import org.robolectric.Robolectric;

import io.realm.Realm;

import static com.torritra.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The steps the main-screen tests share: the main screen started, its screens and lists, server calls. */
final class MainScreens {

    private MainScreens() {
    }

    /** Starts the main screen and waits for the state call it makes to come back. */
    static MainActivityWithSidePanel startMain(Intent intent) throws Exception {
        StateCallResponse before = storedState();
        MainActivityWithSidePanel main = Robolectric.buildActivity(MainActivityWithSidePanel.class, intent).setup().get();
        assertTrue(TestSupport.runLooperUntil(() -> storedState() != before, 30000));
        idle(1000);
        return main;
    }

    /** The event state the last state call stored; each call stores a new one. */
    static StateCallResponse storedState() {
        return Realm.getDefaultInstance().where(StateCallResponse.class).findFirst();
    }

    /** The screen shown in container_body. */
    static Fragment shown(MainActivityWithSidePanel main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Waits for the list to hold this many rows, then lays it out so every row is bound. */
    static RecyclerView rows(RecyclerView list, int count) throws Exception {
        assertTrue("rows: " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()),
                TestSupport.runLooperUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 30000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertEquals(count, list.getChildCount());
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits for the message banner (GFMinimalNotification) to show this text on the screen. */
    static void waitForBanner(Activity activity, String message) throws InterruptedException {
        assertTrue(message, TestSupport.runLooperUntil(() -> {
            View banner = activity.getWindow().getDecorView().findViewWithTag("GFMinimalNotification");
            return banner != null && message.equals(((TextView) banner).getText().toString());
        }, 30000));
    }

    /** Posts a body to the server as the app does and returns its reply. */
    static JsonObject post(String endpoint, JsonObject body) throws Exception {
        return new JsonParser().parse(TestSupport.call(endpoint, body.toString())).getAsJsonObject();
    }

    static JsonObject body(String... pairs) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            body.addProperty(pairs[i], pairs[i + 1]);
        }
        return body;
    }
}

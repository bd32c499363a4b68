package com.torritra.people;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.TestSupport;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

import org.robolectric.Robolectric;


import static com.torritra.TestSupport.idle;
import static org.junit.Assert.assertTrue;

/** The steps the people tests share: the event loaded as the splash loads it, a login, a side-menu section. */
final class PeopleScreens {

    private PeopleScreens() {
    }

    /** Logs in on the real login screen. */
    static void logIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GeneralHelper generalHelper = new GeneralHelper(login);
        String before = generalHelper.loadPreferences(Utility.ACCESS_TOKEN);
        ((TextView) login.findViewById(R.id.etEmailLogin)).setText(email);
        ((TextView) login.findViewById(R.id.etPasswordLogin)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(TestSupport.runLooperUntil(() -> generalHelper.loadBoolPreferences(Utility.IS_USER_LOGGED_IN)
                && !generalHelper.loadPreferences(Utility.ACCESS_TOKEN).equals(before), 30000));
    }

    /** Starts the main screen and taps the side-menu entry with this title. */
    static MainActivityWithSidePanel openSection(String title) throws Exception {
        MainActivityWithSidePanel main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        idle(1000);
        LinearLayout rows = main.findViewById(R.id.linearDrawerList);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tvDrawerTitle)).getText().toString())) {
                row.performClick();
            }
        }
        idle(1000);
        return main;
    }

    /** Waits until the list shows this many rows and returns the text of each row's tvName. */
    static java.util.List<String> names(RecyclerView list, int count) throws Exception {
        assertTrue("rows: " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()),
                TestSupport.runLooperUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 30000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }
}

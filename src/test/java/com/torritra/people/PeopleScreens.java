package com.torritra.people;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.TestSupport;
import com.torritra.activity.MainActivityWithSidePanel;

import org.robolectric.Robolectric;

import static com.torritra.TestSupport.idle;
import static org.junit.Assert.assertTrue;

/** The steps the people tests share: the main screen with a side-menu section open, a list's names. */
final class PeopleScreens {

    private PeopleScreens() {
    }

    /** Starts the main screen and taps the side-menu entry with this title. */
    static MainActivityWithSidePanel openSection(String title) throws Exception {
        MainActivityWithSidePanel main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        idle(1000);
        TestSupport.openSection(main, title);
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

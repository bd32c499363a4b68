/*
 * Checks that choosing one industry in the attendee filter narrows the attendee list. The test
 * waits for the full list of 10, then opens the filter screen and its industry detail screen, each
 * built by hand from the intent the screen before it started. It ticks the matching value, returns
 * through Done and Apply, and finally reads the names left in the list that was captured at the
 * start.
 */
package com.torritra.people;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.AttendeeFilterActivity;
import com.torritra.activity.AttendeeFilterDetail;
import com.torritra.activity.MainActivityWithSidePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendeesTest extends ServerTest {

    @Test
    public void anAttendeeFilterNarrowsTheList() throws Exception {
        TestSupport.loadEvent();
        MainActivityWithSidePanel main = PeopleScreens.openSection("Attendees");
        // The list is looked up inside container_body, which holds the section's screen.
        RecyclerView list = main.findViewById(R.id.container_body).findViewById(R.id.recycleSpeakers);
        assertTrue(TestSupport.runLooperUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10, 30000));

        main.findViewById(R.id.filter_speaker).performClick();
        AttendeeFilterActivity filter = Robolectric.buildActivity(AttendeeFilterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        filter.findViewById(R.id.linIndustry).performClick();
        AttendeeFilterDetail detail = Robolectric.buildActivity(AttendeeFilterDetail.class, shadowOf(filter).getNextStartedActivity()).setup().get();
        RecyclerView values = detail.findViewById(R.id.rvFilterList);
        assertTrue(TestSupport.runLooperUntil(() -> values.getAdapter() != null && values.getAdapter().getItemCount() == 4, 30000));
        // Zero specs mean unspecified size; the 5000-pixel-high layout gives each of the 4 values
        // a child view so that the loop can find "Robotics".
        values.measure(0, 0);
        values.layout(0, 0, 1080, 5000);
        for (int i = 0; i < values.getChildCount(); i++) {
            if (((TextView) values.getChildAt(i).findViewById(R.id.tvFilterName)).getText().toString().equals("Robotics")) {
                CheckBox box = values.getChildAt(i).findViewById(R.id.cbFilterName);
                box.setPressed(true);
                box.performClick();
            }
        }
        detail.findViewById(R.id.btnDoneAdvanceFilter).performClick();
        // Back on the filter screen, the industry count must show that exactly one value was
        // picked.
        assertEquals("1 selected", ((TextView) filter.findViewById(R.id.tvIndustryCount)).getText().toString());
        filter.findViewById(R.id.btnApply).performClick();

        // The same list object now has to shrink to these 2 names, in this order.
        assertEquals(Arrays.asList("Tomas Lindqvist", "Lena Hoffmann"), PeopleScreens.names(list, 2));
    }
}

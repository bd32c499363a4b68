package com.torritra.feed;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedTabsTest extends FeedTestBase {

    @Test
    public void allTabShowsThePinnedPostFirst() throws Exception {
        RecyclerView list = shownList();
        assertEquals("HEADER", feeds(list).get(0).getFeedType());
        assertEquals("f1", feeds(list).get(1).getId());
    }
}

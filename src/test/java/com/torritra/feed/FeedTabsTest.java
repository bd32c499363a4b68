/*
 * Robolectric tests for the feed's tabs and paging. Each type tab must list only its own kind of
 * post, and scrolling to the end of the All list must load more posts. The refresh gesture must
 * bring back only the first page, now including the newest post. Extra posts are created directly
 * through the server's create_feed call. Reflection reaches a hidden RecyclerView method and a
 * hidden SwipeRefreshLayout field to set off the scroll and refresh.
 */
package com.torritra.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.torritra.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedTabsTest extends FeedTestBase {

    @Test
    public void eachTabListsItsKindOfPost() throws Exception {
        // Each pair maps a tab title to the feedType that every post on that tab must have.
        String[][] tabs = {{"Discussions", "DISCUSSION"}, {"Photos", "PHOTO"}, {"Videos", "VIDEO"}, {"Polls", "POLLS"},
                {"Intros", "INTRO"}, {"Links", "LINKS"}, {"Selfies", "SELFIE"}};
        RecyclerView all = shownList();
        // Index 0 is the create-post header, so posts start at index 1. This is also why each tab
        // is checked from subList(1, ...).
        assertEquals("f1", feeds(all).get(1).getId());
        for (String[] tab : tabs) {
            RecyclerView list = tabList(tab[0]);
            assertTrue(tab[0], feeds(list).size() > 1);
            for (Feed feed : feeds(list).subList(1, feeds(list).size()))
                assertEquals(tab[0], tab[1], feed.getFeedType());
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingRefreshes() throws Exception {
        for (int i = 0; i < 3; i++)
            post("Filler " + i);
        openFeed();
        RecyclerView list = shownList();
        // With three extra posts the first page is full: 11 entries, that is, the header plus ten
        // posts.
        assertEquals(11, feeds(list).size());

        list.scrollToPosition(10);
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        // Setting the scroll state makes the list notify its scroll listeners while it sits at the
        // last position. The test then waits for entries past 11.
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        waitUntil(() -> feeds(list).size() > 11);

        String fresh = post("Fresh news");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeToRefresh))).onRefresh();
        waitUntil(() -> feed(list, fresh) != null);
        assertEquals(11, feeds(list).size());
    }

    /**
     * Creates a discussion post on the server and returns its id, taken from the first feed in the
     * reply.
     */
    private String post(String text) throws Exception {
        String token = new GeneralHelper(main).loadPreferences(Utility.ACCESS_TOKEN);
        return call("create_feed", "{\"access_token\":\"" + token + "\",\"feedType\":\"DISCUSSION\",\"info\":\"" + text + "\"}")
                .getAsJsonObject("data").getAsJsonArray("feeds").get(0).getAsJsonObject().get("id").getAsString();
    }
}

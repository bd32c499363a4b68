package com.torritra.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.CreateFeedPostActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.adapter.AllEventFeedAdapter;
import com.torritra.reponsemodels.Feed;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts from the state call and a real login as Ada, then opens the event feed from
 * the side panel (section 18).
 */
public abstract class FeedTestBase extends ServerTest {

    protected MainActivityWithSidePanel main;
    protected RecyclerView shownList;

    @Before
    public void logInAndOpenTheFeed() throws Exception {
        TestSupport.loadEvent();
        TestSupport.logIn("ada@example.com", "analytical");
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        openFeed();
    }

    /** What the side panel's "Event Feed" item does. */
    protected void openFeed() {
        main.displayViewSideBarDefaultTypeID(18, "Event Feed", null, "0", null, "0", "", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shownList = null;
    }

    /** Taps the list's "create a post" header and returns the screen it opens. */
    protected CreateFeedPostActivity createPost(RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearCreatePost).performClick();
        return started(CreateFeedPostActivity.class);
    }

    protected Feed posted(final RecyclerView list, final String info) throws InterruptedException {
        final Feed[] posted = new Feed[1];
        waitUntil(() -> {
            for (Feed feed : feeds(list))
                if (info.equals(feed.getInfo()) && feed.getId() != null)
                    posted[0] = feed;
            return posted[0] != null;
        });
        return posted[0];
    }

    /** The All tab's list (the first tab), once its first page is in. */
    protected RecyclerView shownList() throws InterruptedException {
        return tabList("All");
    }

    /** Opens the tab with this title and returns its list, laid out, once its first page is in. */
    protected RecyclerView tabList(String title) throws InterruptedException {
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.container);
        int position = -1;
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (title.contentEquals(tabs.getTabAt(i).getText()))
                position = i;
        assertTrue(title, position != -1);
        pager.setCurrentItem(position, false);
        final Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        waitUntil(() -> {
            RecyclerView list = tab.getView() == null ? null : (RecyclerView) tab.getView().findViewById(R.id.recycleFeeds);
            return list != null && list.getAdapter() != null && !feeds(list).isEmpty();
        });
        shownList = (RecyclerView) tab.getView().findViewById(R.id.recycleFeeds);
        layOut(shownList);
        return shownList;
    }

    /**
     * Runs the main looper until the condition holds, laying out the shown list (so rows bind) and
     * running the S3 transfers the app started (Robolectric does not run started services).
     */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        assertTrue(TestSupport.runLooperUntil(() -> {
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
                Robolectric.buildService(TransferService.class, intent).create().startCommand(0, 1);
            if (shownList != null)
                layOut(shownList);
            return condition.getAsBoolean();
        }, 30000));
    }

    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 30000);
    }

    /** The row view of the post with this id in the list. */
    protected View row(RecyclerView list, String id) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            if (position >= 0 && id.equals(feeds(list).get(position).getId()))
                return list.getChildAt(i);
        }
        throw new AssertionError("no row " + id);
    }

    protected static Feed feed(RecyclerView list, String id) {
        for (Feed feed : feeds(list))
            if (id.equals(feed.getId()))
                return feed;
        return null;
    }

    /** The screen the feed started last, built and shown. */
    protected <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static List<Feed> feeds(RecyclerView list) {
        return ((AllEventFeedAdapter) list.getAdapter()).feedList;
    }

    /** A call to the server as the app makes it. */
    static JsonObject call(String endpoint, String json) throws Exception {
        return new JsonParser().parse(TestSupport.call(endpoint, json)).getAsJsonObject();
    }
}

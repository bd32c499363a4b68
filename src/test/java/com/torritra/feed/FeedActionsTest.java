/*
 * Robolectric tests that drive the event feed's All list through real taps, then check both the
 * adapter's Feed objects and the server's copy of each post. Each test starts from the base
 * class's login and opened feed. Rows are found by post id through row. Server state is read back
 * through onServer, which fetches the first page of the ALL feed with the stored access token.
 * Poll votes go through tap, and withTag and result find an option's button and its percentage.
 */
package com.torritra.feed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torritra.R;
import com.torritra.TestSupport;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.CreateFeedPostActivity;
import com.torritra.activity.FeedLikeListActivity;
import com.torritra.activity.FeedPostInfoActivity;
import com.torritra.activity.FullScreenImageActivity;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.PollResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedActionsTest extends FeedTestBase {

    @Test
    public void aLikeCountsOnceAndATapOnTheRedHeartTakesItBack() throws Exception {
        RecyclerView list = shownList();
        // A second main screen is built so that a row of f2 is bound before the like. main is then
        // restored, so that row, waitUntil and onServer work on the first screen again.
        MainActivityWithSidePanel first = main;
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        openFeed();
        View stale = row(shownList(), "f2"); // a second screen of Ada's, opened before she likes the post
        main = first;
        row(list, "f2").findViewById(R.id.ivLike).performClick();
        // The count label is zero-padded to two digits, so one like shows as 01 at once, before
        // the server answers.
        assertEquals("01", ((TextView) row(list, "f2").findViewById(R.id.txtLikeCounts)).getText().toString());
        // Polls until the server's likes field for f2 reads 1, which shows the tap reached the
        // server.
        waitUntil(() -> "1".equals(onServer("f2").get("likes").getAsString()));
        // The stale row still shows f2 as not liked, and a tap on it must not add a second like.
        // The looper runs the whole 2000 ms because the condition never holds, and only then is
        // the server count checked.
        stale.findViewById(R.id.ivLike).performClick();
        TestSupport.runLooperUntil(() -> false, 2000);
        assertEquals("1", onServer("f2").get("likes").getAsString());

        // Reopening the feed reloads it, so isLiked comes back YES. A tap on the now-liked heart
        // removes the like, and the server count falls to 0.
        openFeed();
        list = shownList();
        assertEquals("YES", feed(list, "f2").getIsLiked());
        row(list, "f2").findViewById(R.id.ivLike).performClick();
        waitUntil(() -> "0".equals(onServer("f2").get("likes").getAsString()));
    }

    @Test
    public void aLikeRightAfterANewPostCountsForTheTappedPost() throws Exception {
        RecyclerView list = shownList();
        CreateFeedPostActivity create = createPost(list);
        ((EditText) create.findViewById(R.id.etCreatePost)).setText("Who is up for a run?");
        // The post is sent and f2 is liked straight away, without waiting for the new post to
        // appear. Both the Feed object and the label of f2 must then show one like.
        create.findViewById(R.id.btnPost).performClick();
        row(list, "f2").findViewById(R.id.ivLike).performClick();
        assertEquals("1", feed(list, "f2").getLikes());
        assertEquals("01", ((TextView) row(list, "f2").findViewById(R.id.txtLikeCounts)).getText().toString());
    }

    @Test
    public void votesChangeThePollResults() throws Exception {
        RecyclerView list = shownList();
        // After the vote for o2 that option reads 50.00. A vote for o1 then replaces it, leaving
        // o1 at 100.00 and o2 at 0.00.
        tap(row(list, "f5"), "o2");
        waitUntil(() -> "50.00".equals(result(feed(list, "f5"), "o2")));
        tap(row(list, "f5"), "o1");
        waitUntil(() -> "100.00".equals(result(feed(list, "f5"), "o1")));
        assertEquals("0.00", result(feed(list, "f5"), "o2"));
        // Ada's first vote on a multiple-choice poll: she has no selected options yet.
        tap(row(list, "f6"), "o4");
        waitUntil(() -> "50.00".equals(result(feed(list, "f6"), "o4")));
        // A second tap on the same option of the multiple-choice poll withdraws the vote, so o4
        // falls to 0.00 and o3 holds all the votes.
        tap(row(list, "f6"), "o4");
        waitUntil(() -> "0.00".equals(result(feed(list, "f6"), "o4")));
        assertEquals("100.00", result(feed(list, "f6"), "o3"));
    }

    @Test
    public void aCommentFromThePostScreenAppearsThereAndCountsInTheList() throws Exception {
        RecyclerView list = shownList();
        row(list, "f4").findViewById(R.id.linComment).performClick();
        FeedPostInfoActivity info = started(FeedPostInfoActivity.class);
        ((EditText) info.findViewById(R.id.etComment)).setText("See you there");
        info.findViewById(R.id.btnPostComment).performClick();

        RecyclerView comments = info.findViewById(R.id.rvComments);
        // The comment list is laid out on each pass so that its rows bind. The wait ends when it
        // has exactly one row and that row shows the new text.
        waitUntil(() -> {
            layOut(comments);
            return comments.getChildCount() == 1 && "See you there".equals(((TextView) comments.getChildAt(0).findViewById(R.id.txtComment)).getText().toString());
        });
        // The count is checked twice: the list's Feed on the first screen, and the server.
        assertEquals("1", feed(list, "f4").getCommentCount());
        assertEquals("1", onServer("f4").get("commentCount").getAsString());
    }

    @Test
    public void rowsOpenTheLinkThePictureTheLikersAndTheAuthor() throws Exception {
        RecyclerView list = shownList();
        row(list, "f4").findViewById(R.id.cardLink).performClick();
        // getNextStartedActivity hands out started intents in order, so each click is checked
        // right after it happens.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://events.example/workshop", link.getDataString());

        row(list, "f2").findViewById(R.id.ivPhotoCard).performClick();
        Intent picture = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getStringExtra("image_url").endsWith("/feed/1/main-stage.jpg"));

        row(list, "f8").findViewById(R.id.ivProfileImage).performClick();
        Intent author = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendeeProfileActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("a3", author.getStringExtra("targetId"));

        // Tapping f1's like count opens the likers screen. Its list loads from the server and must
        // show a single name.
        row(list, "f1").findViewById(R.id.txtLikeCounts).performClick();
        FeedLikeListActivity likers = started(FeedLikeListActivity.class);
        RecyclerView names = likers.findViewById(R.id.rvLikeList);
        waitUntil(() -> {
            layOut(names);
            return names.getChildCount() == 1;
        });
        assertEquals("Alan Turing", ((TextView) names.getChildAt(0).findViewById(R.id.txtLikeName)).getText().toString());
    }

    /** A user's tap on a poll option (the adapter counts only pressed buttons). */
    private static void tap(View row, String optionId) {
        // The option's button is found by tag anywhere inside the row.
        CompoundButton option = withTag(row, optionId);
        // The press wrapped around the click makes the adapter treat it as a user's tap. The
        // button is released afterwards so it is not left pressed.
        option.setPressed(true);
        option.performClick();
        option.setPressed(false);
    }

    /**
     * Depth-first search that returns the first CompoundButton whose tag equals the given string,
     * or null when none matches.
     */
    private static CompoundButton withTag(View view, String tag) {
        if (view instanceof CompoundButton && tag.equals(view.getTag()))
            return (CompoundButton) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = withTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Returns the percentage string of the option with this id from the post's poll results, or
     * null when the id is absent.
     */
    private static String result(Feed poll, String optionId) {
        for (PollResult result : poll.getPollResult())
            if (result.getId().equals(optionId))
                return result.getValue();
        return null;
    }

    /** The post as the server now holds it, seen by Ada. */
    private JsonObject onServer(String id) {
        // Checked failures are rethrown unchecked, because this method is called inside
        // waitUntil's BooleanSupplier lambdas.
        try {
            String token = new GeneralHelper(main).loadPreferences(Utility.ACCESS_TOKEN);
            // Only page 0 is searched, so a post beyond the first page ends in the AssertionError
            // below.
            for (JsonElement feed : call("paginate_feed", "{\"access_token\":\"" + token + "\",\"selected_feed\":\"ALL\",\"current_page\":\"0\"}")
                    .getAsJsonObject("data").getAsJsonArray("feeds"))
                if (id.equals(feed.getAsJsonObject().get("id").getAsString()))
                    return feed.getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no post " + id);
    }
}

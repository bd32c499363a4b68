/*
 * End-to-end tests of the chat list and the leaderboard, run against the test server. Each test
 * loads the event, logs in as Ada on the real login screen, opens a side-menu section and runs the
 * main looper until the screen shows server data. A second user, Alan, is played by a separate
 * socket that identifies itself with a token from the server's login and then sends Ada a message;
 * the tests watch that message reach the chat list. The leaderboard test also checks paging on
 * scroll, the rank order, a profile tap, and that each recorded action adds one to a score.
 */
package com.torritra.chat;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SetMeetingActivity;
import com.torritra.adapter.LeaderBoardListFragmentAdapter;
import com.torritra.api.ApiClient;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatAndLeaderBoardTest extends ServerTest {

    @Test
    public void aMessageFromAnotherUserReachesTheChatListWithItsUnreadCount() throws Exception {
        MainActivityWithSidePanel main = logInAsAda();
        RecyclerView list = TestSupport.openSection(main, "Chat").findViewById(R.id.rvChatList);
        // At least two rows are needed before the rows for Grace Hopper and Alan can be looked up
        // by name.
        assertTrue(TestSupport.runLooperUntil(() -> list.getChildCount() >= 2, 30000));
        // Row count before Alan writes: his message must update his existing row, not add a new
        // one.
        int rows = list.getChildCount();
        assertRow(list, rowOf(list, "Grace Hopper"), "Grace Hopper", "Great, I will save you a seat.", "1");
        // Alan's unread count before the message; a hidden badge reads as 0, so after one message
        // the expected count is this plus one, for example 2 becomes 3.
        int alanUnread = Integer.parseInt(unread(list, rowOf(list, "Alan Turing")));

        // The wait ends only when the top row shows the new text, so the conversation that just
        // received a message must move to position 0.
        sendAsAlan(main, "Meet me at the demo booth?", () -> rowText(list, 0, R.id.tvMessage).equals("Meet me at the demo booth?"));
        assertEquals(rows, list.getChildCount());
        assertRow(list, 0, "Alan Turing", "Meet me at the demo booth?", String.valueOf(alanUnread + 1));

        // The server kept it: the list loaded afresh shows the same.
        RecyclerView reloaded = TestSupport.openSection(main, "Chat").findViewById(R.id.rvChatList);
        // Requiring reloaded != list makes the check run against the new fragment's list, filled
        // by a fresh load from the server, rather than the old one.
        assertTrue(TestSupport.runLooperUntil(() -> reloaded != list && reloaded.getChildCount() == rows, 30000));
        assertRow(reloaded, 0, "Alan Turing", "Meet me at the demo booth?", String.valueOf(alanUnread + 1));
    }

    @Test
    public void theOfflineViewMakesWayForAMessageThatArrives() throws Exception {
        MainActivityWithSidePanel main = logInAsAda();
        // With no active network, the chat section shows lin_no_search_result_found instead of a
        // list, as asserted next.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View chat = TestSupport.openSection(main, "Chat");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lin_no_search_result_found).getVisibility());
        RecyclerView list = chat.findViewById(R.id.rvChatList);
        // The message still arrives over Alan's socket, so the empty list gains exactly one row.
        sendAsAlan(main, "Are you back online?", () -> list.getChildCount() == 1);
        // Lets one more second of delayed main-looper work run before the visibility of the empty
        // view is checked.
        settle();
        assertEquals(View.GONE, chat.findViewById(R.id.lin_no_search_result_found).getVisibility());
        assertRow(list, 0, "Alan Turing", "Are you back online?", "0");
    }

    @Test
    public void theLeaderBoardRanksByScoreAndPagesInTheRest() throws Exception {
        MainActivityWithSidePanel main = logInAsAda();
        View board = TestSupport.openSection(main, "Leaderboard");
        RecyclerView list = board.findViewById(R.id.recylerLeaderBoard);
        // The list begins at rank 4, because the first three places sit in the podium header;
        // seven bound rows means the first page has loaded.
        assertTrue(TestSupport.runLooperUntil(() -> list.getAdapter() != null && list.getChildCount() == 7, 30000));
        assertEquals(View.VISIBLE, board.findViewById(R.id.linHeaderMain).getVisibility());
        // Scores must not rise down the podium, and the first list row, rank 4, must not score
        // above third place.
        int podium3 = score(board, R.id.txtActivityScore3);
        assertTrue(score(board, R.id.txtActivityScore1) >= score(board, R.id.txtActivityScore2) && score(board, R.id.txtActivityScore2) >= podium3);
        assertTrue(podium3 >= Integer.parseInt(rowText(list, 0, R.id.txtActivityScore)));
        // The user's own summary is labelled "You" and shows a score of 1 before the two actions
        // further down.
        assertEquals("You", ((TextView) board.findViewById(R.id.txtCurrentAttendeeName)).getText().toString());
        assertEquals("1", ((TextView) board.findViewById(R.id.txtCurrentAttendeeActivityScore)).getText().toString());
        // Name at rank 5 (list index 1), kept to check that paging leaves the order alone and to
        // compare with the profile opened later.
        String fifth = rowText(list, 1, R.id.tvName);

        NestedScrollView scroll = board.findViewById(R.id.nested_scroll_view);
        // Scrolling to the bottom of the scroll view's child triggers loading of the next page;
        // the 400 ms idle runs the scroll handling posted to the looper.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Paging is done once more than eight rows are bound and the adapter's isLoadingAdded flag
        // has been cleared.
        assertTrue(TestSupport.runLooperUntil(() -> list.getChildCount() > 8 && !((LeaderBoardListFragmentAdapter) list.getAdapter()).isLoadingAdded, 30000));
        // Rows already on screen keep their first binding; bind them all again from the adapter's list.
        list.getAdapter().notifyDataSetChanged();
        settle();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Index i must show rank i+4 (index 0 shows rank 4, index 5 shows rank 9); names must
            // be unique and non-empty, and scores must never increase down the list.
            assertEquals(String.valueOf(i + 4), rowText(list, i, R.id.txtRank));
            assertTrue(names.add(rowText(list, i, R.id.tvName)));
            assertFalse(rowText(list, i, R.id.tvName).isEmpty());
            if (i > 0) {
                assertTrue(Integer.parseInt(rowText(list, i - 1, R.id.txtActivityScore)) >= Integer.parseInt(rowText(list, i, R.id.txtActivityScore)));
            }
        }
        // Rank 5 still holds the same name after paging, so the new page was added after the
        // existing rows.
        assertEquals(fifth, rowText(list, 1, R.id.tvName));
        String ownRank = ((TextView) board.findViewById(R.id.txtCurrentAttendeePosition)).getText().toString();
        // If Ada appears in the list, her row's rank must equal the position shown in her own
        // summary.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowText(list, i, R.id.tvName).equals("Ada Lovelace")) {
                assertEquals(ownRank, rowText(list, i, R.id.txtRank));
            }
        }

        // Tapping rank 5 must open AttendeeProfileActivity with that person's name and a non-empty
        // targetId extra.
        list.getChildAt(1).findViewById(R.id.frmLeaderBoard).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(AttendeeProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(fifth, profile.getStringExtra("name"));
        assertFalse(profile.getStringExtra("targetId").isEmpty());

        // Each action the server records adds one to its user's score: Ada asks the fifth for a
        // meeting from their profile, and Alan sends her a message.
        assertEquals("Alan Turing", ((TextView) board.findViewById(R.id.txtAttendeeName2)).getText().toString());
        // Alan's podium score before his message; it is expected to be exactly one higher at the
        // end.
        int alan = score(board, R.id.txtActivityScore2);
        AttendeeProfileActivity person = Robolectric.buildActivity(AttendeeProfileActivity.class, profile).setup().get();
        person.findViewById(R.id.btnSetMeeting).performClick();
        // The meeting request picks the first offered day, hour "10", 15 minutes and a title, then
        // applies; the wait for the activity to finish marks the end of the request.
        SetMeetingActivity meeting = Robolectric.buildActivity(SetMeetingActivity.class, shadowOf(person).getNextStartedActivity()).setup().get();
        RecyclerView days = meeting.findViewById(R.id.recycleSelectDate);
        assertTrue(TestSupport.runLooperUntil(() -> days.getChildCount() > 0, 30000));
        days.getChildAt(0).findViewById(R.id.linDate).performClick();
        TableRow hours = meeting.findViewById(R.id.rowHour);
        for (int i = 0; i < hours.getChildCount(); i++) {
            if (((TextView) hours.getChildAt(i)).getText().toString().equals("10")) {
                hours.getChildAt(i).performClick();
            }
        }
        meeting.findViewById(R.id.tvMinutes15).performClick();
        ((TextView) meeting.findViewById(R.id.etMeetingTitle)).setText("Top of the board");
        meeting.findViewById(R.id.btnApply).performClick();
        assertTrue(TestSupport.runLooperUntil(meeting::isFinishing, 30000));
        // Chat has to be open for the test to watch Alan's message arrive at the top of the list.
        RecyclerView chats = TestSupport.openSection(main, "Chat").findViewById(R.id.rvChatList);
        sendAsAlan(main, "Top of the board?", () -> rowText(chats, 0, R.id.tvMessage).equals("Top of the board?"));

        View again = TestSupport.openSection(main, "Leaderboard");
        // Ada's score goes from 1 to 2 for the meeting request, and Alan's goes up by one for his
        // message.
        assertTrue(TestSupport.runLooperUntil(() -> ((TextView) again.findViewById(R.id.txtCurrentAttendeeActivityScore)).getText().toString().equals("2"), 30000));
        assertEquals(alan + 1, score(again, R.id.txtActivityScore2));
    }

    @Test
    public void aPodiumAttendeeOpensTheirProfileWithTheirOrganisation() throws Exception {
        MainActivityWithSidePanel main = logInAsAda();
        View board = TestSupport.openSection(main, "Leaderboard");
        // The podium header becomes visible once the board has loaded, so the podium entries are
        // bound before the tap.
        assertTrue(TestSupport.runLooperUntil(() -> board.findViewById(R.id.linHeaderMain).getVisibility() == View.VISIBLE, 30000));
        // linAttendee2 is second place on the podium; the profile intent it starts must carry the
        // name and organisation extras.
        board.findViewById(R.id.linAttendee2).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals("Alan Turing", profile.getStringExtra("name"));
        assertEquals("Bletchley Park", profile.getStringExtra("organisation"));
    }

    /** Runs the state call as the splash screen does, then logs in as Ada on the login screen. */
    private static MainActivityWithSidePanel logInAsAda() throws Exception {
        // The event settings must be cached before the login screen runs, so the state call comes
        // first.
        TestSupport.loadEvent();
        Intent next = TestSupport.logIn("ada@example.com", "analytical");
        // The main screen is built from the intent the login screen started, so it receives that
        // intent's extras.
        MainActivityWithSidePanel main = Robolectric.buildActivity(MainActivityWithSidePanel.class, next).setup().get();
        settle();
        return main;
    }

    private static void settle() {
        // Advances the main looper's clock by one second, so posted and delayed tasks that fall
        // due within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Checks a chat row; an unread count of "0" shows no badge. */
    private static void assertRow(RecyclerView list, int row, String name, String message, String unread) {
        assertEquals(name, rowText(list, row, R.id.tvName));
        assertEquals(message, rowText(list, row, R.id.tvMessage));
        assertEquals(unread, unread(list, row));
    }

    private static String unread(RecyclerView list, int row) {
        TextView badge = list.getChildAt(row).findViewById(R.id.tvUnread);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "0";
    }

    /**
     * Index of the first bound row with this name; the test fails if no row has it.
     */
    private static int rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowText(list, i, R.id.tvName).equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static String rowText(RecyclerView list, int row, int id) {
        View child = list.getChildAt(row);
        // A row that is not bound yet reads as "", so polling conditions that look at row 0 return
        // false instead of throwing.
        return child == null ? "" : ((TextView) child.findViewById(id)).getText().toString();
    }

    private static int score(View board, int id) {
        // Throws NumberFormatException if the text is not a plain integer, which fails the test.
        return Integer.parseInt(((TextView) board.findViewById(id)).getText().toString());
    }

    /** Alan sends Ada a message through the server's socket; waits until the screen shows it. */
    private static void sendAsAlan(MainActivityWithSidePanel main, String message, BooleanSupplier shown) throws Exception {
        // forceNew gives Alan a socket.io connection of his own instead of a shared one, so
        // disconnecting him leaves the app's socket untouched.
        Socket alan = IO.socket(ApiClient.socketUrl(), new IO.Options() {{ forceNew = true; }});
        alan.connect();
        // Identifies this connection as Alan with a token from the server's login; this has to be
        // sent before send_message.
        alan.emit("community", new JSONObject().put("access_token", TestSupport.token("alan@example.com", "enigma")));
        // The target is Ada's id, as saved by the app in the preferences at login.
        alan.emit("send_message", new JSONObject().put("target", new GeneralHelper(main).loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID)).put("message", message));
        try {
            assertTrue(TestSupport.runLooperUntil(shown, 30000));
        } finally {
            // Disconnects even when the wait fails, so Alan's socket never outlives the test.
            alan.disconnect();
        }
    }
}

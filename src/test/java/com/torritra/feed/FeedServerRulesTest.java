package com.torritra.feed;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torritra.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/**
 * The feed's rules on the server, as the app's calls meet them: once per user, toggles, refusals.
 */
public class FeedServerRulesTest {

    private static String ada, bob;

    @BeforeClass
    public static void logIn() throws Exception {
        TestSupport.startServer();
        ada = call("login", "{\"email\":\"ada@example.com\",\"password\":\"analytical\"}").getAsJsonObject("data").get("accessToken").getAsString();
        String email = "bob" + System.nanoTime() + "@example.com";
        bob = call("register", "{\"firstName\":\"Bob\",\"lastName\":\"Byte\",\"email\":\"" + email + "\",\"password\":\"pw\"}")
                .getAsJsonObject("data").get("accessToken").getAsString();
    }

    @Test
    public void aLikeCountsOncePerUser() throws Exception {
        String id = post(ada, "\"feedType\":\"DISCUSSION\",\"info\":\"Coffee at ten?\"").get("id").getAsString();
        call("like_feed", body(ada, "\"feedId\":\"" + id + "\",\"isLike\":\"YES\""));
        call("like_feed", body(ada, "\"feedId\":\"" + id + "\",\"isLike\":\"YES\""));
        assertEquals("1", call("like_feed", body(bob, "\"feedId\":\"" + id + "\",\"isLike\":\"NO\"")).getAsJsonObject("data").getAsJsonArray("feeds").get(0).getAsJsonObject().get("likes").getAsString());
        JsonObject feed = call("like_feed", body(bob, "\"feedId\":\"" + id + "\",\"isLike\":\"YES\"")).getAsJsonObject("data").getAsJsonArray("feeds").get(0).getAsJsonObject();
        assertEquals("2", feed.get("likes").getAsString());
        assertEquals(2, call("feed_like_list", body(bob, "\"feedId\":\"" + id + "\"")).getAsJsonObject("data").getAsJsonArray("attendees").size());
    }

    @Test
    public void aRadioVoteReplacesTheChoiceAndACheckboxVoteToggles() throws Exception {
        JsonObject radio = post(ada, poll("RADIO", "4102444800000"));
        String o1 = option(radio, 0), o2 = option(radio, 1);
        vote(ada, "RADIO", radio, o1);
        vote(bob, "RADIO", radio, o1);
        JsonObject result = vote(ada, "RADIO", radio, o2);
        assertEquals("50.00", result.getAsJsonObject("data").get(o1).getAsString());
        assertEquals("50.00", result.getAsJsonObject("data").get(o2).getAsString());

        JsonObject check = post(ada, poll("CHECK", "4102444800000"));
        String c1 = option(check, 0), c2 = option(check, 1);
        vote(ada, "CHECKBOX", check, c1);
        vote(ada, "CHECKBOX", check, c2);
        result = vote(ada, "CHECKBOX", check, c1);
        assertEquals("0.00", result.getAsJsonObject("data").get(c1).getAsString());
        assertEquals("100.00", result.getAsJsonObject("data").get(c2).getAsString());

        JsonObject closed = post(ada, poll("RADIO", "1000"));
        assertEquals(400, vote(bob, "RADIO", closed, option(closed, 0)).get("status").getAsInt());
    }

    @Test
    public void emptyOrUnuploadedPostsAndOthersDeletesAreRefused() throws Exception {
        assertEquals(400, call("create_feed", body(ada, "\"feedType\":\"DISCUSSION\",\"info\":\"  \"")).get("status").getAsInt());
        assertEquals(400, call("create_feed", body(ada, "\"feedType\":\"PHOTO\",\"imageUrl\":\"never-put.jpg\"")).get("status").getAsInt());
        assertEquals(400, call("create_feed", body(ada, "\"feedType\":\"POLLS\",\"pollQuestion\":\"Q\",\"pollOptions\":\"[\\\"only\\\"]\"")).get("status").getAsInt());
        assertEquals(401, call("create_feed", "{\"feedType\":\"DISCUSSION\",\"info\":\"hi\"}").get("status").getAsInt());

        String id = post(ada, "\"feedType\":\"DISCUSSION\",\"info\":\"Mine\"").get("id").getAsString();
        assertEquals(403, call("delete_feed", body(bob, "\"feedId\":\"" + id + "\"")).get("status").getAsInt());
        assertEquals(200, call("delete_feed", body(ada, "\"feedId\":\"" + id + "\"")).get("status").getAsInt());
        assertEquals(404, call("like_feed", body(bob, "\"feedId\":\"" + id + "\",\"isLike\":\"YES\"")).get("status").getAsInt());
    }

    private static String poll(String type, String end) {
        return "\"feedType\":\"POLLS\",\"pollQuestion\":\"Lunch?\",\"pollType\":\"" + type + "\",\"pollStartMilli\":\"0\",\"pollEndMilli\":\"" + end
                + "\",\"pollOptions\":\"[\\\"Soup\\\",\\\"Salad\\\"]\"";
    }

    private static String option(JsonObject poll, int i) {
        return poll.getAsJsonArray("option").get(i).getAsJsonObject().get("id").getAsString();
    }

    private static JsonObject post(String token, String fields) throws Exception {
        JsonObject reply = call("create_feed", body(token, fields + ",\"event_id\":\"1\""));
        assertEquals(reply.toString(), 200, reply.get("status").getAsInt());
        return reply.getAsJsonObject("data").getAsJsonArray("feeds").get(0).getAsJsonObject();
    }

    private static String body(String token, String fields) {
        return "{\"access_token\":\"" + token + "\"," + fields + "}";
    }

    /** The app's vote: a form post with the session in the headers. */
    private static JsonObject vote(String token, String type, JsonObject poll, String optionId) throws Exception {
        return send("/api/v1/app/vote_poll", "pollType=" + type + "&feedId=" + poll.get("id").getAsString() + "&optionId=" + optionId, token);
    }

    static JsonObject call(String endpoint, String json) throws Exception {
        return send("/api/" + endpoint, json, null);
    }

    private static JsonObject send(String path, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestSupport.startServer() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (token != null)
            connection.setRequestProperty("access_token", token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            for (int b; (b = in.read()) != -1; )
                bytes.write(b);
        }
        return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
    }
}

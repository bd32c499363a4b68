// Replacement for the app's backend, for the start and the tests: the event feed (posts, likes, polls, comments, S3 uploads).
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static eventserver.DataStore.text;
import static eventserver.EventServer.page;
import static eventserver.EventServer.reply;

public class FeedArea implements EventServer.Area {

    private static final String[] TYPES = {"DISCUSSION", "PHOTO", "SELFIE", "VIDEO", "LINKS", "POLLS", "INTRO"};

    private EventServer server;
    private DataStore store;
    private JsonObject feed;
    /** What the S3 SDK PUT, by key (bucket/path). */
    private final Map<String, byte[]> objects = new HashMap<>();
    private int nextId = 100;

    @Override
    public void register(EventServer server) {
        this.server = server;
        store = server.store();
        store.seed("/feed.json");
        feed = store.section("feed").getAsJsonObject();
        for (JsonElement post : posts()) {
            for (String list : new String[]{"likers", "comments"}) {
                if (!post.getAsJsonObject().has(list)) {
                    post.getAsJsonObject().add(list, new JsonArray());
                }
            }
        }
        server.endpoint("paginate_feed", this::paginateFeed);
        server.endpoint("create_feed", this::createFeed);
        server.endpoint("like_feed", this::likeFeed);
        server.endpoint("feed_like_list", this::likeList);
        server.endpoint("delete_feed", this::deleteFeed);
        server.endpoint("paginate_comment", this::paginateComment);
        server.endpoint("create_commnent", this::createComment);
        server.endpoint("vote_poll", this::vote);
        server.context("/api/v1/app/vote_poll", this::votePoll);
        server.context("/" + text(store.event().getAsJsonObject("settings"), "awsBucket", "bucket") + "/", this::s3);
    }

    private JsonArray posts() {
        return feed.getAsJsonArray("posts");
    }

    private JsonObject post(JsonObject body) {
        String id = text(body, "feedId", "");
        for (JsonElement post : posts()) {
            if (id.equals(text(post.getAsJsonObject(), "id", null))) {
                return post.getAsJsonObject();
            }
        }
        return null;
    }

    /** A user or a seeded author, in the app's User shape (id is the user's _id). */
    private JsonObject person(String id) {
        JsonObject user = store.userBy("_id", id);
        if (user == null) {
            for (JsonElement author : feed.getAsJsonArray("authors")) {
                if (id.equals(text(author.getAsJsonObject(), "id", null))) {
                    return author.getAsJsonObject();
                }
            }
            return new JsonObject();
        }
        return store.person(id);
    }

    private String me(JsonObject body) {
        JsonObject user = store.userByToken(text(body, "access_token", null));
        return user == null ? null : text(user, "_id", null);
    }

    /** A stored post as the app reads it, seen by user me. */
    private JsonObject view(JsonObject post, String me) {
        JsonObject feed = new JsonObject();
        for (Map.Entry<String, JsonElement> field : post.entrySet()) {
            if (!field.getKey().matches("author|likers|comments|votes")) {
                feed.add(field.getKey(), field.getValue());
            }
        }
        feed.add("userId", person(text(post, "author", "")));
        JsonArray likers = post.getAsJsonArray("likers");
        JsonArray likedBy = new JsonArray();
        for (JsonElement liker : likers) {
            JsonObject name = new JsonObject();
            name.add("firstName", person(liker.getAsString()).get("firstName"));
            name.add("lastName", person(liker.getAsString()).get("lastName"));
            likedBy.add(name);
        }
        feed.add("likedBy", likedBy);
        feed.addProperty("likes", String.valueOf(likers.size()));
        feed.addProperty("isLiked", me != null && contains(likers, me) ? "YES" : "NO");
        feed.addProperty("commentCount", String.valueOf(post.getAsJsonArray("comments").size()));
        JsonArray options = new JsonArray();
        JsonArray selected = new JsonArray();
        JsonArray results = new JsonArray();
        if (post.has("votes")) {
            JsonObject percents = percents(post);
            for (JsonElement element : post.getAsJsonArray("option")) {
                String id = text(element.getAsJsonObject(), "id", "");
                JsonArray voters = post.getAsJsonObject("votes").getAsJsonArray(id);
                JsonObject option = element.getAsJsonObject().deepCopy();
                option.addProperty("hits", String.valueOf(voters.size()));
                options.add(option);
                if (me != null && contains(voters, me)) {
                    selected.add(pair(id, "YES"));
                }
                results.add(pair(id, text(percents, id, "0")));
            }
            feed.add("option", options);
        }
        feed.add("selectedOptions", selected);
        feed.add("pollResult", results);
        return feed;
    }

    private static JsonObject pair(String id, String value) {
        JsonObject pair = new JsonObject();
        pair.addProperty("id", id);
        pair.addProperty("value", value);
        return pair;
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement element : ids) {
            if (element.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static void remove(JsonArray ids, String id) {
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).getAsString().equals(id)) {
                ids.remove(i);
            }
        }
    }

    /** Each option's share of all votes cast, in percent with two decimals. */
    private static JsonObject percents(JsonObject post) {
        JsonObject votes = post.getAsJsonObject("votes");
        int total = 0;
        for (Map.Entry<String, JsonElement> voters : votes.entrySet()) {
            total += voters.getValue().getAsJsonArray().size();
        }
        JsonObject percents = new JsonObject();
        for (Map.Entry<String, JsonElement> voters : votes.entrySet()) {
            double share = total == 0 ? 0 : 100.0 * voters.getValue().getAsJsonArray().size() / total;
            percents.addProperty(voters.getKey(), String.format(Locale.US, "%.2f", share));
        }
        return percents;
    }

    /** A tab's posts (ALL: every type), pinned first then newest first, PAGE_SIZE a page. */
    private JsonObject paginateFeed(JsonObject body) {
        String me = me(body);
        String tab = text(body, "selected_feed", "ALL");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement post : posts()) {
            if (tab.equalsIgnoreCase("ALL") || tab.equalsIgnoreCase(text(post.getAsJsonObject(), "feedType", ""))) {
                list.add(post.getAsJsonObject());
            }
        }
        list.sort((a, b) -> {
            int pinned = text(b, "isPinned", "0").compareTo(text(a, "isPinned", "0"));
            return pinned != 0 ? pinned : Long.compare(Long.parseLong(text(b, "localCreatedAt", "0")), Long.parseLong(text(a, "localCreatedAt", "0")));
        });
        JsonObject data = new JsonObject();
        JsonArray feeds = new JsonArray();
        for (JsonObject post : page(list, body, true, data)) {
            feeds.add(view(post, me));
        }
        data.add("feeds", feeds);
        JsonObject user = store.userBy("_id", me);
        data.addProperty("userRole", user == null ? "" : text(user, "userRole", ""));
        return reply(200, "", data);
    }

    /**
     * A new post of the logged-in user. Media must have been PUT to S3 first: imageUrl names the
     * photo (feed/<event>/<name>) or the native video's thumbnail, video the native video.
     */
    private JsonObject createFeed(JsonObject body) {
        String me = me(body);
        if (me == null) {
            return reply(401, "Please log in to post");
        }
        String type = text(body, "feedType", "");
        if (!java.util.Arrays.asList(TYPES).contains(type)) {
            return reply(400, "Unknown post type " + type);
        }
        String event = "feed/" + text(body, "event_id", "") + "/";
        JsonObject post = new JsonObject();
        post.addProperty("id", "f" + (++nextId));
        post.addProperty("author", me);
        post.addProperty("feedType", type);
        post.addProperty("info", text(body, "info", ""));
        post.addProperty("localCreatedAt", String.valueOf(System.currentTimeMillis()));
        post.addProperty("isPinned", "0");
        post.add("likers", new JsonArray());
        post.add("comments", new JsonArray());
        if (type.equals("PHOTO") || type.equals("SELFIE")) {
            byte[] photo = objects.get(bucket() + event + text(body, "imageUrl", ""));
            if (photo == null) {
                return reply(400, "The photo was not uploaded");
            }
            BufferedImage image = image(photo);
            JsonObject picture = new JsonObject();
            picture.addProperty("orignal", text(body, "imageUrl", ""));
            picture.addProperty("width", image == null ? "" : String.valueOf(image.getWidth()));
            picture.addProperty("height", image == null ? "" : String.valueOf(image.getHeight()));
            post.add("image", picture);
        } else if (type.equals("VIDEO")) {
            String subType = text(body, "video_sub_type", "").toUpperCase(Locale.US);
            String video = text(body, "video", "");
            if (subType.equals("NATIVE") ? !objects.containsKey(bucket() + event + "videos/" + video) : video.isEmpty()) {
                return reply(400, "The video was not uploaded");
            }
            post.addProperty("videoSubType", subType);
            post.addProperty("video", video);
            post.addProperty("imageUrl", text(body, "imageUrl", ""));
        } else if (type.equals("LINKS")) {
            for (String field : new String[]{"url", "title", "description", "imageUrl"}) {
                post.addProperty(field, text(body, field, ""));
            }
        } else if (type.equals("INTRO")) {
            post.addProperty("introType", text(body, "introType", "LOOK"));
        } else if (type.equals("POLLS")) {
            JsonArray titles = new JsonParser().parse(text(body, "pollOptions", "[]")).getAsJsonArray();
            if (text(body, "pollQuestion", "").trim().isEmpty() || titles.size() < 2) {
                return reply(400, "A poll needs a question and two options");
            }
            for (String field : new String[]{"pollQuestion", "pollStartMilli", "pollEndMilli", "pollIsOther"}) {
                post.addProperty(field, text(body, field, ""));
            }
            post.addProperty("pollType", text(body, "pollType", "RADIO"));
            JsonArray options = new JsonArray();
            JsonObject votes = new JsonObject();
            for (JsonElement title : titles) {
                String id = "o" + (++nextId);
                JsonObject option = new JsonObject();
                option.addProperty("id", id);
                option.addProperty("title", title.getAsString());
                options.add(option);
                votes.add(id, new JsonArray());
            }
            post.add("option", options);
            post.add("votes", votes);
        }
        if ((type.equals("DISCUSSION") || type.equals("INTRO")) && text(post, "info", "").trim().isEmpty()) {
            return reply(400, "Please write something to post");
        }
        posts().add(post);
        return reply(200, "Posted", feeds(view(post, me)));
    }

    private static JsonObject feeds(JsonObject feed) {
        JsonArray feeds = new JsonArray();
        feeds.add(feed);
        JsonObject data = new JsonObject();
        data.add("feeds", feeds);
        return data;
    }

    private static BufferedImage image(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    private String bucket() {
        return text(store.event().getAsJsonObject("settings"), "awsBucket", "bucket") + "/";
    }

    /** isLike YES adds the user to the likers once, NO takes them out. */
    private JsonObject likeFeed(JsonObject body) {
        String me = me(body);
        JsonObject post = post(body);
        if (me == null) {
            return reply(401, "Please log in to like posts");
        }
        if (post == null) {
            return reply(404, "This post was deleted");
        }
        JsonArray likers = post.getAsJsonArray("likers");
        remove(likers, me);
        if (text(body, "isLike", "").equalsIgnoreCase("YES")) {
            likers.add(me);
        }
        return reply(200, "", feeds(view(post, me)));
    }

    private JsonObject likeList(JsonObject body) {
        JsonObject post = post(body);
        if (post == null) {
            return reply(404, "This post was deleted");
        }
        JsonArray attendees = new JsonArray();
        for (JsonElement liker : post.getAsJsonArray("likers")) {
            attendees.add(person(liker.getAsString()));
        }
        JsonObject data = new JsonObject();
        data.add("attendees", attendees);
        return reply(200, "", data);
    }

    private JsonObject deleteFeed(JsonObject body) {
        JsonObject post = post(body);
        if (post == null) {
            return reply(404, "This post was deleted");
        }
        if (!text(post, "author", "").equals(me(body))) {
            return reply(403, "Only the author can delete this post");
        }
        posts().remove(post);
        return reply(200, "Post deleted");
    }

    /** Oldest first, PAGE_SIZE a page. */
    private JsonObject paginateComment(JsonObject body) {
        JsonObject post = post(body);
        if (post == null) {
            return reply(404, "This post was deleted");
        }
        List<JsonElement> all = new ArrayList<>();
        post.getAsJsonArray("comments").forEach(all::add);
        JsonObject data = new JsonObject();
        JsonArray comments = new JsonArray();
        for (JsonElement stored : page(all, body, true, data)) {
            JsonObject comment = stored.getAsJsonObject().deepCopy();
            comment.addProperty("feedId", text(post, "id", ""));
            comment.add("user", person(text(comment, "author", "")));
            comment.remove("author");
            comments.add(comment);
        }
        data.add("comments", comments);
        return reply(200, "", data);
    }

    private JsonObject createComment(JsonObject body) {
        String me = me(body);
        JsonObject post = post(body);
        if (me == null) {
            return reply(401, "Please log in to comment");
        }
        if (post == null) {
            return reply(404, "This post was deleted");
        }
        if (text(body, "comment", "").trim().isEmpty()) {
            return reply(400, "Please write a comment");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "c" + (++nextId));
        comment.addProperty("author", me);
        comment.addProperty("comment", text(body, "comment", "").trim());
        comment.addProperty("localCreatedAt", String.valueOf(System.currentTimeMillis()));
        post.getAsJsonArray("comments").add(comment);
        return reply(200, "Comment added");
    }

    /**
     * The vote form (pollType, feedId, optionId; the session in the headers): a CHECKBOX vote
     * toggles the user's vote for the option, a RADIO vote replaces their choice. Replies each
     * option's percentage.
     */
    private void votePoll(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonObject();
        for (String pair : new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            body.addProperty(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        body.addProperty("access_token", exchange.getRequestHeaders().getFirst("access_token"));
        send(exchange, 200, server.call("vote_poll", body).toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject vote(JsonObject body) {
        String me = me(body);
        JsonObject post = post(body);
        if (me == null) {
            return reply(401, "Please log in to vote");
        }
        if (post == null || !post.has("votes")) {
            return reply(404, "This poll was deleted");
        }
        if (Long.parseLong(text(post, "pollEndMilli", "0")) < System.currentTimeMillis()) {
            return reply(400, "This poll is closed");
        }
        JsonObject votes = post.getAsJsonObject("votes");
        String optionId = text(body, "optionId", "");
        if (!votes.has(optionId)) {
            return reply(404, "No such option");
        }
        JsonArray voters = votes.getAsJsonArray(optionId);
        if (text(body, "pollType", "").equalsIgnoreCase("RADIO")) {
            for (Map.Entry<String, JsonElement> option : votes.entrySet()) {
                remove(option.getValue().getAsJsonArray(), me);
            }
            voters.add(me);
        } else if (contains(voters, me)) {
            remove(voters, me);
        } else {
            voters.add(me);
        }
        return reply(200, "", percents(post));
    }

    /**
     * S3 PUT Object, path style (/<bucket>/<key>), as the AWS SDK sends it: the body may be
     * aws-chunked; the ETag is the MD5 of the object, which the SDK checks.
     */
    private void s3(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(1);
        // Every method other than PUT is answered as a read of the stored object in this stub. A
        // DELETE therefore leaves the object in place and returns it with 200, unlike S3, where
        // DeleteObject removes the object.
        if (!exchange.getRequestMethod().equals("PUT")) {
            byte[] object;
            synchronized (store) {
                object = objects.get(key);
            }
            // A missing key gives a 404 with an empty body here, whereas S3 answers a GetObject
            // for a missing key with an XML NoSuchKey error document.
            send(exchange, object == null ? 404 : 200, object == null ? new byte[0] : object);
            return;
        }
        // Before storing, this stub checks no Authorization header, signature or Content-MD5, so
        // any PUT to the bucket path succeeds. S3 rejects an unsigned or wrongly signed request,
        // and a body whose Content-MD5 does not match gets BadDigest.
        byte[] bytes = read(exchange.getRequestBody());
        if (exchange.getRequestHeaders().containsKey("x-amz-decoded-content-length")) {
            bytes = unchunk(bytes);
        }
        synchronized (store) {
            objects.put(key, bytes);
        }
        try {
            StringBuilder etag = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                etag.append(String.format("%02x", b));
            }
            exchange.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("s3 put " + key + " (" + bytes.length + " bytes)");
        send(exchange, 200, new byte[0]);
    }

    /** aws-chunked: "<hex size>;chunk-signature=...\r\n<data>\r\n" until a chunk of size 0. */
    private static byte[] unchunk(byte[] chunked) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < chunked.length) {
            int lineEnd = at;
            while (chunked[lineEnd] != '\r') {
                lineEnd++;
            }
            String header = new String(chunked, at, lineEnd - at, StandardCharsets.US_ASCII);
            // Only the hex size before the first semicolon is read, and each chunk-signature value
            // is ignored. S3 verifies every chunk signature of an aws-chunked upload and rejects
            // the upload on a mismatch.
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) {
                break;
            }
            out.write(chunked, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

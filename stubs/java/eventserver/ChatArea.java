// Replacement for the app's backend, for the start and the tests: chat and the leaderboard. The chat
// list (chat_list) comes from the stored conversations; a user sends a message over the socket
// ("send_message" {chat or target, message}) and each receiver online gets it as "new_message"
// {chat, sender, info}. The leaderboard (leader_board) ranks the users by their activity score: the
// seed's activityLevel, plus one for each message sent and each action EventServer.ACTIONS names.
package eventserver;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static eventserver.DataStore.text;
import static eventserver.EventServer.page;
import static eventserver.EventServer.reply;

public class ChatArea implements EventServer.Area {

    private DataStore store;
    private SocketIOServer socket;

    @Override
    public void register(EventServer server) {
        store = server.store();
        socket = server.socket();
        store.seed("/chat.json");
        for (JsonElement element : store.section("chatUsers").getAsJsonArray()) {
            JsonObject user = element.getAsJsonObject().deepCopy();
            if (store.userBy("email", text(user, "email", "")) == null) {
                user.addProperty("userRole", "ATTENDEE");
                user.addProperty("isBlocked", false);
                user.add("profilePictures", new Gson().fromJson("{\"thumb\": \"\", \"orignal\": \"\"}", JsonObject.class));
                store.addUser(user);
            }
        }
        // The seed names people by email; the store keeps their ids.
        for (JsonElement element : chats()) {
            JsonObject chat = element.getAsJsonObject();
            JsonArray participants = new JsonArray();
            for (JsonElement email : chat.getAsJsonArray("participants")) {
                participants.add(idOf(email.getAsString()));
            }
            chat.add("participants", participants);
            JsonObject unread = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : chat.getAsJsonObject("unread").entrySet()) {
                unread.add(idOf(entry.getKey()), entry.getValue());
            }
            chat.add("unread", unread);
            for (JsonElement message : chat.getAsJsonArray("messages")) {
                message.getAsJsonObject().addProperty("sender", idOf(text(message.getAsJsonObject(), "sender", "")));
            }
        }
        server.endpoint("chat_list", this::chatList);
        server.endpoint("leader_board", this::leaderBoard);
        socket.addEventListener("send_message", Map.class, (client, payload, ack) -> sendMessage(client.get("userId"), payload));
    }

    /** The logged-in user's conversations, latest message first, each with its unread count. */
    private JsonObject chatList(JsonObject body) {
        JsonObject user = store.userByToken(text(body, "access_token", null));
        if (user == null) {
            return reply(401, "Please log in to see your chats");
        }
        String me = text(user, "_id", "");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : chats()) {
            JsonObject chat = element.getAsJsonObject();
            if (chat.getAsJsonArray("participants").contains(new JsonPrimitive(me)) && chat.getAsJsonArray("messages").size() > 0
                    && text(chat, "isGroup", "NO").equalsIgnoreCase(text(body, "is_group", "NO"))) {
                mine.add(chat);
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject chat) -> Long.parseLong(text(last(chat), "at", "0"))).reversed());
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject chat : page(mine, body, true, data)) {
            JsonObject last = last(chat);
            JsonObject summary = new JsonObject();
            summary.addProperty("id", text(chat, "id", ""));
            summary.addProperty("eventId", text(store.event().getAsJsonObject("settings"), "eventId", ""));
            summary.addProperty("message", text(last, "message", ""));
            summary.addProperty("lastMessageAt", text(last, "at", ""));
            summary.addProperty("localCreatedAt", text(chat.getAsJsonArray("messages").get(0).getAsJsonObject(), "at", ""));
            JsonArray others = new JsonArray();
            for (JsonElement id : chat.getAsJsonArray("participants")) {
                if (!id.getAsString().equals(me)) {
                    others.add(store.person(id.getAsString()));
                }
            }
            summary.add("participants", others);
            summary.add("lastSender", store.person(text(last, "sender", "")));
            int unread = chat.getAsJsonObject("unread").has(me) ? chat.getAsJsonObject("unread").get(me).getAsInt() : 0;
            JsonObject item = new JsonObject();
            item.add("chat", summary);
            item.addProperty("user", me);
            item.addProperty("unRead", String.valueOf(unread));
            item.addProperty("isRead", unread == 0 ? "YES" : "NO");
            item.addProperty("is_blocked", "NO");
            item.addProperty("lastMessageAt", text(last, "at", ""));
            list.add(item);
        }
        data.add("list", list);
        return reply(200, "", data);
    }

    /**
     * Stores a message from the socket's user into the chat it names (or the one with the target
     * user, made if new), counts it unread for the others and sends it to those online.
     */
    private void sendMessage(String senderId, Map<?, ?> payload) {
        String message = payload.get("message") == null ? "" : String.valueOf(payload.get("message"));
        Map<?, ?> event;
        List<String> receivers = new ArrayList<>();
        synchronized (store) {
            JsonObject sender = store.userBy("_id", senderId);
            if (sender == null || message.trim().isEmpty()) {
                return;
            }
            JsonObject chat = find("id", payload.get("chat"), null);
            if (chat == null && store.userBy("_id", String.valueOf(payload.get("target"))) != null) {
                chat = find("participants", senderId, String.valueOf(payload.get("target")));
            }
            if (chat == null || !chat.getAsJsonArray("participants").contains(new JsonPrimitive(senderId))) {
                return;
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("sender", senderId);
            stored.addProperty("message", message);
            stored.addProperty("at", String.valueOf(System.currentTimeMillis()));
            chat.getAsJsonArray("messages").add(stored);
            store.act(sender);
            JsonObject unread = chat.getAsJsonObject("unread");
            for (JsonElement id : chat.getAsJsonArray("participants")) {
                if (!id.getAsString().equals(senderId)) {
                    unread.addProperty(id.getAsString(), unread.has(id.getAsString()) ? unread.get(id.getAsString()).getAsInt() + 1 : 1);
                    receivers.add(id.getAsString());
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("chat", text(chat, "id", ""));
            JsonObject from = store.person(senderId);
            from.add("_id", from.remove("id"));
            out.add("sender", from);
            out.addProperty("info", message);
            event = new Gson().fromJson(out, Map.class);
        }
        for (SocketIOClient client : socket.getAllClients()) {
            if (receivers.contains(client.<String>get("userId"))) {
                client.sendEvent("new_message", event);
            }
        }
    }

    /** The chat with this id; or, by participants, the two-person chat of a and b, made if new. */
    private JsonObject find(String field, Object a, String b) {
        for (JsonElement element : chats()) {
            JsonObject chat = element.getAsJsonObject();
            JsonArray participants = chat.getAsJsonArray("participants");
            if (field.equals("id") ? String.valueOf(a).equals(text(chat, "id", null))
                    : participants.size() == 2 && participants.contains(new JsonPrimitive((String) a)) && participants.contains(new JsonPrimitive(b))) {
                return chat;
            }
        }
        if (field.equals("id")) {
            return null;
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("id", "c" + (chats().size() + 1));
        JsonArray participants = new JsonArray();
        participants.add((String) a);
        participants.add(b);
        chat.add("participants", participants);
        chat.add("unread", new JsonObject());
        chat.add("messages", new JsonArray());
        chats().add(chat);
        return chat;
    }

    /** The attendees by activity score, highest first, with the logged-in user's own rank and score. */
    private JsonObject leaderBoard(JsonObject body) {
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonElement element : store.users()) {
            JsonObject user = element.getAsJsonObject();
            if (!(user.has("isBlocked") && user.get("isBlocked").getAsBoolean())) {
                ranked.add(user);
            }
        }
        ranked.sort(Comparator.comparingInt(ChatArea::score).reversed());
        JsonObject data = new JsonObject();
        JsonArray attendees = new JsonArray();
        for (JsonObject user : page(ranked, body, true, data)) {
            attendees.add(attendee(user));
        }
        data.add("attendees", attendees);
        JsonObject me = store.userByToken(text(body, "access_token", null));
        if (me != null && ranked.contains(me)) {
            data.add("currentUser", attendee(me));
            data.addProperty("currentUserActivity", String.valueOf(score(me)));
            data.addProperty("currentUserPosition", String.valueOf(ranked.indexOf(me) + 1));
        }
        return reply(200, "", data);
    }

    private static int score(JsonObject user) {
        try {
            return Integer.parseInt(text(user, "activityLevel", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject attendee(JsonObject user) {
        JsonObject attendee = store.person(text(user, "_id", ""));
        attendee.addProperty("activity_level", String.valueOf(score(user)));
        return attendee;
    }

    private JsonArray chats() {
        return store.section("chats").getAsJsonArray();
    }

    private static JsonObject last(JsonObject chat) {
        JsonArray messages = chat.getAsJsonArray("messages");
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    private String idOf(String email) {
        return text(store.userBy("email", email), "_id", "");
    }
}

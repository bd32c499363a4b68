// Replacement for the app's backend, for the start and the tests: the agenda, bookmarks, questions, meetings timeline and notes.
package eventserver;

import com.corundumstudio.socketio.SocketIOClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static eventserver.DataStore.text;
import static eventserver.EventServer.page;
import static eventserver.EventServer.pageReply;
import static eventserver.EventServer.reply;

/**
 * Sections: "agenda" (each item with its "questions", oldest first), "meetings" (shared with
 * PeopleArea, which adds the requests sent from the app; seeded here, as this area registers
 * first) and "notes". Bookmarks and reminders are kept per user and agenda item.
 */
public class ScheduleArea implements EventServer.Area {

    private DataStore store;
    private EventServer server;
    private final Map<String, JsonObject> bookmarks = new HashMap<>();
    /** user _id -> the agenda _id whose questions that user loaded last (the session on screen). */
    private final Map<String, String> viewing = new HashMap<>();
    private int nextId;

    @Override
    public void register(EventServer server) {
        this.server = server;
        store = server.store();
        store.seed("/schedule.json");
        for (JsonElement agenda : agenda()) {
            nextId += agenda.getAsJsonObject().getAsJsonArray("questions").size();
        }
        nextId += store.section("notes").getAsJsonArray().size();
        EventServer.Endpoint postComments = registered("paginate_comment");
        EventServer.Endpoint postComment = registered("create_commnent");
        server.endpoint("agenda_list", this::agendaList);
        server.endpoint("agenda_by_id", this::agendaById);
        server.endpoint("favourite_list", this::favouriteList);
        server.endpoint("bookmark", this::bookmark);
        server.endpoint("paginate_comment", body -> agendaBy("_id", text(body, "feedId", "")) != null ? questions(body) : postComments.handle(body));
        server.endpoint("create_commnent", body -> agendaBy("_id", text(body, "feedId", "")) != null ? ask(body) : postComment.handle(body));
        server.endpoint("delete_agenda_comment", this::deleteQuestion);
        server.endpoint("my_meetings", this::myMeetings);
        server.endpoint("accept_meeting", this::acceptMeeting);
        server.endpoint("note_list_v2", this::noteList);
        server.endpoint("add_note", this::addNote);
    }

    /** The endpoint an earlier area registered under this name (FeedArea: comments on posts). */
    private EventServer.Endpoint registered(String name) {
        EventServer.Endpoint endpoint = server.endpoint(name);
        return endpoint != null ? endpoint : body -> reply(404, "This post was deleted");
    }

    private JsonArray agenda() {
        return store.section("agenda").getAsJsonArray();
    }

    private JsonObject agendaBy(String field, String value) {
        for (JsonElement element : agenda()) {
            if (text(element.getAsJsonObject(), field, "").equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String me(JsonObject body) {
        JsonObject user = store.userByToken(text(body, "access_token", null));
        return user == null ? null : text(user, "_id", "");
    }

    /** Every agenda item as the caller sees it (their bookmark and reminder). */
    private JsonObject agendaList(JsonObject body) {
        String me = me(body);
        JsonArray list = new JsonArray();
        for (JsonElement element : agenda()) {
            list.add(agendaFor(element.getAsJsonObject(), me));
        }
        JsonObject data = new JsonObject();
        data.add("agenda", list);
        return reply(200, "", data);
    }

    /** The agenda items the caller bookmarked, as agenda_list shows them. */
    private JsonObject favouriteList(JsonObject body) {
        String me = me(body);
        if (me == null) {
            return reply(401, "Please log in first");
        }
        List<JsonObject> favourites = new ArrayList<>();
        for (JsonElement element : agenda()) {
            JsonObject item = agendaFor(element.getAsJsonObject(), me);
            if (text(item, "isFav", "").equals("YES")) {
                favourites.add(item);
            }
        }
        return pageReply(body, favourites, "agenda");
    }

    private JsonObject agendaById(JsonObject body) {
        JsonObject agenda = agendaBy("id", text(body, "agenda_id", ""));
        if (agenda == null) {
            return reply(404, "This session is no longer on the agenda");
        }
        JsonArray list = new JsonArray();
        list.add(agendaFor(agenda, me(body)));
        JsonObject data = new JsonObject();
        data.add("agenda", list);
        return reply(200, "", data);
    }

    /** An agenda item without its questions, with its speakers from the "speakers" section. */
    private JsonObject agendaFor(JsonObject agenda, String userId) {
        JsonObject item = agenda.deepCopy();
        item.remove("questions");
        JsonArray speakers = new JsonArray();
        for (JsonElement id : agenda.getAsJsonArray("speakers")) {
            for (JsonElement speaker : store.section("speakers").getAsJsonArray()) {
                if (speaker.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                    speakers.add(speaker.deepCopy());
                }
            }
        }
        item.add("speakers", speakers);
        JsonObject mark = bookmarks.get(userId + "/" + text(agenda, "id", ""));
        item.addProperty("isFav", mark == null ? "NO" : text(mark, "isFav", "NO"));
        item.addProperty("reminder", mark == null ? "NO" : text(mark, "reminder", "NO"));
        item.addProperty("duration", mark == null ? "" : text(mark, "duration", ""));
        return item;
    }

    /** AGENDA_FAV with bookmark YES/NO, or AGENDA_REMINDER with duration 5/10/15 minutes or NO. */
    private JsonObject bookmark(JsonObject body) {
        String me = me(body);
        if (me == null) {
            return reply(401, "Please log in first");
        }
        JsonObject agenda = agendaBy("id", text(body, "agenda_id", ""));
        if (agenda == null) {
            return reply(404, "This session is no longer on the agenda");
        }
        String key = me + "/" + text(agenda, "id", "");
        JsonObject mark = bookmarks.computeIfAbsent(key, k -> new JsonObject());
        JsonObject data = new JsonObject();
        String type = text(body, "user_type", "");
        if (type.equals("AGENDA_FAV")) {
            boolean add = text(body, "bookmark", "").equalsIgnoreCase("YES");
            mark.addProperty("isFav", add ? "YES" : "NO");
            data.addProperty("isFav", add ? "YES" : "NO");
            return reply(200, add ? "Added to your favourites" : "Removed from your favourites", data);
        }
        if (type.equals("AGENDA_REMINDER")) {
            String duration = text(body, "duration", "NO");
            if (!duration.matches("5|10|15|NO")) {
                return reply(400, "Please pick 5, 10 or 15 minutes");
            }
            boolean on = !duration.equals("NO");
            mark.addProperty("reminder", on ? "YES" : "NO");
            mark.addProperty("duration", on ? duration : "");
            data.addProperty("reminder", on ? "YES" : "NO");
            return reply(200, on ? "You will be reminded " + duration + " minutes before" : "Reminder removed", data);
        }
        return reply(400, "Unknown bookmark type " + type);
    }

    /** One page of a session's questions, newest first; the caller is now viewing this session. */
    private JsonObject questions(JsonObject body) {
        JsonObject agenda = agendaBy("_id", text(body, "feedId", ""));
        JsonObject user = store.userByToken(text(body, "access_token", null));
        List<JsonObject> all = new ArrayList<>();
        JsonArray questions = agenda.getAsJsonArray("questions");
        for (int i = questions.size() - 1; i >= 0; i--) {
            JsonObject comment = questions.get(i).getAsJsonObject().deepCopy();
            comment.addProperty("feedId", text(agenda, "_id", ""));
            comment.add("user", store.person(text(comment, "author", "")));
            comment.remove("author");
            all.add(comment);
        }
        JsonObject data = new JsonObject();
        JsonArray comments = new JsonArray();
        for (JsonObject comment : page(all, body, true, data)) {
            comments.add(comment);
        }
        data.add("comments", comments);
        if (user != null) {
            viewing.put(text(user, "_id", ""), text(agenda, "_id", ""));
            data.addProperty("userRole", text(user, "userRole", ""));
        }
        return reply(200, "", data);
    }

    /** A question (is_anonymous YES posts it as the event's anonymous user, also for guests). */
    private JsonObject ask(JsonObject body) {
        JsonObject agenda = agendaBy("_id", text(body, "feedId", ""));
        String me = me(body);
        boolean anonymous = text(body, "is_anonymous", "").equalsIgnoreCase("YES");
        if (me == null && !anonymous) {
            return reply(401, "Please log in to ask a question");
        }
        if (!text(agenda, "isShowQuestion", "0").equals("1")) {
            return reply(403, "Questions are closed for this session");
        }
        String comment = text(body, "comment", "").trim();
        if (comment.isEmpty()) {
            return reply(400, "Please write your question");
        }
        JsonObject question = new JsonObject();
        question.addProperty("id", "q" + (++nextId));
        question.addProperty("author", anonymous ? text(store.event().getAsJsonObject("settings"), "anonymousId", "") : me);
        question.addProperty("comment", comment);
        question.addProperty("localCreatedAt", String.valueOf(System.currentTimeMillis()));
        agenda.getAsJsonArray("questions").add(question);

        JsonObject user = store.person(text(question, "author", ""));
        JsonObject live = new JsonObject();
        live.addProperty("event_name", "new_question");
        live.addProperty("comment", comment);
        live.addProperty("feedId", text(agenda, "_id", ""));
        live.addProperty("_id", text(question, "id", ""));
        JsonObject liveUser = new JsonObject();
        liveUser.addProperty("_id", text(user, "id", ""));
        liveUser.addProperty("firstName", text(user, "firstName", ""));
        liveUser.addProperty("lastName", text(user, "lastName", ""));
        liveUser.addProperty("designation", text(user, "designation", ""));
        liveUser.addProperty("organisation_name", text(user, "organisationName", ""));
        liveUser.add("profilePictures", user.get("profilePictures"));
        live.add("user", liveUser);
        sendToViewers(text(agenda, "_id", ""), "new_question", live);
        return reply(200, "Your question has been posted");
    }

    /** Deletes one's own question (commentId) and takes it off the screens of the session's viewers. */
    private JsonObject deleteQuestion(JsonObject body) {
        String me = me(body);
        String commentId = text(body, "commentId", "");
        for (JsonElement element : agenda()) {
            JsonArray questions = element.getAsJsonObject().getAsJsonArray("questions");
            for (int i = 0; i < questions.size(); i++) {
                JsonObject question = questions.get(i).getAsJsonObject();
                if (commentId.equals(text(question, "id", ""))) {
                    if (me == null || !me.equals(text(question, "author", ""))) {
                        return reply(403, "You can only delete your own question");
                    }
                    questions.remove(i);
                    JsonObject live = new JsonObject();
                    live.addProperty("event_name", "delete_agenda_comment");
                    live.addProperty("commentId", commentId);
                    sendToViewers(text(element.getAsJsonObject(), "_id", ""), "delete_agenda_comment", live);
                    return reply(200, "Question deleted");
                }
            }
        }
        return reply(404, "This question was already deleted");
    }

    private void sendToViewers(String agendaId, String event, JsonObject response) {
        JsonObject payload = new JsonObject();
        payload.add("response", response);
        Map<?, ?> message = new Gson().fromJson(payload, Map.class);
        for (SocketIOClient client : server.socket().getAllClients()) {
            String userId = client.get("userId");
            if (userId != null && agendaId.equals(viewing.get(userId))) {
                client.sendEvent(event, message);
            }
        }
    }

    /**
     * The caller's meetings: meeting_type "1" those they asked for, "2" those asked of them, else
     * both; filter "3" (the timeline) in meeting time order, else the latest request first.
     */
    private JsonObject myMeetings(JsonObject body) {
        String me = me(body);
        if (me == null) {
            return reply(401, "Please log in first");
        }
        String type = text(body, "meeting_type", "3");
        List<JsonObject> meetings = new ArrayList<>();
        for (JsonElement element : store.section("meetings").getAsJsonArray()) {
            JsonObject meeting = element.getAsJsonObject();
            boolean mine = me.equals(text(meeting.getAsJsonObject("requestedBy"), "id", ""));
            boolean toMe = me.equals(text(meeting.getAsJsonObject("target"), "id", ""));
            if (type.equals("1") ? mine : type.equals("2") ? toMe : mine || toMe) {
                meetings.add(meeting.deepCopy());
            }
        }
        if (text(body, "filter", "").equals("3")) {
            meetings.sort(Comparator.comparingLong(meeting -> Long.parseLong(text(meeting, "meetingStartTimeMilli", "0"))));
        } else {
            Collections.reverse(meetings);
        }
        return pageReply(body, meetings, "list");
    }

    /** The invited person answers a pending request: status YES approves, NO declines with the reason. */
    private JsonObject acceptMeeting(JsonObject body) {
        String me = me(body);
        if (me == null) {
            return reply(401, "Please log in first");
        }
        for (JsonElement element : store.section("meetings").getAsJsonArray()) {
            JsonObject meeting = element.getAsJsonObject();
            if (!text(meeting, "_id", "").equals(text(body, "meetingId", ""))) {
                continue;
            }
            if (!me.equals(text(meeting.getAsJsonObject("target"), "id", ""))) {
                return reply(403, "Only the person invited can answer this request");
            }
            if (!text(meeting, "meetingStatus", "").equals("PENDING")) {
                return reply(409, "This request was already answered");
            }
            String status = text(body, "status", "");
            String with = text(meeting.getAsJsonObject("requestedBy"), "firstName", "");
            if (status.equals("YES")) {
                meeting.addProperty("meetingStatus", "APPROVED");
                return reply(200, "Meeting with " + with + " confirmed");
            }
            if (status.equals("NO")) {
                meeting.addProperty("meetingStatus", "DECLINED");
                if (!text(body, "reason", "").trim().isEmpty()) {
                    meeting.addProperty("reasonForCancelation", text(body, "reason", "").trim());
                }
                return reply(200, "Meeting with " + with + " declined");
            }
            return reply(400, "Please accept or decline");
        }
        return reply(404, "This meeting no longer exists");
    }

    private JsonArray notes() {
        return store.section("notes").getAsJsonArray();
    }

    /** The caller's notes, latest first, each with what it is about (agenda, speaker or target). */
    private JsonObject noteList(JsonObject body) {
        String me = me(body);
        if (me == null) {
            return reply(401, "Please log in first");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : notes()) {
            JsonObject note = element.getAsJsonObject();
            if (!me.equals(text(note, "owner", ""))) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String field : new String[]{"_id", "noteType", "notes", "localCreatedAt"}) {
                item.add(field, note.get(field));
            }
            String type = text(note, "noteType", "");
            String notedId = text(note, "notedId", "");
            if (type.equals("AGENDA")) {
                item.add("agenda", agendaFor(agendaBy("id", notedId), me));
            } else if (type.equals("SPEAKER")) {
                item.add("speaker", speaker(notedId));
            } else if (type.equals("ATTENDEE")) {
                item.add("target", store.person(notedId));
            }
            list.add(item);
        }
        list.sort(Comparator.comparingLong((JsonObject note) -> Long.parseLong(text(note, "localCreatedAt", "0"))).reversed());
        return pageReply(body, list, "list");
    }

    /**
     * Saves the caller's note (message) on an agenda item, a speaker (noted_id), an attendee
     * (target; also for no type) or their own PERSONAL note (noted_id = its _id, empty for a new
     * one). An empty message deletes the note. A saved note comes back in the reply.
     */
    private JsonObject addNote(JsonObject body) {
        String me = me(body);
        if (me == null) {
            return reply(401, "Please log in first");
        }
        String type = text(body, "note_type", "").isEmpty() ? "ATTENDEE" : text(body, "note_type", "").toUpperCase();
        String notedId = text(body, type.equals("ATTENDEE") ? "target" : "noted_id", "");
        if (type.equals("AGENDA") ? agendaBy("id", notedId) == null
                : type.equals("SPEAKER") ? speaker(notedId) == null
                : type.equals("ATTENDEE") ? store.userBy("_id", notedId) == null
                : !type.equals("PERSONAL")) {
            return reply(404, "There is nothing to note here any more");
        }
        JsonObject existing = null;
        for (JsonElement element : notes()) {
            JsonObject note = element.getAsJsonObject();
            if (me.equals(text(note, "owner", "")) && type.equals(text(note, "noteType", "")) && !notedId.isEmpty() && notedId.equals(text(note, "notedId", ""))) {
                existing = note;
            }
        }
        String text = text(body, "message", "").trim();
        if (text.isEmpty()) {
            if (existing == null) {
                return reply(404, "There is no note to delete");
            }
            notes().remove(existing);
            return reply(200, "Note deleted");
        }
        if (existing != null) {
            existing.addProperty("notes", text);
            return saved(existing, "Note updated");
        }
        if (type.equals("PERSONAL") && !notedId.isEmpty()) {
            return reply(404, "This note was deleted");
        }
        JsonObject note = new JsonObject();
        note.addProperty("_id", "n" + (++nextId));
        note.addProperty("owner", me);
        note.addProperty("noteType", type);
        note.addProperty("notedId", type.equals("PERSONAL") ? text(note, "_id", "") : notedId);
        note.addProperty("notes", text);
        note.addProperty("localCreatedAt", String.valueOf(System.currentTimeMillis()));
        notes().add(note);
        return saved(note, "Note saved");
    }

    /** A reply that names the saved note as the app's note models do: data.list[0]._id. */
    private static JsonObject saved(JsonObject note, String message) {
        JsonObject data = new JsonObject();
        data.add("list", new JsonArray());
        data.getAsJsonArray("list").add(note);
        return reply(200, message, data);
    }

    private JsonObject speaker(String id) {
        for (JsonElement speaker : store.section("speakers").getAsJsonArray()) {
            if (text(speaker.getAsJsonObject(), "id", "").equals(id)) {
                return speaker.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }
}

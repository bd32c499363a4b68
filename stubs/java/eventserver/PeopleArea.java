// Replacement for the app's backend, for the start and the tests: speakers, exhibitors, categories, attendees, profile choices and meeting requests.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import static eventserver.DataStore.text;
import static eventserver.EventServer.pageReply;
import static eventserver.EventServer.reply;

public class PeopleArea implements EventServer.Area {

    private DataStore store;
    /** "user _id/speaker id" of every speaker bookmark. */
    private final Set<String> speakerBookmarks = new HashSet<>();

    @Override
    public void register(EventServer server) {
        store = server.store();
        store.seed("/people.json");
        for (JsonElement attendee : store.section("attendees").getAsJsonArray()) {
            JsonObject user = attendee.getAsJsonObject().deepCopy();
            user.addProperty("userRole", "ATTENDEE");
            user.addProperty("onBoardingDone", "YES");
            user.addProperty("isBlocked", false);
            JsonObject pictures = new JsonObject();
            pictures.addProperty("thumb", "");
            pictures.addProperty("orignal", "");
            user.add("profilePictures", pictures);
            store.addUser(user);
        }
        if (store.section("meetings") == null) {
            store.seed("/meetings.json");
        }
        server.endpoint("speaker_list", this::speakerList);
        server.endpoint("exhibitor_list", this::exhibitorList);
        server.endpoint("speaker_category_list", this::speakerCategoryList);
        server.endpoint("attendee_list", this::attendeeList);
        server.endpoint("industry_list", body -> filterList(body, attendeeValues("industry")));
        server.endpoint("designation_list", body -> filterList(body, attendeeValues("designation")));
        server.endpoint("organisation_list", body -> filterList(body, attendeeValues("organisationName")));
        server.endpoint("event_industry", body -> filterList(body, store.section("eventIndustries").getAsJsonArray()));
        server.endpoint("intrest_list", body -> filterList(body, store.section("interests").getAsJsonArray()));
        server.endpoint("lookingfor", body -> filterList(body, store.section("lookingFor").getAsJsonArray()));
        EventServer.Endpoint agendaBookmark = registered(server, "bookmark");
        server.endpoint("bookmark", body -> text(body, "user_type", "").equals("SPEAKER") ? speakerBookmark(body) : agendaBookmark.handle(body));
        server.endpoint("user_meeting", this::userMeeting);
        server.endpoint("send_meeting", this::sendMeeting);
    }

    /** Speakers matching the search and any of the chosen categories (category_id, comma-separated), sorted by "sort". */
    private JsonObject speakerList(JsonObject body) {
        List<String> categories = csv(text(body, "category_id", ""));
        List<JsonObject> speakers = select(store.section("speakers").getAsJsonArray(), body, speaker -> {
            if (categories.isEmpty()) {
                return true;
            }
            for (JsonElement id : speaker.getAsJsonArray("categoryIds")) {
                if (categories.contains(id.getAsString())) {
                    return true;
                }
            }
            return false;
        }, "name", "designation", "organisationName");
        JsonObject user = store.userByToken(text(body, "access_token", null));
        for (JsonObject speaker : speakers) {
            speaker.remove("categoryIds");
            speaker.addProperty("isFav", user != null && speakerBookmarks.contains(text(user, "_id", "") + "/" + text(speaker, "id", "")) ? "YES" : "NO");
        }
        return pageReply(body, speakers, "speakers");
    }

    /** Bookmarks (bookmark YES) or un-bookmarks a speaker (id) for the logged-in user. */
    private JsonObject speakerBookmark(JsonObject body) {
        JsonObject user = store.userByToken(text(body, "access_token", null));
        if (user == null) {
            return reply(401, "Please log in first");
        }
        String id = text(body, "id", "");
        boolean found = false;
        for (JsonElement speaker : store.section("speakers").getAsJsonArray()) {
            found |= text(speaker.getAsJsonObject(), "id", "").equals(id);
        }
        if (!found) {
            return reply(404, "No such speaker");
        }
        boolean add = text(body, "bookmark", "").equalsIgnoreCase("YES");
        if (add) {
            speakerBookmarks.add(text(user, "_id", "") + "/" + id);
        } else {
            speakerBookmarks.remove(text(user, "_id", "") + "/" + id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isFav", add ? "YES" : "NO");
        return reply(200, add ? "Added to your favourites" : "Removed from your favourites", data);
    }

    private JsonObject exhibitorList(JsonObject body) {
        return pageReply(body, select(store.section("exhibitors").getAsJsonArray(), body, exhibitor -> true, "name", "location"), "exhibitors");
    }

    private JsonObject speakerCategoryList(JsonObject body) {
        return pageReply(body, select(store.section("speakerCategories").getAsJsonArray(), body, category -> true, "name"), "speakerCategories");
    }

    /** The event's attendees matching the search and every given filter (industry, designation, organisation_name: comma-separated values). */
    private JsonObject attendeeList(JsonObject body) {
        List<String> industries = csv(text(body, "industry", ""));
        List<String> designations = csv(text(body, "designation", ""));
        List<String> organisations = csv(text(body, "organisation_name", ""));
        List<JsonObject> attendees = new ArrayList<>();
        for (JsonObject user : select(attendees(), body, user -> matches(industries, text(user, "industry", ""))
                && matches(designations, text(user, "designation", ""))
                && matches(organisations, text(user, "organisationName", "")), "firstName", "lastName", "designation", "organisationName")) {
            attendees.add(attendee(user));
        }
        return pageReply(body, attendees, "attendees");
    }

    /** The values of one attendee field. */
    private JsonArray attendeeValues(String field) {
        JsonArray values = new JsonArray();
        for (JsonElement user : attendees()) {
            values.add(text(user.getAsJsonObject(), field, ""));
        }
        return values;
    }

    /** The distinct choices, A to Z, matching the search. */
    private JsonObject filterList(JsonObject body, JsonArray choices) {
        String input = text(body, "input", "").trim().toLowerCase();
        TreeSet<String> values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonElement choice : choices) {
            String value = choice.getAsString().trim();
            if (!value.isEmpty() && value.toLowerCase().contains(input)) {
                values.add(value);
            }
        }
        List<JsonElement> filterList = new ArrayList<>();
        for (String value : values) {
            filterList.add(new JsonPrimitive(value));
        }
        return pageReply(body, filterList, "filterList");
    }

    /**
     * When the target can be met: the event's days (start_time_milli, end_time_milli), the slot
     * length, and the times the target or the asker already has a meeting (busySlots); busy "YES"
     * once the event is over.
     */
    private JsonObject userMeeting(JsonObject body) {
        JsonObject user = store.userByToken(text(body, "access_token", null));
        if (user == null) {
            return reply(401, "Please log in to set up a meeting");
        }
        JsonObject target = store.userBy("_id", text(body, "target", ""));
        if (target == null) {
            return reply(404, "No such attendee");
        }
        long[] window = eventWindow();
        JsonArray busySlots = new JsonArray();
        for (JsonObject meeting : meetingsOf(text(user, "_id", ""), text(target, "_id", ""))) {
            JsonObject slot = new JsonObject();
            slot.addProperty("meetingStartTimeMilli", text(meeting, "meetingStartTimeMilli", ""));
            slot.addProperty("meetingEndTimeMilli", text(meeting, "meetingEndTimeMilli", ""));
            busySlots.add(slot);
        }
        JsonObject data = new JsonObject();
        data.addProperty("busy", window[1] <= System.currentTimeMillis() ? "YES" : "NO");
        data.addProperty("start_time_milli", String.valueOf(window[0]));
        data.addProperty("end_time_milli", String.valueOf(window[1]));
        data.addProperty("slotDuration", text(store.section("meetingDays").getAsJsonObject(), "slotDuration", "30"));
        data.add("busySlots", busySlots);
        return reply(200, "", data);
    }

    /** Stores a meeting request from the logged-in user to the target, if the time is free and within the event. */
    private JsonObject sendMeeting(JsonObject body) {
        JsonObject user = store.userByToken(text(body, "access_token", null));
        if (user == null) {
            return reply(401, "Please log in to set up a meeting");
        }
        JsonObject target = store.userBy("_id", text(body, "target", ""));
        if (target == null) {
            return reply(404, "No such attendee");
        }
        if (target == user) {
            return reply(400, "You can't set up a meeting with yourself");
        }
        if (text(body, "message", "").trim().isEmpty()) {
            return reply(400, "Please give the meeting a title");
        }
        long start, end;
        try {
            start = Long.parseLong(text(body, "meetingStartTime", ""));
            end = Long.parseLong(text(body, "meetingEndTime", ""));
        } catch (NumberFormatException e) {
            return reply(400, "Please pick a time");
        }
        long[] window = eventWindow();
        if (end <= start || start < window[0] || end > window[1]) {
            return reply(400, "Please pick a time within the event");
        }
        if (start < System.currentTimeMillis()) {
            return reply(400, "That time has passed");
        }
        for (JsonObject meeting : meetingsOf(text(user, "_id", ""), text(target, "_id", ""))) {
            if (start < Long.parseLong(text(meeting, "meetingEndTimeMilli", "0")) && Long.parseLong(text(meeting, "meetingStartTimeMilli", "0")) < end) {
                return reply(409, "That time is already taken");
            }
        }
        JsonArray meetings = store.section("meetings").getAsJsonArray();
        JsonObject meeting = new JsonObject();
        meeting.addProperty("_id", "m" + (meetings.size() + 1));
        meeting.add("requestedBy", store.person(text(user, "_id", "")));
        meeting.add("target", store.person(text(target, "_id", "")));
        meeting.addProperty("message", text(body, "message", "").trim());
        meeting.addProperty("meetingStatus", "PENDING");
        meeting.addProperty("meetingStartTimeMilli", String.valueOf(start));
        meeting.addProperty("meetingEndTimeMilli", String.valueOf(end));
        meeting.addProperty("slotDuration", text(body, "slotDuration", ""));
        meeting.addProperty("numberOfSlots", text(body, "numberOfSlots", "1"));
        meetings.add(meeting);
        return reply(200, "Meeting request sent to " + text(target, "firstName", ""));
    }

    /** The meetings, not declined, that either of these users asked for or was asked to. */
    private List<JsonObject> meetingsOf(String... userIds) {
        List<String> ids = Arrays.asList(userIds);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.section("meetings").getAsJsonArray()) {
            JsonObject meeting = element.getAsJsonObject();
            if (!text(meeting, "meetingStatus", "").equalsIgnoreCase("DECLINED")
                    && (ids.contains(text(meeting.getAsJsonObject("requestedBy"), "id", "")) || ids.contains(text(meeting.getAsJsonObject("target"), "id", "")))) {
                found.add(meeting);
            }
        }
        return found;
    }

    /** The first and last moment of the event, from meetingDays in the event's time zone. */
    private long[] eventWindow() {
        JsonObject days = store.section("meetingDays").getAsJsonObject();
        ZoneId zone = ZoneId.of(text(store.event().getAsJsonObject("settings"), "timezoneName", "UTC"));
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        return new long[]{
                LocalDateTime.parse(text(days, "start", ""), format).atZone(zone).toInstant().toEpochMilli(),
                LocalDateTime.parse(text(days, "end", ""), format).atZone(zone).toInstant().toEpochMilli()};
    }

    /** The endpoint an earlier area registered under this name (ScheduleArea: agenda bookmarks). */
    private static EventServer.Endpoint registered(EventServer server, String name) {
        EventServer.Endpoint endpoint = server.endpoint(name);
        return endpoint != null ? endpoint : body -> reply(404, "Unknown endpoint " + name);
    }

    private JsonArray attendees() {
        JsonArray attendees = new JsonArray();
        for (JsonElement element : store.users()) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "userRole", "").equals("ATTENDEE") && !(user.has("isBlocked") && user.get("isBlocked").getAsBoolean())) {
                attendees.add(user);
            }
        }
        return attendees;
    }

    /** A user as the app's Attendee. */
    private JsonObject attendee(JsonObject user) {
        JsonObject attendee = store.person(text(user, "_id", ""));
        attendee.addProperty("activity_level", text(user, "activityLevel", "0"));
        return attendee;
    }

    /**
     * Copies of the items that pass the filter and whose search fields contain "input" (ignoring
     * case), in the order "sort" asks: "1" name A to Z, "2" Z to A, anything else as stored.
     */
    private static List<JsonObject> select(JsonArray items, JsonObject body, Predicate<JsonObject> filter, String... searchFields) {
        String input = text(body, "input", "").trim().toLowerCase();
        List<JsonObject> selected = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            boolean found = input.isEmpty();
            for (String field : searchFields) {
                found |= text(item, field, "").toLowerCase().contains(input);
            }
            if (found && filter.test(item)) {
                selected.add(item.deepCopy());
            }
        }
        String sort = text(body, "sort", "");
        Comparator<JsonObject> byName = Comparator.comparing(item -> text(item, "name", "").toLowerCase());
        if (sort.equals("1")) {
            selected.sort(byName);
        } else if (sort.equals("2")) {
            selected.sort(byName.reversed());
        }
        return selected;
    }

    private static List<String> csv(String value) {
        List<String> values = new ArrayList<>();
        for (String part : value.split(",")) {
            if (!part.trim().isEmpty()) {
                values.add(part.trim().toLowerCase());
            }
        }
        return values;
    }

    private static boolean matches(List<String> chosen, String value) {
        return chosen.isEmpty() || chosen.contains(value.trim().toLowerCase());
    }
}

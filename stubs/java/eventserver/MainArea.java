// Replacement for the app's backend, for the start and the tests: the main screen's sections (custom sections, gallery, contact us, profile, countries).
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static eventserver.DataStore.text;
import static eventserver.EventServer.pageReply;
import static eventserver.EventServer.reply;

public class MainArea implements EventServer.Area {

    /** Request field -> stored user field, for the parts of the profile edit_profile_new changes. */
    private static final String[][] PROFILE_FIELDS = {{"firstName", "firstName"}, {"lastName", "lastName"},
            {"designation", "designation"}, {"organisation_name", "organisationName"}, {"about", "about"},
            {"city", "city"}, {"country", "country"}, {"state", "state"}, {"lookingfor", "lookingfor"},
            {"offering", "offering"}, {"industry", "industry"}};

    private DataStore store;

    @Override
    public void register(EventServer server) {
        store = server.store();
        store.seed("/main.json");
        server.endpoint("contact_us", body -> pageReply(body, items(store.section("contacts").getAsJsonArray()), "contacts"));
        server.endpoint("custom_section", this::customSection);
        server.endpoint("gallery", this::gallery);
        server.endpoint("country_list", body -> reply(200, "", countries()));
        server.endpoint("edit_profile_new", this::editProfile);
    }

    /** The items of custom section custom_section_id, whose name or description holds "input". */
    private JsonObject customSection(JsonObject body) {
        String id = text(body, "custom_section_id", "");
        for (JsonElement element : store.section("customSections").getAsJsonArray()) {
            JsonObject section = element.getAsJsonObject();
            if (!id.equals(text(section, "id", ""))) {
                continue;
            }
            if (!text(body, "custom_section_type_id", "").equals(text(section, "typeId", ""))) {
                return reply(400, "Section " + id + " is not of type " + text(body, "custom_section_type_id", ""));
            }
            String input = text(body, "input", "").trim().toLowerCase();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : items(section.getAsJsonArray("items"))) {
                if ((text(item, "name", "") + " " + text(item, "description", "")).toLowerCase().contains(input)) {
                    items.add(item);
                }
            }
            return pageReply(body, items, "list");
        }
        return reply(404, "No section " + id);
    }

    /** The gallery's images or videos (type). */
    private JsonObject gallery(JsonObject body) {
        String type = text(body, "type", "");
        if (!type.equals("image") && !type.equals("video")) {
            return reply(400, "Unknown gallery type " + type);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : items(store.section("gallery").getAsJsonArray())) {
            if (type.equals(text(item, "type", ""))) {
                item.remove("type");
                items.add(item);
            }
        }
        return pageReply(body, items, "list");
    }

    private JsonObject countries() {
        JsonObject data = new JsonObject();
        data.add("countries", store.section("countries"));
        return data;
    }

    /**
     * Changes the fields sent (absent ones stay) of the logged-in user and returns the user. The
     * first name may not be blank; a country must be on the list and a state must be in its country.
     */
    private JsonObject editProfile(JsonObject body) {
        JsonObject user = store.userByToken(text(body, "access_token", null));
        if (user == null) {
            return reply(401, "Please log in again");
        }
        if (body.has("firstName") && text(body, "firstName", "").trim().isEmpty()) {
            return reply(400, "Please fill in firstName");
        }
        String country = text(body, "country", text(user, "country", "")).trim();
        String state = text(body, "state", text(user, "state", "")).trim();
        if (body.has("country") || body.has("state")) {
            JsonObject known = country(country);
            if (!country.isEmpty() && known == null) {
                return reply(400, "Unknown country " + country);
            }
            if (!state.isEmpty() && (known == null || !hasRegion(known, state))) {
                return reply(400, state + " is not a state of " + (country.isEmpty() ? "no country" : country));
            }
        }
        for (String[] field : PROFILE_FIELDS) {
            if (body.has(field[0]) && !body.get(field[0]).isJsonNull()) {
                user.addProperty(field[1], text(body, field[0], "").trim());
            }
        }
        if (body.has("intrests") && !body.get("intrests").isJsonNull()) {
            user.add("intrests", new JsonParser().parse(text(body, "intrests", "[]")));
        }
        JsonObject data = user.deepCopy();
        data.remove("password");
        return reply(200, "Your profile has been saved", data);
    }

    private JsonObject country(String name) {
        for (JsonObject country : items(store.section("countries").getAsJsonArray())) {
            if (text(country, "countryName", "").equalsIgnoreCase(name)) {
                return country;
            }
        }
        return null;
    }

    private static boolean hasRegion(JsonObject country, String name) {
        for (JsonObject region : items(country.getAsJsonArray("regions"))) {
            if (text(region, "name", "").equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> items(JsonArray array) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : array) {
            items.add(element.getAsJsonObject().deepCopy());
        }
        return items;
    }
}

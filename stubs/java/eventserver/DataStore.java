// Replacement for the app's backend, for the start and the tests: the data the server keeps, seeded
// from event.json (the event, its users) and changed by the requests, for the life of the process.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DataStore {

    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId;

    public DataStore(JsonObject data) {
        this.data = data;
        for (JsonElement user : users()) {
            nextUserId = Math.max(nextUserId, Integer.parseInt(text(user.getAsJsonObject(), "userId", "0")));
        }
    }

    /** Reads event.json from the class path. */
    public static DataStore load() {
        return new DataStore(read("/event.json"));
    }

    /** Adds the top-level sections of another data file on the class path (an area's own data). */
    public void seed(String file) {
        for (Map.Entry<String, JsonElement> section : read(file).entrySet()) {
            data.add(section.getKey(), section.getValue());
        }
    }

    private static JsonObject read(String file) {
        try (InputStream in = DataStore.class.getResourceAsStream(file)) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A top-level section of the data ("event", "users", or any a later area adds). */
    public JsonElement section(String name) {
        return data.get(name);
    }

    public JsonObject event() {
        return data.getAsJsonObject("event");
    }

    public JsonArray users() {
        return data.getAsJsonArray("users");
    }

    /** The user whose field has this value, ignoring case; none for a blank value. */
    public JsonObject userBy(String field, String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        for (JsonElement element : users()) {
            JsonObject user = element.getAsJsonObject();
            if (value.trim().equalsIgnoreCase(text(user, field, null))) {
                return user;
            }
        }
        return null;
    }

    public JsonObject addUser(JsonObject user) {
        nextUserId++;
        user.addProperty("_id", "u" + nextUserId);
        user.addProperty("userId", String.valueOf(nextUserId));
        users().add(user);
        return user;
    }

    /** The user with this _id in the app's User shape: id, names, designation, organisation, pictures. */
    public JsonObject person(String id) {
        JsonObject user = userBy("_id", id);
        JsonObject person = new JsonObject();
        person.addProperty("id", id);
        for (String field : new String[]{"firstName", "lastName", "designation", "organisationName"}) {
            person.addProperty(field, user == null ? "" : text(user, field, ""));
        }
        person.add("profilePictures", user != null && user.has("profilePictures") ? user.get("profilePictures").deepCopy() : new JsonObject());
        return person;
    }

    /** One more action of the user's: their activity score (activityLevel, from the seed) rises by one. */
    public void act(JsonObject user) {
        if (user != null) {
            user.addProperty("activityLevel", String.valueOf(Integer.parseInt(text(user, "activityLevel", "0")) + 1));
        }
    }

    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, text(user, "_id", ""));
        return token;
    }

    /** The logged-in user of an access token, or null. */
    public JsonObject userByToken(String token) {
        return token == null ? null : userBy("_id", tokens.get(token));
    }

    /** Issues a new 4-digit code for the key and prints it (the server's stand-in for mail and SMS). */
    public String issueCode(String key) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(key, code);
        System.out.println("code for " + key + ": " + code);
        return code;
    }

    public boolean checkCode(String key, String code) {
        return code != null && code.equals(codes.get(key));
    }

    public void dropCode(String key) {
        codes.remove(key);
    }

    /** A text field of a JSON object, or the fallback when it is missing or null. */
    public static String text(JsonObject object, String field, String fallback) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }
}

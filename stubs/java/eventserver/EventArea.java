// Replacement for the app's backend, for the start and the tests: the event itself (the state call)
// and the user documents.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static eventserver.DataStore.text;
import static eventserver.EventServer.reply;

public class EventArea implements EventServer.Area {

    private DataStore store;

    @Override
    public void register(EventServer server) {
        store = server.store();
        server.endpoint("state_call", this::stateCall);
        server.endpoint("get_user_docs", this::userDocs);
    }

    /**
     * The event settings (feedSettings as JSON text), the side menu and the bottom bar, in the
     * order of the data, with their positions and the defaults the app expects filled in.
     */
    private JsonObject stateCall(JsonObject body) {
        JsonObject event = store.event();
        JsonObject settings = event.getAsJsonObject("settings").deepCopy();
        String eventId = text(body, "event_id", "");
        if (!eventId.isEmpty() && !eventId.equals(text(settings, "eventId", ""))) {
            return reply(404, "No event " + eventId);
        }
        settings.addProperty("feedSettings", settings.get("feedSettings").toString());
        JsonObject data = new JsonObject();
        data.add("event", settings);
        data.add("sideMenu", menu(event.getAsJsonArray("sideMenu"), false));
        data.add("bottom", menu(event.getAsJsonArray("bottom"), true));
        return reply(200, "Event loaded", data);
    }

    private JsonArray menu(JsonArray items, boolean bottom) {
        JsonArray menu = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if (text(item, "isShow", "1").equals("0")) {
                continue;
            }
            menu.add(item);
            item.addProperty("position", String.valueOf(menu.size()));
            if (bottom) {
                item.addProperty("bottomPosition", String.valueOf(menu.size() - 1));
            }
            item.addProperty("isLogin", text(item, "isLogin", "0"));
            item.addProperty("isInAppBrowser", text(item, "isInAppBrowser", "1"));
            if (item.has("headers")) {
                for (JsonElement header : item.getAsJsonArray("headers")) {
                    JsonObject h = header.getAsJsonObject();
                    h.addProperty("isShow", text(h, "isShow", "1"));
                    h.addProperty("isLogin", text(h, "isLogin", "0"));
                    h.addProperty("isInAppBrowser", text(h, "isInAppBrowser", "1"));
                }
            }
        }
        return menu;
    }

    /**
     * The document of a "user documents" widget (app_setting_id = the widget's id): the one meant
     * for the logged-in user's email, else the one for everybody.
     */
    private JsonObject userDocs(JsonObject body) {
        String appSettingId = text(body, "app_setting_id", "");
        JsonObject user = store.userByToken(text(body, "access_token", null));
        String email = user != null ? text(user, "email", "") : "";
        JsonObject found = null;
        for (JsonElement element : store.event().getAsJsonArray("userDocs")) {
            JsonObject doc = element.getAsJsonObject();
            if (!appSettingId.equals(text(doc, "appSettingId", ""))) {
                continue;
            }
            String docEmail = text(doc, "email", "");
            if (!docEmail.isEmpty() && docEmail.equalsIgnoreCase(email)) {
                found = doc;
                break;
            }
            if (docEmail.isEmpty() && found == null) {
                found = doc;
            }
        }
        if (found == null) {
            return reply(404, "No document for you here yet");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", text(found, "url", ""));
        data.addProperty("custom_weblink_type_id", text(found, "customWeblinkTypeId", ""));
        return reply(200, "", data);
    }
}

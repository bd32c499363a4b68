// Replacement for the app's backend, for the start and the tests: accounts (login, register, social
// login, OTP login, forgot password) and the socket "community" event that marks a user online.
package eventserver;

import com.google.gson.JsonObject;

import java.util.Map;

import static eventserver.DataStore.text;
import static eventserver.EventServer.reply;

public class AccountArea implements EventServer.Area {

    private static final String[] PROFILE_FIELDS = {"firstName", "lastName", "email", "phone", "designation",
            "organisationName", "country", "city", "about", "industry", "lookingfor", "offering"};

    private DataStore store;

    @Override
    public void register(EventServer server) {
        store = server.store();
        server.endpoint("login", this::login);
        server.endpoint("register", this::register);
        server.endpoint("social_login", this::socialLogin);
        server.endpoint("request_otp", this::requestOtp);
        server.endpoint("otp_login", this::otpLogin);
        server.endpoint("forgot_password", this::forgotPassword);
        server.endpoint("reset_password", this::resetPassword);
        server.socket().addEventListener("community", Map.class, (client, payload, ack) -> {
            synchronized (store) {
                // The app sends "device_name ", "app_version " and "current_time_stamp " with a trailing space.
                JsonObject user = store.userByToken((String) payload.get("access_token"));
                if (user != null) {
                    client.set("userId", text(user, "_id", ""));
                }
                client.set("device", payload.get("device_type") + " " + payload.get("device_name ") + " " + payload.get("app_version "));
                System.out.println("community: " + (user != null ? text(user, "email", "") : "guest") + " on " + client.get("device"));
            }
        });
    }

    private JsonObject login(JsonObject body) {
        JsonObject user = store.userBy("email", text(body, "email", ""));
        if (user == null || !text(body, "password", "").equals(text(user, "password", null))) {
            return reply(401, "Invalid email or password");
        }
        return loggedIn(user, "Welcome back, " + text(user, "firstName", ""));
    }

    private JsonObject register(JsonObject body) {
        for (String field : new String[]{"firstName", "lastName", "email", "password"}) {
            if (text(body, field, "").trim().isEmpty()) {
                return reply(400, "Please fill in " + field);
            }
        }
        if (store.userBy("email", text(body, "email", "")) != null) {
            return reply(409, "An account with this email already exists");
        }
        JsonObject user = new JsonObject();
        user.addProperty("firstName", text(body, "firstName", "").trim());
        user.addProperty("lastName", text(body, "lastName", "").trim());
        user.addProperty("email", text(body, "email", "").trim());
        user.addProperty("password", text(body, "password", ""));
        user.addProperty("phone", text(body, "phone", ""));
        user.addProperty("phoneCode", text(body, "phone_code", ""));
        newUserDefaults(user, false);
        store.addUser(user);
        return loggedIn(user, "Welcome, " + text(user, "firstName", ""));
    }

    /**
     * Finds the account linked to this social id, else the one with this email, else creates it;
     * the provider's details fill only empty fields.
     */
    private JsonObject socialLogin(JsonObject body) {
        String mode = text(body, "socialMode", "").toLowerCase();
        String socialId = text(body, "id", "");
        JsonObject user = socialId.isEmpty() ? null : store.userBy(mode + "Id", socialId);
        if (user == null) {
            user = store.userBy("email", text(body, "email", ""));
        }
        if (user == null) {
            if (text(body, "email", "").isEmpty()) {
                return reply(400, "An email is needed to sign in");
            }
            user = new JsonObject();
            newUserDefaults(user, true);
            store.addUser(user);
        }
        if (!socialId.isEmpty()) {
            user.addProperty(mode + "Id", socialId);
        }
        fill(user, "firstName", text(body, "firstName", ""));
        fill(user, "lastName", text(body, "lastName", ""));
        fill(user, "email", text(body, "email", ""));
        fill(user, "about", text(body, "about", ""));
        fill(user, "designation", text(body, "designation", ""));
        fill(user, "organisationName", text(body, "organisation_name", ""));
        JsonObject pictures = user.getAsJsonObject("profilePictures");
        if (pictures != null && text(pictures, "orignal", "").isEmpty() && !text(body, "imageUrl", "").isEmpty()) {
            pictures.addProperty("thumb", text(body, "imageUrl", ""));
            pictures.addProperty("orignal", text(body, "imageUrl", ""));
        }
        return loggedIn(user, "Welcome, " + text(user, "firstName", ""));
    }

    private JsonObject requestOtp(JsonObject body) {
        JsonObject settings = store.event().getAsJsonObject("settings");
        String otpId = text(body, "otp_id", "");
        if (otpUser(otpId) == null) {
            return reply(404, "No account found for " + otpId);
        }
        if (text(settings, "otpType", "").equalsIgnoreCase("predefined")) {
            return reply(200, "Enter your password");
        }
        store.issueCode("otp:" + otpId.toLowerCase());
        return reply(200, "A code has been sent to " + otpId);
    }

    private JsonObject otpLogin(JsonObject body) {
        String otpId = text(body, "otp_id", "");
        String otp = text(body, "otp", "");
        JsonObject user = otpUser(otpId);
        if (user == null) {
            return reply(404, "No account found for " + otpId);
        }
        boolean predefined = text(store.event().getAsJsonObject("settings"), "otpType", "").equalsIgnoreCase("predefined");
        if (predefined ? !otp.equals(text(user, "password", null)) : !store.checkCode("otp:" + otpId.toLowerCase(), otp)) {
            return reply(401, predefined ? "Incorrect password" : "Incorrect code");
        }
        store.dropCode("otp:" + otpId.toLowerCase());
        return loggedIn(user, "Welcome back, " + text(user, "firstName", ""));
    }

    private JsonObject forgotPassword(JsonObject body) {
        String email = text(body, "email", "");
        if (store.userBy("email", email) == null) {
            return reply(404, "No account found for " + email);
        }
        store.issueCode("reset:" + email.trim().toLowerCase());
        return reply(200, "A code has been sent to " + email);
    }

    /** Checks the code sent by forgot_password; with a password it also sets it. */
    private JsonObject resetPassword(JsonObject body) {
        String email = text(body, "email", "");
        String key = "reset:" + email.trim().toLowerCase();
        JsonObject user = store.userBy("email", email);
        if (user == null || !store.checkCode(key, text(body, "otp", ""))) {
            return reply(401, "Incorrect code");
        }
        String password = text(body, "password", "");
        if (password.isEmpty()) {
            return reply(200, "Code verified");
        }
        user.addProperty("password", password);
        store.dropCode(key);
        return reply(200, "Your password has been changed");
    }

    /** The user an OTP id names: by email, phone or member id, as the event's otpIdType says. */
    private JsonObject otpUser(String otpId) {
        String type = text(store.event().getAsJsonObject("settings"), "otpIdType", "email").toLowerCase();
        return store.userBy(type.equals("email") ? "email" : type.equals("phone") ? "phone" : "memberId", otpId);
    }

    private JsonObject loggedIn(JsonObject user, String message) {
        if (user.has("isBlocked") && user.get("isBlocked").getAsBoolean()) {
            return reply(403, "This account is blocked");
        }
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.addProperty("accessToken", store.issueToken(user));
        int filled = 0;
        for (String field : PROFILE_FIELDS) {
            if (!text(user, field, "").isEmpty()) {
                filled++;
            }
        }
        data.addProperty("profileScore", String.valueOf(filled * 100 / PROFILE_FIELDS.length));
        return reply(200, message, data);
    }

    private static void newUserDefaults(JsonObject user, boolean emailVerified) {
        user.addProperty("userRole", "ATTENDEE");
        user.addProperty("onBoardingDone", "NO");
        user.addProperty("isBlocked", false);
        user.addProperty("isEmailVerified", emailVerified);
        user.addProperty("isPhoneVerified", false);
        JsonObject pictures = new JsonObject();
        pictures.addProperty("thumb", "");
        pictures.addProperty("orignal", "");
        user.add("profilePictures", pictures);
    }

    private static void fill(JsonObject user, String field, String value) {
        if (text(user, field, "").isEmpty() && !value.isEmpty()) {
            user.addProperty(field, value);
        }
    }
}

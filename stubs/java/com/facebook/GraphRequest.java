// Stand-in for com.facebook.GraphRequest of the Facebook Android SDK. There is no Graph server:
// "me" is answered from the account in the access token (only the requested fields it has),
// a DELETE succeeds. Callbacks arrive on the main thread, as with the real SDK.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    /**
     * graphPath is ignored in this stub, so every GET is answered from the token's account
     * whatever the path, unlike the SDK, which sends the request to that Graph path.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.object, response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return new GraphResponse(null, "An active access token must be used");
        }
        try {
            JSONObject object = new JSONObject();
            if (httpMethod == HttpMethod.DELETE) {
                return new GraphResponse(object.put("success", true), null);
            }
            String fields = parameters == null ? null : parameters.getString("fields");
            for (String field : (fields == null ? "id,name" : fields).split(",")) {
                // Field modifiers are dropped here, so "picture.type(large)" is read as plain
                // "picture", whereas the Graph API applies them.
                String key = field.split("[.(]")[0];
                String value = accessToken.account.getString(key);
                if (value == null) {
                    continue;
                }
                if (key.equals(LoginManager.EXTRA_PICTURE)) {
                    object.put(key, new JSONObject().put("data", new JSONObject().put("url", value)));
                } else {
                    object.put(key, value);
                }
            }
            return new GraphResponse(object, null);
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
    }
}

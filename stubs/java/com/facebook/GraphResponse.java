// Stand-in for com.facebook.GraphResponse of the Facebook Android SDK.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    /**
     * This stub has no getJSONObject or getError, unlike the SDK.
     */
    final JSONObject object;
    final String error;

    GraphResponse(JSONObject object, String error) {
        this.object = object;
        this.error = error;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + object + ", error: " + error + "}";
    }
}

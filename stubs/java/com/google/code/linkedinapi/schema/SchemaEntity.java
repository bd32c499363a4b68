// Stand-in for the linkedin-j schema base (com.google.code.linkedinapi.schema): each object reads
// its fields from the account's JSON (keys in Person).
package com.google.code.linkedinapi.schema;

import org.json.JSONObject;

abstract class SchemaEntity {

    final JSONObject json;

    SchemaEntity(JSONObject json) {
        this.json = json;
    }

    String string(String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    Long number(String key) {
        return json.isNull(key) ? null : json.optLong(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}

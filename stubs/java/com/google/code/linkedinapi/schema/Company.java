// Stand-in for com.google.code.linkedinapi.schema.Company (linkedin-j).
package com.google.code.linkedinapi.schema;

import org.json.JSONObject;

public class Company extends SchemaEntity {

    Company(JSONObject json) {
        super(json);
    }

    public String getName() {
        return string(Person.NAME);
    }
}

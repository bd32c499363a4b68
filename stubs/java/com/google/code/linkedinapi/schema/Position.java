// Stand-in for com.google.code.linkedinapi.schema.Position (linkedin-j).
package com.google.code.linkedinapi.schema;

import org.json.JSONObject;

public class Position extends SchemaEntity {

    Position(JSONObject json) {
        super(json);
    }

    public String getTitle() {
        return string(Person.TITLE);
    }

    public Company getCompany() {
        JSONObject company = json.optJSONObject(Person.COMPANY);
        return company == null ? null : new Company(company);
    }
}

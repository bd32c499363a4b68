// Stand-in for com.google.code.linkedinapi.schema.EndDate (linkedin-j).
package com.google.code.linkedinapi.schema;

import org.json.JSONObject;

public class EndDate extends SchemaEntity {

    EndDate(JSONObject json) {
        super(json);
    }

    public Long getYear() {
        return number(Person.YEAR);
    }
}

// Stand-in for com.google.code.linkedinapi.schema.DateOfBirth (linkedin-j).
package com.google.code.linkedinapi.schema;

import org.json.JSONObject;

public class DateOfBirth extends SchemaEntity {

    DateOfBirth(JSONObject json) {
        super(json);
    }

    public Long getDay() {
        return number(Person.DAY);
    }

    public Long getMonth() {
        return number(Person.MONTH);
    }

    public Long getYear() {
        return number(Person.YEAR);
    }
}

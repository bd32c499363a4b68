// Stand-in for com.google.code.linkedinapi.schema.Education (linkedin-j).
package com.google.code.linkedinapi.schema;

import org.json.JSONObject;

public class Education extends SchemaEntity {

    Education(JSONObject json) {
        super(json);
    }

    public String getDegree() {
        return string(Person.DEGREE);
    }

    public String getSchoolName() {
        return string(Person.SCHOOL_NAME);
    }

    public EndDate getEndDate() {
        JSONObject endDate = json.optJSONObject(Person.END_DATE);
        return endDate == null ? null : new EndDate(endDate);
    }
}

// Stand-in for com.google.code.linkedinapi.schema.Educations (linkedin-j).
package com.google.code.linkedinapi.schema;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class Educations {

    private final List<Education> list = new ArrayList<>();

    Educations(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            list.add(new Education(array.optJSONObject(i)));
        }
    }

    public List<Education> getEducationList() {
        return list;
    }
}

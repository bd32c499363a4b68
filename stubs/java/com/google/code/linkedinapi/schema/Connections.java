// Stand-in for com.google.code.linkedinapi.schema.Connections (linkedin-j).
package com.google.code.linkedinapi.schema;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class Connections {

    private final List<Person> list = new ArrayList<>();

    Connections(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            list.add(new Person(array.optJSONObject(i)));
        }
    }

    public List<Person> getPersonList() {
        return list;
    }
}

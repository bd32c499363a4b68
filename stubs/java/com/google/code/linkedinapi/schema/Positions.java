// Stand-in for com.google.code.linkedinapi.schema.Positions (linkedin-j).
package com.google.code.linkedinapi.schema;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class Positions {

    private final List<Position> list = new ArrayList<>();

    Positions(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            list.add(new Position(array.optJSONObject(i)));
        }
    }

    public List<Position> getPositionList() {
        return list;
    }
}

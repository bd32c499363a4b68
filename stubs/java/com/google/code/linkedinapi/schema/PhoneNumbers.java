// Stand-in for com.google.code.linkedinapi.schema.PhoneNumbers (linkedin-j).
package com.google.code.linkedinapi.schema;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumbers {

    private final List<PhoneNumber> list = new ArrayList<>();

    PhoneNumbers(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            list.add(new PhoneNumber(array.optJSONObject(i)));
        }
    }

    public List<PhoneNumber> getPhoneNumberList() {
        return list;
    }
}

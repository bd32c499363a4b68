// Stand-in for com.google.code.linkedinapi.schema.PhoneNumber (linkedin-j).
package com.google.code.linkedinapi.schema;

import org.json.JSONObject;

public class PhoneNumber extends SchemaEntity {

    PhoneNumber(JSONObject json) {
        super(json);
    }

    public String getPhoneNumber() {
        return string(Person.PHONE_NUMBER);
    }
}

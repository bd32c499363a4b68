// Stand-in for com.google.code.linkedinapi.schema.Person (linkedin-j), with getEmailAddress(),
// which linkedin-j lacks. The keys below name the account's fields, as the host hands them back.
package com.google.code.linkedinapi.schema;

import org.json.JSONArray;
import org.json.JSONObject;

public class Person extends SchemaEntity {

    public static final String ID = "id";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String EMAIL_ADDRESS = "emailAddress";
    public static final String PICTURE_URL = "pictureUrl";
    public static final String SUMMARY = "summary";
    public static final String HEADLINE = "headline";
    public static final String MAIN_ADDRESS = "mainAddress";
    public static final String INDUSTRY = "industry";
    public static final String NUM_CONNECTIONS = "numConnections";
    // An object with DAY, MONTH, YEAR.
    public static final String DATE_OF_BIRTH = "dateOfBirth";
    public static final String DAY = "day";
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    // An array of objects with TITLE and COMPANY (an object with NAME).
    public static final String POSITIONS = "positions";
    public static final String TITLE = "title";
    public static final String COMPANY = "company";
    public static final String NAME = "name";
    // An array of objects with DEGREE, SCHOOL_NAME and END_DATE (an object with YEAR).
    public static final String EDUCATIONS = "educations";
    public static final String DEGREE = "degree";
    public static final String SCHOOL_NAME = "schoolName";
    public static final String END_DATE = "endDate";
    // An array of objects with PHONE_NUMBER.
    public static final String PHONE_NUMBERS = "phoneNumbers";
    public static final String PHONE_NUMBER = "phoneNumber";
    // An array of persons.
    public static final String CONNECTIONS = "connections";

    public Person(JSONObject json) {
        super(json);
    }

    public String getId() {
        return string(ID);
    }

    public String getFirstName() {
        return string(FIRST_NAME);
    }

    public String getLastName() {
        return string(LAST_NAME);
    }

    public String getEmailAddress() {
        return string(EMAIL_ADDRESS);
    }

    public String getPictureUrl() {
        return string(PICTURE_URL);
    }

    public String getSummary() {
        return string(SUMMARY);
    }

    public String getHeadline() {
        return string(HEADLINE);
    }

    public String getMainAddress() {
        return string(MAIN_ADDRESS);
    }

    public String getIndustry() {
        return string(INDUSTRY);
    }

    public Long getNumConnections() {
        return number(NUM_CONNECTIONS);
    }

    public DateOfBirth getDateOfBirth() {
        JSONObject dateOfBirth = json.optJSONObject(DATE_OF_BIRTH);
        return dateOfBirth == null ? null : new DateOfBirth(dateOfBirth);
    }

    public Positions getPositions() {
        JSONArray positions = json.optJSONArray(POSITIONS);
        return positions == null ? null : new Positions(positions);
    }

    public Educations getEducations() {
        JSONArray educations = json.optJSONArray(EDUCATIONS);
        return educations == null ? null : new Educations(educations);
    }

    public PhoneNumbers getPhoneNumbers() {
        JSONArray phoneNumbers = json.optJSONArray(PHONE_NUMBERS);
        return phoneNumbers == null ? null : new PhoneNumbers(phoneNumbers);
    }

    public Connections getConnections() {
        JSONArray connections = json.optJSONArray(CONNECTIONS);
        return connections == null ? null : new Connections(connections);
    }
}

/*
 * Holds one attendee's name, job title, organisation, activity level and profile pictures. It is
 * Serializable and read-only.
 */
package com.torritra.reponsemodels;

import java.io.Serializable;

public class Attendee implements Serializable {

    private String id;
    private String firstName;
    private String lastName;
    private String designation;
    private String organisationName;
    /**
     * The underscore name is kept in the getter as well, as getActivity_level().
     */
    private String activity_level;
    /**
     * profilePictures is a nested object that can be null. Check it before reading any picture
     * from it.
     */
    private ProfilePictures profilePictures;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDesignation() {
        return designation;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public String getActivity_level() {
        return activity_level;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }
}

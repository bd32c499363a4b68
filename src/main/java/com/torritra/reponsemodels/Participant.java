/*
 * Serializable person record with an id, first and last names and a ProfilePictures holder, each
 * of which can be read and set. User extends it and adds two more fields.
 */
package com.torritra.reponsemodels;

import java.io.Serializable;

public class Participant implements Serializable {

    private String id;
    private String firstName;
    private String lastName;
    /**
     * ProfilePictures implements Serializable, so a Participant can be serialized along with its
     * pictures; a non-serializable type here would make that fail.
     */
    private ProfilePictures profilePictures;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }

    public void setProfilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }
}

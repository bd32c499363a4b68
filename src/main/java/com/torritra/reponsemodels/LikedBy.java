/*
 * Holds one person's first and last name. Feed.getLikedBy() returns a list of these.
 */
package com.torritra.reponsemodels;

import java.io.Serializable;

public class LikedBy implements Serializable {

    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}

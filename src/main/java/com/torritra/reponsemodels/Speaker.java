/*
 * Serializable speaker record with an integer id, name, profile image, designation, organisation
 * name and about text, all read-only. The favourite flag is the only field that has a setter.
 */
package com.torritra.reponsemodels;

import java.io.Serializable;

public class Speaker implements Serializable {

    private Integer id;
    private String name;
    private String profileImg;
    /**
     * Held as a String rather than a boolean, so its values are whatever text is set or received.
     */
    private String isFav;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfileImg() {
        return profileImg;
    }

    private String designation;
    private String organisationName;
    private String about;

    public String getDesignation() {
        return designation;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public String getAbout() {
        return about;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }
}

/*
 * Holds an exhibitor's name, logo and location for display. isFav is its only settable field.
 */
package com.torritra.reponsemodels;

public class Exhibitor {

    private String isFav;
    private String name;
    private String logo;
    private String location;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLocation() {
        return location;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }
}

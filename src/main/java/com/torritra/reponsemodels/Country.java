/*
 * Holds a country name and its list of Region entries. Data.getCountries() returns these.
 */
package com.torritra.reponsemodels;

public class Country {

    private String countryName;

    public String getCountryName() {
        return countryName;
    }

    private java.util.List<Region> regions;

    public java.util.List<Region> getRegions() {
        return regions;
    }
}

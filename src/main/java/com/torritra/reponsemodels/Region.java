/*
 * Read-only holder of a region name; no setter or constructor here sets it.
 */
package com.torritra.reponsemodels;

public class Region {

    private String name;

    public String getName() {
        return name;
    }
}

/*
 * Read-only pair of a category id and a name, both strings.
 */
package com.torritra.reponsemodels;

public class SpeakerCategory {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

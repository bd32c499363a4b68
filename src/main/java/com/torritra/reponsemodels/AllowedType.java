/*
 * Pairs a type code with its display name, both as text, inside FeedSettings' allowed types.
 */
package com.torritra.reponsemodels;

public class AllowedType {

    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

/*
 * Serializable poll option with an id, a title and a hit count, all kept as strings; only the hit
 * count can be changed once the object exists.
 */
package com.torritra.reponsemodels;

import java.io.Serializable;

public class Option implements Serializable {

    private String id;
    private String title;
    private String hits;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }
}

/*
 * Serializable pair of strings, id and value, with getters and setters; it has the same shape as
 * PollResult.
 */
package com.torritra.reponsemodels;

import java.io.Serializable;

public class SelectedOption implements Serializable {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

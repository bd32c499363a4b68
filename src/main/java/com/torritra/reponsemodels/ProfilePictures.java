/*
 * Serializable pair of picture strings, thumb and orignal, held by a Participant; both can be read
 * and set.
 */
package com.torritra.reponsemodels;

import java.io.Serializable;

public class ProfilePictures implements Serializable {

    private String thumb;
    private String orignal;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getOrignal() {
        return orignal;
    }

    public void setOrignal(String orignal) {
        this.orignal = orignal;
    }
}

/*
 * Holds one picture's source and its width and height. The sizes are text, so parse them before
 * using them in layout maths.
 */
package com.torritra.reponsemodels;

import java.io.Serializable;

public class Image implements Serializable {

    private String orignal;
    private String width;
    private String height;

    public String getOrignal() {
        return orignal;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}

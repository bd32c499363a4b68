/*
 * Read-only holder for a response's integer status, text message and Data payload; the class has
 * no setters or constructor.
 */
package com.torritra.reponsemodels;

public class MainResponse {

    private Integer status;
    private String message;
    private Data data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}

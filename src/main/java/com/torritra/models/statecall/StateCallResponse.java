package com.torritra.models.statecall;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * The event's state: its settings, side menu and bottom bar. StateCallAPI keeps the latest one in
 * Realm, and screens pass it on as the "stateCallModel" extra.
 */
public class StateCallResponse extends RealmObject implements Serializable {

    private String status;
    private String message;
    private StateCallData data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public StateCallData getData() {
        return data;
    }
}

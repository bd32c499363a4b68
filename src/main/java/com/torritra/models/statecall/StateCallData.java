/*
 * Bundles one EventSetting with two ordered RealmLists of MenuItem, sideMenu and bottom. Both
 * lists share the MenuItem type and are read separately through their own getters.
 */
package com.torritra.models.statecall;

import java.io.Serializable;

import io.realm.RealmList;
import io.realm.RealmObject;

public class StateCallData extends RealmObject implements Serializable {

    private EventSetting event;
    private RealmList<MenuItem> sideMenu;
    private RealmList<MenuItem> bottom;

    public EventSetting getEvent() {
        return event;
    }

    public RealmList<MenuItem> getSideMenu() {
        return sideMenu;
    }

    public RealmList<MenuItem> getBottom() {
        return bottom;
    }
}

/*
 * Describes one menu entry as a record that Realm persists. It carries its position in the side
 * menu and in the bottom bar, the ids that pick its target, and an ordered list of HeaderItem
 * tabs. Every scalar is text with a getter only.
 */
package com.torritra.models.statecall;

import java.io.Serializable;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One entry of the side menu or of the bottom bar. Ids and positions are numbers sent as text.
 */
public class MenuItem extends RealmObject implements Serializable {

    private String id;
    private String name;
    private String iconName;
    /**
     * position and bottomPosition are numbers sent as text, so sorting them as strings goes wrong.
     * For example, "10" sorts before "2", so parse them to int before ordering. A null or
     * non-numeric value makes Integer.parseInt throw.
     */
    private String position;
    private String bottomPosition;
    private String appMainTypeId;
    private String appDefaultSectionId;
    private String customSectionTypeId;
    private String customSectionId;
    private String appWidgetId;
    private String url;
    private String customWeblinkTypeId;
    private String isLogin;
    private String settings;
    private String isInAppBrowser;
    /**
     * An entry without tabs can have this list empty or unset. Check it for null and for size 0
     * before indexing into it.
     */
    private RealmList<HeaderItem> headers;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconName() {
        return iconName;
    }

    public String getPosition() {
        return position;
    }

    public String getBottomPosition() {
        return bottomPosition;
    }

    public String getAppMainTypeId() {
        return appMainTypeId;
    }

    public String getAppDefaultSectionId() {
        return appDefaultSectionId;
    }

    public String getCustomSectionTypeId() {
        return customSectionTypeId;
    }

    public String getCustomSectionId() {
        return customSectionId;
    }

    public String getAppWidgetId() {
        return appWidgetId;
    }

    public String getUrl() {
        return url;
    }

    public String getCustomWeblinkTypeId() {
        return customWeblinkTypeId;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getSettings() {
        return settings;
    }

    public String getIsInAppBrowser() {
        return isInAppBrowser;
    }

    public RealmList<HeaderItem> getHeaders() {
        return headers;
    }
}

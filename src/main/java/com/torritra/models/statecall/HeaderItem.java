/*
 * Describes one header tab as a record that Realm persists. MenuItem keeps these in its ordered
 * headers list, so each tab lives inside its parent menu entry. All values are text with getters
 * only. The routing fields have the same names as MenuItem's, so code that resolves a target from
 * either type can check the same ids in the same way.
 */
package com.torritra.models.statecall;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * One tab of a header widget (widget 11): a section or a link shown inside HeaderTabFragment.
 */
public class HeaderItem extends RealmObject implements Serializable {

    /**
     * Unlike MenuItem there is no position field. Tabs therefore keep the order of the RealmList
     * that holds them, and reordering that list reorders the tabs.
     */
    private String id;
    private String name;
    private String iconName;
    private String appMainTypeId;
    private String appDefaultSectionId;
    private String customSectionTypeId;
    private String customSectionId;
    private String appWidgetId;
    /**
     * settings is raw text with no parsed form in this class. Each reader parses it on its own and
     * must allow for null.
     */
    private String settings;
    private String url;
    private String customWeblinkTypeId;
    /**
     * isShow, isLogin and isInAppBrowser are text flags. A missing flag is null, so test them with
     * the literal on the left.
     */
    private String isShow;
    private String isLogin;
    private String isInAppBrowser;
    /**
     * The widget fields exist only on this type, not on MenuItem.
     */
    private String widgetType;
    private String widgetName;
    private String widgetDesc;
    private String widgetIconId;
    private String widgetIconName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconName() {
        return iconName;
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

    public String getSettings() {
        return settings;
    }

    public String getUrl() {
        return url;
    }

    public String getCustomWeblinkTypeId() {
        return customWeblinkTypeId;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getIsInAppBrowser() {
        return isInAppBrowser;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public String getWidgetDesc() {
        return widgetDesc;
    }

    public String getWidgetIconId() {
        return widgetIconId;
    }

    public String getWidgetIconName() {
        return widgetIconName;
    }
}

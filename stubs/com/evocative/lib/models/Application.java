package com.evocative.lib.models;

/**
 * Stand-in for the maker's cross-promotion library (not served): one promoted app, as its
 * more-apps API lists it.
 */
public class Application {
    private String appId;
    private String appName;
    private String appUrl;
    private String icon;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

/*
 * Mutable, serializable holder for six string settings used to set up login. Every field starts
 * null and changes only through its final setter, which stores the value as given with no checks,
 * so callers must fill each value before reading it.
 */
package com.dz.platform.login.base.data;

import java.io.Serializable;

/**
 * The class and every accessor are final, so subclasses cannot change how values are stored or
 * read, and every field is a String, so instances stay serializable.
 */
public final class LoginInitConfig implements Serializable {

    private String appId;

    private String appKey;

    private String appName;

    private String wxOpenAppId;

    private String oaid;

    private String userId;

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final String getWxOpenAppId() {
        return wxOpenAppId;
    }

    public final void setWxOpenAppId(String wxOpenAppId) {
        this.wxOpenAppId = wxOpenAppId;
    }

    public final String getOaid() {
        return oaid;
    }

    public final void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}

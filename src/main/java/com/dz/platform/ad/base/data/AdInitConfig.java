/*
 * Serializable bag of the values an ad SDK needs at start-up: app id, app name, user id and oaid.
 * Fields start as null and are filled only through the setters; nothing here checks that any of
 * them is set before use.
 */
package com.dz.platform.ad.base.data;

import java.io.Serializable;

/**
 * 广告SDK初始化配置
 */
public final class AdInitConfig implements Serializable {

    private String appId;
    private String appName;
    private String userId;
    private String oaid;

    public final String getAppId() {
        return appId;
    }

    public final String getAppName() {
        return appName;
    }

    public final String getOaid() {
        return oaid;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}

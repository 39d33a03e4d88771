/*
 * Holds the settings the media supplies at SDK start-up as plain fields with getters and setters.
 * clientId and channelId start as empty strings, and the other strings start null until set.
 */
package com.fenvezo.polyunion.view;

/**
 * What the media passes to AdView.initSDK.
 */
public class InitSDKConfig {
    private String appId;
    private String appName;
    private String oaid;
    private String clientId = "";
    private String channelId = "";
    private boolean debug;
    private boolean logSwitchOn;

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

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Returns the same oaid value as getOaid, since no separate provider value is stored.
     */
    public String getOaidProvider() {
        return oaid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isLogSwitchOn() {
        return logSwitchOn;
    }

    public void setLogSwitchOn(boolean logSwitchOn) {
        this.logSwitchOn = logSwitchOn;
    }
}

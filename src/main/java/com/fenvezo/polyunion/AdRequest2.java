/*
 * Holds the fields of one ad API request as strings. setParams fills the eight request parameters
 * in a single call. The clicked ad's id, package name, interface name and track data are set
 * afterwards, one by one, through their own setters. Any field not yet set reads back as null.
 */
package com.fenvezo.polyunion;

/**
 * Parameters of one request to the SDK's own ad API, plus the clicked ad's ids that the app detail
 * request sends.
 */
public class AdRequest2 {
    private String appId;
    private String slotId;
    /**
     * Counts and sizes are kept as strings, like every other field here.
     */
    private String adCount;
    private String channel;
    private String width;
    private String height;
    private String userAgent;
    private String extra;
    /**
     * adId, pkgName, interfaceName and trackData are never touched by setParams, so they keep
     * their values across a later setParams call.
     */
    private String adId;
    private String pkgName;
    private String interfaceName;
    private String trackData;

    /**
     * Overwrites all eight request fields on each call, so any argument passed as null clears that
     * field.
     */
    public void setParams(String appId, String slotId, String adCount, String channel, String width,
                          String height, String userAgent, String extra) {
        this.appId = appId;
        this.slotId = slotId;
        this.adCount = adCount;
        this.channel = channel;
        this.width = width;
        this.height = height;
        this.userAgent = userAgent;
        this.extra = extra;
    }

    public String getAppId() {
        return appId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAdCount() {
        return adCount;
    }

    public String getChannel() {
        return channel;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getExtra() {
        return extra;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getTrackData() {
        return trackData;
    }

    public void setTrackData(String trackData) {
        this.trackData = trackData;
    }
}

// Stand-in for the vivo push SDK (not served): a clicked notification and where it leads.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private final int skipType;
    private final String skipContent;

    public UPSNotificationMessage(int skipType, String skipContent) {
        this.skipType = skipType;
        this.skipContent = skipContent;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipContent() {
        return skipContent;
    }
}

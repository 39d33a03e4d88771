package com.fenvezo.union;

/**
 * The DSP channel a union ad view requests for: channel id, app id, slot id, app key and extra.
 */
public class API {
    private final String channel;
    private final String appId;
    private final String slotId;
    private final String appKey;
    private final String extra;

    public API(String channel, String appId, String slotId, String appKey, String extra) {
        this.channel = channel;
        this.appId = appId;
        this.slotId = slotId;
        this.appKey = appKey;
        this.extra = extra;
    }

    public String getChannel() {
        return channel;
    }

    public String getExtra() {
        return extra;
    }
}

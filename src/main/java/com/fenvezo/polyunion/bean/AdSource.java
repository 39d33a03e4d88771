package com.fenvezo.polyunion.bean;

/**
 * The ad sources (networks and API channels) the SDK dispatches to, keyed by their channel code.
 */
public enum AdSource {
    FENVEZO(0), GDT(32), TOUTIAO(34), KUAISHOU(57), BAIDU(85), TANX(123), HWAPI(119), YYBAPI(120), DYCPS(124), EC(125);

    private final int code;
    private boolean initialized;

    AdSource(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public static AdSource getAdSourceByCode(int code) {
        for (AdSource s : values()) {
            if (s.code == code) {
                return s;
            }
        }
        return null;
    }
}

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

    /** Whether this network's SDK is in the app (its entry class loads); the SDK's own channels always are. */
    public boolean isAdSourceInstalled() {
        String entry = this == GDT ? "com.qq.e.comm.managers.setting.GlobalSetting"
                : this == TOUTIAO ? "com.bytedance.sdk.openadsdk.TTAdSdk"
                : this == KUAISHOU ? "com.kwad.sdk.api.KsAdSDK"
                : this == BAIDU ? "com.baidu.mobads.sdk.api.BDAdConfig"
                : this == TANX ? "com.alimm.tanx.ui.TanxSdk" : null;
        try {
            if (entry != null) Class.forName(entry);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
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

// Stand-in for the CSJ (bytedance) ad SDK: keeps the config and hands out the one ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;
    private static String dynamicData;

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        if (callback != null) {
            callback.success();
        }
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
        if (adConfig != null) {
            dynamicData = adConfig.data;
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}

// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui;

import android.app.Application;
import android.content.Context;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.ui.ad.loader.TanxAdLoader;

public class TanxSdk {
    private static final TanxSdk MANAGER = new TanxSdk();
    private static TanxConfig config;

    public static void init(Application application, TanxConfig tanxConfig, TanxInitListener listener) {
        TanxCoreSdk.init(application);
        config = tanxConfig;
        if (listener != null) {
            listener.succ();
        }
    }

    public static TanxSdk getSDKManager() {
        return MANAGER;
    }

    /** The config init was given (null before init). */
    public static TanxConfig getConfig() {
        return config;
    }

    public ITanxRequestLoader createAdLoader(Context context) {
        return new TanxAdLoader(context);
    }
}

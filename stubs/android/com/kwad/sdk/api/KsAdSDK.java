// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): init keeps the config, and the load manager
// exists once the SDK is initialised.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static Context context;
    private static SdkConfig config;
    private static KsLoadManager loadManager;
    private static boolean personalRecommend = true;

    public static synchronized void init(Context appContext, SdkConfig sdkConfig) {
        context = appContext.getApplicationContext();
        config = sdkConfig;
        loadManager = new KsLoadManager(context);
    }

    public static synchronized KsLoadManager getLoadManager() {
        return loadManager;
    }

    public static void setPersonalRecommend(boolean enable) {
        personalRecommend = enable;
    }
}

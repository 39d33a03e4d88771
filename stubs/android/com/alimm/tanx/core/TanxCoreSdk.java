// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core;

import android.app.Application;

public class TanxCoreSdk {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}

package com.fenvezo.polyunion;

import android.content.Context;

/**
 * The SDK's process settings: a test host (scheme, host and port, e.g. "http://127.0.0.1:8080")
 * turns on test mode, and ApiUrls then sends every request there. Also keeps the last guid the
 * server handed out.
 */
public class SdkSettings {
    private static volatile String testHost;

    public static void setTestHost(String host) {
        testHost = host;
    }

    public static String getTestHost() {
        return testHost;
    }

    public static boolean isTestMode() {
        return testHost != null && !testHost.trim().isEmpty();
    }

    public static void saveGuid(Context context, String guid) {
        AppConfig.saveGuid(context, guid);
    }
}

// Stand-in for the SensorsData analytics SDK (not served): it records, sends and shows nothing.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void login(String loginId) {
    }

    public void clearSuperProperties() {
    }

    public void deleteAll() {
    }

    public void ignoreView(View view) {
    }

    public void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties properties) {
    }

    public void trackViewAppClick(View view, JSONObject properties) {
    }

    /**
     * Records nothing in this stub, unlike the SensorsData SDK, which stores each tracked event
     * for upload.
     */
    public void track(String eventName, JSONObject properties) {
    }
}

// Stand-in for the SensorsData analytics SDK (not served): its build plug-in's click hooks, which
// record nothing here.
package com.sensorsdata.analytics.android.sdk;

import android.view.View;

public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
    }
}

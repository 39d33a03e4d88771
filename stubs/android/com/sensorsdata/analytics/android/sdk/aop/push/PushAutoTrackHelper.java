// Stand-in for the SensorsData analytics SDK (not served): its notification hooks, which record
// nothing here.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.Notification;
import android.app.NotificationManager;

public class PushAutoTrackHelper {
    public static void onNotify(NotificationManager manager, int id, Notification notification) {
    }
}

// Stand-in for the SensorsData analytics SDK (not served): its notification hooks, which record
// nothing here.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.app.Service;
import android.content.Intent;
import android.app.NotificationManager;
import android.app.PendingIntent;

public class PushAutoTrackHelper {
    /**
     * Every hook here has an empty body, unlike the SensorsData SDK, whose hooks record
     * notification and push-click events.
     */
    public static void onNotify(NotificationManager manager, int id, Notification notification) {
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void onServiceStartCommand(Service service, Intent intent, int flags, int startId) {
    }

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookIntentGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetBroadcast(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }
}

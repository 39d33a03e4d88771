// Stand-in for the Xiaomi push SDK (not served): supports Xiaomi devices; registering hands a local
// regId to the app's PushMessageReceiver as the SDK does, through a broadcast to the app's package.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static boolean shouldUseMIUIPush(Context context) {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = "mi_" + Integer.toHexString((context.getPackageName() + appId + appKey).hashCode());
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("command", COMMAND_REGISTER).putExtra("resultCode", 0L).putExtra("arg", regId));
    }
}

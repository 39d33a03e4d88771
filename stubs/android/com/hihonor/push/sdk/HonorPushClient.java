// Stand-in for the Honor push SDK (not served): supports Honor devices and hands back a local token.
package com.hihonor.push.sdk;

import android.content.Context;
import android.os.Build;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private Context context;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext();
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (context == null) {
            callback.onFailure(-1, "not initialized");
        } else {
            // The token here comes from the package name, not from Honor's push service.
            callback.onSuccess("honor_" + Integer.toHexString(context.getPackageName().hashCode()));
        }
    }
}

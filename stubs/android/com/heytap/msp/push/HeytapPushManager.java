// Stand-in for the OPPO (HeyTap) push SDK (not served): supports OPPO devices and hands back a local regId.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Answers code 0 with a regId on an OPPO device, else a non-zero code and no id. */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (isSupportPush(context)) {
            callback.onRegister(0, "oppo_" + Integer.toHexString((context.getPackageName() + appKey).hashCode()));
        } else {
            callback.onRegister(-1, null);
        }
    }
}

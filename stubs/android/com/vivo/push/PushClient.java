// Stand-in for the vivo push SDK (not served): supports vivo devices; turning push on gives a local regId.
package com.vivo.push;

import android.content.Context;
import android.os.Build;

public class PushClient {
    private final Context context;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
    }

    /** Answers state 0 (on) with a regId on a vivo device, else 101 (not supported). */
    public void turnOnPush(IPushActionListener listener) {
        if (isSupport()) regId = "vivo_" + Integer.toHexString(context.getPackageName().hashCode());
        listener.onStateChanged(isSupport() ? 0 : 101);
    }

    public String getRegId() {
        return regId;
    }
}

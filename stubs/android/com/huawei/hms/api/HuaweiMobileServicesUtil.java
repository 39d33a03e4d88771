// Stand-in for HMS Core's HuaweiMobileServicesUtil (not served on Maven Central): HMS Core is there on Huawei devices only.
package com.huawei.hms.api;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public final class HuaweiMobileServicesUtil {
    private HuaweiMobileServicesUtil() {
    }

    /** 0 (success) on a Huawei device, else 1 (service missing). */
    public static int isHuaweiMobileServicesAvailable(Context context, int minVersion) {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) ? 0 : 1;
    }

    public static void setApplication(Application app) {
    }
}

// Stand-in for Huawei Mobile Services (not served): push settings; turning on auto-init changes nothing here.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public void setAutoInitEnabled(boolean enabled) {
    }
}

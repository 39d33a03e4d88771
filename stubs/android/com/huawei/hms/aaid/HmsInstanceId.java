// Stand-in for Huawei Mobile Services (not served): hands back a local push token on a Huawei device.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (HuaweiMobileServicesUtil.isHuaweiMobileServicesAvailable(context, 0) != 0) {
            throw new ApiException("HMS Core is not installed");
        }
        return "hms_" + Integer.toHexString((context.getPackageName() + appId + scope).hashCode());
    }
}

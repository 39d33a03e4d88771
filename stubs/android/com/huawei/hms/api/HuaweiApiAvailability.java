// Stand-in for Huawei Mobile Services (not served): the HMS Core version the app asks for.
package com.huawei.hms.api;

public class HuaweiApiAvailability {
    public static int getServicesVersionCode() {
        return 60000000;
    }
}

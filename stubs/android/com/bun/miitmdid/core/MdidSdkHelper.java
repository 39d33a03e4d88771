// Stand-in for the MSA device-id (OAID) SDK: this device has no OAID provider, so every request is
// answered "device not supported" (1008612) and the app goes on with an empty OAID.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20230919;

    public static boolean InitCert(Context context, String cert) {
        return cert != null && !cert.isEmpty();
    }

    public static void setGlobalTimeout(long timeout) {
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean supportedIdSupplier, boolean supportedCaid,
                              boolean supportedHaid, IIdentifierListener listener) {
        return 1008612;
    }
}

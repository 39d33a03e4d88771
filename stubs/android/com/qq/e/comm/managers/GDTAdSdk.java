// Stand-in for the GDT ad SDK (com.qq.e): SDK init; the stand-in keeps only the app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }
}

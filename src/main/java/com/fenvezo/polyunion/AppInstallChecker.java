/*
 * Two static helpers. isInstalled asks PackageManager for the package and treats
 * NameNotFoundException as not installed. buildRequestBody puts the eight request parameters into
 * a flat JSON object and nests a "device" object holding the host app's package name, Android
 * release and model.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Installed-app check and the request body of the SDK's own ad API.
 */
public class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        // A null context or an empty name returns false without querying PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null when the app id or slot id is missing.
     */
    public static JSONObject buildRequestBody(Context context, String appId, String slotId, String adCount, String channel,
                                              String width, String height, String userAgent, String extra) {
        // Only appId and slotId are checked. Other parameters may be null, and JSONObject.put with
        // a null value removes the key, so those keys are simply absent from the body.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("appId", appId);
            body.put("slotId", slotId);
            body.put("adCount", adCount);
            body.put("channel", channel);
            body.put("width", width);
            body.put("height", height);
            body.put("userAgent", userAgent);
            body.put("extra", extra);
            JSONObject device = new JSONObject();
            device.put("pkgName", context.getPackageName());
            device.put("osVersion", Build.VERSION.RELEASE);
            device.put("model", Build.MODEL);
            body.put("device", device);
            return body;
        } catch (Exception e) {
            return null;
        }
    }
}

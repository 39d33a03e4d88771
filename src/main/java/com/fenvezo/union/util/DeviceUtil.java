package com.fenvezo.union.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device ids the SDK reports: a generated id kept in its own preferences, the Android id and the
 * hardware name. No phone-state ids are read, so the IMSI hash is empty.
 */
public class DeviceUtil {
    private static final String PREFS = "fenvezo.sdk.device";

    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("uuid", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }

    public static String getImsiMd5(Context context) {
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getChipId(Context context) {
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    public static void removeDeviceInfo(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

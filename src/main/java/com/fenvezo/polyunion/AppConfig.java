package com.fenvezo.polyunion;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.fenvezo.polyunion.view.InitSDKConfig;

/**
 * The media's settings given to AdView.initSDK, kept for the whole process.
 */
public class AppConfig {
    public static String appName = "";
    private static String appId = "";
    private static String oaid = "";
    private static String clientId = "";
    private static String channelId = "";
    private static boolean debug;
    private static int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

    public static void init(Context context, InitSDKConfig config) {
        appId = config.getAppId() == null ? "" : config.getAppId();
        appName = config.getAppName() == null ? "" : config.getAppName();
        oaid = config.getOaid() == null ? "" : config.getOaid();
        clientId = config.getClientId();
        channelId = config.getChannelId();
        debug = config.isDebug();
        screenOrientation = context.getResources().getConfiguration().orientation;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appId;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getChannel() {
        return channelId;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isHttpsDisabled() {
        return SdkSettings.isTestMode();
    }

    /** 1 portrait, 2 landscape (Configuration.ORIENTATION_*). */
    public static int getScreenOrientation() {
        return screenOrientation;
    }

    /** Light title bar for the networks' landing pages. */
    public static int getTitleBarTheme() {
        return 0;
    }

    /** Network types on which a download starts without asking: none, the user is always asked. */
    public static int[] getDownloadNetworkType() {
        return new int[0];
    }

    /** Network types the media allows ad requests on: all. */
    public static int getAllowedNetworkType() {
        return 0;
    }

    public static void saveGuid(Context context, String guid) {
        SharedPreferences sp = context.getSharedPreferences("fenvezo.sdk.defconfig", Context.MODE_PRIVATE);
        sp.edit().putString("guid", guid).apply();
    }
}

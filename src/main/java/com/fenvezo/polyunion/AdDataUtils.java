package com.fenvezo.polyunion;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Map;

/**
 * Reads what the ad networks give only indirectly: the package of a download ad and whether an ad
 * downloads an app.
 */
public class AdDataUtils {

    private static final String TT_PACKAGE_KEY = "packageName";

    /**
     * The package named by a GDT apk info URL: the value of its first query parameter whose name
     * holds "package" or is "pkg"; null when the URL names none.
     */
    public static String getApkPackageName(String apkInfoUrl) {
        if (TextUtils.isEmpty(apkInfoUrl)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(apkInfoUrl);
            for (String name : uri.getQueryParameterNames()) {
                String key = name.toLowerCase();
                if (key.contains("package") || key.equals("pkg")) {
                    String value = uri.getQueryParameter(name);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getAppPackageName(TTNativeAd ad) {
        return ad == null ? null : packageOf(ad.getMediaExtraInfo());
    }

    public static String getAppPackageName(TTNativeExpressAd ad) {
        return ad == null ? null : packageOf(ad.getMediaExtraInfo());
    }

    /**
     * Baidu action type 2 is an app download.
     */
    public static boolean isDownloadAd(NativeResponse response) {
        return response != null && response.getAdActionType() == 2;
    }

    private static String packageOf(Map<String, Object> extra) {
        if (extra == null) {
            return null;
        }
        Object value = extra.get(TT_PACKAGE_KEY);
        return value == null ? null : value.toString();
    }
}

package com.fenvezo.polyunion;

import android.graphics.Bitmap;

/**
 * One APK download request: the app (name or package), its url and version, icon, description.
 * The file is named after the app and version; versionCode is the version's digits.
 */
public class AdRecord {
    public final String packageName;
    public final String url;
    public final String versionName;
    public final long versionCode;
    public final String iconUrl;
    public final String description;
    public final String md5;
    public final Bitmap icon;
    public final String fileName;
    public final long length = 0;
    public final String extra = "";

    public AdRecord(String packageName, String url, String versionName, String iconUrl, String description, String md5, Bitmap icon) {
        this.packageName = packageName;
        this.url = url;
        this.versionName = versionName;
        String digits = versionName == null ? "" : versionName.replaceAll("[^0-9]", "");
        this.versionCode = digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
        this.iconUrl = iconUrl;
        this.description = description;
        this.md5 = md5;
        this.icon = icon;
        this.fileName = (packageName + "_" + versionName).replaceAll("[^A-Za-z0-9._\\-\\u4e00-\\u9fa5]", "_");
    }
}

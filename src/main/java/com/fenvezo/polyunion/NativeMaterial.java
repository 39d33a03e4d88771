/*
 * Parses the app detail reply into the AdMaterial fields used by the detail dialog and the
 * downloader. parse reads the descriptive app fields from the app object and the monitor URL lists
 * from the root. strings converts each JSON array and also serves NativeAdItemV2.fromJson.
 */
package com.fenvezo.polyunion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One "nativeMaterial" entry of the app detail reply. The app's fields are read from "adAppInfo",
 * or from the entry itself when that object is absent.
 */
public class NativeMaterial extends AdMaterial {
    private AdRequest2 request;

    /**
     * Returns null on malformed JSON.
     */
    public static NativeMaterial parse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            // Falling back to the root lets a flat reply without adAppInfo still fill the app
            // fields; for example, {"pkgName":"a"} gives packageName "a".
            JSONObject app = root.optJSONObject("adAppInfo");
            if (app == null) {
                app = root;
            }
            NativeMaterial m = new NativeMaterial();
            m.packageName = app.optString("pkgName");
            m.appName = app.optString("appName");
            m.versionName = app.optString("versionName");
            m.developer = app.optString("developer");
            m.updateDate = app.optString("updateDate");
            m.iconUrl = app.optString("iconUrl");
            m.description = app.optString("description");
            m.downloadUrl = app.optString("downloadUrl");
            m.privacyPolicyUrl = app.optString("privacyPolicyUrl");
            m.screenshots = strings(app.optJSONArray("screenshots"));
            m.permissions = strings(app.optJSONArray("permissions"));
            // The six monitor lists always come from the root, even when adAppInfo exists. Each is
            // an empty list rather than null when its key is absent.
            m.downloadClickUrls = strings(root.optJSONArray("downloadClickUrl"));
            m.downloadStartUrls = strings(root.optJSONArray("downloadStartUrl"));
            m.downloadPausedUrls = strings(root.optJSONArray("downloadPauseUrl"));
            m.downloadFailedUrls = strings(root.optJSONArray("downloadFailUrl"));
            m.downloadFinishedUrls = strings(root.optJSONArray("downloadFinishUrl"));
            m.installStartUrls = strings(root.optJSONArray("installStartUrl"));
            return m;
        } catch (Throwable e) {
            // Any failure returns null rather than a partly filled material.
            return null;
        }
    }

    /** A JSON array of strings as a list; null gives an empty list. */
    static List<String> strings(JSONArray array) {
        // The list keeps the array's order and length, one entry per index, read with optString.
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public void bindRequest(AdRequest2 request) {
        this.request = request;
    }
}

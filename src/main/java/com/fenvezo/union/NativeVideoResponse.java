/*
 * Holds one native ad parsed from the union ad API and sends its tracking through
 * AdUtils.sendGetAndLog: impressions once per instance and click monitors on every click. Absent
 * strings read as empty strings and absent arrays stay null, which sendAll treats as nothing to
 * send.
 */
package com.fenvezo.union;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fenvezo.polyunion.AdUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One union native ad as the union ad API returns it: title, desc, img_url, img_urls[], logo_url,
 * native_type (0 text, 1 large image, 2 small image, 3 group image, 4 video, 5 image), is_app,
 * click_url, imp_urls[] and click_monitor_urls[].
 */
public class NativeVideoResponse {

    private String title;
    private String desc;
    private String imgUrl;
    private JSONArray imgUrls;
    private String logoUrl;
    private int nativeType;
    private boolean appAd;
    private String clickUrl;
    private JSONArray impUrls;
    private JSONArray clickMonitorUrls;
    /**
     * Set by the first setAdImpression call. Later calls return without sending, even when they
     * carry other ids.
     */
    private boolean impressionSent;

    public static NativeVideoResponse fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        NativeVideoResponse response = new NativeVideoResponse();
        response.title = json.optString("title");
        response.desc = json.optString("desc");
        response.imgUrl = json.optString("img_url");
        response.imgUrls = json.optJSONArray("img_urls");
        response.logoUrl = json.optString("logo_url");
        // -1 marks a missing native_type, kept apart from the 0 that means text.
        response.nativeType = json.optInt("native_type", -1);
        // Only is_app equal to 1 counts as an app ad. An absent key or any other value gives
        // false.
        response.appAd = json.optInt("is_app") == 1;
        response.clickUrl = json.optString("click_url");
        response.impUrls = json.optJSONArray("imp_urls");
        response.clickMonitorUrls = json.optJSONArray("click_monitor_urls");
        return response;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg_url() {
        return imgUrl;
    }

    public JSONArray getImgUrls() {
        return imgUrls;
    }

    public String getLogo_url() {
        return logoUrl;
    }

    public int getNative_type() {
        return nativeType;
    }

    public boolean isAppAd() {
        return appAd;
    }

    /**
     * Sends the impression URLs once, with the slot and request ids appended.
     */
    public void setAdImpression(ViewGroup view, Context context, String slotId, String requestId) {
        if (impressionSent) {
            return;
        }
        impressionSent = true;
        sendAll("IMP", impUrls, "slotid=" + slotId + "&requestid=" + requestId);
    }

    /**
     * Sends the click monitor URLs, opens the click URL and returns it.
     */
    public String setAdClick(Context context) {
        // The monitors are sent before the page opens, with no query added, and again on every
        // click.
        sendAll("CLICK", clickMonitorUrls, null);
        if (context != null && !TextUtils.isEmpty(clickUrl)) {
            // A failure to start a viewer for the URI, such as no app to handle it, is swallowed,
            // and the URL is still returned.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
        return clickUrl;
    }

    private static void sendAll(String tag, JSONArray urls, String query) {
        if (urls == null) {
            return;
        }
        for (int i = 0; i < urls.length(); i++) {
            String url = urls.optString(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (query != null) {
                // The ids join as a new query or as extra parameters: "p" becomes
                // "p?slotid=S&requestid=R", and "p?x=1" becomes "p?x=1&slotid=S&requestid=R". The
                // ids are not URL-encoded.
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            AdUtils.sendGetAndLog(tag, url);
        }
    }
}

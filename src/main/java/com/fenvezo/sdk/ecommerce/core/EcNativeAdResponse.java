/*
 * Parses one goods ad from a JSON object into fields that have no setters, and turns a click into
 * launching EcWebActivity with the ad's dest_url. Missing string keys read as empty strings
 * through optString and a missing shop_type reads as 0. image_urls keeps only its non-empty
 * entries, in array order.
 */
package com.fenvezo.sdk.ecommerce.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvezo.sdk.ecommerce.EcWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One e-commerce (goods) ad; a click opens its landing page in EcWebActivity.
 */
public class EcNativeAdResponse {

    private final Context context;
    private String title;
    private String desc;
    private String iconUrl;
    private final List<String> imageUrls = new ArrayList<>();
    private int shopType;
    private String destUrl;

    public EcNativeAdResponse(Context context) {
        // Only the application context is kept, so the ad holds no activity. This is also why the
        // click intent needs FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    /**
     * Reads one ad of the goods reply: title, desc, icon_url, image_urls[], shop_type, dest_url.
     */
    public static EcNativeAdResponse fromJson(Context context, JSONObject json) {
        if (json == null) {
            return null;
        }
        EcNativeAdResponse ad = new EcNativeAdResponse(context);
        ad.title = json.optString("title");
        ad.desc = json.optString("desc");
        ad.iconUrl = json.optString("icon_url");
        JSONArray images = json.optJSONArray("image_urls");
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                String url = images.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    ad.imageUrls.add(url);
                }
            }
        }
        ad.shopType = json.optInt("shop_type");
        ad.destUrl = json.optString("dest_url");
        return ad;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImageUrls() {
        // Returns the live list rather than a copy, so a caller that changes it changes the ad.
        return imageUrls;
    }

    public int getShopType() {
        return shopType;
    }

    public void handleClick() {
        // With no page to open, a click on an ad without dest_url does nothing.
        if (TextUtils.isEmpty(destUrl)) {
            return;
        }
        Intent intent = new Intent(context, EcWebActivity.class);
        intent.putExtra("dest_url", destUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Holds one API feed ad parsed from JSON and carries out the actions the host reports for it.
 * fromJson fills the fields, and the host then binds the request the ad came from with setAdSlot;
 * both reporting paths skip their monitor URLs while no slot is bound. reportImpression and
 * handleClick send their URL lists through ReportSender. On a click without a click URL, the ad's
 * identifiers are copied into the slot before the detail dialog is shown, and its download button
 * passes the material on to AdDownloadManager.
 */
package com.fenvezo.polyunion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fenvezo.union.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * An API self-render feed ad parsed by fromJson; the host renders it and reports its click and
 * impression here. A click opens the click URL in AppActivity, or without one the app detail
 * dialog that starts the download.
 */
public class NativeAdItemV2 implements AdItemV2 {
    private String adId;
    private String title;
    private String description;
    private String imageUrl;
    private String logoUrl;
    private List<String> extImageUrls = new ArrayList<>();
    private String clickUrl;
    private List<String> impressionUrls = new ArrayList<>();
    private List<String> clickMonitorUrls = new ArrayList<>();
    private String pkgName;
    private String appName;
    private String interfaceName;
    private String trackData;
    /**
     * The request this ad was served for, bound through setAdSlot; an app click overwrites its id,
     * package, interface name and track data with this ad's values.
     */
    private AdRequest2 adSlot;
    private AdDownloadListener downloadListener;
    /**
     * Created on the first app click and reused on later ones, so it stays tied to the activity of
     * that first click.
     */
    private AppDetailDialog dialog;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return description;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public List<String> getImageUrls() {
        return extImageUrls;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public void handleClick(final Activity activity) {
        // Click monitors fire before either click path, and only once a slot is bound; with no
        // slot the click still goes ahead, unreported.
        if (clickMonitorUrls.size() > 0 && adSlot != null) {
            ReportSender.getInstance().report(clickMonitorUrls, adSlot);
        }
        // A non-empty click URL wins, so the download path below is never reached for such an ad,
        // even when it also carries package info.
        if (!TextUtils.isEmpty(clickUrl)) {
            Intent intent = new Intent(activity, AppActivity.class);
            intent.putExtra("url", clickUrl);
            activity.startActivity(intent);
            return;
        }
        if (adSlot == null || activity == null) {
            return;
        }
        // These setters change the caller's request object itself, so AppDetailDialog receives it
        // with this ad's identifiers in place.
        adSlot.setAdId(adId);
        adSlot.setPkgName(pkgName);
        adSlot.setInterfaceName(interfaceName);
        adSlot.setTrackData(trackData);
        if (dialog == null) {
            dialog = new AppDetailDialog(activity, adSlot);
        }
        // The listener is replaced on every click, so onDownload uses the activity of the latest
        // click and passes that activity's application context rather than the activity.
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void dismiss() {
            }

            @Override
            public void onDownload(AdMaterial material, Bitmap icon) {
                AdDownloadManager.getInstance().prepareDownload(activity.getApplicationContext(), material, adSlot, icon, downloadListener);
            }
        });
        dialog.showDialog(activity);
    }

    @Override
    public void reportImpression() {
        if (impressionUrls.size() > 0 && adSlot != null) {
            ReportSender.getInstance().report(impressionUrls, adSlot);
        }
    }

    @Override
    public void setDownloadListener(AdDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setAdSlot(AdRequest2 adSlot) {
        this.adSlot = adSlot;
    }

    /**
     * Returns null on malformed JSON; missing keys become "" or empty lists.
     */
    public static NativeAdItemV2 fromJson(String json) {
        // optString yields "" for a missing key and strings() yields an empty list for a missing
        // array, so only unparseable input reaches the catch and returns null. pkgName, appName,
        // interfaceName and trackData stay null when adAppInfo or extension is absent.
        NativeAdItemV2 item = new NativeAdItemV2();
        try {
            JSONObject obj = new JSONObject(json);
            item.adId = obj.optString("id");
            item.title = obj.optString("title");
            item.description = obj.optString("description");
            item.imageUrl = obj.optString("imageUrl");
            item.logoUrl = obj.optString("logoUrl");
            item.extImageUrls = NativeMaterial.strings(obj.optJSONArray("extImageUrl"));
            item.clickUrl = obj.optString("clickCrl");
            item.impressionUrls = NativeMaterial.strings(obj.optJSONArray("impressionLogUrl"));
            item.clickMonitorUrls = NativeMaterial.strings(obj.optJSONArray("clickMonitorUrl"));
            JSONObject appInfo = obj.optJSONObject("adAppInfo");
            if (appInfo != null) {
                item.pkgName = appInfo.optString("pkgName");
                item.appName = appInfo.optString("appName");
            }
            JSONObject extension = obj.optJSONObject("extension");
            if (extension != null) {
                item.interfaceName = extension.optString("interfaceName");
                item.trackData = extension.optString("trackData");
            }
            return item;
        } catch (Throwable e) {
            return null;
        }
    }
}

/*
 * Holds one feed ad parsed from JSON and drives its display and tracking. fromJson fills the
 * fields, the loader attaches the request through setAdSlot, and show stores the caller's listener
 * and builds a SplashAdView. That view's callbacks report click and close URLs through
 * ReportSender, open an app-detail dialog on click, and forward events to the listener. A
 * ViewExposureTracker sends impression URLs when the view is seen. The public closed flag makes
 * most of these callbacks return early once it is set.
 */
package com.fenvezo.polyunion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAd3 implements AdItem {

    private String title;
    private String description;
    private int presentType;
    private int templateType;
    private int whiteTheme;
    private int materialType;
    private int interactionType;
    private String imageUrl;
    /**
     * The lists start empty and fromJson replaces them only when the JSON array has elements, so
     * they are not null after parsing.
     */
    private List<String> extImageUrls = new ArrayList<>();
    private String logoUrl;
    private String clickUrl;
    private List<String> impressionUrls = new ArrayList<>();
    private List<String> closeUrls = new ArrayList<>();
    private List<String> clickMonitorUrls = new ArrayList<>();
    private String landingPage;

    private String pkgName;

    private String appName;
    private AdInteractionListener listener;
    private SplashAdView adView;
    private AdRequest2 adSlot;
    private AppDetailDialog dialog;
    private AdDownloadListener reporter;
    /**
     * adId, pkgName, interfaceName and trackData are copied onto the request in showDialog.
     */
    private String adId;
    private String interfaceName;
    private String trackData;
    /**
     * Public and set from outside. Once true, createAdView does nothing and the view callbacks
     * return early, but the dialog listeners do not check it.
     */
    public boolean closed = false;

    /**
     * These static accessors read a given item's fields; the anonymous listeners below go through
     * them.
     */
    public static List getClickUrls(NativeAd3 item) {
        return item.clickMonitorUrls;
    }

    public static AdInteractionListener getListener(NativeAd3 item) {
        return item.listener;
    }

    public static SplashAdView getAdView(NativeAd3 item) {
        return item.adView;
    }

    public static AdRequest2 getAdSlot(NativeAd3 item) {
        return item.adSlot;
    }

    public static AdDownloadListener getReporter(NativeAd3 item) {
        return item.reporter;
    }

    public static List getCloseUrls(NativeAd3 item) {
        return item.closeUrls;
    }

    public static void showDialogFor(NativeAd3 item, Context context, AdRequest2 adSlot) {
        item.showDialog(context, adSlot);
    }

    @Override
    public View getView() {
        return this.adView;
    }

    /**
     * Reports only when there are URLs and a request is attached, because ReportSender is given
     * the slot along with the URLs.
     */
    public void reportImpressions() {
        if (this.impressionUrls != null && this.impressionUrls.size() > 0 && this.adSlot != null) {
            ReportSender.getInstance().report(this.impressionUrls, this.adSlot);
        }
    }

    @Override
    public void show(Context context, AdInteractionListener listener) {
        // The listener is stored before the view is built, so the SplashAdView callbacks and the
        // direct onAdReady below can reach it.
        this.listener = listener;
        this.createAdView(context);
    }

    public void createAdView(Context context) {
        if (this.closed) {
            return;
        }
        // Each call replaces adView with a new SplashAdView for imageUrl.
        this.adView = new SplashAdView(context, this.imageUrl, new AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (NativeAd3.this.closed) {
                    return;
                }
                // Click tracking is sent before the dialog opens and before the caller's
                // onAdClicked.
                if (NativeAd3.getClickUrls(NativeAd3.this) != null && NativeAd3.getClickUrls(NativeAd3.this).size() > 0 && NativeAd3.this.adSlot != null) {
                    ReportSender.getInstance().report(NativeAd3.getClickUrls(NativeAd3.this), NativeAd3.getAdSlot(NativeAd3.this));
                }

                // The dialog appears only when context is an Activity and a request is attached.
                showDialogFor(NativeAd3.this, context, NativeAd3.this.adSlot);
                if (NativeAd3.getListener(NativeAd3.this) != null) {
                    NativeAd3.getListener(NativeAd3.this).onAdClicked();
                }
            }

            @Override
            public void onAdShow() { }

            @Override
            public void onAdClosed() {
                if (NativeAd3.this.closed) {
                    return;
                }
                if (NativeAd3.getCloseUrls(NativeAd3.this) != null && NativeAd3.getCloseUrls(NativeAd3.this).size() > 0 && NativeAd3.this.adSlot != null) {
                    ReportSender.getInstance().report(NativeAd3.getCloseUrls(NativeAd3.this), NativeAd3.getAdSlot(NativeAd3.this));
                }
                if (NativeAd3.getListener(NativeAd3.this) != null) {
                    NativeAd3.getListener(NativeAd3.this).onAdClosed();
                }
            }

            @Override
            public void onError(AdError2 error) {
                if (NativeAd3.getListener(NativeAd3.this) != null && !NativeAd3.this.closed) {
                    NativeAd3.getListener(NativeAd3.this).onError(error);
                }
            }

            @Override
            public void onAdReady() {
                if (NativeAd3.this.closed) {
                    return;
                }
                // Reports ready only when adView has been assigned. If this fires before the
                // assignment completes, for example from inside the SplashAdView constructor, the
                // caller gets error 20009 instead.
                if (NativeAd3.getListener(NativeAd3.this) != null && NativeAd3.getAdView(NativeAd3.this) != null) {
                    NativeAd3.getListener(NativeAd3.this).onAdReady();
                } else if (NativeAd3.getListener(NativeAd3.this) != null) {
                    NativeAd3.getListener(NativeAd3.this).onError(new AdError2(20009, "GAIN VIEW NULL"));
                }
            }
        });

        if (this.listener != null) {
            // Fires right after construction, independent of the onAdReady callback given to
            // SplashAdView above.
            this.listener.onAdReady();
        }

        // The exposure callback compares views against the current adView field at the time it
        // runs, so after a later createAdView call the views tracked by earlier trackers no longer
        // match.
        final ViewExposureTracker tracker = new ViewExposureTracker(context);
        tracker.addView(this.adView, 0, null);
        tracker.setExposureListener(new ViewExposureTracker.ExposureListener() {
            @Override
            public void onExposureChanged(List<View> views, List<View> otherViews) {
                if (views != null) {
                    for (int i = 0; i < views.size(); i++) {
                        // On a match the caller gets onAdShow, the impression URLs are sent, and
                        // the tracker is destroyed.
                        if (views.get(i) == NativeAd3.getAdView(NativeAd3.this)) {
                            if (NativeAd3.getListener(NativeAd3.this) != null) {
                                NativeAd3.getListener(NativeAd3.this).onAdShow();
                            }
                            NativeAd3.this.reportImpressions();
                            if (tracker != null) {
                                tracker.destroy();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The loader passes the same request object to every ad from one load.
     */
    public void setAdSlot(AdRequest2 adSlot) {
        this.adSlot = adSlot;
    }

    /**
     * 弹窗
     */
    private void showDialog(final @NonNull Context context, final AdRequest2 adSlot) {
        // Returns without effect for a non-Activity context, because AppDetailDialog is built from
        // an Activity.
        if (adSlot == null || !(context instanceof Activity)) {
            return;
        }

        if (this.closed) {
            return;
        }

        // These writes go onto the shared request, so the last ad that opened its dialog leaves
        // its identifiers for the dialog and for anyone else holding that request.
        adSlot.setAdId(this.adId);
        adSlot.setPkgName(this.pkgName);
        adSlot.setInterfaceName(this.interfaceName);
        adSlot.setTrackData(this.trackData);

        // The dialog is created once per ad, with the request given at that moment, and then
        // reused; its listener is reset on every call.
        if (this.dialog == null) {
            this.dialog = new AppDetailDialog((Activity)context, adSlot);
        }

        this.dialog.setDialogListener(new DialogListener() {
            @Override
            public void dismiss() {
                // Dismissing the dialog counts as closing the ad: close URLs are reported and the
                // caller gets onAdClosed.
                if (NativeAd3.getCloseUrls(NativeAd3.this) != null && NativeAd3.getCloseUrls(NativeAd3.this).size() > 0 && adSlot != null) {
                    ReportSender.getInstance().report(NativeAd3.getCloseUrls(NativeAd3.this), adSlot);
                }

                if (NativeAd3.getListener(NativeAd3.this) != null) {
                    NativeAd3.getListener(NativeAd3.this).onAdClosed();
                }
            }

            @Override
            public void onDownload(AdMaterial material, Bitmap logo) {
                // Starting a download also ends the ad for the caller, then hands over to
                // AdDownloadManager with the application context, which outlives the Activity.
                if (NativeAd3.getListener(NativeAd3.this) != null) {
                    NativeAd3.getListener(NativeAd3.this).onAdClosed();
                }
                AdDownloadManager.getInstance().prepareDownload(context.getApplicationContext(), material, adSlot, logo, NativeAd3.getReporter(NativeAd3.this));
            }
        });
        this.dialog.showDialog(context);
    }

    /**
     * Returns null when the string is not a JSON object, or when adAppInfo is present but lacks
     * pkgName or appName, because getString throws and the catch drops the whole item. The other
     * fields use opt* and default to an empty string or 0.
     */
    public static NativeAd3 fromJson(String jsonForm) {
        NativeAd3 item = new NativeAd3();
        try {
            JSONObject root = new JSONObject(jsonForm);
            item.adId = root.optString("id");
            item.title = root.optString("title");
            item.description = root.optString("description");
            item.imageUrl = root.optString("imageUrl");
            item.logoUrl = root.optString("logoUrl");
            item.presentType = root.optInt("presentType");
            item.templateType = root.optInt("templateType");
            item.whiteTheme = root.optInt("isWhite");
            item.materialType = root.optInt("nativeMaterialType");
            item.interactionType = root.optInt("interactionType");

            JSONArray extImageUrlArray = root.optJSONArray("extImageUrl");
            List<String> imgUrls = new ArrayList<>();
            // An absent or empty array leaves the default empty list in place.
            if (extImageUrlArray != null && extImageUrlArray.length() > 0) {
                for (int i = 0; i < extImageUrlArray.length(); i++) {
                    String extImgUrl = extImageUrlArray.optString(i);
                    imgUrls.add(extImgUrl);
                }
                item.extImageUrls = imgUrls;
            }

            item.clickUrl = root.optString("clickCrl");
            item.landingPage = root.optString("landingPage");
            JSONArray impressionUrlArray = root.optJSONArray("impressionLogUrl");
            List<String> imprUrls = new ArrayList<>();
            if (impressionUrlArray != null && impressionUrlArray.length() > 0) {
                for (int i = 0; i < impressionUrlArray.length(); i++) {
                    String imprUrl = impressionUrlArray.optString(i);
                    imprUrls.add(imprUrl);
                }
                item.impressionUrls = imprUrls;
            }

            JSONArray closeUrlArray = root.optJSONArray("closeUrl");
            List<String> closeUrls = new ArrayList<>();
            if (closeUrlArray != null && closeUrlArray.length() > 0) {
                for (int i = 0; i < closeUrlArray.length(); i++) {
                    String closeUrl = closeUrlArray.optString(i);
                    closeUrls.add(closeUrl);
                }
                item.closeUrls = closeUrls;
            }

            JSONArray clickUrlArray = root.optJSONArray("clickMonitorUrl");
            List<String> clickUrls = new ArrayList<>();
            if (clickUrlArray != null && clickUrlArray.length() > 0) {
                for (int i = 0; i < clickUrlArray.length(); i++) {
                    String clickUrl = clickUrlArray.optString(i);
                    clickUrls.add(clickUrl);
                }
                item.clickMonitorUrls = clickUrls;
            }

            JSONObject adAppInfo = root.optJSONObject("adAppInfo");
            if (adAppInfo != null) {
                item.pkgName = adAppInfo.getString("pkgName");
                item.appName = adAppInfo.getString("appName");
            }

            JSONObject extension = root.optJSONObject("extension");
            if (extension != null) {
                // optString here, so a missing extension key gives an empty string instead of
                // failing the parse.
                item.interfaceName = extension.optString("interfaceName");
                item.trackData = extension.optString("trackData");
            }
        } catch (Throwable e) {
            return null;
        }
        return item;
    }
}

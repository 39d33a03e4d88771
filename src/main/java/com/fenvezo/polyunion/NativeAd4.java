/*
 * Holds one native ad's material, app info and tracking URL lists, filled by fromJson. The
 * listener built in createAdView sends impression, click and close lists to ReportSender with
 * adSlot, opens clickUrl in AppActivity or else shows AppDetailDialog, and passes each event on to
 * adListener unless destroyed is set. The AdDownloadListener methods forward download events to
 * statusListener, and progress and finish also move adView's progress bar.
 */
package com.fenvezo.polyunion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenvezo.union.AppActivity;
import com.fenvezo.polyunion.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Native ad parsed by fromJson. It builds its view lazily on the first getAdView call and forwards
 * download events to the status listener and to the progress bar.
 */
public class NativeAd4 implements AdEventListener3, AdDownloadListener {

    private String adId;
    private int materialType;
    private int interactionType;
    private String title;
    private String description;
    /**
     * 素材地址
     */
    private String imageUrl;
    private String logoUrl;
    /**
     * 多图素材地址
     */
    private List<String> extImageUrls = new ArrayList<>();
    /**
     * Read from the JSON key clickCrl; when non-empty, a click opens it in AppActivity instead of
     * the download dialog.
     */
    private String clickUrl;
    private String landingPage;
    /**
     * Tracking lists start empty and are replaced only by non-empty JSON arrays, so after fromJson
     * they are never null.
     */
    private List<String> impressionUrls = new ArrayList<>();
    private List<String> closeUrls = new ArrayList<>();
    private List<String> clickMonitorUrls = new ArrayList<>();
    private int presentType;
    private int templateType;
    private int isWhite;

    // 附加信息

    private String appName;
    private String pkgName;

    private String interfaceName;
    private String trackData;

    // 以上为解析sdk后台返回素材的信息

    public boolean destroyed = false;
    private AdLifecycleListener adListener;

    /**
     * Created lazily by createAdView as a NativeAdView and also used as the download progress bar.
     */
    private ProgressBarView adView;
    /**
     * Set through setDownloadListener; may be null, in which case download events only reach the
     * progress bar.
     */
    private AdDownloadListener statusListener;
    private AdRequest2 adSlot;
    /**
     * Created on the first showDownloadDialog and reused; its listener is replaced on each show.
     */
    private AppDetailDialog downloadDialog;

    /**
     * These static accessors let the anonymous listener in createAdView read fields through the
     * enclosing instance at call time.
     */
    public static List getCloseUrls(NativeAd4 adInfo) {
        return adInfo.closeUrls;
    }

    public static AdLifecycleListener getAdListener(NativeAd4 adInfo) {
        return adInfo.adListener;
    }

    public static ProgressBarView getAdView(NativeAd4 adInfo) {
        return adInfo.adView;
    }

    public static List getImpressionUrls(NativeAd4 adInfo) {
        return adInfo.impressionUrls;
    }

    public static AdRequest2 getAdSlot(NativeAd4 adInfo) {
        return adInfo.adSlot;
    }

    public static List getClickMonitorUrls(NativeAd4 adInfo) {
        return adInfo.clickMonitorUrls;
    }

    public static String getClickUrl(NativeAd4 adInfo) {
        return adInfo.clickUrl;
    }

    @Override
    public void onDownloadFailed() {
        if (statusListener != null) {
            statusListener.onDownloadFailed();
        }
    }

    @Override
    public void onDownloadFinished() {
        if (statusListener != null) {
            statusListener.onDownloadFinished();
        }
        // Finishing forces the bar to 100 whatever the last progress value was.
        if (adView != null) {
            adView.setProgress(100);
        }
    }

    @Override
    public void onDownloadPaused() {
        if (statusListener != null) {
            statusListener.onDownloadPaused();
        }
    }

    @Override
    public void onIdle() {
        if (statusListener != null) {
            statusListener.onIdle();
        }
    }

    @Override
    public void onInstalled() {
        if (statusListener != null) {
            statusListener.onInstalled();
        }
    }

    @Override
    public void onProgressUpdate(int progress) {
        if (statusListener != null) {
            statusListener.onProgressUpdate(progress);
        }
        if (adView != null) {
            adView.setProgress(progress);
        }
    }

    public static void showDownloadDialogFor(NativeAd4 adInfo, Context context, AdRequest2 adSlot) {
        adInfo.showDownloadDialog(context, adSlot);
    }

    /**
     * Does nothing once a view exists or after destroy, so getAdView returns null for a destroyed ad
     * that never built its view.
     */
    private void createAdView(final Context context) {
        if (adView != null || destroyed) {
            return;
        }

        // Each callback reads the enclosing fields when it fires, so a listener set later through
        // setAdListener is still reached.
        AdLifecycleListener listener = new AdLifecycleListener() {
            @Override
            public void onAdFailed(AdError2 errorMessage) {
                if (getAdListener(NativeAd4.this) != null && !destroyed) {
                    getAdListener(NativeAd4.this).onAdFailed(errorMessage);
                }
            }

            @Override
            public void onAdClicked() {
                if (destroyed) return;

                // Click, close and impression lists are reported only when adSlot has been set.
                if (getClickMonitorUrls(NativeAd4.this) != null &&
                        getClickMonitorUrls(NativeAd4.this).size() > 0 &&
                        getAdSlot(NativeAd4.this) != null) {
                    ReportSender.getInstance()
                            .report(getClickMonitorUrls(NativeAd4.this), getAdSlot(NativeAd4.this));
                }

                if (!TextUtils.isEmpty(getClickUrl(NativeAd4.this))) {
                    Intent linkGoIntent = new Intent(context, AppActivity.class);
                    linkGoIntent.putExtra("url", getClickUrl(NativeAd4.this));
                    context.startActivity(linkGoIntent);
                } else {
                    // Without a click URL the click opens the download dialog, which does nothing
                    // unless the context is an Activity and adSlot is set.
                    showDownloadDialogFor(NativeAd4.this, context, (getAdSlot(NativeAd4.this)));
                }
                if (getAdListener(NativeAd4.this) != null) {
                    getAdListener(NativeAd4.this).onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (getCloseUrls(NativeAd4.this) != null &&
                        getCloseUrls(NativeAd4.this).size() > 0 &&
                        getAdSlot(NativeAd4.this) != null) {
                    if (!destroyed) {
                        ReportSender.getInstance()
                                .report(getCloseUrls(NativeAd4.this), getAdSlot(NativeAd4.this));
                    }
                }
                if (getAdListener(NativeAd4.this) != null && !destroyed) {
                    getAdListener(NativeAd4.this).onAdClosed();
                }
            }

            @Override
            public void onAdReady() {
                // A ready event with no listener, no view or a destroyed ad becomes failure 20009,
                // sent only when a listener exists and the ad is not destroyed.
                if (getAdListener(NativeAd4.this) == null || getAdView(NativeAd4.this) == null || destroyed) {
                    if (getAdListener(NativeAd4.this) != null && !destroyed) {
                        getAdListener(NativeAd4.this).onAdFailed(new AdError2(20009, "GAIN VIEW NULL"));
                    }
                    return;
                }
                getAdListener(NativeAd4.this).onAdReady();
            }

            @Override
            public void onAdShow() {
                Log.e("表示已经展示onAdShow");
                if (getImpressionUrls(NativeAd4.this) != null &&
                        getImpressionUrls(NativeAd4.this).size() > 0 &&
                        getAdSlot(NativeAd4.this) != null) {
                    if (!destroyed) {
                        ReportSender.getInstance()
                                .report(getImpressionUrls(NativeAd4.this), getAdSlot(NativeAd4.this));
                    }
                }
                if (getAdListener(NativeAd4.this) != null && !destroyed) {
                    getAdListener(NativeAd4.this).onAdShow();
                }
            }
        };
        // The parsed templateType is replaced by 2 whenever a view is built.
        this.templateType = 2;
        // The boolean tells the view whether a click URL exists.
        adView = new NativeAdView(context,
                imageUrl,
                logoUrl,
                title,
                description,
                !TextUtils.isEmpty(clickUrl),
                listener);
    }

    @Override
    public String getPkgName() {
        return pkgName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    /**
     * Only the first call's context is used, both for the view and for later click handling.
     */
    @Override
    public View getAdView(Context context) {
        if (adView == null) {
            createAdView(context);
        }
        return adView;
    }

    /**
     * The context argument is ignored; only the listener is stored, and a later call replaces it.
     */
    @Override
    public void setAdListener(Context context, AdLifecycleListener listener) {
        this.adListener = listener;
    }

    /**
     * Copies this ad's id, package name, interface name and track data into adSlot, so the slot
     * object passed in is changed for the caller too.
     */
    private void showDownloadDialog(final @NonNull Context context, final AdRequest2 adSlot) {
        if (adSlot == null) return;
        if (!(context instanceof Activity) || destroyed) return;

        adSlot.setAdId(this.adId);

        adSlot.setPkgName(pkgName);
        adSlot.setInterfaceName(interfaceName);
        adSlot.setTrackData(trackData);

        if (downloadDialog == null) {
            downloadDialog = new AppDetailDialog((Activity) context, adSlot);
        }
        downloadDialog.setDialogListener(new DialogListener() {
            @Override
            public void dismiss() {
                // Dismissal reports the close URLs with the slot given to this call.
                if (getCloseUrls(NativeAd4.this) != null &&
                        getCloseUrls(NativeAd4.this).size() > 0) {
                    ReportSender.getInstance()
                            .report(getCloseUrls(NativeAd4.this), adSlot);
                }
            }

            @Override
            public void onDownload(AdMaterial material, Bitmap bit) {
                // Downloads start with the application context, and this ad is passed as the
                // download callback.
                AdDownloadManager.getInstance().prepareDownload(context.getApplicationContext(),
                        material, adSlot, bit, NativeAd4.this);
            }
        });
        downloadDialog.showDialog(context);
    }

    @Override
    public void setDownloadListener(AdDownloadListener listener) {
        this.statusListener = listener;
    }

    public void setAdSlot(AdRequest2 adSlot) {
        this.adSlot = adSlot;
    }

    /**
     * Parses one ad object from JSON text. Missing string keys yield empty strings and missing
     * numbers 0 through optString and optInt, but a missing adAppInfo or extension object leaves
     * those fields null. Malformed JSON or any other throwable returns null rather than a partial
     * ad.
     */
    public static NativeAd4 fromJson(String json) {
        NativeAd4 nativeAd = new NativeAd4();
        try {
            JSONObject jsonObject = new JSONObject(json);
            nativeAd.adId = jsonObject.optString("id");
            nativeAd.title = jsonObject.optString("title");
            nativeAd.description = jsonObject.optString("description");
            nativeAd.imageUrl = jsonObject.optString("imageUrl");
            nativeAd.logoUrl = jsonObject.optString("logoUrl");
            nativeAd.materialType = jsonObject.optInt("nativeMaterialType");
            nativeAd.interactionType = jsonObject.optInt("interactionType");
            nativeAd.presentType = jsonObject.optInt("presentType");
            nativeAd.templateType = jsonObject.optInt("templateType");
            nativeAd.isWhite = jsonObject.optInt("isWhite");

            JSONArray array = jsonObject.optJSONArray("extImageUrl");
            ArrayList<String> list = new ArrayList<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
                nativeAd.extImageUrls = list;
            }
            nativeAd.clickUrl = jsonObject.optString("clickCrl");
            nativeAd.landingPage = jsonObject.optString("landingPage");

            JSONArray urls = jsonObject.optJSONArray("impressionLogUrl");
            List<String> impressionUrlList = new ArrayList<>();
            if (urls != null && urls.length() > 0) {
                for (int i = 0; i < urls.length(); i++) {
                    impressionUrlList.add(urls.optString(i));
                }
                nativeAd.impressionUrls = impressionUrlList;
            }

            JSONArray urls1 = jsonObject.optJSONArray("closeUrl");
            List<String> closeUrlList = new ArrayList<>();
            if (urls1 != null && urls1.length() > 0) {
                for (int i = 0; i < urls1.length(); i++) {
                    closeUrlList.add(urls1.optString(i));
                }
                nativeAd.closeUrls = closeUrlList;
            }

            JSONArray urls2 = jsonObject.optJSONArray("clickMonitorUrl");
            List<String> clickUrlList = new ArrayList<>();
            if (urls2 != null && urls2.length() > 0) {
                for (int i = 0; i < urls2.length(); i++) {
                    clickUrlList.add(urls2.optString(i));
                }
                nativeAd.clickMonitorUrls = clickUrlList;
            }

            // pkgName and appName come only from the nested adAppInfo object, not from the top
            // level.
            JSONObject appInfo = jsonObject.optJSONObject("adAppInfo");
            if (appInfo != null) {
                nativeAd.pkgName = appInfo.optString("pkgName");
                nativeAd.appName = appInfo.optString("appName");
            }
            JSONObject extension = jsonObject.optJSONObject("extension");
            if (extension != null) {
                nativeAd.interfaceName = extension.optString("interfaceName");
                nativeAd.trackData = extension.optString("trackData");
            }
            return nativeAd;
        } catch (Throwable e) {
            return null;
        }
    }

}

/*
 * Holds one native ad parsed by fromJson and shows it as a BannerAdView built from its image url.
 * A click reports the click-monitor urls and opens an AppDetailDialog whose download action hands
 * the material to AdDownloadManager; a close reports the close urls. The first time a
 * ViewExposureTracker sees the view visible, impressions are reported and the tracker is
 * destroyed. setRequestParams must be called before loadAd for any report url to be sent, and
 * destroy sets the closed flag that silences every later callback.
 */
package com.fenvezo.polyunion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAd2 implements NativeAdProvider {

    /**
     * These static accessors expose private state to outside code; the dialog listener in
     * showDialog uses getDownloadListener.
     */
    public static AdDownloadListener getDownloadListener(NativeAd2 nativeAd) {
        return nativeAd.downloadListener;
    }

    public static AdListener getAdListener(NativeAd2 nativeAd) {
        return nativeAd.adListener;
    }

    public static List getCloseUrls(NativeAd2 nativeAd) {
        return nativeAd.closeUrls;
    }

    public static AdRequest2 getRequestParams(NativeAd2 nativeAd) {
        return nativeAd.requestParams;
    }

    public static List getClickMonitorUrls(NativeAd2 nativeAd) {
        return nativeAd.clickMonitorUrls;
    }

    public static BannerAdView getAdView(NativeAd2 nativeAd) {
        return nativeAd.adView;
    }

    @Override
    public void destroy() {
        // closed is set first so callbacks still pending on the view see it. The view is marked
        // and dropped; the dialog is dismissed but kept.
        closed = true;
        if (adView != null) {
            adView.markClosed();
            adView = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public View getAdView() {
        return adView;
    }

    public void reportImpressions() {
        // Needs both a non-empty url list and requestParams. The exposure listener calls it, and
        // it can also be called directly.
        if (impressionUrls != null && impressionUrls.size() > 0 && this.requestParams != null) {
            ReportSender.getInstance().report(impressionUrls, requestParams);
        }
    }

    @Override
    public void loadAd(Context context, AdListener adListener) {
        // initView calls onAdReady synchronously, right after building the view.
        this.adListener = adListener;
        initView(context);
    }

    private int presentType = 0;
    private int templateType = 0;
    private int isWhite = 0;
    private int nativeMaterialType = 0;
    private int interactionType = 0;
    private String pkgName;
    private String adId;
    private String appName;
    private String interfaceName;
    private String trackData;
    private String title;
    private String description;
    private String imageUrl;
    private String logoUrl;
    /**
     * These lists start empty, and fromJson replaces them only with non-empty lists, so they are
     * never null.
     */
    private List<String> extImageUrls = new ArrayList<>();
    private String clickUrl;
    private String landingPage;
    private List<String> impressionUrls = new ArrayList<>();
    private List<String> closeUrls = new ArrayList<>();
    private List<String> clickMonitorUrls = new ArrayList<>();
    private BannerAdView adView;
    private AppDetailDialog dialog;
    private AdDownloadListener downloadListener;
    private AdListener adListener;
    private AdRequest2 requestParams;
    /**
     * Public flag checked by every callback in this class. Nothing resets it, so once destroyed
     * the ad stays inert.
     */
    public boolean closed = false;

    public void initView(Context context) {
        // After destroy, a reload does nothing and adView stays null.
        if (closed) {
            return;
        }
        // The view's ready and show callbacks are ignored here, because initView raises onAdReady
        // itself and the exposure tracker raises onAdShow.
        adView = new BannerAdView(context, imageUrl, new AdListener() {
            @Override
            public void onAdFailed(AdError2 error) {
                if (NativeAd2.this.adListener != null && !closed) {
                    NativeAd2.this.adListener.onAdFailed(error);
                }
            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {
                if (closed) {
                    return;
                }
                // The dialog opens before the click report is sent and before the outer
                // onAdClicked is called.
                showDialog(context, requestParams);
                if (clickMonitorUrls != null && clickMonitorUrls.size() > 0 && requestParams != null) {
                    ReportSender.getInstance().report(clickMonitorUrls, requestParams);
                }
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (closed) {
                    return;
                }
                if (closeUrls != null && closeUrls.size() > 0 && requestParams != null) {
                    ReportSender.getInstance().report(closeUrls, requestParams);
                }
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        if (adListener != null) {
            adListener.onAdReady();
        }
        ViewExposureTracker exposureTracker = new ViewExposureTracker(context);
        // Only adView is tracked; the 0 and null arguments are passed as given.
        exposureTracker.addView(adView, 0, null);
        exposureTracker.setExposureListener(new ViewExposureTracker.ExposureListener() {
            @Override
            public void onExposureChanged(List<View> visibleViews, List<View> hiddenViews) {
                if (visibleViews != null && !closed) {
                    for (int p = 0; p < visibleViews.size(); p++) {
                        // onAdShow and the impression report run on the first visible pass, then
                        // the tracker is destroyed so they do not repeat.
                        if (visibleViews.get(p) == adView) {
                            if (adListener != null) {
                                adListener.onAdShow();
                            }
                            reportImpressions();
                            if (exposureTracker != null) {
                                exposureTracker.destroy();
                            }
                        }
                    }
                }
            }
        });
    }

    public void setRequestParams(AdRequest2 adRequest) {
        this.requestParams = adRequest;
    }

    private void showDialog(@androidx.annotation.NonNull final Context context, final AdRequest2 adRequest) {
        // The dialog needs an Activity context. With an application context or a null request, a
        // click does nothing beyond the report and the listener call.
        if (adRequest == null || !(context instanceof Activity)) {
            return;
        }
        if (closed) {
            return;
        }
        // Copies this ad's identifiers onto the request object from requestParams, so the dialog
        // and the later download reports carry them.
        adRequest.setAdId(adId);
        adRequest.setPkgName(pkgName);
        adRequest.setInterfaceName(interfaceName);
        adRequest.setTrackData(trackData);
        // The dialog is created once and reused, while its listener is replaced on every click and
        // captures the current context.
        if (dialog == null) {
            dialog = new AppDetailDialog((Activity) context, adRequest);
        }
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void dismiss() {

            }

            @Override
            public void onDownload(AdMaterial adMaterial, Bitmap icon) {
                // The download listener is read from the downloadListener field through the static
                // accessor.
                AdDownloadManager.getInstance().prepareDownload(context.getApplicationContext(), adMaterial, adRequest, icon, NativeAd2.getDownloadListener(NativeAd2.this));
            }
        });
        dialog.showDialog(context);
    }

    public static NativeAd2 fromJson(String adJson) {
        // Missing keys become empty values rather than errors, because optString yields an empty
        // string and optInt yields 0. Only adAppInfo uses getString, so malformed JSON, or an
        // adAppInfo lacking pkgName or appName, makes the whole parse return null.
        NativeAd2 nativeAd = new NativeAd2();
        try {
            JSONObject jsonObject = new JSONObject(adJson);
            String id = jsonObject.optString("id");
            nativeAd.adId = id;
            String title = jsonObject.optString("title");
            nativeAd.title = title;
            String description = jsonObject.optString("description");
            nativeAd.description = description;
            String imageUrl = jsonObject.optString("imageUrl");
            nativeAd.imageUrl = imageUrl;
            String logo = jsonObject.optString("logoUrl");
            nativeAd.logoUrl = logo;
            int presentType = jsonObject.optInt("presentType");
            nativeAd.presentType = presentType;
            int templateType = jsonObject.optInt("templateType");
            nativeAd.templateType = templateType;
            int isWhite = jsonObject.optInt("isWhite");
            nativeAd.isWhite = isWhite;
            int nativeType = jsonObject.optInt("nativeMaterialType");
            nativeAd.nativeMaterialType = nativeType;
            int interactionType = jsonObject.optInt("interactionType");
            nativeAd.interactionType = interactionType;

            JSONArray extArray = jsonObject.optJSONArray("extImageUrl");
            List<String> extUrls = new ArrayList<>();
            // A missing or empty array leaves the field's initial empty list in place.
            if (extArray != null && extArray.length() > 0) {
                for (int i = 0; i < extArray.length(); i++) {
                    extUrls.add(extArray.optString(i));
                }
                nativeAd.extImageUrls = extUrls;
            }
            String clickUrl = jsonObject.optString("clickCrl");
            nativeAd.clickUrl = clickUrl;
            String landingPage = jsonObject.optString("landingPage");
            nativeAd.landingPage = landingPage;
            JSONArray impressionArray = jsonObject.optJSONArray("impressionLogUrl");
            List<String> impressionLogUrl = new ArrayList<>();
            if (impressionArray != null && impressionArray.length() > 0) {
                for (int i = 0; i < impressionArray.length(); i++) {
                    impressionLogUrl.add(impressionArray.optString(i));
                }
                nativeAd.impressionUrls = impressionLogUrl;
            }
            JSONArray closeArray = jsonObject.optJSONArray("closeUrl");
            List<String> closeUrl = new ArrayList<>();
            if (closeArray != null && closeArray.length() > 0) {
                for (int i = 0; i < closeArray.length(); i++) {
                    closeUrl.add(closeArray.optString(i));
                }
                nativeAd.closeUrls = closeUrl;
            }
            JSONArray clickArray = jsonObject.optJSONArray("clickMonitorUrl");
            List<String> clickMonitorUrl = new ArrayList<>();
            if (clickArray != null && clickArray.length() > 0) {
                for (int i = 0; i < clickArray.length(); i++) {
                    clickMonitorUrl.add(clickArray.optString(i));
                }
                nativeAd.clickMonitorUrls = clickMonitorUrl;
            }
            JSONObject adAppObject = jsonObject.optJSONObject("adAppInfo");
            if (adAppObject != null) {
                String pkgName = adAppObject.getString("pkgName");
                nativeAd.pkgName = pkgName;
                String appName = adAppObject.getString("appName");
                nativeAd.appName = appName;
            }
            // interfaceName and trackData are copied onto the request in showDialog.
            JSONObject extensionObject = jsonObject.optJSONObject("extension");
            if (extensionObject != null) {
                String interfaceName = extensionObject.optString("interfaceName");
                nativeAd.interfaceName = interfaceName;
                String trackData = extensionObject.optString("trackData");
                nativeAd.trackData = trackData;
            }
            return nativeAd;
        } catch (Throwable e) {
            return null;
        }
    }

}

// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a self-render ad holding one plain local ad
// (title, one-line description, placeholder image); it reports its exposure when the registered
// container is shown and a click when a registered view is clicked.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import adstandin.LocalAd;

import com.fenvezo.polyunion.listener.KsApkDownloadListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KsNativeAd {
    private final LocalAd ad;
    private VideoPlayListener videoPlayListener;
    private KsApkDownloadListener downloadListener;

    KsNativeAd(LocalAd ad) {
        this.ad = ad;
    }

    public String getProductName() {
        return ad.title;
    }

    public String getAdDescription() {
        return ad.desc;
    }

    public String getActionDescription() {
        return null;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(ad.image));
    }

    /** 2: a single image (1 would be a video). */
    public int getMaterialType() {
        return 2;
    }

    /** 2: opens a page (1 would be an app download). */
    public int getInteractionType() {
        return 2;
    }

    public String getAdSource() {
        return null;
    }

    public String getAdSourceLogoUrl(int style) {
        return null;
    }

    /**
     * Always 0 in this stub, while the real SDK reports the served ad's price.
     */
    public int getECPM() {
        return 0;
    }

    public String getAppName() {
        return null;
    }

    public String getAppIconUrl() {
        return null;
    }

    public String getAppPackageName() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public String getAppDownloadCountDes() {
        return null;
    }

    public float getAppScore() {
        return 0;
    }

    public String getCorporationName() {
        return null;
    }

    public String getPermissionInfoUrl() {
        return null;
    }

    public String getAppPrivacyUrl() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public int getVideoDuration() {
        return 0;
    }

    /** The ad has no video, so there is no video view. */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return null;
    }

    /**
     * Only stored: no video plays in this stub, so this listener is never called.
     */
    public void setVideoPlayListener(VideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    /**
     * Only stored and never called in this stub.
     */
    public void setDownloadListener(KsApkDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * The activity and the Integer values of clickViews are ignored. Each non-null key view gets a
     * click handler that replaces any it had and only reports onAdClicked, so no landing page
     * opens as it would in the real SDK.
     */
    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                                           final AdInteractionListener listener) {
        for (View view : clickViews.keySet()) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(v, KsNativeAd.this);
                    }
                });
            }
        }
        ad.onShown(container, () -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }
}

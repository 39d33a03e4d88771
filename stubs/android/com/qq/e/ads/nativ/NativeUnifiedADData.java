// Stand-in for the GDT ad SDK (com.qq.e): one self-render ad; it reports exposure when its container
// is shown and a click when a registered view is clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.LocalAd;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {
    private final LocalAd ad;
    private NativeADEventListener eventListener;
    private DownloadConfirmListener downloadConfirmListener;
    private final List<View> boundViews = new ArrayList<>();

    NativeUnifiedADData(LocalAd ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return ad.title;
    }

    public String getDesc() {
        return ad.desc;
    }

    public String getImgUrl() {
        return ad.image;
    }

    public String getIconUrl() {
        // Gives the main image again, where the real SDK gives the ad's own icon URL.
        return ad.image;
    }

    public List<String> getImgList() {
        return Collections.singletonList(ad.image);
    }

    public String getCTAText() {
        // This is a fixed label here, where the real SDK gives the served ad's call-to-action
        // text.
        return "View";
    }

    // 1: one image (2 would be a video).
    public int getAdPatternType() {
        return 1;
    }

    public int getVideoDuration() {
        return 0;
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public long getDownloadCount() {
        return 0;
    }

    public int getAppScore() {
        return 0;
    }

    public double getAppPrice() {
        return 0;
    }

    public String getApkInfoUrl() {
        return "";
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public boolean equalsAdData(NativeUnifiedADData other) {
        return other != null && TextUtils.equals(ad.title, other.ad.title) && TextUtils.equals(ad.desc, other.ad.desc)
                && TextUtils.equals(ad.image, other.ad.image);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    /**
     * The context and logoParams are ignored here, while the real SDK uses logoParams to place its
     * ad logo in the container.
     */
    public void bindAdToView(Context context, final NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickableViews, List<View> creativeViews) {
        bindCTAViews(clickableViews);
        bindCTAViews(creativeViews);
        ad.onShown(container, () -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void bindCTAViews(List<View> views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                }
            });
            boundViews.add(v);
        }
    }

    /**
     * Binds nothing and never calls the listener, unlike the real SDK, which plays a video ad in
     * the media view.
     */
    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
    }

    public void pauseAppDownload() {
    }

    public void resumeAppDownload() {
    }

    public void resume() {
    }

    public void destroy() {
        for (View v : boundViews) {
            v.setOnClickListener(null);
        }
        boundViews.clear();
        eventListener = null;
    }
}

// Stand-in for the CSJ (bytedance) ad SDK: a self-rendered ad; reports its exposure and clicks.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import adstandin.LocalAd;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final LocalAd ad;
    private TTAppDownloadListener downloadListener;

    TTNativeAd(LocalAd ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return ad.title;
    }

    public String getDescription() {
        return ad.desc;
    }

    public String getSource() {
        return "CSJ";
    }

    public TTImage getIcon() {
        return null;
    }

    /**
     * No ad logo bitmap is given here, where the CSJ SDK supplies its own ad mark.
     */
    public Bitmap getAdLogo() {
        return null;
    }

    public ComplianceInfo getComplianceInfo() {
        return null;
    }

    /** Extra fields of the ad; a download ad carries its package here, this one downloads nothing. */
    public Map<String, Object> getMediaExtraInfo() {
        return Collections.emptyMap();
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(ad.image));
    }

    public int getAppSize() {
        return 0;
    }

    public int getAppScore() {
        return 0;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                // A click only calls the listener here; the CSJ SDK also opens the ad's landing
                // page itself.
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
        ad.onShown(container, () -> listener.onAdShow(this));
    }
}

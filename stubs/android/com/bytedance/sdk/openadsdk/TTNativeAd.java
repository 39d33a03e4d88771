// Stand-in for the CSJ (bytedance) ad SDK: a self-rendered ad; reports its exposure and clicks.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final String title;
    private final String description;
    private final String imageUrl;
    private TTAppDownloadListener downloadListener;
    private boolean shown;

    TTNativeAd(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return "CSJ";
    }

    public TTImage getIcon() {
        return null;
    }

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
        return Collections.singletonList(new TTImage(imageUrl));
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
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
        watchExposure(container, () -> {
            if (!shown) {
                shown = true;
                listener.onAdShow(this);
            }
        });
    }

    /** Runs action once, the first time view is drawn on screen with some part visible. */
    static void watchExposure(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    action.run();
                }
                return true;
            }
        });
    }
}

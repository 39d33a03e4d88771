// Stand-in for the Baidu ad SDK (com.baidu.mobads): one plain local self-render ad (title,
// one-line description, placeholder image) that reports its exposure when the registered
// container is shown and a click when a registered view is clicked.
package com.baidu.mobads.sdk.api;

import android.view.View;

import adstandin.LocalAd;

import java.util.ArrayList;
import java.util.List;

public class XAdNativeResponse implements NativeResponse {
    final LocalAd ad;
    private AdDownloadWindowListener privacyListener;
    private AdDislikeListener dislikeListener;

    XAdNativeResponse(LocalAd ad) {
        this.ad = ad;
    }

    @Override
    public String getTitle() {
        return ad.title;
    }

    @Override
    public String getDesc() {
        return ad.desc;
    }

    @Override
    public String getImageUrl() {
        return ad.image;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return new ArrayList<>();
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getBaiduLogoUrl() {
        return null;
    }

    @Override
    public String getAdLogoUrl() {
        return null;
    }

    @Override
    public String getBrandName() {
        return null;
    }

    @Override
    public String getPublisher() {
        return null;
    }

    @Override
    public String getAppPackage() {
        return null;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public long getAppSize() {
        return 0;
    }

    @Override
    public String getAppPrivacyLink() {
        return null;
    }

    @Override
    public String getAppPermissionLink() {
        return null;
    }

    @Override
    public int getAdActionType() {
        // Fixed at 1 for every ad here, while the Baidu SDK gives the type of the ad it served.
        return 1;
    }

    @Override
    public int getDownloadStatus() {
        return -1;
    }

    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public String getAdMaterialType() {
        return MaterialType.NORMAL.getValue();
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.parse(getAdMaterialType());
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the click here, while the Baidu SDK also carries out the ad's
                // action, such as opening its page.
                listener.onAdClick();
            }
        };
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        View shown = container != null ? container : clickViews.isEmpty() ? null : clickViews.get(0);
        if (shown != null) {
            ad.onShown(shown, listener::onADExposed);
        }
    }

    @Override
    public void setAdPrivacyListener(AdDownloadWindowListener listener) {
        privacyListener = listener;
    }

    @Override
    public void setAdDislikeListener(AdDislikeListener listener) {
        dislikeListener = listener;
    }
}

// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a feed ad that renders itself as one plain
// local ad, reporting its exposure when its view is shown and a click when the view is clicked.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import adstandin.LocalAd;

public class KsFeedAd {
    private final LocalAd ad;
    private AdInteractionListener listener;
    private boolean videoSoundEnable;
    private View feedView;

    KsFeedAd(LocalAd ad) {
        this.ad = ad;
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = ad.view(new LinearLayout(context));
            feedView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            ad.onShown(feedView, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
        }
        return feedView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoSoundEnable(boolean videoSoundEnable) {
        this.videoSoundEnable = videoSoundEnable;
    }

    public int getECPM() {
        return 0;
    }

    /** 2: opens a page (1 would be an app download). */
    public int getInteractionType() {
        return 2;
    }

    /** 2: a single image. */
    public int getMaterialType() {
        return 2;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}

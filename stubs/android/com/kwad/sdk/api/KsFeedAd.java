// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a feed ad that renders itself as one plain
// local ad, reporting its exposure when its view is shown and a click when the view is clicked.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    private AdInteractionListener listener;
    private boolean videoSoundEnable;
    private View feedView;

    KsFeedAd() {
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = StandIn.adView(context);
            feedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            StandIn.onShown(feedView, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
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

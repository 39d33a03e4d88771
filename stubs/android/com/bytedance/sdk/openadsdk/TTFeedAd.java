// Stand-in for the CSJ (bytedance) ad SDK: a feed ad (an image ad here, so no video plays).
package com.bytedance.sdk.openadsdk;

import android.view.View;

import adstandin.LocalAd;

public class TTFeedAd extends TTNativeAd {

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onVideoAdComplete(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);
    }

    private VideoAdListener videoAdListener;

    TTFeedAd(LocalAd ad) {
        super(ad);
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    /** The video view; an image ad has none. */
    public View getAdView() {
        return null;
    }
}

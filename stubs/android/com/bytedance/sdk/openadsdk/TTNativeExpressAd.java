// Stand-in for the CSJ (bytedance) ad SDK: an ad the SDK renders itself (image, title, text).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import adstandin.LocalAd;

import java.util.Collections;
import java.util.Map;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onProgressUpdate(long current, long duration);

        void onClickRetry();
    }

    private Context context;
    private final LocalAd ad;
    private final float width;
    private final float height;
    private View adView;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean canInterruptVideoPlay;
    private int slideIntervalTime;

    TTNativeExpressAd(Context context, LocalAd ad, float width, float height) {
        this.context = context;
        this.ad = ad;
        this.width = width;
        this.height = height;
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

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }

    /** The carousel interval of a banner; the stand-in shows one ad, so nothing turns. */
    public void setSlideIntervalTime(int interval) {
        slideIntervalTime = interval;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * The callback is only stored here: no dislike button is shown and it is never called, while
     * the CSJ SDK calls it when the user closes the ad.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public View getExpressAdView() {
        if (adView == null && context != null) {
            adView = ad.view(new LinearLayout(context));
        }
        return adView;
    }

    /** Builds the view on the main thread and reports it to the listener set at that time. */
    public void render() {
        LocalAd.post(() -> {
            final View view = getExpressAdView();
            if (view == null) {
                return;
            }
            // A click only calls the listener here; the CSJ SDK also opens the landing page
            // itself.
            view.setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(v, getInteractionType());
                }
            });
            ad.onShown(view, () -> {
                if (interactionListener != null) {
                    interactionListener.onAdShow(view, getInteractionType());
                }
            });
            // Only success is reported here; onRenderFail is never called, and once destroy has
            // run no callback comes at all.
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(view, width, height);
            }
        });
    }

    public void destroy() {
        context = null;
        adView = null;
        interactionListener = null;
        videoAdListener = null;
        downloadListener = null;
        dislikeCallback = null;
    }
}

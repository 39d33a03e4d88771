/*
 * Forwards a union banner's events to the banner's ad source reports and the logic listener; the
 * reports and the real-result mark run on the callback's own thread, and most listener calls are
 * posted to BannerLogic's main handler.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;

import com.fenvezo.union.AdViewListener;

/**
 * Events of a union (fenvezo) banner. They are handed to the main thread before they reach the
 * logic listener, except a failure, which moves to the next channel at once.
 */
class BannerLogic$FenvezoBannerListener implements AdViewListener {
    public final BannerLogic bannerLogic;
    public final Context context;

    public BannerLogic$FenvezoBannerListener(BannerLogic bannerLogic, Context context) {
        this.bannerLogic = bannerLogic;
        this.context = context;
    }

    @Override
    public void onAdReady() {
        // The real result and the response are recorded at once, before the ready callback is
        // posted.
        BannerLogic.getDspListener(bannerLogic).sendRealResMonitor(true);
        BannerLogic.getAdSource(bannerLogic).reportResponse(context, null, "");
        BannerLogic.getMainHandler(bannerLogic).post(new Runnable() {
            @Override
            public void run() {
                BannerLogic.getDspListener(bannerLogic).onAdReady();
            }
        });
    }

    @Override
    public void onAdShow() {
        // A show is reported through reportFenvezoShow alone, not the recordShow and reportShow
        // pair the Baidu banner uses.
        BannerLogic.getAdSource(bannerLogic).reportFenvezoShow(context);
        BannerLogic.getMainHandler(bannerLogic).post(new Runnable() {
            @Override
            public void run() {
                BannerLogic.getDspListener(bannerLogic).onAdShow();
            }
        });
    }

    @Override
    public void onAdClick(final String url) {
        BannerLogic.getAdSource(bannerLogic).reportClick(context, null);
        BannerLogic.getMainHandler(bannerLogic).post(new Runnable() {
            @Override
            public void run() {
                BannerLogic.getDspListener(bannerLogic).onAdClick(url);
            }
        });
    }

    @Override
    public void onAdDismissed() {
        BannerLogic.getAdSource(bannerLogic).reportClose(context, null);
        BannerLogic.getMainHandler(bannerLogic).post(new Runnable() {
            @Override
            public void run() {
                // The view is removed inside the posted task, on the main thread, just before the
                // dismissal is passed on; the close report has already run on the calling thread.
                bannerLogic.removeBannerView();
                BannerLogic.getDspListener(bannerLogic).onAdDismissed("");
            }
        });
    }

    @Override
    public void onAdFailed(String msg) {
        BannerLogic.getAdSource(bannerLogic).reportError(context, null, msg, "onAdFailed: " + msg);
        // Unlike the error report, the next-channel request gets the message without the
        // onAdFailed prefix.
        BannerLogic.getDspListener(bannerLogic).requestNextDsp(msg);
    }

    @Override
    public void onAdSwitch() {
        // A switch has no report; only the listener call is posted.
        BannerLogic.getMainHandler(bannerLogic).post(new Runnable() {
            @Override
            public void run() {
                BannerLogic.getDspListener(bannerLogic).onAdSwitch();
            }
        });
    }

    /**
     * Skip, play completion and dialog events are not passed on.
     */
    @Override
    public void onAdSkip() {
    }

    @Override
    public void onPlayCompleted() {
    }

    @Override
    public void onDialogShow() {
    }

    @Override
    public void onDialogDismissed() {
    }
}

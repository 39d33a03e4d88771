/*
 * Creates one loader per loadAd call, chosen by adSize, and acts as that loader's
 * AdViewLogicListener. Channel-level outcomes (requestNextDsp, sendRealResMonitor) go straight
 * back to the bound AdView. Media-facing events are posted to the main looper and passed to
 * whichever of the two listeners is non-null. A request-wide failure reaches the media at most
 * once, through the ended flag. destroy tears down every loader that was created and drops pending
 * posts.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.listener.AdViewListener;
import com.fenvezo.polyunion.listener.AdViewLogicListener;
import com.fenvezo.polyunion.listener.RewardVideoListener;

/**
 * An AdView's go-between: loads the current channel with the loader of the view's format (splash,
 * banner, interstitial, reward video), passes the loader's events on to the media's listener, and a
 * failed channel back to the AdView so the next one is tried. Listener calls run on the main thread.
 */
class EcSdkInitializer implements AdViewLogicListener {
    /**
     * These adSize codes pick a full-screen loader; any other value is treated as a banner size
     * and handed to BannerLogic.
     */
    static final int SPLASH = 20151019;
    static final int INTERSTITIAL = 20151020;
    static final int REWARD_VIDEO = 20151021;

    private final AdViewListener listener;
    private final RewardVideoListener rewardListener;
    /**
     * Every listener call is posted through this handler, so callbacks that arrive on other
     * threads reach the media on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until bindAdView is called; while it is null, requestNextDsp and sendRealResMonitor do
     * nothing.
     */
    private AdView adView;
    private SplashAdLoader splash;
    private BannerLogic banner;
    private InterstitialAdManager interstitial;
    private RewardVideoManager reward;
    /**
     * Set by the first noticeEnd and never cleared, so any later failure of the same instance
     * stays silent.
     */
    private boolean ended;

    EcSdkInitializer(AdViewListener listener, RewardVideoListener rewardListener) {
        this.listener = listener;
        this.rewardListener = rewardListener;
    }

    void bindAdView(AdView adView) {
        this.adView = adView;
    }

    /**
     * Each call replaces the matching field, and the readiness, show and destroy methods act only
     * on that latest loader.
     */
    void loadAd(Context context, AdView view, AdChannel channel, int adSize, AdRequestConfig config, FrameLayout container) {
        int width = config.getWidthPx();
        int height = config.getHeightPx();
        switch (adSize) {
            case SPLASH:
                // Splash loading needs an Activity; any other context fails this channel at once
                // and moves the AdView on to its next channel.
                if (!(context instanceof Activity)) {
                    requestNextDsp("splash needs an Activity");
                    return;
                }
                splash = new SplashAdLoader((Activity) context, this, config, channel, container, width, height);
                break;
            case INTERSTITIAL:
                interstitial = new InterstitialAdManager(context, this, config, channel, width, height);
                break;
            case REWARD_VIDEO:
                reward = new RewardVideoManager(this, config, channel, width, height);
                // Only the reward manager gets a separate load call; the other loaders receive
                // everything through their constructors.
                reward.loadAd(context);
                break;
            default:
                // The banner is sized in dp from the config, while the other formats get pixel
                // sizes.
                banner = new BannerLogic(context, view, this, config, channel, true, adSize,
                        config.getWidthDp(), config.getHeightDp(), 0);
                break;
        }
    }

    int getSplashAdMaterialType() {
        // Returns -1 when no splash loader was created.
        return splash == null ? -1 : splash.getSplashMaterialType();
    }

    boolean isInterstitialAdOk(int adSize) {
        return interstitial != null && interstitial.isAdReady();
    }

    boolean isRewardVideoOk(int adSize) {
        return reward != null && reward.isReady();
    }

    void showInterstitialAd(Activity activity, int adSize) {
        if (interstitial != null) interstitial.showAd(activity);
    }

    void showInterstitialAdByPopup(Activity activity, int adSize) {
        if (interstitial != null) interstitial.showAsPopup(activity);
    }

    void showRewardVideoAd(Activity activity, int adSize) {
        if (reward != null) reward.showAd(activity);
    }

    void refreshBanner(Context context, int adSize, boolean requesting) {
        // A refresh is skipped while a request is in flight or when no banner exists.
        if (banner != null && !requesting) banner.refreshBanner(context);
    }

    /** The whole request failed: the media hears it once. */
    void noticeEnd(int adSize, final String message) {
        if (ended) return;
        ended = true;
        // Posted so the failure reaches the media on the main thread; when both listeners are set,
        // both hear it.
        post(() -> {
            if (listener != null) listener.onAdFailed(message);
            if (rewardListener != null) rewardListener.onAdFailed(message);
        });
    }

    void onDetached() {
        if (banner != null) banner.removeBannerView();
    }

    void destroy(int adSize) {
        if (splash != null) splash.destroy();
        if (banner != null) banner.destroyAds();
        if (interstitial != null) interstitial.destroy();
        if (reward != null) reward.destroy();
        // A null token removes every pending post, so events queued before destroy are never
        // delivered.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void requestNextDsp(String failMsg) {
        if (adView != null) adView.requestNextDsp(failMsg);
    }

    @Override
    public void sendRealResMonitor(boolean isSuccess) {
        if (adView != null) adView.sendRealResMonitor(isSuccess);
    }

    @Override
    public void onAdReady() {
        post(() -> {
            if (listener != null) listener.onAdReady();
            if (rewardListener != null) rewardListener.onAdReady();
        });
    }

    @Override
    public void onAdShow() {
        post(() -> {
            if (listener != null) listener.onAdShow();
            if (rewardListener != null) rewardListener.onAdShow();
        });
    }

    @Override
    public void onAdClick(final String url) {
        post(() -> {
            if (listener != null) listener.onAdClick(url);
            if (rewardListener != null) rewardListener.onAdClick(url);
        });
    }

    @Override
    public void onAdDismissed(final String reason) {
        post(() -> {
            if (listener != null) listener.onAdDismissed(reason);
            // A dismissal reaches the reward listener as onAdClose, without the reason.
            if (rewardListener != null) rewardListener.onAdClose();
        });
    }

    @Override
    public void onAdFailed(final String msg) {
        // A loader's failure ends the whole request instead of moving to the next channel;
        // noticeEnd does not use the 0 passed as adSize.
        noticeEnd(0, msg);
    }

    @Override
    public void onAdSwitch() {
        // Only the AdView listener has a switch event.
        post(() -> {
            if (listener != null) listener.onAdSwitch();
        });
    }

    @Override
    public void onVideoCached() {
        post(() -> {
            if (rewardListener != null) rewardListener.onVideoCached();
        });
    }

    @Override
    public void onVideoComplete() {
        post(() -> {
            if (rewardListener != null) rewardListener.onVideoComplete();
        });
    }

    @Override
    public void onAdReward() {
        post(() -> {
            if (rewardListener != null) rewardListener.onAdReward();
        });
    }

    @Override
    public void onAdClose() {
        post(() -> {
            // A close reaches the AdView listener as a dismissal with an empty reason.
            if (listener != null) listener.onAdDismissed("");
            if (rewardListener != null) rewardListener.onAdClose();
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}

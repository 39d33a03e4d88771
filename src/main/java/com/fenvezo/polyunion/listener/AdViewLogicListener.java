package com.fenvezo.polyunion.listener;

/**
 * What a per-format loader (splash, banner, interstitial, reward video) tells the ad view that
 * drives the channel list: the ad's events, and a failed channel so the next one is tried.
 */
public interface AdViewLogicListener extends AdViewListener {
    void requestNextDsp(String failMsg);

    void sendRealResMonitor(boolean isSuccess);

    void onVideoCached();

    void onVideoComplete();

    void onAdReward();

    void onAdClose();
}

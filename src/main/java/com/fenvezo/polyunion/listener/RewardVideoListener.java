package com.fenvezo.polyunion.listener;

/**
 * The media's listener of a reward-video AdView.
 */
public interface RewardVideoListener {
    void onAdReady();

    void onAdShow();

    void onAdClick(String url);

    void onAdClose();

    void onAdFailed(String msg);

    void onVideoCached();

    void onVideoComplete();

    void onAdReward();
}

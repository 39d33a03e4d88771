package com.fenvezo.polyunion.listener;

/**
 * The media's listener of an AdView (splash, banner, interstitial).
 */
public interface AdViewListener {
    void onAdReady();

    void onAdShow();

    void onAdClick(String url);

    void onAdDismissed(String reason);

    void onAdFailed(String msg);

    void onAdSwitch();
}

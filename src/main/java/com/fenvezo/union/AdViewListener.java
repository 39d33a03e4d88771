package com.fenvezo.union;

/**
 * Events of a union banner, splash or interstitial ad view.
 */
public interface AdViewListener {
    void onAdReady();

    void onAdShow();

    void onAdClick(String url);

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdSkip();

    void onAdSwitch();

    void onPlayCompleted();

    void onDialogShow();

    void onDialogDismissed();
}

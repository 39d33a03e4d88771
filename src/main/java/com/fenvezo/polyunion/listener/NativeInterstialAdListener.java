/*
 * Declares the events a native interstitial ad reports, from ready or failed through show, click
 * and dismissal.
 */
package com.fenvezo.polyunion.listener;

/**
 * Events of a native interstitial ad.
 */
public interface NativeInterstialAdListener {
    void onAdReady();

    void onAdFailed(String error);

    void onAdShow();

    void onAdClick(String reason);

    void onAdDismissed();

    void onDisLikeDialogShow();

    void onError(String error);
}

package com.fenvezo.union;

/**
 * Events of a union reward video ad view.
 */
public interface RewardVideoListener {
    void onAdReady();

    void onAdShow();

    void onAdClick(String url);

    void onAdDismiss();

    void onAdSkip();

    void onAdFailed(String msg);

    void onPlayCompleted();

    void onDialogShow();

    void onDialogDismissed();
}

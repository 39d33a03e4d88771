package com.fenvezo.polyunion;

/**
 * Events of an API express ad.
 */
public interface AdLifecycleListener {
    void onAdReady();

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed(AdError2 error);
}

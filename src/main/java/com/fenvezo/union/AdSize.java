package com.fenvezo.union;

/**
 * The formats of a union ad view.
 */
public enum AdSize {
    Banner,
    NativeBanner,
    SplashAd,
    InterstitialAd,
    VideoAd
}

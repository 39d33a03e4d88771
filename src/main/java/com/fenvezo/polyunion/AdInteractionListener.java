package com.fenvezo.polyunion;

/**
 * Events of an API splash item (NativeAd3 / SplashAdView): AdEventListener's callbacks.
 */
public interface AdInteractionListener extends AdEventListener {
}

package com.fenvezo.polyunion;

import android.content.Context;
import android.view.View;

/**
 * An API banner ad: loadAd builds its view, getAdView returns it.
 */
public interface NativeAdProvider {
    void loadAd(Context context, AdListener adListener);

    View getAdView();

    void destroy();
}

package com.fenvezo.polyunion;

import android.app.Activity;

/**
 * An API interstitial ad: load prepares its dialog, show opens it.
 */
public interface InsertAd {
    void load(Activity activity, AdEventListener2 listener);

    void show(Activity activity);
}

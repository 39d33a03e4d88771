package com.fenvezo.polyunion;

import android.content.Context;

/**
 * Loads e-commerce (EC) goods ads.
 */
public interface AdLoader2 {
    void loadAd(Context context, AdRequest adRequest, AdListener2 adListener);
}

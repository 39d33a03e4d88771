package com.fenvezo.polyunion.listener;

import com.fenvezo.polyunion.view.NativeAdsResponse;

import java.util.List;

/**
 * What the cache side of a NativeAd request reports back: cached ads, or a failure that may ask
 * for a real-time request.
 */
public interface NativeListener {
    void onAdFailed(boolean requestAgain, String errorMsg);

    void onAdReady(List<NativeAdsResponse> responses);
}

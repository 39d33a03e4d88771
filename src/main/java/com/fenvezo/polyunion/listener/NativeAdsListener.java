package com.fenvezo.polyunion.listener;

import com.fenvezo.polyunion.view.NativeAdsResponse;

import java.util.List;

/**
 * What a NativeAd request ends with: the ads, or why there are none.
 */
public interface NativeAdsListener {
    void onAdFailed(String msg);

    void onAdReady(List<NativeAdsResponse> responses);
}

package com.fenvezo.polyunion;

import com.fenvezo.sdk.ecommerce.core.EcNativeAdResponse;

import java.util.List;

/**
 * Result of an e-commerce ad load (AdSdkManager.loadAd).
 */
public interface AdListener2 {
    void onSuccess(List<EcNativeAdResponse> ads);

    void onError(int code, String message);
}

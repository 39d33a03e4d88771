package com.fenvezo.polyunion;

import android.content.Context;

/**
 * Builds and starts the SDK's API ad loaders.
 */
public interface AdLoaderProvider {
    void attach(Context context);

    AdLoader<AdRequest2, InsertAd> createNativeAdLoader(AdRequest2 request, LoadListener<InsertAd> listener);

    AdLoader<AdRequest2, AdItem> createAdListLoader(AdRequest2 request, LoadListener<AdItem> listener);

    AdLoader<AdRequest2, NativeAdProvider> createJsonAdLoader(AdRequest2 request, LoadListener<NativeAdProvider> listener);

    AdLoader<AdRequest2, AdItemV2> createAdListLoaderV2(AdRequest2 request, LoadListener<AdItemV2> listener);

    AdLoader<AdRequest2, AdEventListener3> createAdListLoaderV3(AdRequest2 request, LoadListener<AdEventListener3> listener);
}

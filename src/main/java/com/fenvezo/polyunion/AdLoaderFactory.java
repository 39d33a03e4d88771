/*
 * Builds one loader per ad format (native, list, list V2, list V3 and JSON), starts it loading at
 * once and returns it so the caller can keep it. attach must run before any create method, because
 * every loader is built from the stored application context and would get null otherwise. Each
 * create call makes a new loader, so results go only to the listener given in that call and no
 * loader is shared between requests.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import androidx.annotation.NonNull;

class AdLoaderFactory implements AdLoaderProvider {
    private Context context;

    @Override
    public void attach(Context context) {
        // Keeps the application context rather than the one passed in, so the factory does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public AdLoader<AdRequest2, InsertAd> createNativeAdLoader(@NonNull AdRequest2 request, LoadListener<InsertAd> listener) {
        AdLoader<AdRequest2, InsertAd> adLoader = new NativeAdLoader(context);
        // load starts before the loader is returned, so the listener may be called before the
        // caller has the returned reference.
        adLoader.load(request, listener);
        return adLoader;
    }

    @Override
    public AdLoader<AdRequest2, AdItem> createAdListLoader(@NonNull AdRequest2 request, LoadListener<AdItem> listener) {
        AdLoader<AdRequest2, AdItem> adLoader = new AdListLoader(context);
        adLoader.load(request, listener);
        return adLoader;
    }


    @Override
    public AdLoader<AdRequest2, NativeAdProvider> createJsonAdLoader(@NonNull AdRequest2 request, LoadListener<NativeAdProvider> listener) {
        AdLoader<AdRequest2, NativeAdProvider> adLoader = new JsonAdLoader(context);
        adLoader.load(request, listener);
        return adLoader;
    }

    @Override
    public AdLoader<AdRequest2, AdItemV2> createAdListLoaderV2(@NonNull AdRequest2 request, LoadListener<AdItemV2> listener) {
        AdLoader<AdRequest2, AdItemV2> adLoader = new AdListLoaderV2(context);
        adLoader.load(request, listener);
        return adLoader;
    }

    @Override
    public AdLoader<AdRequest2, AdEventListener3> createAdListLoaderV3(@NonNull AdRequest2 request, LoadListener<AdEventListener3> listener) {
        AdLoader<AdRequest2, AdEventListener3> adLoader = new AdListLoaderV3(context);
        adLoader.load(request, listener);
        return adLoader;
    }

    public AdLoaderFactory() {}
}

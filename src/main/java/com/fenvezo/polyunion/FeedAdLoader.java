/*
 * Adapts NativeAdRequester.requestAds to the AdLoader interface by wrapping the caller's listener,
 * so that both outcomes are reposted to the main thread through TaskExecutor2.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import java.util.List;

/**
 * Forwards requester results to the main thread.
 */
public class FeedAdLoader extends NativeAdRequester implements AdLoader<AdRequest2, AdMaterial> {

    public FeedAdLoader(Context c) {
        super(c);
    }

    @Override
    public void load(AdRequest2 adSlot, final LoadListener<AdMaterial> callback) {
        requestAds(adSlot, new LoadListener<AdMaterial>() {
            private static void notifySuccess(LoadListener callback, List res) {
                callback.onSuccess(res);
            }

            @Override
            public void onSuccess(final List<AdMaterial> res) {
                // Success and error both reach the caller on the main thread.
                TaskExecutor2.runOnMainThread(() -> notifySuccess(callback, res));
            }
            // Delivers a new AdError2 carrying the same code and message rather than the original
            // object.
            private static void notifyError(LoadListener callback, AdError2 t) {
                callback.onError(new AdError2(t.getCode(), t.getMessage()));
            }

            @Override
            public void onError(final AdError2 t) {
                TaskExecutor2.runOnMainThread(() -> notifyError(callback, t));
            }
        });
    }

    /**
     * No request state is kept here, so there is nothing to cancel on destroy.
     */
    @Override
    public void onDestroy() {

    }
}

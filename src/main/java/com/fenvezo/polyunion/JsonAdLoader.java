/*
 * Loads native ads by calling BaseAdRequest.requestAd and turning each element of the returned
 * JSON array into a NativeAd2 on the main thread. The inherited cancelled flag is checked when the
 * result or error arrives; if it is set, nothing is posted. Otherwise the listener is called on
 * the main thread with the parsed list or with a copy of the error.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonAdLoader extends BaseAdRequest implements AdLoader<AdRequest2, NativeAdProvider> {

    public JsonAdLoader(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void load(AdRequest2 params, final LoadListener<NativeAdProvider> listener) {
        requestAd(params, new AdRequestCallback() {
            @Override
            public void onSuccess(final JSONArray adProviders) {
                // cancelled is checked here, before posting, and not again when the posted task
                // runs.
                if (cancelled) {
                    return;
                }
                TaskExecutor2.runOnMainThread(() -> parseNativeAds(adProviders, params, listener));
            }

            @Override
            public void onError(final AdError2 error) {
                if (cancelled) {
                    return;
                }
                TaskExecutor2.runOnMainThread(() -> notifyError(listener, error));
            }

        });
    }

    private static void parseNativeAds(JSONArray adProviders, AdRequest2 params, LoadListener<NativeAdProvider> listener) {
        List<NativeAdProvider> nativeAds = new ArrayList<NativeAdProvider>();
        // Elements that throw JSONException or that NativeAd2.fromJson returns as null are
        // skipped. The listener is still told of success, possibly with an empty list.
        for (int i = 0; i < adProviders.length(); i++) {
            try {
                Object result = adProviders.get(i);
                // A JSONObject element becomes its JSON text here, which NativeAd2.fromJson then
                // parses.
                String json = result.toString();
                NativeAd2 ad = NativeAd2.fromJson(json);
                if (ad != null) {
                    ad.setRequestParams(params);
                    nativeAds.add(ad);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listener.onSuccess(nativeAds);
    }

    private static void notifyError(LoadListener<NativeAdProvider> listener, AdError2 error) {
        // The listener gets a new AdError2 with only the original code and message.
        AdError2 err = new AdError2(error.getCode(), error.getMessage());
        listener.onError(err);
    }
}

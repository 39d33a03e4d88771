/*
 * Runs the same request-and-parse flow as the NativeAd3 list loader, but each JSON element becomes
 * a NativeAdItemV2 delivered through LoadListener<AdItemV2>. Success and error both wait for
 * TaskExecutor2.runOnMainThread before touching the listener. Elements that fail to parse are
 * skipped, and the remaining list is always handed to onSuccess.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads a feed ad list and wraps each element as NativeAdItemV2. onDestroy only sets cancelled, so
 * a load already posted to the main thread still reaches the listener.
 */
public class AdListLoaderV2 extends BaseAdRequest implements AdLoader<AdRequest2, AdItemV2> {

    public AdListLoaderV2(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        cancelled = true;
    }

    @Override
    public void load(final AdRequest2 request, final LoadListener<AdItemV2> listener) {
        final AdListLoaderV2 loader = this;

        requestAd(request, new AdRequestCallback() {

            @Override
            public void onSuccess(final JSONArray array) {
                // Read on the callback thread; once it is true, neither the parsed list nor the
                // error is passed on.
                if (loader.cancelled) {
                    return;
                }

                TaskExecutor2.runOnMainThread(() -> parseItems(array, request, listener));
            }

            private static void parseItems(JSONArray array, AdRequest2 request, LoadListener listener) {
                List<NativeAdItemV2> items = new ArrayList<>();
                // With an array of four where one element yields null from fromJson, the listener
                // receives three items.
                for (int i = 0; i < array.length(); i++) {
                    try {
                        String jsonForm = array.get(i).toString();
                        NativeAdItemV2 item = NativeAdItemV2.fromJson(jsonForm);
                        if (item != null) {
                            // Every item from one load gets the same AdRequest2 instance, so a
                            // change made through one item's slot is seen by the others.
                            item.setAdSlot(request);
                            items.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached even for an empty array, giving an empty list.
                listener.onSuccess(items);
            }

            @Override
            public void onError(final AdError2 error) {
                if (loader.cancelled) {
                    return;
                }

                TaskExecutor2.runOnMainThread(() -> forwardError(listener, error));
            }

            private static void forwardError(LoadListener listener, AdError2 error) {
                // Copies code and message into a fresh AdError2 before forwarding it.
                listener.onError(new AdError2(error.getCode(), error.getMessage()));
            }
        });
    }
}

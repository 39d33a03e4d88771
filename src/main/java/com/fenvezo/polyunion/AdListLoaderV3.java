/*
 * Loads feed ads as NativeAd4 objects and delivers them to a LoadListener typed on
 * AdEventListener3. Unlike the other list loaders, the parse loop routes each parsed element
 * through the instance field currentItem, using static accessors, before adding it to the result
 * list. onDestroy sets cancelled, which is checked on the callback thread before any work is
 * posted to TaskExecutor2.runOnMainThread.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdListLoaderV3 extends BaseAdRequest implements AdLoader<AdRequest2, AdEventListener3> {

    /**
     * Holds the most recent fromJson result while parsing. After a load it is whatever the last
     * array element produced, possibly null: elements [ok, ok, bad] leave two items in the list
     * and currentItem null.
     */
    private NativeAd4 currentItem = null;

    public AdListLoaderV3(Context context) {
        super(context);
    }

    public static NativeAd4 getCurrentItem(AdListLoaderV3 loader) {
        return loader.currentItem;
    }

    /**
     * Returns the value it just stored, so a caller can assign and read in one call.
     */
    public static NativeAd4 setCurrentItem(AdListLoaderV3 loader, NativeAd4 currentItem) {
        loader.currentItem = currentItem;
        return loader.currentItem;
    }

    @Override
    public void onDestroy() {
        this.cancelled = true;
    }

    @Override
    public void load(final AdRequest2 request, final LoadListener<AdEventListener3> listener) {
        requestAd(request, new AdRequestCallback() {
            @Override
            public void onSuccess(final JSONArray array) {
                // Reads the outer instance's flag directly, instead of going through a captured
                // local as the other loaders do.
                if (AdListLoaderV3.this.cancelled) {
                    return;
                }

                TaskExecutor2.runOnMainThread(() -> parseItems(array, request, listener));
            }

            private void parseItems(JSONArray array, AdRequest2 request, LoadListener listener) {
                List<NativeAd4> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        String jsonForm = array.get(i).toString();
                        // currentItem is overwritten for each element before it is tested, so the
                        // null check and add below only see this element's result.
                        AdListLoaderV3.setCurrentItem(AdListLoaderV3.this, NativeAd4.fromJson(jsonForm));
                        if (AdListLoaderV3.getCurrentItem(AdListLoaderV3.this) != null) {
                            AdListLoaderV3.getCurrentItem(AdListLoaderV3.this).setAdSlot(request);
                            items.add(AdListLoaderV3.getCurrentItem(AdListLoaderV3.this));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called even when no element parsed, giving an empty list.
                listener.onSuccess(items);
            }

            @Override
            public void onError(final AdError2 error) {
                // Checked only before the error is scheduled, as in onSuccess.
                if (AdListLoaderV3.this.cancelled) {
                    return;
                }

                TaskExecutor2.runOnMainThread(() -> forwardError(listener, error));
            }

            private void forwardError(LoadListener listener, AdError2 error) {
                // Forwards a new AdError2 with the original code and message.
                listener.onError(new AdError2(error.getCode(), error.getMessage()));
            }
        });
    }
}

/*
 * Fetches a feed ad list through BaseAdRequest.requestAd and turns each JSON element into a
 * NativeAd3 that carries the originating request. The success and error callbacks both read the
 * inherited cancelled flag first. They then hand the remaining work to
 * TaskExecutor2.runOnMainThread, so the listener is only called from that posted task. onDestroy
 * only sets the flag, so a result that was already posted still reaches the listener.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * AdListLoader类实现列表广告的加载，并将广告实体通过NativeAd3封装
 */
public class AdListLoader extends BaseAdRequest implements AdLoader<AdRequest2, AdItem> {

    public AdListLoader(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        cancelled = true;
    }

    /**
     * 加载信息流的广告列表数据
     */
    @Override
    public void load(final AdRequest2 request, final LoadListener<AdItem> listener) {
        final AdListLoader loader = this;

        requestAd(request, new AdRequestCallback() {

            @Override
            public void onSuccess(final JSONArray array) {
                // The flag is checked only here, before posting; a cancel that happens after this
                // point does not stop delivery.
                if (loader.cancelled) {
                    return;
                }

                TaskExecutor2.runOnMainThread(() -> parseItems(array, request, listener));
            }

            private static void parseItems(JSONArray array, AdRequest2 request, LoadListener listener) {
                List<NativeAd3> items = new ArrayList<>();
                // Each element is re-serialized and parsed on its own, so a bad element is dropped
                // without losing the rest: fromJson returns null, or get throws and the exception
                // is logged. For example, three elements with one unparsable give a list of two.
                for (int i = 0; i < array.length(); i++) {
                    try {
                        String jsonForm = array.get(i).toString();
                        NativeAd3 ad = NativeAd3.fromJson(jsonForm);
                        if (ad != null) {
                            ad.setAdSlot(request);
                            items.add(ad);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called even when nothing parsed, so an empty or all-bad array gives onSuccess
                // with an empty list rather than onError.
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
                // Passes a new AdError2 with the same code and message, not the instance that was
                // received.
                listener.onError(new AdError2(error.getCode(), error.getMessage()));
            }
        });
    }
}

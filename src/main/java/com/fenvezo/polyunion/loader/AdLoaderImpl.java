/*
 * Runs each goods request on the SDK's background pool, posts the JSON body with OkHttp, turns the
 * reply's data items into EC native ad responses and hands either the list or an error code to the
 * listener through a main-looper Handler. Each path through the request, exceptions included, ends
 * in a listener call.
 */
package com.fenvezo.polyunion.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvezo.polyunion.AdListener2;
import com.fenvezo.polyunion.AdLoader2;
import com.fenvezo.polyunion.AdRequest;
import com.fenvezo.polyunion.AdUtils;
import com.fenvezo.polyunion.ApiUrls;
import com.fenvezo.polyunion.HttpClientHolder;
import com.fenvezo.polyunion.SdkInitConfig;
import com.fenvezo.polyunion.TaskExecutor2;
import com.fenvezo.sdk.ecommerce.core.EcNativeAdResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Loads EC goods ads from the goods search path: POST {appId, appKey, slotId, count, position},
 * reply {code, data[{title, desc, icon_url, image_urls[], shop_type, dest_url}]}. The listener is
 * answered on the main thread.
 */
public class AdLoaderImpl implements AdLoader2 {
    private final Context appContext;
    private final SdkInitConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdLoaderImpl(Context context, SdkInitConfig config) {
        // Keeps the application context, so the loader holds no activity.
        this.appContext = context.getApplicationContext();
        this.config = config;
    }

    @Override
    public void loadAd(final Context context, final AdRequest adRequest, final AdListener2 adListener) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject()
                            .put("appId", config.getAppId())
                            .put("appKey", adRequest.getAppKey())
                            .put("slotId", adRequest.getSlotId())
                            .put("count", adRequest.getAdCount())
                            .put("position", adRequest.getPosition());
                    Request request = new Request.Builder()
                            .url(ApiUrls.getGoodsSearchUrl())
                            .addHeader("User-Agent", AdUtils.getUserAgent(appContext))
                            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                            .build();
                    // Try-with-resources closes the response on every path, including the early
                    // returns.
                    try (Response response = HttpClientHolder.getClient().newCall(request).execute()) {
                        if (!response.isSuccessful() || response.body() == null) {
                            // A non-2xx HTTP status or a missing body reports the HTTP status as
                            // the error code.
                            fail(adListener, response.code(), "goods search failed");
                            return;
                        }
                        JSONObject json = new JSONObject(response.body().string());
                        // A missing code field counts as -1, so a reply without it fails like any
                        // nonzero code.
                        if (json.optInt("code", -1) != 0) {
                            fail(adListener, json.optInt("code", -1), json.optString("msg"));
                            return;
                        }
                        JSONArray data = json.optJSONArray("data");
                        final List<EcNativeAdResponse> ads = new ArrayList<>();
                        // Stops once adCount ads are built and skips entries that are not objects;
                        // e.g. with count 3 and data [a, null, b, c, d], it builds a, b and c. A
                        // missing data array gives an empty list, still delivered as a success.
                        for (int i = 0; data != null && i < data.length() && ads.size() < adRequest.getAdCount(); i++) {
                            JSONObject item = data.optJSONObject(i);
                            if (item != null) {
                                ads.add(EcNativeAdResponse.fromJson(appContext, item));
                            }
                        }
                        // The list is fully built before posting, so the main thread sees the
                        // finished list.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                adListener.onSuccess(ads);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Network, JSON and fromJson exceptions all report code -1 with the
                    // exception's message, which may be null.
                    fail(adListener, -1, e.getMessage());
                }
            }
        });
    }

    private void fail(final AdListener2 adListener, final int code, final String msg) {
        // Errors reach the listener on the main thread, like successes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adListener.onError(code, msg);
            }
        });
    }
}

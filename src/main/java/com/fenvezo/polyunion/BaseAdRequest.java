/*
 * Posts an ad request as JSON over OkHttp and delivers either a JSONArray of native materials or a
 * coded AdError2 to the callback. The body comes from AppInstallChecker.buildRequestBody, and the
 * reply bytes pass through BodyCipher.decrypt before parsing. The cancelled flag is checked before
 * sending, in both OkHttp callbacks and at the start of parsing, so a cancelled request stays
 * silent.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import com.fenvezo.polyunion.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseAdRequest {
    /**
     * Checked before the call is made and again on each network callback, so a response that
     * arrives after cancelling is dropped.
     */
    public boolean cancelled = false;
    public Context context;

    /**
     * Only the application context is kept, which also means a null context throws here.
     */
    public BaseAdRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public void requestAd(final AdRequest2 adRequest, final AdRequestCallback adRequestCallback) {
        // Error codes used: 20001 no network, 20004 empty request body, 20002 transport, decode or
        // JSON failure, 20003 non-200 server code, 20005 no ads in the reply. A request cancelled
        // on entry never calls the callback.
        if (cancelled) {
            return;
        }
        if (!AdUtils.isNetworkConnected(context)) {
            adRequestCallback.onError(new AdError2(20001, "Network not available!"));
            return;
        }
        JSONObject requestbody = AppInstallChecker.buildRequestBody(context, adRequest.getAppId(), adRequest.getSlotId(), adRequest.getAdCount(), adRequest.getChannel(), adRequest.getWidth(),
                adRequest.getHeight(), adRequest.getUserAgent(), adRequest.getExtra());
        if (requestbody == null) {
            adRequestCallback.onError(new AdError2(20004, "The request parameter is empty!"));
            return;
        }
        String postBodyData = requestbody.toString();
        String apiUrl = ApiUrls2.getAdRequestUrl();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, postBodyData);
        Request request = new Request.Builder()
                .url(apiUrl)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        // OkHttp runs these callbacks on its own background thread, not on the caller's thread.
        HttpClientHolder2.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (adRequestCallback == null || cancelled) {
                    return;
                }
                adRequestCallback.onError(new AdError2(20002, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (cancelled) {
                    // The response is closed so its connection is released even though the body is
                    // never read.
                    response.close();
                    return;
                }
                // With a null body, no callback fires at all.
                if (response.body() != null) {
                    try {
                        byte[] data = response.body().bytes();
                        data = BodyCipher.decrypt(data);
                        // new String(byte[]) decodes with the platform default charset.
                        String resultData = new String(data);
                        parseResponse(resultData, adRequestCallback);
                    } catch (Throwable e) {
                        if (adRequestCallback != null) {
                            adRequestCallback.onError(new AdError2(20002, e.getMessage()));
                        }
                    }
                }
            }
        });

    }

    /**
     * A reply succeeds only with code 200 and a non-empty data.ads.nativeMaterial array, where
     * data.ad is accepted in place of data.ads; for example
     * {"code":200,"data":{"ad":{"nativeMaterial":[{}]}}} reaches onSuccess.
     */
    private void parseResponse(String responseData, AdRequestCallback adRequestCallback) {
        try {
            if (cancelled) {
                return;
            }
            JSONObject respObject = new JSONObject(responseData);
            // A missing code reads as -1 and is reported as 20003.
            int code = respObject.optInt("code", -1);
            if (code != 200) {
                String msg = respObject.optString("msg", "unknown");
                String errorMsg = "errorCode=" + code + ", errorMsg=" + msg;
                adRequestCallback.onError(new AdError2(20003, errorMsg));
                return;
            }
            JSONObject datObject = respObject.optJSONObject("data");
            if (datObject != null) {
                JSONObject adsObject = datObject.optJSONObject("ads");
                if (adsObject == null) {
                    adsObject = datObject.optJSONObject("ad");
                }
                if (adsObject != null) {
                    JSONArray nativeAds = adsObject.optJSONArray("nativeMaterial");
                    if (nativeAds == null || nativeAds.length() == 0) {
                        adRequestCallback.onError(new AdError2(20005, "The return data is empty!"));
                        return;
                    }
                    adRequestCallback.onSuccess(nativeAds);
                } else {
                    adRequestCallback.onError(new AdError2(20005, "The return data ads is empty!"));
                    return;
                }
            } else {
                adRequestCallback.onError(new AdError2(20005, "The return data is empty!"));
                return;
            }
        } catch (Throwable e) {
            Log.i("parseAdRawData:" + e.toString());
            // Only JSON errors reach the callback; any other throwable, including one thrown by
            // the callback itself, is only logged.
            if (adRequestCallback != null && e instanceof org.json.JSONException) {
                adRequestCallback.onError(new AdError2(20002, e.getMessage()));
            }
        }
    }


}

/*
 * Fetches native ad materials from a search-ads endpoint and hands them to a LoadListener.
 * requestAds checks connectivity, builds a JSON body with AppInstallChecker.buildRequestBody plus
 * a searchAdsParams object, and posts it asynchronously with the shared OkHttp client. The
 * response body goes through BodyCipher.decrypt and then parseAdData, which turns server and
 * content failures into AdError2 codes. Results that come after the request is sent arrive on
 * OkHttp's callback thread, not on the caller's thread.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import com.fenvezo.polyunion.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

abstract public class NativeAdRequester {

    /**
     * Holds the application context, so the requester does not keep an Activity alive.
     */
    public Context context;

    public NativeAdRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    public void requestAds(final AdRequest2 adRequest, final LoadListener<AdMaterial> callback) {
        // Fails fast with code 20001 without building or sending anything.
        if (!AdUtils.isNetworkConnected(this.context)) {
            callback.onError(new AdError2(20001, "Network not available!"));
            return;
        }
        JSONObject json = AppInstallChecker.buildRequestBody(this.context,
                adRequest.getAppId(),
                adRequest.getSlotId(),
                adRequest.getAdCount(),
                adRequest.getChannel(),
                adRequest.getWidth(),
                adRequest.getHeight(),
                adRequest.getUserAgent(),
                adRequest.getExtra());
        // Code 20004 is used when the body builder returns null.
        if (json == null) {
            callback.onError(new AdError2(20004, "The request parameter is empty!"));
            return;
        }
        JSONObject searchAdsParams = new JSONObject();
        // A failure while adding searchAdsParams is only printed. The request still goes out,
        // possibly without that object.
        try {
            searchAdsParams.put("apkId", adRequest.getAdId());
            searchAdsParams.put("pkgName", adRequest.getPkgName());
            searchAdsParams.put("interfaceName", adRequest.getInterfaceName());
            searchAdsParams.put("trackData", adRequest.getTrackData());
            json.put("searchAdsParams", searchAdsParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        String url = ApiUrls2.getSearchAdsUrl();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonStr);
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").post(requestBody).build();
        // enqueue runs the callback on an OkHttp worker thread, so the listener methods are called
        // off the main thread.
        HttpClientHolder2.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // Code 20002 covers transport failures here as well as the decrypt and parse
                    // exceptions caught below.
                    callback.onError(new AdError2(20002, e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body bytes are decrypted before they are decoded to text; new String
                    // uses the platform default charset.
                    byte[] bytes = BodyCipher.decrypt(response.body().bytes());
                    String ret = new String(bytes);
                    parseAdData(adRequest, ret, callback);
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onError(new AdError2(20002, e.getMessage()));
                    }
                }

            }
        });
    }

    /**
     * Codes: 20003 when the server code is not 200 (a missing code reads as -1); 20005 when data,
     * the ad object or nativeMaterial is absent or empty; 20002 for any exception. For example,
     * {"code":500,"msg":"busy"} yields "errorCode=500, errorMsg=busy".
     */
    private void parseAdData(AdRequest2 adRequest, String adRawContent, LoadListener<AdMaterial> callback) {
        try {
            JSONObject jsonObject = new JSONObject(adRawContent);
            int errorCode = jsonObject.optInt("code", -1);
            if (errorCode != 200) {
                String errorMsg = "errorCode=" + errorCode + ", errorMsg=" + jsonObject.optString("msg", "unknown");
                callback.onError(new AdError2(20003, errorMsg));
                return;
            }
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                // "ads" is preferred, and "ad" is accepted as a fallback.
                JSONObject ad = data.optJSONObject("ads");
                if (ad == null) {
                    ad = data.optJSONObject("ad");
                }
                if (ad != null) {
                    JSONArray itemJsonArray = ad.optJSONArray("nativeMaterial");
                    if (itemJsonArray == null || itemJsonArray.length() == 0) {
                        callback.onError(new AdError2(20005, "The return data is empty!"));
                    } else {
                        List<AdMaterial> list = new ArrayList<AdMaterial>();
                        for (int i = 0; i < itemJsonArray.length(); i++) {
                            NativeMaterial material = NativeMaterial.parse(itemJsonArray.get(i).toString());
                            // Items that NativeMaterial.parse rejects are dropped, so onSuccess
                            // can receive fewer materials than the array held, or none.
                            if (material != null) {
                                material.bindRequest(adRequest);
                                list.add(material);
                            }
                        }
                        callback.onSuccess(list);
                    }
                } else {
                    callback.onError(new AdError2(20005, "The return data ads is empty!"));
                }
            } else {
                callback.onError(new AdError2(20005, "The return data is empty!"));
            }
        } catch (Throwable e) {
            Log.e("parseAdRawData" + e.getMessage());
            callback.onError(new AdError2(20002, e.getMessage()));
        }
    }

}

// Stand-in for the Baidu ad SDK (com.baidu.mobads): feed and express loads hand back one plain
// local ad on the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import adstandin.LocalAd;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context.getApplicationContext();
        this.adPlaceId = adPlaceId;
    }

    /**
     * Ignores the parameters and the place id and hands back one local ad with no request, while
     * the Baidu SDK fetches ads for the place from its server.
     */
    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        LocalAd.post(() -> listener.onNativeLoad(
                Collections.<NativeResponse>singletonList(new XAdNativeResponse(new LocalAd(context, "Baidu")))));
    }

    public void loadExpressAd(RequestParameters parameters, final ExpressAdListener listener) {
        LocalAd.post(() -> listener.onNativeLoad(
                Collections.singletonList(new ExpressResponse(context, new LocalAd(context, "Baidu")))));
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}

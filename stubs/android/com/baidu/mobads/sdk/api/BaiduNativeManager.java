// Stand-in for the Baidu ad SDK (com.baidu.mobads): feed and express loads hand back one plain
// local ad on the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context.getApplicationContext();
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        StandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeLoad(Collections.<NativeResponse>singletonList(new XAdNativeResponse(StandIn.imageUrl(context))));
            }
        });
    }

    public void loadExpressAd(RequestParameters parameters, final ExpressAdListener listener) {
        StandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context)));
            }
        });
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

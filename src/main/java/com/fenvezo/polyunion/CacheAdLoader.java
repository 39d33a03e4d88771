package com.fenvezo.polyunion;

import android.content.Context;

import com.fenvezo.polyunion.listener.NativeListener;
import com.fenvezo.polyunion.view.NativeAd;
import com.fenvezo.polyunion.view.NativeAdsResponse;
import com.fenvezo.polyunion.view.NativeCachedAdUtil;

import java.util.List;

/**
 * The cache side of a native request: cached ads of the slot are handed back at once and a cached
 * request refills the cache; with none cached, a real-time request is asked for.
 */
public class CacheAdLoader {

    public void load(Context context, String slotId, NativeListener listener) {
        int count = 1;
        if (listener instanceof NativeAd && ((NativeAd) listener).getRequestConfig() != null) {
            count = Math.max(1, ((NativeAd) listener).getRequestConfig().getRequestAdCount());
        }
        List<NativeAdsResponse> cached = NativeCachedAdUtil.getInstance().takeAds(context, slotId, count);
        if (cached.isEmpty()) {
            listener.onAdFailed(true, "no cached ad");
            return;
        }
        listener.onAdReady(cached);
        if (listener instanceof NativeAd) {
            ((NativeAd) listener).requestCachedAd(true);
        }
    }
}

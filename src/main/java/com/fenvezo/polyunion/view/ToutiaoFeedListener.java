/*
 * Receives one CSJ feed load for a channel and ends it in one loader call: onLoadFailed on an SDK
 * error, on a null or empty list, or when every ad is dropped, and onLoadSuccess otherwise. Load
 * errors are reported to the channel before the failure, while each dropped ad is reported as a
 * channel event with its own code.
 */
package com.fenvezo.polyunion.view;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.AdUtils;
import com.fenvezo.polyunion.ChannelResult;
import com.fenvezo.polyunion.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the CSJ self-render feed ads of one channel into responses for the loader: ads whose title
 * or description hits a blocked keyword are reported and dropped, video ads get the video
 * listener.
 */
class ToutiaoFeedListener implements TTAdNative.FeedAdListener {
    public final NativeAdLoader loader;
    public final AdChannel channel;
    public final ChannelResult params;
    /**
     * Handed back unchanged to onLoadSuccess together with the responses.
     */
    public final int index;

    public ToutiaoFeedListener(NativeAdLoader loader, AdChannel channel, ChannelResult params, int index) {
        this.loader = loader;
        this.channel = channel;
        this.params = params;
        this.index = index;
    }

    @Override
    public void onError(int code, String message) {
        Log.i("TT FeedAd onError: " + code + message);
        // The numeric code goes to the report as a string, and the same code-and-message text
        // feeds both the report and the loader's failure reason.
        channel.reportLoadError(loader.context, String.valueOf(code), message, "onError: " + code + message);
        loader.onLoadFailed(params, "onError: " + code + message);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        if (list == null || list.isEmpty()) {
            channel.reportLoadError(loader.context, null, "Null or empty ad list", "onFeedAdLoad: ads null");
            loader.onLoadFailed(params, "onFeedAdLoad: ads null");
            return;
        }
        ArrayList<NativeAdsResponse> responses = new ArrayList<>();
        for (TTFeedAd ad : list) {
            if (ad == null) {
                continue;
            }
            //广告屏蔽词过滤
            if (AdUtils.containsAnyKeyword(ad.getTitle(), ad.getDescription(), channel.getBlockKeywords())) {
                channel.reportEvent(loader.context, AdReportJsonBuilder.toutiaoNativeAdJson(ad), "200013");
                continue;
            }
            // Set before the response is built, so an ad that newInstance then rejects has still
            // had the video listener attached.
            loader.setVideoListener(ad, channel);
            NativeAdsResponse response = NativeAdsResponse.newInstance(loader.context, ad, channel);
            if (response == null) {
                channel.reportEvent(loader.context, AdReportJsonBuilder.toutiaoNativeAdJson(ad), "200018");
                continue;
            }
            responses.add(response);
        }
        // Reached when the list held only null, blocked or unwrappable ads. Unlike the empty-list
        // case above, this failure is not sent through reportLoadError.
        if (responses.isEmpty()) {
            loader.onLoadFailed(params, "onFeedAdLoad: ads null");
        } else {
            Log.i("TT FeedAd onFeedAdLoad");
            loader.onLoadSuccess(params, responses, channel.getAdCount(), channel, index);
        }
    }
}

/*
 * Converts one channel's union NativeVideoAd result into NativeAdsResponse objects and hands them
 * to the loader with that channel's params and index. An ad that cannot be wrapped is reported
 * with event code "200018" and skipped. If none survive, or the network fails, the loader gets
 * onLoadFailed.
 */
package com.fenvezo.polyunion.view;

import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.ChannelResult;
import com.fenvezo.union.NativeVideoAd;
import com.fenvezo.union.NativeVideoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the union native ads of one channel into responses for the loader.
 */
class NativeVideoListener implements NativeVideoAd.Listener {
    public final NativeAdLoader loader;
    public final ChannelResult params;
    public final AdChannel channel;
    /**
     * This is the slot the loader uses to place this channel's answer; BatchNativeAdLoader keeps
     * ads by it.
     */
    public final int index;

    public NativeVideoListener(NativeAdLoader loader, ChannelResult params, AdChannel channel, int index) {
        this.loader = loader;
        this.params = params;
        this.channel = channel;
        this.index = index;
    }

    @Override
    public void onAdLoaded(List<NativeVideoResponse> ads) {
        if (ads == null || ads.isEmpty()) {
            channel.reportLoadError(loader.context, null, "Null or empty ad list", "NativeVideoAd onAdLoaded: ads null");
            loader.onLoadFailed(params, "NativeVideoAd onAdLoaded: ads null");
            return;
        }
        ArrayList<NativeAdsResponse> responses = new ArrayList<>();
        for (NativeVideoResponse ad : ads) {
            NativeAdsResponse response = NativeAdsResponse.newInstance(loader.context, ad, channel);
            if (response == null) {
                channel.reportEvent(loader.context, AdReportJsonBuilder.fenvezoNativeAdJson(ad), "200018");
                continue;
            }
            responses.add(response);
        }
        // When every ad failed to wrap, no load error is reported here, since each ad was already
        // reported on its own.
        if (responses.isEmpty()) {
            loader.onLoadFailed(params, "NativeVideoAd onAdLoaded: ads null");
        } else {
            // The channel's configured count is passed as getAdCount, not the number of responses
            // built.
            loader.onLoadSuccess(params, responses, channel.getAdCount(), channel, index);
        }
    }

    @Override
    public void onAdFailed(String message) {
        channel.reportLoadError(loader.context, null, message, "NativeVideoAd onAdFailed: " + message);
        loader.onLoadFailed(params, "NativeVideoAd onAdFailed: " + message);
    }
}

package com.fenvezo.polyunion.view;

import android.content.Context;

import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.ChannelResult;

import java.util.ArrayList;

/**
 * Loads one channel at a time (adParallel 2): its ads go to the request's listener (or into the
 * cache for a cached request); a failure moves the request on to the next channel.
 */
public class SingleNativeAdLoader extends NativeAdLoader {
    private final boolean isCache;

    public SingleNativeAdLoader(Context context, NativeAd nativeAd, AdRequestConfig requestConfig, boolean isCache) {
        super(context, nativeAd, requestConfig, false, false);
        this.isCache = isCache;
    }

    /**
     * Starts the network's load for a channel: style 1 (and 6 for Baidu) is the network's express
     * (template) ad, 8 a Fenvezo video, anything else its self-render ad.
     */
    static void loadChannel(NativeAdLoader loader, AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        int style = channel.getRenderStyle();
        switch (channel.getAdSource()) {
            case GDT:
                if (style == 1) loader.loadGdtExpress(channel, params, useChannelCount, index);
                else loader.loadGdtSelfRender(channel, params, useChannelCount, index);
                break;
            case TOUTIAO:
                if (style == 1) loader.loadToutiaoExpress(channel, params, useChannelCount, index);
                else loader.loadToutiaoFeed(channel, params, useChannelCount, index);
                break;
            case KUAISHOU:
                if (style == 1) loader.loadKsFeed(channel, params, useChannelCount, index);
                else loader.loadKsNative(channel, params, useChannelCount, index);
                break;
            case BAIDU:
                if (style == 1 || style == 6) loader.loadBaiduExpress(channel, params, useChannelCount, index);
                else loader.loadBaiduFeed(channel, params, useChannelCount, index);
                break;
            case TANX:
                if (style == 1) loader.loadTanxExpress(channel, params, useChannelCount, index);
                else loader.loadTanxFeed(channel, params, useChannelCount, index);
                break;
            case EC:
                loader.loadEcFeed(channel, params, useChannelCount, index);
                break;
            default:
                if (style == 1) loader.loadFenvezoExpress(channel, params, index);
                else if (style == 8) loader.loadNativeVideo(channel, params, useChannelCount, index);
                else loader.loadFenvezoFeed(channel, params, index);
                break;
        }
    }

    /** Asks the channel for as many ads as the request wants. */
    @Override
    public void onChannelReady(AdChannel channel, int newIndex, ChannelResult params) {
        loadChannel(this, channel, params, false, newIndex);
    }

    @Override
    public void onLoadFailed(ChannelResult params, String msg) {
        nativeAd.requestNextDsp(msg);
    }

    @Override
    public void onLoadSuccess(ChannelResult params, ArrayList<NativeAdsResponse> responses, int getAdCount, AdChannel channel, int index) {
        if (responses == null || responses.isEmpty()) {
            onLoadFailed(params, "no ad returned");
            return;
        }
        reportResponses(responses);
        nativeAd.finishRequest(true);
        if (isCache) {
            NativeCachedAdUtil.getInstance().putAds(requestConfig.getSlotId(), responses);
        } else {
            nativeAd.onAdReady(responses);
        }
    }
}

/*
 * Sends a native ad request to one or more ad channels. loadAd wraps a single channel in a list
 * and passes it to loadAds. When caching is on, loadAds first records an AdSlot2 in
 * NativeCachedAdUtil's per-slot list, then dispatchAds picks a loader by layoutType and passes
 * each channel to showAd. showAd requests the channel at once if its AdSource reports initialized.
 * Otherwise it has SdkInitializer set the SDK up first, then requests on success or moves the
 * NativeAd to its next DSP on failure.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import com.fenvezo.polyunion.listener.InitCallback;
import com.fenvezo.polyunion.view.AdRequestConfig;
import com.fenvezo.polyunion.view.BatchNativeAdLoader;
import com.fenvezo.polyunion.view.NativeAd;
import com.fenvezo.polyunion.view.NativeAdLoader;
import com.fenvezo.polyunion.view.NativeCachedAdUtil;
import com.fenvezo.polyunion.view.SingleNativeAdLoader;

import java.util.ArrayList;
import java.util.List;

public class NativeAdDispatcher {

    private static NativeAdDispatcher instance;

    private NativeAdDispatcher() {
    }

    /**
     * Creates the shared dispatcher on the first call; the second null check inside the lock stops
     * two concurrent first callers from each building one.
     */
    public static NativeAdDispatcher getInstance() {
        if (instance == null) {
            synchronized (NativeAdDispatcher.class) {
                if (instance == null) {
                    instance = new NativeAdDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 单渠道
     */
    public void loadAd(NativeAd nativeAd, Context context, AdRequestConfig config, AdRequestInfo.AdChannel channel, int layoutType, boolean isCache, boolean realTime) {
        // A one-element list lets the single-channel path reuse loadAds, with realtimeTime fixed
        // at 0.
        List<AdRequestInfo.AdChannel> channels = new ArrayList<>();
        channels.add(channel);
        loadAds(nativeAd, context, config, channels, layoutType, isCache, 0,  realTime);
    }

    /**
     * 多渠道
     */
    public void loadAds(NativeAd nativeAd, Context context, AdRequestConfig config, List<AdRequestInfo.AdChannel> channelList, int layoutType, boolean isCache, long realtimeTime, boolean realTime) {
        try {
            // A null or empty list ends the request here, without touching the cache list and
            // without calling requestNextDsp.
            if ((channelList == null || channelList.size() == 0)) {
                return;
            }
            // Each cached call appends one AdSlot2, built from the first channel's slot key, to
            // the list stored under the slot id; for example, two cached calls for the same slot
            // leave a list of two entries.
            if (isCache) {
                List<AdSlot2> cacheSlots = null;
                if (NativeCachedAdUtil.getInstance().adsMap.get(config.getSlotId()) != null) {
                    cacheSlots = NativeCachedAdUtil.getInstance().adsMap.get(config.getSlotId());
                }
                if (cacheSlots == null) {
                    cacheSlots = new ArrayList<>();
                }
                cacheSlots.add(new AdSlot2(config, channelList.get(0).getSlotKey(), realTime));
                NativeCachedAdUtil.getInstance().adsMap.put(config.getSlotId(), cacheSlots);
            }
            dispatchAds(context, layoutType, isCache, config, channelList, nativeAd, realtimeTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 多渠道分发
     */
    private void dispatchAds(Context context, int layoutType, boolean isCache, AdRequestConfig config, List<AdRequestInfo.AdChannel> channelList, NativeAd nativeAd, long realtimeTime) {
        // 优选自刷新
        if (layoutType == 1) {
            // Auto-refresh layout: one batch loader sized to the channel count gets every channel,
            // each tagged with its list position as index. A layoutType other than 1, 2 or 3
            // dispatches nothing.
            BatchNativeAdLoader batchNativeAdLoader = new BatchNativeAdLoader(context, nativeAd, config, false, realtimeTime, isCache, channelList.size());
            for (int i = 0; i < channelList.size(); i++) {
                AdRequestInfo.AdChannel channel = channelList.get(i);
                channel.setCacheFlag(isCache);
                // Priority is turned into a string by appending "", so priority 3 becomes "3".
                showAd(nativeAd, context, batchNativeAdLoader, new ChannelResult(channel.getAppId(), channel.getPlacementId(), "", channel.getPriority() + ""), channel, i);
            }
        }
        // 优选手刷
        else if (layoutType == 2) {
            // Manual-refresh layout: only the first channel is requested, through a single loader;
            // the rest of the list goes unused on this path.
            SingleNativeAdLoader singleNativeAdLoader = new SingleNativeAdLoader(context, nativeAd, config, isCache);
            if (channelList.size() == 0) {
                nativeAd.requestNextDsp("no dspInfo");
            }
            AdRequestInfo.AdChannel channel = channelList.get(0);
            channel.setCacheFlag(isCache);
            showAd(nativeAd, context, singleNativeAdLoader, new ChannelResult(channel.getAppId(), channel.getPlacementId(), "",channel.getPriority()+ ""), channel, 0);
        }
        // 全部展现
        else if (layoutType == 3) {
            // Show-all layout: the same as layout 1, except that the batch loader gets true where
            // layout 1 passes false.
            BatchNativeAdLoader batchNativeAdLoader = new BatchNativeAdLoader(context, nativeAd, config, true, realtimeTime, isCache, channelList.size());
            for (int i = 0; i < channelList.size(); i++) {
                AdRequestInfo.AdChannel channel = channelList.get(i);
                channel.setCacheFlag(isCache);
                showAd(nativeAd, context, batchNativeAdLoader, new ChannelResult(channel.getAppId(), channel.getPlacementId(), "",channel.getPriority()+ ""), channel, i);
            }
        }
    }

    private void showAd(NativeAd nativeAd, Context context, NativeAdLoader nativeAdLoader, ChannelResult channelResult, AdRequestInfo.AdChannel channel, int index) {
        if (channel == null) {
            return;
        }
        // Init state is kept on the channel's AdSource. Once one channel of a source has
        // initialized, later channels of that source go straight to requestChannel.
        if (channel.getAdSource().isInitialized()) {
            nativeAdLoader.requestChannel(channel, channelResult, index);
        } else {
            //sdk初始化
            initSdkAndLoad(nativeAd, context, nativeAdLoader, channel, channelResult, index);
        }
    }

    private void initSdkAndLoad(final NativeAd nativeAd, Context context, final NativeAdLoader nativeAdLoader, AdRequestInfo.AdChannel channel, ChannelResult channelResult, int index) {
        // The callbacks capture the loader, channel and index so a successful init resumes this
        // same request; a failed init skips to the next DSP and does not retry.
        SdkInitializer.getInstance(context).initSdk(channel.getAdSource(), channel.getAppId(), channel.getShakeAds(), new InitCallback() {
            @Override
            public void success() {
                nativeAdLoader.requestChannel(channel, channelResult, index);
            }

            @Override
            public void fail(int code, String msg) {
                nativeAd.requestNextDsp("sdk init failed");
            }
        });
    }

}

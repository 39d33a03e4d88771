/*
 * Collects the ads of several channels requested at once and settles the request a single time.
 * That happens when every channel has answered or when a timer fires. Each answer is counted under
 * the object's lock, and its ads are kept in a slot by channel index, so finish sees them in
 * channel order whatever order they arrived in. finish does its work once, guarded by the finished
 * flag. It either fails the request with the latest error message and the collected channel
 * results, or reports those results and hands the merged ads to the cache or the native ad.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;

import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.ChannelResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads all channels together (adParallel 1 and 3) and answers once every channel has answered or
 * the remaining time is up: with showAll every channel's ads in channel order, otherwise the ads of
 * the first channel in order that brought any.
 */
public class BatchNativeAdLoader extends NativeAdLoader {
    /**
     * True merges the ads of every channel that brought any; false keeps only the first non-null
     * slot in index order.
     */
    private final boolean showAll;
    private final boolean isCache;
    private final int channelCount;
    /**
     * Holds one slot per channel index, filled with null in the constructor so that set(index)
     * stays in range; a slot stays null when its channel failed or never answered.
     */
    private final List<ArrayList<NativeAdsResponse>> results = new ArrayList<>();
    private final List<ChannelResult> channelResults = new ArrayList<>();
    /**
     * Counts failures and successes alike; reaching channelCount means every channel has answered.
     */
    private int answered;
    private boolean finished;
    /**
     * Passed to onAdFailed when no ads were gathered; each failure with a non-null message
     * overwrites it, so the latest one wins.
     */
    private String lastError = "no ad returned";
    /**
     * Posted on mainHandler for realtimeTime ms and removed in finish; if it fires after finish
     * already ran, the finished flag makes it a no-op.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public BatchNativeAdLoader(Context context, NativeAd nativeAd, AdRequestConfig requestConfig, boolean showAll,
                               long realtimeTime, boolean isCache, int channelCount) {
        super(context, nativeAd, requestConfig, true, false);
        this.showAll = showAll;
        this.isCache = isCache;
        this.channelCount = channelCount;
        for (int i = 0; i < channelCount; i++) {
            results.add(null);
        }
        // With a realtimeTime of zero or less no timer is posted, so the request ends only once
        // all channelCount answers have arrived.
        if (realtimeTime > 0) {
            mainHandler.postDelayed(timeout, realtimeTime);
        }
    }

    /** Asks each channel for its own configured count. */
    @Override
    public void onChannelReady(AdChannel channel, int newIndex, ChannelResult params) {
        // newIndex is passed through so this channel's answer lands in slot newIndex of results.
        SingleNativeAdLoader.loadChannel(this, channel, params, true, newIndex);
    }

    @Override
    public void onLoadFailed(ChannelResult params, String msg) {
        synchronized (this) {
            if (params != null) {
                params.setErrorMsg(msg);
                channelResults.add(params);
            }
            if (msg != null) {
                lastError = msg;
            }
            answered++;
        }
        // Two answers that both see the threshold can each call finish; the finished flag lets
        // only the first proceed.
        if (answered >= channelCount) {
            finish();
        }
    }

    @Override
    public void onLoadSuccess(ChannelResult params, ArrayList<NativeAdsResponse> responses, int getAdCount, AdChannel channel, int index) {
        // An empty success goes through onLoadFailed, so it is still counted exactly once.
        if (responses == null || responses.isEmpty()) {
            onLoadFailed(params, "no ad returned");
            return;
        }
        synchronized (this) {
            if (params != null) {
                params.setResult("success");
                channelResults.add(params);
            }
            // An index outside 0..channelCount-1 still counts as an answer, but its ads are not
            // kept.
            if (index >= 0 && index < results.size()) {
                results.set(index, responses);
            }
            answered++;
        }
        // Runs for every successful channel, outside the lock, even when showAll is false and
        // these ads are later left out.
        reportResponses(responses);
        if (answered >= channelCount) {
            finish();
        }
    }

    private void finish() {
        ArrayList<NativeAdsResponse> ads = new ArrayList<>();
        List<ChannelResult> monitors;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            // Example with three channels: slot 0 failed, slot 1 has 2 ads and slot 2 has 3. With
            // showAll the result is 5 ads, slot 1's first. Without it the loop breaks after slot 1
            // and yields 2.
            for (ArrayList<NativeAdsResponse> list : results) {
                if (list == null) continue;
                ads.addAll(list);
                if (!showAll) break;
            }
            // Copied under the lock so the reporting below works on a snapshot that later failures
            // cannot change.
            monitors = new ArrayList<>(channelResults);
        }
        mainHandler.removeCallbacks(timeout);
        // On the failure path the channel results are added to the native ad's monitorList instead
        // of being reported, and the media is told only if the ad is not destroyed.
        if (ads.isEmpty()) {
            if (nativeAd.monitorList == null) {
                nativeAd.monitorList = new ArrayList<>();
            }
            nativeAd.monitorList.addAll(monitors);
            nativeAd.finishRequest(false);
            if (nativeAd.adListener != null && !nativeAd.isDestroyed) {
                nativeAd.adListener.onAdFailed(lastError);
            }
            return;
        }
        nativeAd.reportMonitors(monitors);
        if (isCache) {
            NativeCachedAdUtil.getInstance().putAds(requestConfig.getSlotId(), ads);
        } else {
            nativeAd.onAdReady(ads);
        }
    }
}

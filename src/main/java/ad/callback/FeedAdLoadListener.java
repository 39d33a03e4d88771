/*
 * Adds load-stage callbacks to the ad event listener: load start, the outgoing request with its
 * slot and request ids, and the loaded ads.
 */
package ad.callback;

import com.dz.platform.ad.base.api.feed.FeedAdLoadParam;

import java.util.List;

public interface FeedAdLoadListener extends FeedAdEventListener {
    void onAdRequest(FeedAdLoadParam parm, String slotId, String requestId);
    void onAdLoaded(List<? extends FeedAdBase> ads);
    void onAdLoadStart(FeedAdLoadParam loadParam);
}

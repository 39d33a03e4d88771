// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.view.TanxAdView;

public interface ITanxFeedInteractionListener {
    void onAdShow(ITanxFeedAd ad);

    void onAdClicked(TanxAdView adView, ITanxFeedAd ad);

    void onAdDislike();

    void onAdClose();
}

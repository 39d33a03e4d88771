// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.ad.listener;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;

public interface ITanxInteractionListener {
    void onAdClicked(TanxAdView adView, ITanxAd ad);

    void onAdShow(ITanxAd ad);
}

// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.ad.express.feed;

import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;

public interface ITanxFeedExpressAd extends ITanxAd {
    void setOnFeedAdListener(OnFeedAdListener listener);

    /** The rendered ad; it reports exposure when shown and a click when clicked. */
    View getAdView();

    interface OnFeedAdListener {
        void onAdShow(ITanxAd ad);

        void onClick(ITanxAd ad);

        void onAdClose(ITanxAd ad);

        void onError(String error);
    }
}

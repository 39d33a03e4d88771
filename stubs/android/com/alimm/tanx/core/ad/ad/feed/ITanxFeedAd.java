// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;

import java.util.List;

public interface ITanxFeedAd extends ITanxAd {
    /** Reports exposure when adView is shown and a click when adView (or one of clickViews) is clicked. */
    void bindFeedAdView(TanxAdView adView, List<View> clickViews, ITanxFeedInteractionListener listener);
}

// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The container a self-rendered Tanx ad is bound to. */
public class TanxAdView extends FrameLayout {
    public TanxAdView(Context context) {
        super(context);
    }
}

// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.ut.impl;

import com.alimm.tanx.core.ad.ITanxAd;

/** The SDK's own reward-video tracking: the stand-in sends nothing. */
public class TanxRewardVideoUt {
    public static void utViewDraw(ITanxAd ad, int status) {
    }
}

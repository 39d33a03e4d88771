// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.ad;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.request.TanxAdSlot;

public interface ITanxAd {
    BidInfo getBidInfo();

    TanxAdSlot getAdSlot();

    String getRequestId();

    String getScene();
}

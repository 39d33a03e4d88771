// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;

import java.util.List;

/** The loader TanxSdk.getSDKManager().createAdLoader hands out: self-rendered feed ads plus the express formats. */
public interface ITanxRequestLoader extends ITanxAdLoader {
    void request(TanxAdSlot slot, ITanxRequestListener<ITanxFeedAd> listener);

    interface ITanxRequestListener<T extends ITanxAd> {
        void onSuccess(List<T> list);

        void onError(TanxError error);

        void onTimeOut();
    }
}

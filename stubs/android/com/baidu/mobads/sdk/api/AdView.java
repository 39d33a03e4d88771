// Stand-in for the Baidu ad SDK (com.baidu.mobads): a banner view that starts loading when it is
// made; the load answers no fill and the view stays empty.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

import adstandin.LocalAd;

public class AdView extends RelativeLayout {
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        LocalAd.post(() -> {
            if (listener != null) {
                listener.onAdFailed(LocalAd.NO_FILL);
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}

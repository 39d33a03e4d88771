// Stand-in for the GDT ad SDK (com.qq.e): a self-render ad load hands back one plain local ad on the
// main thread.
package com.qq.e.ads.nativ;

import android.content.Context;

import adstandin.LocalAd;

import java.util.Collections;

public class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        LocalAd.post(() -> listener.onADLoaded(
                Collections.singletonList(new NativeUnifiedADData(new LocalAd(context, "GDT")))));
    }
}

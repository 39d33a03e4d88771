// Stand-in for the GDT ad SDK (com.qq.e): a self-render ad load hands back one plain local ad on the
// main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeUnifiedADData> list = new ArrayList<>();
                list.add(new NativeUnifiedADData("GDT ad", "A plain local ad from the GDT stand-in.",
                        "android.resource://" + context.getPackageName() + "/drawable/ad_standin"));
                listener.onADLoaded(list);
            }
        });
    }
}

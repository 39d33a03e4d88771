// Stand-in for the GDT ad SDK (com.qq.e): an express ad load hands back one plain local ad view on the
// main thread.
package com.qq.e.ads.nativ;

import android.content.Context;

import adstandin.LocalAd;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final ADSize adSize;
    private final String posId;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onNoAD(AdError error);

        void onADLeftApplication(NativeExpressADView view);
    }

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    /**
     * count, adSize, posId and the video option are ignored: exactly one view comes back, and it
     * shows nothing until render() is called on it.
     */
    public void loadAD(int count) {
        LocalAd.post(() -> listener.onADLoaded(
                Collections.singletonList(new NativeExpressADView(context, new LocalAd(context, "GDT"), listener))));
    }
}

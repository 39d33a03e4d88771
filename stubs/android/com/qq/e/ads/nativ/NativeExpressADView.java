// Stand-in for the GDT ad SDK (com.qq.e): an express ad view; render() lays out the image, title and
// description, and the view reports exposure when shown and a click when clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.LinearLayout;

import adstandin.LocalAd;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends LinearLayout {
    private final LocalAd ad;
    private final AdData data;
    private NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private DownloadConfirmListener downloadConfirmListener;

    NativeExpressADView(Context context, LocalAd ad, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = ad;
        data = new AdData(ad.title, ad.desc, 1);
        this.listener = listener;
    }

    public AdData getBoundData() {
        return data;
    }

    public String getApkInfoUrl() {
        return "";
    }

    /**
     * Stored only: no video plays here, so it is never called.
     */
    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    /**
     * Always posts onRenderSuccess and never onRenderFail, with a layout built from the local ad
     * instead of the real SDK's rendering.
     */
    public void render() {
        ad.view(this);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onADClicked(this);
            }
        });
        ad.onShown(this, () -> {
            if (listener != null) {
                listener.onADExposure(this);
            }
        });
        LocalAd.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(this);
            }
        });
    }

    public void destroy() {
        setOnClickListener(null);
        listener = null;
    }
}

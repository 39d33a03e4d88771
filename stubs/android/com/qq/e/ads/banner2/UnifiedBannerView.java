// Stand-in for the GDT ad SDK (com.qq.e): a banner ad view; its load answers "stand-in: no fill" and
// it shows nothing.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import adstandin.LocalAd;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;
    private int refreshSeconds;
    private DownloadConfirmListener downloadConfirmListener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Always answers onNoAD with code -1 and adds no child view, so the banner stays empty, while
     * the real SDK requests a banner for posId.
     */
    public void loadAD() {
        LocalAd.post(() -> {
            if (listener != null) {
                listener.onNoAD(new AdError(-1, LocalAd.NO_FILL));
            }
        });
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public String getApkInfoUrl() {
        return "";
    }

    public void destroy() {
        listener = null;
    }
}

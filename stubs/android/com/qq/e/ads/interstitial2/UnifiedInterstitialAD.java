// Stand-in for the GDT ad SDK (com.qq.e): an interstitial ad; its loads answer "stand-in: no fill" and
// it shows nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import adstandin.LocalAd;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private DownloadConfirmListener downloadConfirmListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    /**
     * Both loads report onNoAD with code -1 and never onADReceive, so isValid stays false in every
     * case.
     */
    public void loadAD() {
        noFill();
    }

    public void loadFullScreenAD() {
        noFill();
    }

    private void noFill() {
        LocalAd.post(() -> {
            if (listener != null) {
                listener.onNoAD(new AdError(-1, LocalAd.NO_FILL));
            }
        });
    }

    public boolean isValid() {
        return false;
    }

    /**
     * Empty: nothing is displayed and no listener event fires.
     */
    public void show(Activity activity) {
    }

    public void showFullScreenAD(Activity activity) {
    }

    public void showAsPopupWindow(Activity activity) {
    }

    public void close() {
    }

    public void destroy() {
        listener = null;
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

    public int getAdPatternType() {
        return 0;
    }
}

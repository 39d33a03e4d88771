// Stand-in for the GDT ad SDK (com.qq.e): a splash ad; its fetch answers "stand-in: no fill" and it
// shows nothing.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import adstandin.LocalAd;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private DownloadConfirmListener downloadConfirmListener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    /**
     * The container stays empty and fetchDelay is never read, where the real SDK shows the splash
     * in the container.
     */
    public void fetchAndShowIn(ViewGroup container) {
        LocalAd.post(() -> listener.onNoAD(new AdError(-1, LocalAd.NO_FILL)));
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
}

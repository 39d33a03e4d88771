// Stand-in for the GDT ad SDK (com.qq.e): a reward video ad; its load answers "stand-in: no fill" and
// it shows nothing.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import adstandin.LocalAd;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private DownloadConfirmListener downloadConfirmListener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        LocalAd.post(() -> listener.onError(new AdError(-1, LocalAd.NO_FILL)));
    }

    public boolean hasShown() {
        return false;
    }

    public boolean isValid() {
        return false;
    }

    /**
     * Does nothing here, where the real SDK plays the loaded video; volumeOn is kept but never
     * read.
     */
    public void showAD() {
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

    public int getVideoDuration() {
        return 0;
    }

    public int getRewardAdType() {
        return 0;
    }

    public String getApkInfoUrl() {
        return "";
    }
}

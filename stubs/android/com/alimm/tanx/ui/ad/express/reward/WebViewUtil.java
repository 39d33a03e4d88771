// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.ad.express.reward;

import com.alimm.tanx.ui.bridge.Callback;

import java.util.AbstractMap;

import reward.RewardAdHolder;

/** The reward page's web view helper, as the JS bridge handlers of package reward reach it. */
public class WebViewUtil {
    /** Page events go here. */
    public RewardInterface tanxu_byte;
    /** The ad shown on the page. */
    public RewardAdHolder tanxu_try;

    /** A bridge call the stand-in does not serve: the page is told so. */
    public void tanxu_do(AbstractMap<String, Object> data, Callback callback) {
        callback.call(false, null);
    }

    public interface RewardInterface {
        void adClose();

        void adSkip(boolean close);

        void h5NotifyDrawSuccess();

        void webDrawStatus(boolean result);

        void webError(int cmd, String msg);

        void webNotifyCountDown(int currentTime, int countdownSkipTime);

        long getCurrentTime();

        String getPlayState();

        long getTotalTime();

        void setPlayer(Boolean isPlay, Boolean isLoop);
    }
}

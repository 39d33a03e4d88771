// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.ad.express.reward;

import android.app.Activity;
import android.view.View;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;

import dialog.RewardPopupDialog;
import reward.RewardAdHolder;
import reward.ShowPopupTask;

/** The reward page screen. The stand-in fills no reward ad, so it is never started. */
public class RewardPortraitActivity extends Activity {
    private static final String TAG = "RewardPortraitActivity";
    private RewardAdHolder holder;
    private RewardPopupDialog popupDialog;
    private View loadingView;
    private View pageView;

    /** Log tag. */
    public static String tanxu_do(RewardPortraitActivity activity) {
        return TAG;
    }

    /** The ad shown and its listener. */
    public static RewardAdHolder tanxu_byte(RewardPortraitActivity activity) {
        return activity.holder;
    }

    public static ITanxRewardVideoAd tanxu_for(RewardPortraitActivity activity) {
        return activity.holder == null ? null : activity.holder.ad;
    }

    /** The popup that lets the user leave when the page fails. */
    public static RewardPopupDialog tanxu_int(RewardPortraitActivity activity) {
        return activity.popupDialog;
    }

    /** Shown until the page has drawn. */
    public static View tanxu_new(RewardPortraitActivity activity) {
        return activity.loadingView;
    }

    /** The page the popup is centred over. */
    public static View tanxu_case(RewardPortraitActivity activity) {
        return activity.pageView;
    }

    /** The ad is closing: its listener is told. */
    public static void tanxu_try(RewardPortraitActivity activity) {
        if (activity.holder != null && activity.holder.d != null) {
            activity.holder.d.onAdClose();
        }
    }

    /** The page failed: the popup to leave is shown. */
    public static void tanxu_if(RewardPortraitActivity activity) {
        activity.pageView.post(new ShowPopupTask(activity));
    }

    /** The page's countdown: the stand-in shows none. */
    public static void tanxu_do(RewardPortraitActivity activity, int currentTime, int countdownSkipTime) {
    }
}

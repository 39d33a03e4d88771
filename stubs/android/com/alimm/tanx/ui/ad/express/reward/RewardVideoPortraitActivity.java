// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.ad.express.reward;

import android.app.Activity;

import reward.RewardAdHolder;

/** The reward video screen. The stand-in fills no reward ad, so it is never started. */
public class RewardVideoPortraitActivity extends Activity {
    private static final String TAG = "RewardVideoPortraitActivity";
    private RewardAdHolder holder;

    /** Log tag. */
    public static String tanxu_for(RewardVideoPortraitActivity activity) {
        return TAG;
    }

    /** The ad shown and its listener. */
    public static RewardAdHolder tanxu_try(RewardVideoPortraitActivity activity) {
        return activity.holder;
    }
}

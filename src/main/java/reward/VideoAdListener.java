/*
 * Interaction listener for RewardVideoPortraitActivity. It logs clicks and shows under the tag
 * from tanxu_for, and forwards each show to the d listener of the object from tanxu_try when both
 * are non-null.
 */
package reward;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.listener.ITanxInteractionListener;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.ui.ad.express.reward.RewardVideoPortraitActivity;

public class VideoAdListener implements ITanxInteractionListener {
    public final RewardVideoPortraitActivity activity;

    public VideoAdListener(RewardVideoPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(TanxAdView adView, ITanxAd ad) {
        // Any ad that is not an ITanxRewardVideoAd makes this cast throw ClassCastException.
        ITanxRewardVideoAd rewardVideoAd = (ITanxRewardVideoAd) ad;
        LogUtils.d(RewardVideoPortraitActivity.tanxu_for(activity), "onAdClicked");
    }

    @Override
    public void onAdShow(ITanxAd ad) {
        ITanxRewardVideoAd rewardVideoAd = (ITanxRewardVideoAd) ad;
        LogUtils.d(RewardVideoPortraitActivity.tanxu_for(activity), "onAdShow");

        // A null holder or a null d skips the forward without error.
        if (RewardVideoPortraitActivity.tanxu_try(activity) != null && RewardVideoPortraitActivity.tanxu_try(activity).d != null) {
            RewardVideoPortraitActivity.tanxu_try(activity).d.onAdShow(rewardVideoAd);
        }
    }
}

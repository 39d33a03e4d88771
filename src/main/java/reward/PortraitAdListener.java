/*
 * Interaction listener for RewardPortraitActivity that logs under the tag returned by
 * RewardPortraitActivity.tanxu_do. Clicks are only logged. A show event is passed on to the d
 * listener of the object returned by tanxu_byte, when both exist.
 */
package reward;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.listener.ITanxInteractionListener;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.ui.ad.express.reward.RewardPortraitActivity;

public class PortraitAdListener implements ITanxInteractionListener {
    public final RewardPortraitActivity activity;
    public PortraitAdListener(RewardPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(TanxAdView adView, ITanxAd ad) {
        // The cast requires each ad to be an ITanxRewardVideoAd; any other ITanxAd throws
        // ClassCastException.
        ITanxRewardVideoAd rewardVideoAd = (ITanxRewardVideoAd) ad;
        LogUtils.d(RewardPortraitActivity.tanxu_do(activity), "onAdClicked");
    }

    @Override
    public void onAdShow(ITanxAd ad) {
        ITanxRewardVideoAd rewardVideoAd = (ITanxRewardVideoAd) ad;
        LogUtils.d(RewardPortraitActivity.tanxu_do(activity), "onAdShow");
        // tanxu_byte is called up to three times. A null result or a null d skips the forward
        // without error.
        if (RewardPortraitActivity.tanxu_byte(activity) != null && RewardPortraitActivity.tanxu_byte(activity).d != null) {
            RewardPortraitActivity.tanxu_byte(activity).d.onAdShow(rewardVideoAd);
        }
    }
}

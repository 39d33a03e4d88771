package reward;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.ui.ad.express.reward.ITanxRewardExpressAd;

/**
 * A reward ad on screen: the ad, how it plays and who hears of it.
 */
public class RewardAdHolder {
    public ITanxRewardVideoAd ad;
    public Config config;
    public ITanxRewardExpressAd.OnRewardAdListener d;

    public static class Config {
        public boolean mute;
    }
}

/*
 * Keeps reward express ads in a static, insertion-ordered map keyed by request id, capped at ten,
 * and starts preloading each cached ad's video through PreloadManager. Both methods ignore any ad
 * without a non-empty creative video URL. Because the map is static, it is shared by every caller,
 * and the singleton adds no state of its own.
 */
package reward;

import android.text.TextUtils;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ut.impl.TanxInterfaceUt;
import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.ui.ad.express.reward.ITanxRewardExpressAd;
import com.alimm.tanx.ui.player.cache.PreloadManager;
import com.alimm.tanx.ui.player.cache.videocache.PreloadListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class RewardAdCache {
    /**
     * Created lazily by getInstance.
     */
    public static RewardAdCache instance;
    // keeps at most 10 ads, dropping the oldest
    public static LinkedHashMap<String, ITanxRewardExpressAd> adCache = new LinkedHashMap<String, ITanxRewardExpressAd>(10) {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, ITanxRewardExpressAd> eldest) {
            // Runs after each put. When an eleventh distinct ad is added, the eldest is evicted,
            // so the map holds at most ten.
            return adCache.size() > 10;
        }
    };


    /**
     * The lock is taken only while instance is still null. The second check inside the lock stops
     * two threads that both passed the first check from each constructing an instance.
     */
    public static RewardAdCache getInstance() {
        if (instance == null) {
            synchronized (RewardAdCache.class) {
                if (instance == null) {
                    instance = new RewardAdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Matches keys case-insensitively against the ad's request id and removes the first match only.
     * Errors are logged, not thrown.
     */
    public void removeAd(ITanxRewardExpressAd ad) {
        // Uses the same guard as cacheAd, so an ad that could never have been cached returns
        // early.
        if (ad == null || ad.getBidInfo() == null || ad.getBidInfo().getCreativeItem() == null
                || TextUtils.isEmpty(ad.getBidInfo().getCreativeItem().getVideo())) {
            return;
        }
        String key = ad.getRequestId();
        try {
            Iterator<String> iterator = adCache.keySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equalsIgnoreCase(key)) {
                    iterator.remove();
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Records a start-cache event for the slot's pid when a slot exists, stores the ad under its
     * request id, and queues its video URL for preload with the given listener. Reusing a request
     * id replaces the old ad and keeps its original position, so it triggers no eviction.
     */
    public void cacheAd(ITanxRewardExpressAd ad, PreloadListener preloadListener) {
        if (ad == null || ad.getBidInfo() == null || ad.getBidInfo().getCreativeItem() == null
                || TextUtils.isEmpty(ad.getBidInfo().getCreativeItem().getVideo())) {
            return;
        }
        if (ad.getAdSlot() != null) {
            TanxInterfaceUt.sendMethodInvoke(ad.getAdSlot().getPid(), "reward_video_start_cache");
        }
        String key = ad.getRequestId();
        LogUtils.d("video pushCache");

        adCache.put(key, ad);
        PreloadManager.getInstance(TanxCoreSdk.getApplication()).addPreloadTask(ad.getBidInfo().getCreativeItem().getVideo(), preloadListener);
    }
}

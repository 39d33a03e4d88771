/*
 * Holds a static, insertion-ordered cache of at most three RewardAdHolder entries keyed by string,
 * and removes an entry by case-insensitive key match. Failures during removal are logged rather
 * than thrown.
 */
package reward;

import com.alimm.tanx.core.utils.LogUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdHolderCache {
    // keeps at most 3 entries, dropping the oldest
    public static LinkedHashMap<String, RewardAdHolder> cache = new LinkedHashMap<String, RewardAdHolder>(3) {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, RewardAdHolder> eldest) {
            // LinkedHashMap calls this after each put; it returns true once a fourth entry is
            // added, which evicts the eldest and brings the map back to three.
            return cache.size() > 3;
        }
    };


    /**
     * Only the first key that equals the given key, ignoring case, is removed. A null key matches
     * nothing.
     */
    public static void removeAd(String key) {
        try {
            Iterator<String> iterator = cache.keySet().iterator();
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
}

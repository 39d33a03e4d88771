package com.fenvezo.polyunion.view;

import android.content.Context;

import com.fenvezo.polyunion.AdRequestInfo;
import com.fenvezo.polyunion.AdSlot2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide cache of native ads, by slot id: each cached request (AdSlot2) holds the ads
 * it brought back until they are taken or their channel's effective time (seconds) has passed.
 */
public class NativeCachedAdUtil {
    private static final NativeCachedAdUtil INSTANCE = new NativeCachedAdUtil();

    public final ConcurrentHashMap<String, List<AdSlot2>> adsMap = new ConcurrentHashMap<>();

    public static NativeCachedAdUtil getInstance() {
        return INSTANCE;
    }

    /** Stores ads into the newest cached request of the slot. */
    public synchronized void putAds(String slotId, List<NativeAdsResponse> responses) {
        List<AdSlot2> slots = adsMap.get(slotId);
        if (slots == null || slots.isEmpty() || responses == null) {
            return;
        }
        slots.get(slots.size() - 1).getAdResponses().addAll(responses);
    }

    /**
     * Takes up to count unexpired ads of the slot, oldest first; expired ones are reported and
     * dropped.
     */
    public synchronized List<NativeAdsResponse> takeAds(Context context, String slotId, int count) {
        List<NativeAdsResponse> taken = new ArrayList<>();
        List<AdSlot2> slots = adsMap.get(slotId);
        if (slots == null) {
            return taken;
        }
        long now = System.currentTimeMillis();
        Iterator<AdSlot2> slotIterator = slots.iterator();
        while (slotIterator.hasNext()) {
            AdSlot2 slot = slotIterator.next();
            Iterator<NativeAdsResponse> it = slot.getAdResponses().iterator();
            while (it.hasNext()) {
                NativeAdsResponse response = it.next();
                AdRequestInfo.AdChannel channel = response.getCurrentChannel();
                long effective = channel == null ? 0 : channel.getEffectiveTime();
                if (effective > 0 && now - slot.getCreateTime() > effective * 1000) {
                    it.remove();
                    channel.reportTimeout(context, null, now - slot.getCreateTime());
                } else if (taken.size() < count) {
                    it.remove();
                    taken.add(response);
                }
            }
            // An emptied request goes, except the newest, which a refill may still be filling.
            if (slot.getAdResponses().isEmpty() && slot != slots.get(slots.size() - 1)) {
                slotIterator.remove();
            }
        }
        return taken;
    }
}

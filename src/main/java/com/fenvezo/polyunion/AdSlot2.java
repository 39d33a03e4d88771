/*
 * Bundles a slot's request config and key with the ads that request returned and the equivalent
 * slot ids from the server. The config, key, real-time flag and creation time are fixed at
 * construction. The ad list is final, but callers change its contents through the live list that
 * getAdResponses returns. The equivalent slot ids and the requestedAgain flag can be replaced
 * later.
 */
package com.fenvezo.polyunion;

import com.fenvezo.polyunion.view.AdRequestConfig;
import com.fenvezo.polyunion.view.NativeAdsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One cached request of a slot: its config, the ads it brought back (kept until taken or expired)
 * and the equivalent slots the server named for it.
 */
public class AdSlot2 {
    private final AdRequestConfig requestConfig;
    private final String slotKey;
    private final boolean realTime;
    /**
     * Stamped in epoch milliseconds when the object is built, so the slot's age is the current
     * time minus this value.
     */
    private final long createTime = System.currentTimeMillis();
    private final List<NativeAdsResponse> adResponses = new ArrayList<>();
    /**
     * Starts as an empty list, not null, but setEquivalentSlotIds can replace it with null.
     */
    private List<String> equivalentSlotIds = new ArrayList<>();
    private boolean requestedAgain;

    public AdSlot2(AdRequestConfig requestConfig, String slotKey, boolean realTime) {
        this.requestConfig = requestConfig;
        this.slotKey = slotKey;
        this.realTime = realTime;
    }

    public AdRequestConfig getRequestConfig() {
        return requestConfig;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the list itself, not a copy, so callers add and remove ads on it directly.
     */
    public List<NativeAdsResponse> getAdResponses() {
        return adResponses;
    }

    public List<String> getEquivalentSlotIds() {
        return equivalentSlotIds;
    }

    public void setEquivalentSlotIds(List<String> equivalentSlotIds) {
        this.equivalentSlotIds = equivalentSlotIds;
    }

    public boolean isRequestedAgain() {
        return requestedAgain;
    }

    public void setRequestedAgain(boolean requestedAgain) {
        this.requestedAgain = requestedAgain;
    }
}

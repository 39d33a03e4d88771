/*
 * Builder for a ranking request answered with StoreRankData. Each of the five with methods stores
 * one string parameter under its own key and returns this, so callers can chain them in any order.
 * A null or empty value is skipped and leaves that key unset.
 */
package com.dz.business.store.network;

import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.store.data.StoreRankData;

import app.bundle.BundleParamsKt;

/**
 * 排行榜
 */
public final class StoreRankRequest extends DzDataRequest<HttpResponseModel<StoreRankData>> {

    public final StoreRankRequest withDateType(String dateType) {
        // Example: withDateType("") followed by withRankId("7") puts only rankId, and dateType
        // stays absent.
        if (!(dateType == null || dateType.length() == 0))
            BundleParamsKt.putString(this, "dateType", dateType);
        return this;
    }

    public final StoreRankRequest withIndexId(String indexId) {
        if (!(indexId == null || indexId.length() == 0))
            BundleParamsKt.putString(this, "indexId", indexId);
        return this;
    }

    public final StoreRankRequest withRankChannelId(String rankChannelId) {
        if (!(rankChannelId == null || rankChannelId.length() == 0))
            BundleParamsKt.putString(this, "rankChannelId", rankChannelId);
        return this;
    }

    /**
     * Calling this twice with non-empty values puts the rankId key again.
     */
    public final StoreRankRequest withRankId(String rankId) {
        if (!(rankId == null || rankId.length() == 0))
            BundleParamsKt.putString(this, "rankId", rankId);
        return this;
    }

    public final StoreRankRequest withRankType(String rankType) {
        if (!(rankType == null || rankType.length() == 0))
            BundleParamsKt.putString(this, "rankType", rankType);
        return this;
    }
}

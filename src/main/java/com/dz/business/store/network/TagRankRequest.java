/*
 * Request for a tag ranking, answered with TagRankData and built by chaining withRankName and
 * withTagId.
 */
package com.dz.business.store.network;

import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.store.data.TagRankData;

import app.bundle.BundleParamsKt;

/**
 * TagRankRequest定义
 */
public final class TagRankRequest extends DzDataRequest<HttpResponseModel<TagRankData>> {

    public final TagRankRequest withRankName(String rankName) {
        // Null or empty names are skipped, so the key stays absent instead of being put blank.
        if (!(rankName == null || rankName.length() == 0))
            BundleParamsKt.putString(this, "rankName", rankName);
        return this;
    }

    public final TagRankRequest withTagId(String tagId) {
        // Same rule as rankName: an empty tagId adds nothing, and the builder is returned as is.
        if (!(tagId == null || tagId.length() == 0))
            BundleParamsKt.putString(this, "tagId", tagId);
        return this;
    }
}

/*
 * Request for store channel data, answered with StoreData; it has the same channelId builder as
 * the channel detail request and differs from it only in type.
 */
package com.dz.business.store.network;

import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.store.data.StoreData;

import app.bundle.BundleParamsKt;

/**
 * StoreChannelRequest定义
 */
public final class StoreChannelRequest extends DzDataRequest<HttpResponseModel<StoreData>> {

    public final StoreChannelRequest withChannelId(String channelId) {
        // Skips null or empty ids, so no blank channelId is put.
        if (!(channelId == null || channelId.length() == 0))
            BundleParamsKt.putString(this, "channelId", channelId);
        return this;
    }
}

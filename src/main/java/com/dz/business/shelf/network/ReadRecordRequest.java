/*
 * Request for a page of reading records, answered with a ReadRecordBean wrapped in
 * HttpResponseModel.
 */
package com.dz.business.shelf.network;

import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.shelf.data.ReadRecordBean;

import app.bundle.BundleParamsKt;

/**
 * ReadRecordRequest定义
 */
public final class ReadRecordRequest extends DzDataRequest<HttpResponseModel<ReadRecordBean>> {

    public final ReadRecordRequest withPageFlag(String pageFlag) {
        // A null or empty pageFlag adds no parameter, so the key stays absent; returning this lets
        // calls chain.
        if (!(pageFlag == null || pageFlag.length() == 0))
            BundleParamsKt.putString(this, "pageFlag", pageFlag);
        return this;
    }
}

/*
 * Report request; actionType stores the given int under "actionType" in the parameters and returns
 * this so calls can chain.
 */
package com.dz.business.welfare.network;

import app.bundle.BundleParamsKt;
import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.welfare.data.WelfareReportData;

public final class WelfareReportRequest extends DzDataRequest<HttpResponseModel<WelfareReportData>> {
    public final WelfareReportRequest actionType(int actionType) {
        BundleParamsKt.putInt(this, "actionType", actionType);
        return this;
    }
}

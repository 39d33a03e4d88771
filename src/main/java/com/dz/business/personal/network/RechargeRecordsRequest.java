/*
 * Request for recharge records that sets no parameters of its own; only its response type,
 * RechargeRecords, sets it apart.
 */
package com.dz.business.personal.network;

import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.personal.data.RechargeRecords;

public final class RechargeRecordsRequest extends DzDataRequest<HttpResponseModel<RechargeRecords>> {
    public RechargeRecordsRequest() {
        super();
    }
}

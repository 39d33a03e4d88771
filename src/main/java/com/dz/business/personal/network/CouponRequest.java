/*
 * Request for coupon data whose withType adds the given int as the "type" parameter and returns
 * the same request, as in new CouponRequest().withType(1).
 */
package com.dz.business.personal.network;

import app.bundle.BundleParamsKt;

import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.personal.data.CouponBean;

public final class CouponRequest extends DzDataRequest<HttpResponseModel<CouponBean>> {
    public CouponRequest() {
        super();
    }

    public final CouponRequest withType(int valueForRequest) {
        BundleParamsKt.putInt(this, "type", valueForRequest);
        return this;
    }
}

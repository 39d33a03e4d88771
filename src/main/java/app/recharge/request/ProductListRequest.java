/*
 * Builds the order-status query; the order number is its only parameter.
 */
package app.recharge.request;

import app.bundle.BundleParamsKt;
import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.recharge.data.bean.CustomOrderResult;

/** The state of one order (1403). */
public final class ProductListRequest extends DzDataRequest<HttpResponseModel<CustomOrderResult>> {
    public final ProductListRequest withOrderNum(String orderNum) {
        // Returning this lets the setter chain onto the request.
        BundleParamsKt.putString(this, "orderNum", orderNum);
        return this;
    }
}

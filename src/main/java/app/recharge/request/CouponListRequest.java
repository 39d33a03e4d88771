/*
 * Adds gear type and amount parameters to the coupon-list request and returns it for chaining.
 */
package app.recharge.request;

import app.bundle.BundleParamsKt;
import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.recharge.data.bean.RechargeCouponListBean;

public final class CouponListRequest extends DzDataRequest<HttpResponseModel<RechargeCouponListBean>> {
    public final CouponListRequest withGearAndMoney(Integer gearType, Double money) {
        // A null gearType is sent as 0 and a null money as 0.0, so both keys are always present.
        BundleParamsKt.putInt(this, "gearType", null != gearType ? gearType.intValue() : 0);
        BundleParamsKt.putSerializable(this, "money", null != money ? money.doubleValue() : 0.0d);
        return this;
    }
}

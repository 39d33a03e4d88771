/*
 * Prepares the VIP detail request with the same parameters as RechargeDataRequest: an optional
 * yhqId and the current pay channels, returned for chaining.
 */
package app.recharge.request;

import app.bundle.BundleParamsKt;
import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.recharge.data.bean.RechargeVipBean;
import com.dz.business.recharge.utils.PayManager;

public final class RechargeVipRequest extends DzDataRequest<HttpResponseModel<RechargeVipBean>> {
    public final RechargeVipRequest withVipCouponAndPayLists(String yhqId) {
        // A null yhqId or null pay channels each leave their key out entirely rather than sending
        // an empty value.
        if (null != yhqId) {
            BundleParamsKt.putString(this, "yhqId", yhqId);
        }
        String[] payChannels = PayManager.Companion.getInstance().getPayChannels();
        if (null != payChannels) {
            BundleParamsKt.putSerializable(this, "supportPayLists", payChannels);
        }
        return this;
    }
}

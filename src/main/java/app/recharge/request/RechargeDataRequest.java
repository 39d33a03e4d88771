/*
 * Prepares the recharge-data request with an optional coupon id and the pay channels reported by
 * the PayManager singleton, returning the request for chaining.
 */
package app.recharge.request;

import app.bundle.BundleParamsKt;
import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.base.recharge.data.RechargeDataBean;
import com.dz.business.recharge.utils.PayManager;

public final class RechargeDataRequest extends DzDataRequest<HttpResponseModel<RechargeDataBean>> {
    public final RechargeDataRequest withCouponAndPayLists(String yhqId) {
        if (null != yhqId) {
            BundleParamsKt.putString(this, "yhqId", yhqId);
        }
        // Channels are read at call time; a null yhqId or a null channel array leaves its key out
        // entirely.
        String[] payChannels = PayManager.Companion.getInstance().getPayChannels();
        if (null != payChannels) {
            BundleParamsKt.putSerializable(this, "supportPayLists", payChannels);
        }
        return this;
    }
}

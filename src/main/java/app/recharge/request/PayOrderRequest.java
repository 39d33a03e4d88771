/*
 * Copies the fields of a PayInfo into the parameters of a pay-order request whose response carries
 * an OrderInfo. The method returns the same request so calls can be chained.
 */
package app.recharge.request;

import app.bundle.BundleParamsKt;
import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.recharge.data.bean.PayInfo;
import com.dz.platform.pay.base.data.OrderInfo;

import java.util.Map;

public final class PayOrderRequest extends DzDataRequest<HttpResponseModel<OrderInfo>> {
    public final PayOrderRequest withPayInfo(PayInfo pay) {
        // With a null pay, no parameters are added and the request is returned unchanged.
        if (null != pay) {
            BundleParamsKt.putString(this, "id", pay.getId());
            BundleParamsKt.putString(this, "descId", pay.getDescId());
            BundleParamsKt.putString(this, "source", pay.getSource());
            Map<String, Object> sourceExtend = pay.getSourceExtend();
            // sourceExtend is the only field checked for null; the other getters' results are
            // passed to the put helpers as returned.
            if (null != sourceExtend) {
                BundleParamsKt.putMap(this, "sourceExtend", sourceExtend);
            }
            BundleParamsKt.putString(this, "sourceInfo", pay.getSourceInfo());
            BundleParamsKt.putInt(this, "sourceType", pay.getSourceType());
            BundleParamsKt.putString(this, "verifyParam", pay.getVerifyParam());
            BundleParamsKt.putString(this, "yhqId", pay.getYhqId());
        }
        return this;
    }
}

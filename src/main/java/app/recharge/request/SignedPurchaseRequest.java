/*
 * Fills the signed-purchase request with a descriptor id, purchase and signature lists and the
 * signature algorithm, returning the request for chaining.
 */
package app.recharge.request;

import app.bundle.BundleParamsKt;
import com.dz.business.base.data.bean.BaseBean;
import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;

import java.util.List;

public final class SignedPurchaseRequest extends DzDataRequest<HttpResponseModel<BaseBean>> {
    public final SignedPurchaseRequest withSignedParams(
            String descId,
            List<String> purchaseList,
            List<String> sigList,
            String sigAlgorithm
    ) {
        // descId and sigAlgorithm fall back to an empty string when null, so those two keys are
        // always sent.
        BundleParamsKt.putString(this, "descId", null != descId ? descId : "");
        // A null or empty list omits its key; the two lists are checked independently, so one may
        // be sent without the other.
        if (null != purchaseList && !purchaseList.isEmpty()) {
            BundleParamsKt.putSerializableList(this, "purchaseList", purchaseList);
        }
        if (null != sigList && !sigList.isEmpty()) {
            BundleParamsKt.putSerializableList(this, "sigList", sigList);
        }
        BundleParamsKt.putString(this, "sigAlgorithm", null != sigAlgorithm ? sigAlgorithm : "");
        return this;
    }
}

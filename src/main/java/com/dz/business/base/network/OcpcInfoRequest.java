/*
 * Data request for OCPC info whose withParams fills the request parameters from device, config and
 * OCPCManager state.
 */
package com.dz.business.base.network;

import app.bundle.BundleParamsKt;

import com.dz.business.base.data.bean.OCPCInfo;
import com.dz.business.base.utils.AppConfig;
import com.dz.business.base.utils.OCPCManager;
import com.dz.business.base.utils.OaidUtil;

public final class OcpcInfoRequest extends DzDataRequest<HttpResponseModel<OCPCInfo>> {

    /**
     * Adds the oaid, user agent, request type and seconds to this request, then returns this so
     * that calls can chain.
     */
    public final OcpcInfoRequest withParams(int reqType, int ocpcSecond) {
        BundleParamsKt.putString(this, "oaid", OaidUtil.INSTANCE.getOaid());
        BundleParamsKt.putString(this, "userAgent", AppConfig.INSTANCE.getUserAgent());
        BundleParamsKt.putInt(this, "requestType", reqType);
        BundleParamsKt.putInt(this, "ocpcSeconds", ocpcSecond);
        OCPCManager ocpcManager = OCPCManager.INSTANCE;
        String bookId = ocpcManager.getBookId();
        // The deeplink book id is sent only when it is non-empty and OCPC is not yet active; for
        // example, bookId "" or an active flag of true sends no deeplink.
        if (bookId != null && bookId.length() > 0 && !ocpcManager.getOcpcActive()) {
            BundleParamsKt.putString(this, "deeplink", bookId);
        }
        return this;
    }

}

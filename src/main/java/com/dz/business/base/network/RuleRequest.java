/*
 * Data request for rule data; withParams puts the type and userInfo ints and returns this so that
 * calls can chain.
 */
package com.dz.business.base.network;

import app.bundle.BundleParamsKt;

import com.dz.business.base.data.bean.RuleBean;

public final class RuleRequest extends DzDataRequest<HttpResponseModel<RuleBean>> {

    public final RuleRequest withParams(int type, int userInfo) {
        BundleParamsKt.putInt(this, "type", type);
        BundleParamsKt.putInt(this, "userInfo", userInfo);

        return this;
    }

}

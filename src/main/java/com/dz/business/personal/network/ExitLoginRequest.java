package com.dz.business.personal.network;

import app.bundle.BundleParamsKt;

import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.base.personal.data.ExitLoginBean;

import data.BBaseKV;

public final class ExitLoginRequest extends DzDataRequest<HttpResponseModel<ExitLoginBean>> {
    public ExitLoginRequest() {
        super();
    }

    public final ExitLoginRequest withOaid() {
        // Puts the value from getOaid under "oaid". Returns this so it can be chained after
        // construction.
        BundleParamsKt.putString(this, "oaid", BBaseKV.INSTANCE.getOaid());
        return this;
    }
}

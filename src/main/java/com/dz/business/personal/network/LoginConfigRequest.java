/*
 * Request for the login configuration. withLoginMode reads the login types from the lazily
 * obtained LoginManager and stores the array as a Serializable under "loginMode", then returns the
 * request for chaining.
 */
package com.dz.business.personal.network;

import app.bundle.BundleParamsKt;

import com.dz.business.base.network.DzDataRequest;
import com.dz.business.base.network.HttpResponseModel;
import com.dz.business.personal.data.LoginConfigBean;
import com.dz.business.personal.util.LoginManager;

import java.io.Serializable;

public final class LoginConfigRequest extends DzDataRequest<HttpResponseModel<LoginConfigBean>> {
    public LoginConfigRequest() {
        super();
    }

    public final LoginConfigRequest withLoginMode() {
        String[] array = LoginManager.Companion.getInstanceLazy().getLoginTypes();
        // A null array leaves the request without a "loginMode" parameter rather than storing
        // null.
        if (array != null) {
            BundleParamsKt.putSerializable(this, "loginMode", (Serializable) array);
        }
        return this;
    }
}

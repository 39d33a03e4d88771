/*
 * Route intent for login that carries a typed LoginCallback through the RouteCallbackIntent
 * default implementation and overrides both transition animations to 0.
 */
package com.dz.business.base.personal.intent;

import com.dz.foundation.router.RouteIntent;
import com.dz.platform.common.router.RouteCallbackIntent;

import login.LoginCallback;

public final class LoginIntent extends RouteIntent implements RouteCallbackIntent<LoginCallback> {
    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public LoginCallback getRouteCallback() {
        return RouteCallbackIntent.DefaultImpls.getRouteCallback(this);
    }

    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public void setRouteCallback(String key, LoginCallback callback) {
        RouteCallbackIntent.DefaultImpls.setRouteCallback(this, key, callback);
    }

    /**
     * Returns 0 rather than null, so the value from RouteIntent is not used for entering.
     */
    @Override // com.dz.foundation.router.RouteIntent
    public Integer getEnterAnim() {
        return 0;
    }

    /**
     * Same as getEnterAnim, applied to the exit transition.
     */
    @Override // com.dz.foundation.router.RouteIntent
    public Integer getExitAnim() {
        return 0;
    }
}

/*
 * Dialog route intent for a single order carrying an untyped payload and an OrderCallback, stored
 * through the RouteCallbackIntent default implementation.
 */
package com.dz.business.base.reader.intent;

import com.dz.platform.common.router.DialogRouteIntent;
import com.dz.platform.common.router.RouteCallback;
import com.dz.platform.common.router.RouteCallbackIntent;

public final class SingleOrderIntent extends DialogRouteIntent implements RouteCallbackIntent<SingleOrderIntent.OrderCallback> {
    /**
     * Declared as Object, so readers must cast it.
     */
    private Object data;

    /**
     * Reports the result as a boxed Boolean, which unlike a primitive may be null.
     */
    public interface OrderCallback extends RouteCallback {
        void onResult(Boolean autoPay);
    }

    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public OrderCallback getRouteCallback() {
        return RouteCallbackIntent.DefaultImpls.getRouteCallback(this);
    }

    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public void setRouteCallback(String lifecycleTag, OrderCallback callback) {
        RouteCallbackIntent.DefaultImpls.setRouteCallback(this, lifecycleTag, callback);
    }

    public final Object getData() {
        return data;
    }

    public final void setData(Object data) {
        this.data = data;
    }
}

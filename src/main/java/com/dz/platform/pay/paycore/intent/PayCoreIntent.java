/*
 * Route intent that carries a payment request and a task handler along with the route. Both fields
 * are set and read only through the plain setters and getters, and neither is checked for null.
 */
package com.dz.platform.pay.paycore.intent;

import com.dz.foundation.router.RouteIntent;
import com.dz.platform.pay.base.data.PayRequestInfo;

import paycoreapi.PayTaskHandler;

public final class PayCoreIntent extends RouteIntent {

    /**
     * Null until setPayRequestInfo is called; getPayRequestInfo returns the last value set.
     */
    private PayRequestInfo payRequestInfo;
    /**
     * Null until setPayTaskHandler is called.
     */
    private PayTaskHandler payTaskHandler;

    public final PayRequestInfo getPayRequestInfo() {
        return payRequestInfo;
    }

    public final PayTaskHandler getPayTaskHandler() {
        return payTaskHandler;
    }

    public final void setPayRequestInfo(PayRequestInfo payRequestInfo) {
        this.payRequestInfo = payRequestInfo;
    }

    public final void setPayTaskHandler(PayTaskHandler payTaskHandler) {
        this.payTaskHandler = payTaskHandler;
    }
}

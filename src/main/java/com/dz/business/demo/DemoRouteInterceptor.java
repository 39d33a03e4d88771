/*
 * Route interceptor with priority 0 that hands every intent on unchanged to the next link in the
 * chain, and does nothing when no chain is given.
 */
package com.dz.business.demo;

import com.dz.foundation.router.RouteIntent;

import app.router.ext.RouteInterceptorBase;

public final class DemoRouteInterceptor implements RouteInterceptorBase {
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void intercept(RouteIntent routeIntent, RouteInterceptorBase.Callback interceptorChain) {
        if (interceptorChain != null) {
            interceptorChain.proceed(routeIntent);
        }
    }
}

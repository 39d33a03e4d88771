/*
 * Router interceptor that lets every route through unchanged by handing the intent straight back
 * to its callback; the search module adds it during setup.
 */
package com.dz.business.search;

import com.dz.foundation.router.RouteIntent;

import app.router.ext.RouteInterceptorBase;

/**
 * RouteInterceptor定义
 */
public final class RouteInterceptor implements RouteInterceptorBase {
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void intercept(RouteIntent routeIntent,
                          RouteInterceptorBase.Callback interceptorCallback) {

        // With a null callback the route is neither continued nor reported, so nothing happens.
        if (null != interceptorCallback) {
            interceptorCallback.proceed(routeIntent);

        }
    }
}

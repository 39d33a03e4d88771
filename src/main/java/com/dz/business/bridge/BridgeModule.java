/*
 * A library module that installs two global hooks on creation: an HTTP response interceptor on
 * DzNetWorkManager and a bridge route interceptor on RouteManager. The exit and protocol hooks are
 * empty.
 */
package com.dz.business.bridge;

import com.dz.foundation.base.module.LibModule;
import com.dz.foundation.network.DzNetWorkManager;

import app.interceptor.BridgeRouteInterceptor;
import app.interceptor.HttpResponseInterceptor;
import app.router.ext.RouteManager;

public final class BridgeModule extends LibModule {
    @Override
    public int getPriority() {
        // This overrides the module priority with 2. How that value orders modules is decided by
        // the LibModule loader.
        return 2;
    }

    private final void registerHttpInterceptor() {
        DzNetWorkManager.INSTANCE.addInterceptor(new HttpResponseInterceptor());
    }

    private final void registerRouteInterceptor() {
        RouteManager.getInstance().addInterceptor(new BridgeRouteInterceptor());
    }

    @Override
    public void onCreate() {
        // The HTTP interceptor is added before the route interceptor. Each call adds a new
        // instance, so running onCreate twice would install duplicates.
        registerHttpInterceptor();
        registerRouteInterceptor();
    }

    @Override
    public void onAppExit() {
    }

    @Override
    public void onAgreeProtocol(boolean agree) {
    }
}

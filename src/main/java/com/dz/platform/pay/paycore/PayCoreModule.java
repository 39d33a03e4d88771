/*
 * Module that wires up the pay core when created: it logs a debug line, binds the pay core route
 * to PayCoreActivity, then registers WxPayCoreImpl as the PayCoreApi service. Protocol agreement
 * and app exit do nothing.
 */
package com.dz.platform.pay.paycore;

import com.dz.foundation.base.module.LibModule;
import com.dz.foundation.base.utils.Logger;
import com.dz.platform.pay.paycore.intent.PayCoreMR;
import com.dz.platform.pay.paycore.ui.PayCoreActivity;

import paycoreimpl.WxPayCoreImpl;

import app.router.ext.RouteIntentKt;

import app.service.registry.ServiceManager;

import paycoreapi.PayCoreApi;

public final class PayCoreModule extends LibModule {
    @Override
    public void onAgreeProtocol(boolean agree) {

    }

    @Override
    public void onAppExit() {

    }

    private final void initRouter() {
        // Binds the route object from PayCoreMR to PayCoreActivity, so opening that route starts
        // the activity; the class is passed through a raw Class cast.
        RouteIntentKt.bindTo(PayCoreMR.Companion.getInstance().payCore(), (Class) PayCoreActivity.class);
    }

    @Override
    public void onCreate() {
        Logger.Companion.debug("king_pay", "----PayCoreModule ");
        initRouter();
        // The implementation registered for the generic PayCoreApi is the WeChat-named one.
        ServiceManager.INSTANCE.registerService(PayCoreApi.class, WxPayCoreImpl.class);
    }
}

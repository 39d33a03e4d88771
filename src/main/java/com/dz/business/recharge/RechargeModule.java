/*
 * Connects the recharge feature at module start. onCreate binds each route obtained from
 * RechargeMR to its activity or dialog class, then registers RechargeServiceImpl as the
 * implementation of RechargeProvider with ServiceManager. onAppExit and onAgreeProtocol do
 * nothing.
 */
package com.dz.business.recharge;

import com.dz.business.base.recharge.RechargeMR;
import com.dz.business.recharge.ui.RechargeActivity;
import com.dz.business.recharge.ui.RechargeVipActivity;
import com.dz.business.recharge.ui.dialog.OrderQueryFailedDialog;
import com.dz.business.recharge.ui.dialog.RechargeCouponDialog;
import com.dz.business.recharge.ui.dialog.RechargeCouponRuleDialog;
import com.dz.business.recharge.ui.dialog.RechargeTipDialog;
import com.dz.foundation.base.module.LibModule;

import recharge.bridge.RechargeServiceImpl;
import rechargeapi.RechargeProvider;
import app.service.registry.ServiceManager;
import app.router.ext.RouteIntentKt;

public final class RechargeModule extends LibModule {
    /**
     * 绑定所有路由
     */
    private void initRouter() {
        // The RechargeMR instance is fetched once and reused for all six bindings.
        final RechargeMR mr = RechargeMR.Companion.get();
        // Classes are bound rather than instances, so no screen or dialog is created here.
        RouteIntentKt.bindTo(mr.recharge(), RechargeActivity.class);
        RouteIntentKt.bindTo(mr.rechargeCoupon(), RechargeCouponDialog.class);
        RouteIntentKt.bindTo(mr.rechargeCouponRule(), RechargeCouponRuleDialog.class);
        RouteIntentKt.bindTo(mr.orderQueryFailed(), OrderQueryFailedDialog.class);
        RouteIntentKt.bindTo(mr.rechargeTipDialog(), RechargeTipDialog.class);
        RouteIntentKt.bindTo(mr.openVip(), RechargeVipActivity.class);
    }

    @Override
    public void onAppExit() {
    }

    /**
     * The agree value is ignored; routes and the service are set up in onCreate whether or not the
     * protocol was accepted.
     */
    @Override
    public void onAgreeProtocol(boolean agree) {

    }

    @Override
    public void onCreate() {
        initRouter();
        //注册服务
        ServiceManager.INSTANCE.registerService(RechargeProvider.class, RechargeServiceImpl.class);
    }
}

/*
 * Module hook that, on creation, registers WxPayImpl as the PayWxApi service and registers the
 * PayChannelDd100 channel; protocol agreement and app exit do nothing.
 */
package com.dz.platform.pay.wxpay;

import com.dz.foundation.base.module.LibModule;

import app.pay.channel.PayChannelDd100;
import app.service.registry.ServiceManager;

import payapi.PayWxApi;

import wxpay.WxPayImpl;

public final class WxPayModule extends LibModule {
    @Override
    public void onAgreeProtocol(boolean agree) {
    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onCreate() {
        ServiceManager.INSTANCE.registerService(PayWxApi.class, WxPayImpl.class);
        // The channel class is registered as its own implementation.
        ServiceManager.INSTANCE.registerService(PayChannelDd100.class, PayChannelDd100.class);
    }
}

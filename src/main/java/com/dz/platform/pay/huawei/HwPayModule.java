/*
 * Module hook that, on creation, registers HuaweiPayImpl as the PayHuaweiApi service and registers
 * the PayChannelDd700 channel; protocol agreement and app exit do nothing.
 */
package com.dz.platform.pay.huawei;

import com.dz.foundation.base.module.LibModule;

import app.pay.channel.PayChannelDd700;
import app.service.registry.ServiceManager;

import payapi.PayHuaweiApi;

import huaweipay.HuaweiPayImpl;

public final class HwPayModule extends LibModule {
    @Override
    public void onAgreeProtocol(boolean agree) {
    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onCreate() {
        ServiceManager.INSTANCE.registerService(PayHuaweiApi.class, HuaweiPayImpl.class);
        // The channel class is registered as its own implementation.
        ServiceManager.INSTANCE.registerService(PayChannelDd700.class, PayChannelDd700.class);
    }
}

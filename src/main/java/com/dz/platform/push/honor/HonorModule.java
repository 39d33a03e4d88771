/*
 * Module that registers HonorPushService as the HonorPush service when created and reports
 * priority 2; protocol agreement and app exit do nothing.
 */
package com.dz.platform.push.honor;

import com.dz.foundation.base.module.LibModule;

import app.service.registry.ServiceManager;

import push.HonorPush;

public final class HonorModule extends LibModule {
    @Override
    public void onAgreeProtocol(boolean agree) {
    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onCreate() {
        ServiceManager.INSTANCE.registerService(HonorPush.class, HonorPushService.class);
    }

    @Override
    public int getPriority() {
        // Same priority value as the Huawei, OPPO, vivo and Xiaomi push modules.
        return 2;
    }
}

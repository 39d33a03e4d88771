/*
 * Module that registers MiPushManager as the MiPush service when created and reports priority 2;
 * protocol agreement and app exit do nothing.
 */
package com.dz.platform.push.xiaomi;

import com.dz.foundation.base.module.LibModule;

import app.service.registry.ServiceManager;

import push.MiPush;

public final class MiModule extends LibModule {
    @Override
    public void onAgreeProtocol(boolean agree) {

    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onCreate() {
        ServiceManager.INSTANCE.registerService(MiPush.class, MiPushManager.class);
    }

    @Override
    public int getPriority() {
        // Same priority value as the other push modules.
        return 2;
    }
}

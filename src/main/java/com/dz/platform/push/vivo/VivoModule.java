/*
 * Module that registers VivoPushImpl as the VivoPush service when created and reports priority 2;
 * protocol agreement and app exit do nothing.
 */
package com.dz.platform.push.vivo;

import com.dz.foundation.base.module.LibModule;

import app.service.registry.ServiceManager;

import push.VivoPush;

import vivopush.VivoPushImpl;

public final class VivoModule extends LibModule {
    @Override
    public void onAgreeProtocol(boolean agree) {

    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onCreate() {
        ServiceManager.INSTANCE.registerService(VivoPush.class, VivoPushImpl.class);
    }

    @Override
    public int getPriority() {
        // Same priority value as the other push modules.
        return 2;
    }
}

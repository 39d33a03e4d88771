/*
 * Module that registers OppoPushImpl as the OppoPush service when created and reports priority 2;
 * protocol agreement and app exit do nothing.
 */
package com.dz.platform.push.oppo;

import com.dz.foundation.base.module.LibModule;

import app.service.registry.ServiceManager;

import oppopush.OppoPushImpl;

import push.OppoPush;

public final class OppoModule extends LibModule {
    @Override
    public void onAgreeProtocol(boolean agree) {

    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onCreate() {
        ServiceManager.INSTANCE.registerService(OppoPush.class, OppoPushImpl.class);
    }

    @Override
    public int getPriority() {
        // Same priority value as the other push modules.
        return 2;
    }
}

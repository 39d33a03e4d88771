/*
 * Library module whose creation step registers AdCoreImpl as the implementation class for
 * AdCoreService with the shared ServiceManager; its protocol and exit hooks do nothing.
 */
package com.dz.platform.ad.core;

import com.dz.foundation.base.module.LibModule;

import app.ad.apifactory.AdCoreService;
import app.service.registry.ServiceManager;
import ad.core.AdCoreImpl;

public final class AdCoreModule extends LibModule {

    @Override
    public void onCreate() {
        ServiceManager.instance.registerService(AdCoreService.class, AdCoreImpl.class);
    }

    @Override
    public void onAgreeProtocol(boolean agree) {

    }

    @Override
    public void onAppExit() {

    }
}

package com.dz.platform.login.honor;

import com.dz.foundation.base.module.LibModule;

import app.service.registry.ServiceManager;

import loginsdk.SecondaryLoginChannel;

import login.HonorLoginImpl;

/**
 * 荣耀登录模块: registers the HONOR ID channel (login type "7").
 */
public final class HonorLoginModule extends LibModule {

    @Override
    public void onCreate() {
        ServiceManager.INSTANCE.registerService(SecondaryLoginChannel.class, HonorLoginImpl.class);
    }

    @Override
    public void onAgreeProtocol(boolean isAgree) {
    }

    @Override
    public void onAppExit() {
    }
}

/*
 * Login core lifecycle module: onCreate registers LoginServiceImpl as the LoginService
 * implementation in ServiceManager, and protocol agreement and app exit need no work.
 */
package com.dz.platform.login.core;

import com.dz.foundation.base.module.LibModule;

import app.service.registry.ServiceManager;

import loginapi.LoginService;

import login.service.LoginServiceImpl;

/**
 * 登录core Module
 *
 */
public final class LoginCoreModule extends LibModule {

    @Override
    public void onCreate() {
        ServiceManager.INSTANCE.registerService(LoginService.class, LoginServiceImpl.class);
    }

    @Override
    public void onAgreeProtocol(boolean isAgree) {

    }

    @Override
    public void onAppExit() {

    }
}

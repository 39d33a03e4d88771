/*
 * WeChat login lifecycle module: onCreate registers WxLoginImpl as the PrimaryLoginChannel
 * implementation in ServiceManager, and protocol agreement and app exit need no work.
 */
package com.dz.platform.login.wxlogin;

import com.dz.foundation.base.module.LibModule;

import app.service.registry.ServiceManager;

import loginsdk.PrimaryLoginChannel;

import wxlogin.WxLoginImpl;

/**
 * 微信登录模块
 *
 */
public final class WxLoginModule extends LibModule {
    @Override
    public void onAgreeProtocol(boolean isAgree) {
    }

    @Override
    public void onCreate() {
        //注册默认实现
        ServiceManager.INSTANCE.registerService(PrimaryLoginChannel.class, WxLoginImpl.class);
    }

    @Override
    public void onAppExit() {

    }
}

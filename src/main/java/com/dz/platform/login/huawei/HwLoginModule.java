/*
 * Huawei login lifecycle module: onCreate registers HuaweiLoginImpl as the TertiaryLoginChannel
 * implementation in ServiceManager, and once the user agrees to the protocol the Application is
 * passed to Huawei Mobile Services.
 */
package com.dz.platform.login.huawei;

import com.dz.foundation.base.module.AppModule;
import com.dz.foundation.base.module.LibModule;
import com.huawei.hms.api.HuaweiMobileServicesUtil;

import app.service.registry.ServiceManager;

import loginsdk.TertiaryLoginChannel;

import login.HuaweiLoginImpl;

/**
 * 华为登录模块
 *
 */
public final class HwLoginModule extends LibModule {

    @Override
    public void onAgreeProtocol(boolean isAgree) {
        //同意协议后为华为移动服务设置Application
        if (isAgree) {
            // Any exception from setApplication is swallowed so it cannot break protocol handling;
            // when the user declines, nothing is done.
            try {
                HuaweiMobileServicesUtil.setApplication(AppModule.INSTANCE.getApplication());
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override
    public void onCreate() {
        //注册默认实现
        ServiceManager.INSTANCE.registerService(TertiaryLoginChannel.class, HuaweiLoginImpl.class);
    }

    @Override
    public void onAppExit() {

    }
}

package com.dz.platform.push.huawei;

import com.dz.foundation.base.module.LibModule;
import com.huawei.hms.push.HmsMessaging;

import app.service.registry.ServiceManager;

import push.HuaweiPush;

public final class HwModule extends LibModule {
    @Override
    public void onAgreeProtocol(boolean agree) {
        // Push auto-init is turned on only after the user agrees to the protocol. When agree is
        // false, nothing is changed.
        if (agree) {
            HmsMessaging msgInstance = HmsMessaging.getInstance(getApplication());
            msgInstance.setAutoInitEnabled(true);
        }
    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onCreate() {
        // Registers HuaweiPushManager for HuaweiPush.
        ServiceManager.INSTANCE.registerService(HuaweiPush.class, HuaweiPushManager.class);
    }

    @Override
    public int getPriority() {
        return 2;
    }
}

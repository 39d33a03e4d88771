package com.dz.business.web;

import com.dz.business.base.web.WebMR;
import com.dz.business.web.jsh.CommonJSH;
import com.dz.business.web.jsh.NetworkJSH;
import com.dz.business.web.jsh.RechargeJSH;
import com.dz.business.web.jsh.TrackJSH;
import com.dz.business.web.ui.page.WebActivity;
import com.dz.foundation.base.module.LibModule;

import jsbridge.JsBridge;
import jsbridge.JsModule;

import app.router.ext.RouteIntentKt;

/** Web 模块 */
public final class WebModule extends LibModule {
    
    @Override
    public void onCreate() {
        // JS handlers are registered after the route binding.
        RouteIntentKt.bindTo(WebMR.Companion.get().webViewPage(), WebActivity.class);
        //注册 JS 模块
        JsBridge.getInstance().registerModule(JsModule.class);
        //添加 Track 模块
        JsBridge.getInstance().addHandler(TrackJSH.class);
        //添加 common 模块
        JsBridge.getInstance().addHandler(CommonJSH.class);
        //添加 network 模块
        JsBridge.getInstance().addHandler(NetworkJSH.class);
        // The recharge handler is registered in the same way as the others.
        JsBridge.getInstance().addHandler(RechargeJSH.class);
    }
    
    /**
     * This module does nothing when the protocol is agreed or refused.
     */
    @Override
    public void onAgreeProtocol(boolean agree) {
    }
    
    @Override
    public void onAppExit() {
    
    }
}

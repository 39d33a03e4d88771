/*
 * On creation, registers the application with the activity stack manager, then installs a route
 * callback that hands each activity and route intent to RouteLauncher.route. Priority is fixed at
 * 1; the protocol and exit hooks are empty.
 */
package com.dz.platform.common;

import com.dz.foundation.base.module.AppModule;
import com.dz.foundation.base.module.LibModule;
import com.dz.foundation.base.utils.ActivityStackManager;
import com.dz.platform.common.router.RouteLauncher;

import app.router.ext.RouteManager;

public final class CommonModule extends LibModule {
    @Override
    public void onCreate() {
        ActivityStackManager.INSTANCE.register(AppModule.INSTANCE.getApplication());
        // 注册路由
        RouteManager.getInstance().setRouteCallback((activity, routeIntent) -> {
            RouteLauncher.route(activity, routeIntent);
        });

    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public void onAgreeProtocol(boolean agree) {

    }

    @Override
    public void onAppExit() {

    }
}

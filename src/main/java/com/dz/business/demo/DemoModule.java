/*
 * Sets up the demo feature when the module is created. onCreate first binds twelve demo routes
 * from the shared DemoMR instance to their activity, fragment and component classes, and adds a
 * DemoRouteInterceptor to the RouteManager. It then registers DemoImpl as the implementation of
 * DemoProvider2 in the ServiceManager. The protocol and app-exit hooks do nothing.
 */
package com.dz.business.demo;

import app.demo.DemoImpl;
import app.service.registry.ServiceManager;
import app.router.ext.RouteIntentKt;
import app.router.ext.RouteManager;

import com.dz.business.base.demo.DemoMR;
import com.dz.business.base.demo.DemoProvider2;
import com.dz.business.demo.ui.dialog.DemoDialogComp;
import com.dz.business.demo.ui.dialog.DisplayDialogComp;
import com.dz.business.demo.ui.page.ActionListActivity;
import com.dz.business.demo.ui.page.DemoActivity;
import com.dz.business.demo.ui.page.DemoDBPageComp;
import com.dz.business.demo.ui.page.DemoEventActivity;
import com.dz.business.demo.ui.page.DemoKVDataFragment;
import com.dz.business.demo.ui.page.DemoPageComp;
import com.dz.business.demo.ui.page.DemoWebActivity;
import com.dz.business.demo.ui.page.ListViewActivity;
import com.dz.business.demo.ui.page.NetworkPageComp;
import com.dz.business.demo.ui.page.RefreshLoadMoreActivity;
import com.dz.foundation.base.module.LibModule;

public final class DemoModule extends LibModule {
    private final void initRouter() {
        // Each bindTo below pairs a route read from this single DemoMR instance with the class
        // registered for it.
        DemoMR mr = DemoMR.Companion.getInstance();
        RouteIntentKt.bindTo(mr.demo(), DemoActivity.class);
        RouteIntentKt.bindTo(mr.actionList(), ActionListActivity.class);
        RouteIntentKt.bindTo(mr.event(), DemoEventActivity.class);
        RouteIntentKt.bindTo(mr.kvData(), DemoKVDataFragment.class);
        RouteIntentKt.bindTo(mr.page(), DemoPageComp.class);
        RouteIntentKt.bindTo(mr.network(), NetworkPageComp.class);
        RouteIntentKt.bindTo(mr.list(), ListViewActivity.class);
        RouteIntentKt.bindTo(mr.refresh(), RefreshLoadMoreActivity.class);
        RouteIntentKt.bindTo(mr.dialog(), DemoDialogComp.class);
        RouteIntentKt.bindTo(mr.displayInfoDialog(), DisplayDialogComp.class);
        RouteIntentKt.bindTo(mr.db(), DemoDBPageComp.class);
        RouteIntentKt.bindTo(mr.web(), DemoWebActivity.class);

        // Added once for each initRouter call, after every route binding.
        RouteManager.getInstance().addInterceptor(new DemoRouteInterceptor());
    }

    @Override
    public int getPriority() {
        // Fixed value of 2; DemoRouteInterceptor returns 0 from its own getPriority.
        return 2;
    }

    @Override
    public void onAgreeProtocol(boolean isAgreed) {

    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onCreate() {
        // Routes and the interceptor are set up before the DemoProvider2 service is registered.
        initRouter();
        ServiceManager.INSTANCE.registerService(DemoProvider2.class, DemoImpl.class);
    }

}

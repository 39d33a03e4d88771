/*
 * A category library module. Its onCreate binds the category detail route to
 * CategoryDetailActivity, adds a pass-through route interceptor, and registers
 * CategoryFragmentProvider as the CategoryProvider. The exit and protocol hooks are empty.
 */
package com.dz.business.category;

import com.dz.business.base.category.CategoryMR;
import com.dz.business.base.category.CategoryProvider;
import com.dz.business.category.ui.CategoryDetailActivity;
import com.dz.foundation.base.module.LibModule;
import com.dz.foundation.router.RouteIntent;

import app.category.bridge.CategoryFragmentProvider;
import app.service.registry.ServiceManager;
import app.router.ext.RouteInterceptorBase;
import app.router.ext.RouteIntentKt;
import app.router.ext.RouteManager;

public final class CategoryModule extends LibModule {

    /**
     * This method is public, and every call binds the route again and adds another interceptor. It
     * is meant to run once, from onCreate.
     */
    public final void initRouter() {
        RouteIntentKt.bindTo(CategoryMR.Companion.get().categoryDetail(), CategoryDetailActivity.class);

        // This interceptor has priority 0 and proceeds with the intent unchanged whenever a
        // callback is supplied. With a null callback it does nothing.
        RouteManager.getInstance().addInterceptor(new RouteInterceptorBase() {
            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public void intercept(RouteIntent routeIntent, Callback callback) {
                if (callback != null) {
                    callback.proceed(routeIntent);
                }
            }
        });

    }

    @Override
    public void onCreate() {
        initRouter();

        // This maps CategoryProvider to CategoryFragmentProvider, so ServiceManager lookups for
        // the provider resolve to that class.
        ServiceManager.instance.registerService(CategoryProvider.class, CategoryFragmentProvider.class);

    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onAgreeProtocol(boolean agree) {

    }
}

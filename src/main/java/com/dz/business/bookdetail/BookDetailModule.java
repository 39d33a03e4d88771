/*
 * A book-detail library module. In onCreate it binds the book detail screen and the grade dialog
 * to their routes, adds a pass-through route interceptor, and registers BookDetailProviderImpl as
 * the BookDetailProvider in ServiceManager. Routing is set up before the provider is registered.
 * The exit and protocol hooks do nothing.
 */
package com.dz.business.bookdetail;

import com.dz.business.base.bookdetail.BookDetailMR;
import com.dz.business.base.bookdetail.BookDetailProvider;
import com.dz.business.bookdetail.page.BookDetailGradeDialog;
import com.dz.business.bookdetail.ui.BookDetailActivity;
import com.dz.foundation.base.module.LibModule;
import com.dz.foundation.router.RouteIntent;

import bookdetail.BookDetailProviderImpl;
import app.service.registry.ServiceManager;
import app.router.ext.RouteInterceptorBase;
import app.router.ext.RouteIntentKt;
import app.router.ext.RouteManager;

public final class BookDetailModule extends LibModule {

    private final void initRouter() {
        BookDetailMR mr = BookDetailMR.Companion.get();
        RouteIntentKt.bindTo(mr.bookDetail(), BookDetailActivity.class);
        RouteIntentKt.bindTo(mr.bookDetailGradeDialog(), BookDetailGradeDialog.class);
        // This interceptor has priority 0 and forwards every intent unchanged. When the callback
        // is null it does nothing, so the intent is not proceeded by this interceptor.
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
        // After this registration, ServiceManager can hand out BookDetailProviderImpl to callers
        // asking for BookDetailProvider.
        ServiceManager.instance.registerService(BookDetailProvider.class, BookDetailProviderImpl.class);
    }

    @Override
    public void onAppExit() {
    }

    @Override
    public void onAgreeProtocol(boolean agree) {
    }
}

/*
 * Search module setup: on creation it binds the search and author-page routes to their activities,
 * adds a pass-through route interceptor, and registers SearchMSImpl as the SearchService2
 * implementation in the service registry. The protocol-agreement and app-exit hooks do nothing.
 */
package com.dz.business.search;

import com.dz.business.base.search.SearchMR;
import com.dz.business.base.search.SearchService2;
import com.dz.business.search.ui.AuthorPageActivity;
import com.dz.business.search.ui.SearchActivity;
import com.dz.foundation.base.module.LibModule;

import searchimpl.SearchMSImpl;

import app.router.ext.RouteIntentKt;
import app.router.ext.RouteManager;
import app.service.registry.ServiceManager;

/**
 * SearchModule定义
 */
public final class SearchModule extends LibModule {

    /**
     * Public, but here it is called only from onCreate, which runs it before the service
     * registration.
     */
    public final void initRouter() {
        // 注册该业务相关路由
        SearchMR mr = SearchMR.Companion.get();
        // Each bindTo maps one route from SearchMR to the activity it opens.
        RouteIntentKt.bindTo(mr.search(), SearchActivity.class);
        RouteIntentKt.bindTo(mr.authorPage(), AuthorPageActivity.class);

        // 添加拦截器
        RouteManager.getInterceptors().addInterceptor(new RouteInterceptor());
    }

    @Override
    public void onAgreeProtocol(boolean agree) {


    }

    @Override
    public void onAppExit() {
    }

    @Override
    public void onCreate() {
        initRouter();

        // 模块内部实现的， 需要外部使用的模块
        ServiceManager.INSTANCE.registerService(SearchService2.class, SearchMSImpl.class);
    }
}

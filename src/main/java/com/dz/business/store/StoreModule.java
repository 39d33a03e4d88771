/*
 * Store module setup: on creation it registers StoreMSImpl as the FragmentHost service and binds
 * the rank, limit-free, common list, common channel and tag rank routes to their activities. The
 * protocol-agreement and app-exit hooks do nothing.
 */
package com.dz.business.store;

import com.dz.business.base.store.StoreMR;
import com.dz.business.store.ui.page.CommonChannelActivity;
import com.dz.business.store.ui.page.CommonListActivity;
import com.dz.business.store.ui.page.LimitFreeActivity;
import com.dz.business.store.ui.page.RankActivity;
import com.dz.business.store.ui.page.TagRankActivity;
import com.dz.foundation.base.module.LibModule;

import storeimpl.StoreMSImpl;
import app.fragment.host.FragmentHost;

import app.router.ext.RouteIntentKt;
import app.service.registry.ServiceManager;

/**
 * StoreModule定义
 */
public final class StoreModule extends LibModule {

    @Override
    public void onAgreeProtocol(boolean agree) {
    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onCreate() {

        // 模块内部实现， 需要外部使用的模块
        ServiceManager.INSTANCE.registerService(FragmentHost.class, StoreMSImpl.class);

        // Service registration happens before these bindings.
        StoreMR storeMR = StoreMR.Companion.get();
        // Each bindTo maps one route from StoreMR to the activity it opens, five routes in all.
        RouteIntentKt.bindTo(storeMR.rank(), RankActivity.class);
        RouteIntentKt.bindTo(storeMR.limitFree(), LimitFreeActivity.class);
        RouteIntentKt.bindTo(storeMR.commonList(), CommonListActivity.class);
        RouteIntentKt.bindTo(storeMR.commonChannel(), CommonChannelActivity.class);
        RouteIntentKt.bindTo(storeMR.tagRank(), TagRankActivity.class);
    }
}

/*
 * In onCreate, initializes AdSlotConfig with the application and then registers
 * OldVersionDataProvider as the ShelfStore service; the protocol and app-exit hooks are empty.
 */
package com.dz.business.migrate;

import adslot.AdSlotConfig;
import shelf.ShelfStore;

import app.migration.OldVersionDataProvider;
import app.service.registry.ServiceManager;

import com.dz.foundation.base.module.LibModule;

public final class MigrateModule extends LibModule {


    @Override
    public void onAgreeProtocol(boolean isAgreed) {

    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onCreate() {
        AdSlotConfig.init(getApplication());
        //新老版本数据迁移
        ServiceManager.INSTANCE.registerService(ShelfStore.class, OldVersionDataProvider.class);
    }
}

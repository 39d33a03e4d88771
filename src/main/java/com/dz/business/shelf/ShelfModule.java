/*
 * Shelf module setup: on creation it binds the reading-record page and two delete-dialog
 * components to their routes and registers ShelfMSImpl as ShelfService. When the protocol hook
 * fires, it loads the local shelf books.
 */
package com.dz.business.shelf;

import com.dz.business.base.shelf.ShelfMR;
import com.dz.business.base.shelf.ShelfService;
import com.dz.business.shelf.ui.component.ReadRecordDeleteDialogComp;
import com.dz.business.shelf.ui.component.ShelfDeleteDialogComp;
import com.dz.business.shelf.ui.page.ReadRecordActivity;
import com.dz.business.shelf.utils.ShelfDataUtil;
import com.dz.foundation.base.module.LibModule;

import app.router.ext.RouteIntentKt;
import app.service.registry.ServiceManager;

public final class ShelfModule extends LibModule {

    /**
     * Private, so routes are bound only through onCreate.
     */
    private final void initRouter() {
        ShelfMR mr = ShelfMR.Companion.get();
        RouteIntentKt.bindTo(mr.readRecord(), ReadRecordActivity.class);
        RouteIntentKt.bindTo(mr.shelfDeleteDialog(), ShelfDeleteDialogComp.class);
        RouteIntentKt.bindTo(mr.readRecordDeleteDialog(), ReadRecordDeleteDialogComp.class);
    }

    @Override
    public void onAgreeProtocol(boolean agree) {
        // Runs whatever the value of agree, so the local shelf is initialised even when agree is
        // false.
        ShelfDataUtil.INSTANCE.initLocalShelfBooks();
    }

    @Override
    public void onAppExit() {
    }

    @Override
    public void onCreate() {
        initRouter();
        // ShelfMSImpl has no import, so it resolves to this package.
        ServiceManager.INSTANCE.registerService(ShelfService.class, ShelfMSImpl.class);
    }
}

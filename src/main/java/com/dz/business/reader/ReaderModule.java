/*
 * Wires up the reader feature in onCreate. It binds the reader, catalog and three order-dialog
 * routes from ReaderMR to their classes and registers ReaderServiceImpl as the AdConfig service.
 * Only then does it run initReaderConfig, which turns on XoLogger and initializes ReaderStyles
 * with the application. ReaderStyles is therefore configured after the service that reads it has
 * been registered. The protocol and exit hooks do nothing.
 */
package com.dz.business.reader;

import app.service.registry.ServiceManager;
import app.router.ext.RouteIntentKt;

import com.dz.business.base.reader.ReaderMR;
import com.dz.business.reader.ui.component.order.BatchOrderDialogComp;
import com.dz.business.reader.ui.component.order.BatchUnlockDialogComp;
import com.dz.business.reader.ui.component.order.SingleOrderDialogComp;
import com.dz.business.reader.ui.page.ReaderActivity;
import com.dz.business.reader.ui.page.ReaderCatalogActivity;
import com.dz.business.reader.utils.ReaderStyles;
import com.dz.foundation.base.module.LibModule;

import reader.settings.AdConfig;

import reader.xo.base.XoLogger;

public final class ReaderModule extends LibModule {

  @Override
  public void onAgreeProtocol(boolean isAgreed) {

  }

  @Override
  public void onAppExit() {

  }

  @Override
  public void onCreate() {
    ReaderMR mr = ReaderMR.Companion.get();
    RouteIntentKt.bindTo(mr.reader(), ReaderActivity.class);
    RouteIntentKt.bindTo(mr.readerCatalog(), ReaderCatalogActivity.class);
    RouteIntentKt.bindTo(mr.singleOrder(), SingleOrderDialogComp.class);
    RouteIntentKt.bindTo(mr.batchOrder(), BatchOrderDialogComp.class);
    RouteIntentKt.bindTo(mr.batchUnlock(), BatchUnlockDialogComp.class);
    ServiceManager.INSTANCE.registerService(AdConfig.class, ReaderServiceImpl.class);
    initReaderConfig();
  }

  private final void initReaderConfig() {
    // Logging is switched on unconditionally, at the ERROR level.
    XoLogger.INSTANCE.setEnable(true, XoLogger.ERROR);
    ReaderStyles.Companion.initConfig(getApplication());
  }
}

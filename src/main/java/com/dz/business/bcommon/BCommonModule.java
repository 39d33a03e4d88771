/*
 * A library module whose onCreate binds three common routes to their dialog classes: policy tips,
 * widget permission, and operation dialog. The exit and protocol-agreement hooks are empty.
 */
package com.dz.business.bcommon;

import com.dz.business.base.bcommon.BCommonMR;
import com.dz.business.bcommon.ui.OperationDialog;
import com.dz.business.bcommon.ui.PolicyTipsDialogComp;
import com.dz.business.bcommon.ui.WidgetPermissionDialog;
import com.dz.foundation.base.module.LibModule;

import app.router.ext.RouteIntentKt;

public final class BCommonModule extends LibModule {
    @Override
    public void onCreate() {
        // A single router instance supplies all three route intents, and each is bound to its
        // dialog class before any navigation to it.
        BCommonMR mr = BCommonMR.Companion.getRouter();
        RouteIntentKt.bindTo(mr.policyTips(), PolicyTipsDialogComp.class);
        RouteIntentKt.bindTo(mr.widgetPermission(), WidgetPermissionDialog.class);
        RouteIntentKt.bindTo(mr.operationDialog(), OperationDialog.class);
    }

    @Override
    public void onAppExit() {
    }

    @Override
    public void onAgreeProtocol(boolean agree) {
    }
}

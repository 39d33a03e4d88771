/*
 * Dialog route intent that carries one optional no-argument callback for a widget permission
 * dialog; it is stored and returned as is, with no helper that invokes it.
 */
package com.dz.business.base.bcommon.intent;

import com.dz.platform.common.router.DialogRouteIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WidgetPermissionDialogIntent extends DialogRouteIntent {
    /**
     * Null until setCallbackBlock is called, so callers must check before invoking it.
     */
    private Function0<Unit> callbackBlock;

    public final Function0<Unit> getCallbackBlock() {
        return callbackBlock;
    }

    public final void setCallbackBlock(Function0<Unit> callbackBlock) {
        this.callbackBlock = callbackBlock;
    }
}

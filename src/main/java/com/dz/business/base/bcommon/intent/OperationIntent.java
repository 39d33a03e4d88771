/*
 * Carries the arguments for an operation dialog opened through the dialog router: an operation
 * bean, a tracking source node and two optional no-argument callbacks. The fields are plain
 * get/set with no checks. onClose and onJump each run the matching callback and do nothing when
 * that callback was never set.
 */
package com.dz.business.base.bcommon.intent;

import com.dz.business.base.data.bean.BaseOperationBean;
import com.dz.business.track.trace.SourceNode;
import com.dz.platform.common.router.DialogRouteIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OperationIntent extends DialogRouteIntent {
    private BaseOperationBean operationBean;

    private SourceNode sourceNode;
    private Function0<Unit> close;

    private Function0<Unit> jump;

    public final BaseOperationBean getOperationBean() {
        return operationBean;
    }

    public final void setOperationBean(BaseOperationBean operationBean) {
        this.operationBean = operationBean;
    }

    public final SourceNode getSourceNode() {
        return sourceNode;
    }

    public final void setSourceNode(SourceNode sourceNode) {
        this.sourceNode = sourceNode;
    }

    public final Function0<Unit> getClose() {
        return close;
    }

    public final void setClose(Function0<Unit> close) {
        this.close = close;
    }

    public final Function0<Unit> getJump() {
        return jump;
    }

    public final void setJump(Function0<Unit> jump) {
        this.jump = jump;
    }

    /**
     * The field is read once into a local so that the null check and the call use the same
     * reference; with no close callback this is a no-op.
     */
    public final void onClose() {
        Function0<Unit> close = this.close;
        if (close != null) {
            close.invoke();
        }
    }

    /**
     * Works like onClose: a no-op when no jump callback was set.
     */
    public final void onJump() {
        Function0<Unit> jump = this.jump;
        if (jump != null) {
            jump.invoke();
        }
    }

}

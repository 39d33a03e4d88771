/*
 * Dialog route intent carrying OCPC book info and an optional jump callback, which onJump runs.
 */
package com.dz.business.base.main.intent;

import com.dz.business.base.data.bean.OcpcBookInfo;
import com.dz.platform.common.router.DialogRouteIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OCPCBookIntent extends DialogRouteIntent {
    private OcpcBookInfo bookInfo;

    private Function0<Unit> jump;

    public final OcpcBookInfo getBookInfo() {
        return bookInfo;
    }

    public final void setBookInfo(OcpcBookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public final Function0<Unit> getJump() {
        return jump;
    }

    public final void setJump(Function0<Unit> jump) {
        this.jump = jump;
    }

    /**
     * Reads the field once into a local before the null check; a missing callback makes this a
     * no-op.
     */
    public final void onJump() {
        Function0<Unit> jump = this.jump;
        if (jump != null) {
            jump.invoke();
        }
    }
}

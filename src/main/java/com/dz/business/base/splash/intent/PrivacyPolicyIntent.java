/*
 * A dialog route intent that carries two optional Kotlin callbacks, one for agree and one for
 * refuse. onAgree and onRefused each run the matching callback if it has been set and do nothing
 * otherwise. This lets the dialog report either choice to the code that configured the intent.
 */
package com.dz.business.base.splash.intent;

import com.dz.platform.common.router.DialogRouteIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyPolicyIntent extends DialogRouteIntent {
    private Function0<Unit> agree;
    private Function0<Unit> refuse;

    public final void onAgree() {
        // The field is copied into a local first, so the null check and the invoke act on the same
        // value even if setAgree runs in between.
        Function0<Unit> agree = this.agree;
        if (agree != null) {
            agree.invoke();
        }
    }

    public final void onRefused() {
        Function0<Unit> refuse = this.refuse;
        if (refuse != null) {
            refuse.invoke();
        }
    }

    public final Function0<Unit> getAgree() {
        return this.agree;
    }

    public final void setAgree(Function0<Unit> agree) {
        this.agree = agree;
    }

    public final Function0<Unit> getRefuse() {
        return this.refuse;
    }

    public final void setRefuse(Function0<Unit> refuse) {
        this.refuse = refuse;
    }
}

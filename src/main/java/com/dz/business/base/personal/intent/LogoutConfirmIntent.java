/*
 * Dialog route intent for a logout confirmation holding a red and a black text string plus agree
 * and refuse callbacks. onAgree and onRefused each run the matching callback and do nothing when
 * it is unset.
 */
package com.dz.business.base.personal.intent;

import com.dz.platform.common.router.DialogRouteIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LogoutConfirmIntent extends DialogRouteIntent{
    private Function0<Unit> agree;

    private Function0<Unit> refuse;

    /**
     * Null until it is set; the same holds for blackText.
     */
    private String redText;

    private String blackText;

    public final Function0<Unit> getAgree() {
        return agree;
    }

    public final void setAgree(Function0<Unit> agree) {
        this.agree = agree;
    }

    public final Function0<Unit> getRefuse() {
        return refuse;
    }

    public final String getRedText() {
        return redText;
    }

    public final void setRedText(String redText) {
        this.redText = redText;
    }

    public final String getBlackText() {
        return blackText;
    }

    public final void setBlackText(String blackText) {
        this.blackText = blackText;
    }

    public final void setRefuse(Function0<Unit> refuse) {
        this.refuse = refuse;
    }

    /**
     * Copies the field to a local before the null check, so the checked reference is the one
     * invoked.
     */
    public final void onAgree() {
        Function0<Unit> agree = this.agree;
        if (agree != null) {
            agree.invoke();
        }
    }

    /**
     * Runs refuse; a no-op when it is unset.
     */
    public final void onRefused() {
        Function0<Unit> refuse = this.refuse;
        if (refuse != null) {
            refuse.invoke();
        }
    }
}

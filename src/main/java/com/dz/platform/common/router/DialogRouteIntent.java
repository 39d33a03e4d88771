/*
 * Route intent that adds dialog options to RouteIntent: a show callback that receives the dialog
 * component, a dismiss callback, a launch mode, and an optional page id of the activity that
 * should host the dialog. RouteLauncher.startDialogComponent reads the mode and page id. Both
 * animation getters return 0, so no transition plays.
 */
package com.dz.platform.common.router;

import com.dz.foundation.router.RouteIntent;
import com.dz.platform.common.base.ui.dialog.PDialogComponent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public class DialogRouteIntent extends RouteIntent {
    private Function1<? super PDialogComponent<?>, Unit> showCallbackBlock;

    private Function0<Unit> dismissCallbackBlock;

    /**
     * With mode 0, RouteLauncher constructs the dialog inside an existing activity; any other
     * value launches it in a host activity.
     */
    private int mode;
    private String activityPageId;

    public String getActivityPageId() {
        return activityPageId;
    }

    public final Function0<Unit> getDismissCallbackBlock() {
        return this.dismissCallbackBlock;
    }

    @Override
    public Integer getEnterAnim() {
        return 0;
    }

    @Override
    public Integer getExitAnim() {
        return 0;
    }

    public int getMode() {
        return this.mode;
    }

    @SuppressWarnings("unchecked")
    public final Function1<PDialogComponent<?>, Unit> getShowCallbackBlock() {
        // The raw cast narrows the stored "? super" type. Calling the result with any
        // PDialogComponent stays type-correct, because the stored function accepts that type or a
        // supertype.
        return (Function1<PDialogComponent<?>, Unit>) (Function1) this.showCallbackBlock;
    }

    public void setActivityPageId(String activityPageId) {
        this.activityPageId = activityPageId;
    }


    public final void setDismissCallbackBlock(Function0<Unit> dismissCallbackBlock) {
        this.dismissCallbackBlock = dismissCallbackBlock;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public final void setShowCallbackBlock(Function1<? super PDialogComponent<?>, Unit> showCallbackBlock) {
        this.showCallbackBlock = showCallbackBlock;
    }
}

/*
 * Carries the title, content and button texts for an alert dialog, plus an optional confirm
 * callback. onSure stores the callback, and the dialog component passes itself to it through
 * doSureBack.
 */
package com.dz.business.base.intent

import com.dz.business.base.ui.BaseDialogComp
import com.dz.platform.common.router.DialogRouteIntent

class AlertDialogIntent : DialogRouteIntent() {

    var title: String? = null
    var content: String? = null
    var sureText: String? = null
    var cancelText: String? = null
    private var sureBlock: ((dialogComp: BaseDialogComp<*, *>) -> Unit)? = null

    /**
     * Does nothing when no callback was set through onSure.
     */
    fun doSureBack(dialogComp: BaseDialogComp<*, *>) {
        sureBlock?.invoke(dialogComp)
    }

    /**
     * Returns this so it can be chained; a later call replaces the earlier block.
     */
    fun onSure(block: (dialogComp: BaseDialogComp<*, *>) -> Unit): AlertDialogIntent {
        this.sureBlock = block
        return this
    }
}

/*
 * Carries a confirm dialog's title, content, button labels and callbacks. The dialog calls
 * onBackPress, onCancel and onOk, and each forwards to the lambda the caller set.
 */
package com.dz.business.base.personal.intent

import com.dz.platform.common.router.DialogRouteIntent

class CommonConfirmIntent : DialogRouteIntent() {

    var title: String? = null
    var content: String? = null

    var outsideCancelable: Boolean = true

    var backPress: (() -> Boolean?)? = null
    var cancel: (() -> Boolean)? = null
    var ok: (() -> Unit)? = null

    fun onBackPress(): Boolean? {
        return backPress?.invoke()
    }

    fun onCancel(): Boolean {
        // With no cancel lambda, or one returning false, this returns false.
        return cancel?.invoke() == true
    }

    fun onOk() {
        ok?.invoke()
    }

    var positiveText : String = "确认"
    var negativeText : String = "取消"
}

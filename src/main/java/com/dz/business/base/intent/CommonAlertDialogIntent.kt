/*
 * Holds a dialog's title, button texts, back-key cancel flag and a confirm callback. onSure stores
 * the callback and returns the intent for chaining, and doSureBack runs it with the dialog
 * component.
 */
package com.dz.business.base.intent

import com.dz.business.base.ui.BaseDialogComp
import com.dz.platform.common.router.DialogRouteIntent

/**
 * 通用对话框路由Intent，支持通过设置参数自定义不同展示效果
 */
class CommonAlertDialogIntent : DialogRouteIntent() {
    var title: String? = null
    var sureText: String? = null
    var cancelText: String? = null
    var cancelable = true // 是否可以通过back键关闭
    private var sureBlock: ((dialogComp: BaseDialogComp<*, *>) -> Unit)? = null

    /**
     * Without a prior onSure call this is a no-op; only the most recently set block runs.
     */
    fun doSureBack(dialogComp: BaseDialogComp<*, *>) {
        sureBlock?.invoke(dialogComp)
    }

    fun onSure(block: (dialogComp: BaseDialogComp<*, *>) -> Unit): CommonAlertDialogIntent {
        this.sureBlock = block
        return this
    }
}

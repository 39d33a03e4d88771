/*
 * Dialog route parameters with texts, description styling and a confirm callback. onSure stores
 * the callback and returns this for chaining, and doSureBack later hands the dialog component to
 * it.
 */
package com.dz.business.base.personal.intent

import com.dz.business.base.ui.BaseDialogComp
import com.dz.platform.common.router.DialogRouteIntent

class PersonalDialogIntent : DialogRouteIntent() {

    //基础信息
    var title: String? = null
    var content: String? = null
    var sureText: String? = null
    var cancelText: String? = null

    //描述文本样式
    var contentIsSelectable: Boolean? = false
    var gravity: Int? = android.view.Gravity.CENTER
    var desPaddingLeft: Int? = 0
    var desPaddingRight: Int? = 0
    var desPaddingTop: Int? = 0
    var desPaddingBottom: Int? = 0
    var desTextSize: Float? = 0F

    //确定按钮点击监听
    private var sureBlock: ((BaseDialogComp<*, *>) -> Unit)? = null

    /**
     * Replaces any earlier callback, so only the last one set runs.
     */
    fun onSure(block: (BaseDialogComp<*, *>) -> Unit): PersonalDialogIntent {
        sureBlock = block
        return this
    }

    /**
     * Does nothing when onSure was never called.
     */
    fun doSureBack(dialogComp: BaseDialogComp<*, *>) {
        sureBlock?.invoke(dialogComp)
    }
}

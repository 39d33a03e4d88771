/*
 * Route intent that carries the inputs for a policy tips dialog: the policy type and strings, a
 * gear value, an animation flag and a confirm callback, plus integer constants naming login and
 * recharge cases.
 */
package com.dz.business.base.bcommon.intent

import com.dz.platform.common.router.DialogRouteIntent

class PolicyTipsDialogIntent : DialogRouteIntent() {
    //策略
    var policyType: Int? = null
    var pType:String?=null
    //扩展挽留价
    var gearLx: Int? = null
    var shanYanPolicy:String?=null
    //是否需要动效
    var needAnimation: Boolean? = true
    var sureListener: (() -> Unit)? = null

    companion object {
        const val TYPE_LOGIN_MAIN = 1
        const val TYPE_LOGIN_ONE_KEY = 2
        //华币充值
        const val TYPE_RECHARGE = 3
        //充值会员
        const val TYPE_RECHARGE_VIP = 4
        const val TYPE_RECHARGE_BATCH_ORDER = 5
        //批量购买
        const val TYPE_RECHARGE_BATCH_UNLOCK = 6
        const val TYPE_RECHARGE_SINGLE_ORDER = 7
    }
}

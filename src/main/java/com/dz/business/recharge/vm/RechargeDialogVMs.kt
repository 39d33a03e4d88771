package com.dz.business.recharge.vm

import com.dz.business.base.recharge.intent.RechargeCouponRuleIntent
import com.dz.business.base.recharge.intent.RechargeOrderQueryFailedIntent
import com.dz.business.base.recharge.intent.RechargeTipDialogIntent
import com.dz.business.base.vm.PageVM

/** The order-query-failed dialog: its text and callback come with the intent. */
class OrderQueryFailedVM : PageVM<RechargeOrderQueryFailedIntent>()

/** The coupon rule dialog: type, title and text come with the intent. */
class RechargeCouponRuleVM : PageVM<RechargeCouponRuleIntent>()

/** The recharge tip dialog: text, button and callback come with the intent. */
class RechargeTipDialogVM : PageVM<RechargeTipDialogIntent>() {
    fun getIntent() = routeIntent
}

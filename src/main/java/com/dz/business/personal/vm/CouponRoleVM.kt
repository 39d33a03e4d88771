package com.dz.business.personal.vm

import com.dz.business.base.personal.intent.CouponRuleIntent
import com.dz.business.base.vm.PageVM

/** The coupon rule dialog: the rule's title and text come with the intent. */
class CouponRoleVM : PageVM<CouponRuleIntent>()

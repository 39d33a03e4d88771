/*
 * Holds the coupon page's usage rule and its list of tab types, and loads the rule from the
 * network.
 */
package com.dz.business.personal.vm

import com.dz.business.base.data.bean.RuleBean
import com.dz.business.base.vm.PageVM
import com.dz.business.personal.network.PersonalNetwork
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onSuccess
import com.dz.foundation.router.RouteIntent

/**
 * 我的优惠券
 */
class CouponActivityVM : PageVM<RouteIntent>() {

    /**
     * 使用规则
     */
    var rule: RuleBean? = null

    /**
     * Tab的类型
     */
    val tabTypes: List<Int> = arrayListOf(1, 2, 3)

    /**
     * 加载优惠券的规则
     */
    fun loadCouponRule() {
        // rule is replaced only when the response carries data. A null payload or a failed request
        // leaves the earlier value, which is null until the first success.
        PersonalNetwork.get().getRuleRequest().withParams(1, 0)
            .onSuccess {
                it.data?.let { result ->
                    rule = result
                }
            }.onEnd {

            }.send()
    }
}

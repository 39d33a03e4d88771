/*
 * Two mutable nullable Int fields, amount and award, so either may be absent.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

data class BalanceBean(
    var amount: Int?,
    var award: Int?
) : BaseBean()

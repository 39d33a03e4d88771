/*
 * Holds two nullable integer flags, checkAgreement and gearLx, both defaulting to zero.
 */
package com.dz.business.base.recharge.data

import com.dz.business.base.data.bean.BaseBean

data class RechargeAgreementBean(
    var checkAgreement: Int? = 0,
    var gearLx: Int? = 0,
) : BaseBean()

/*
 * Carries a nullable list of CouponVo entries and extends RefreshLoadMoreBean.
 */
package com.dz.business.personal.data

import com.dz.business.personal.base.RefreshLoadMoreBean

data class CouponBean(
    val userCouponList: List<CouponVo>?
) : RefreshLoadMoreBean()

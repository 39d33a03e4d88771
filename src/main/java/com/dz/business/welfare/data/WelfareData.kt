/*
 * Bundles the daily, new-user and permanent task groups with the pendant, sign and an optional
 * popup; refreshActionType is the only mutable field.
 */
package com.dz.business.welfare.data

import com.dz.business.base.data.bean.BaseBean

data class WelfareData(
    val daily: WelfareItem,
    val newUser: WelfareItem,
    val pendant: Pendant,
    val permanent: WelfareItem,
    val sign: Sign,
    val popupWindow: Pendant?,
    var refreshActionType: Int
) : BaseBean()

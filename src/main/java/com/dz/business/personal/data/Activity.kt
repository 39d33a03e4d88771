/*
 * Bundles an activity's text, string dates, image, Int status and countdown with a nested
 * UserTacticInfoBean.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.UserTacticInfoBean

/**
 * Every field is non-null, and only columnPosition can be reassigned after construction.
 */
data class Activity(
    val action: String,
    val activityId: String,
    val countDown: Int,
    val endDate: String,
    val img: String,
    val otypeId: String,
    val otypeName: String,
    val startDate: String,
    val status: Int,
    val title: String,
    var columnPosition: String,
    val userTacticVo: UserTacticInfoBean
) : BaseBean()

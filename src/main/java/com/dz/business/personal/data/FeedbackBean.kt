/*
 * Wraps a single non-null integer status in a BaseBean response.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

data class FeedbackBean(

    val status: Int

) : BaseBean()

/*
 * Wraps a non-null list of Activity entries under the field activitys.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

data class ActivityBean(
    val activitys: List<Activity>
) : BaseBean()

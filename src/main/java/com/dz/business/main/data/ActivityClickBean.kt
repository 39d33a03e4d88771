/*
 * Response bean carrying one nullable Int flag for click success.
 */
package com.dz.business.main.data

import com.dz.business.base.data.bean.BaseBean

data class ActivityClickBean(var isClickSuccess: Int?):BaseBean()

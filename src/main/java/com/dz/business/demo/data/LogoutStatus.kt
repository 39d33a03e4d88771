package com.dz.business.demo.data

import com.dz.business.base.data.bean.BaseBean

/**
 * @Description:LogoutStatus返回对象
 *
 */
data class LogoutStatus(
    var status: Int? = null
) : BaseBean()

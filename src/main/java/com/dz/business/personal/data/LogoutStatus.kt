/*
 * Holds a logout response's integer status, which is null unless set.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

data class LogoutStatus(

    var status: Int? = null

) : BaseBean()

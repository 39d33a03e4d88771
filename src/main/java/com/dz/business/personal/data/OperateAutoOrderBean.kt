package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

/** The auto-buy switch's reply (1113): status 1 when the change is made. */
data class OperateAutoOrderBean(val status: Int?) : BaseBean()

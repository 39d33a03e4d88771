package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

/** The reading-preference reply (1004): status 1 when saved. */
data class UpdatePreferBean(val status: Int?) : BaseBean()

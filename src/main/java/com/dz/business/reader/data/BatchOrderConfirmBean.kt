package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

/**
 * Reply of 1308 (batch order confirmed from the balance): status 1 is success.
 */
data class BatchOrderConfirmBean(var status: Int? = null, var msg: String? = null) : BaseBean()

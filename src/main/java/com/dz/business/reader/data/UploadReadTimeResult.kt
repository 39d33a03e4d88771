package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

/**
 * Reply of 1313 (reading time report); nothing of it is read.
 */
data class UploadReadTimeResult(var status: Int? = null) : BaseBean()

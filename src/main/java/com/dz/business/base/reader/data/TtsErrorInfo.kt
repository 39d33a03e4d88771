package com.dz.business.base.reader.data

import com.dz.business.base.data.bean.BaseBean

/**
 * 错误类
 */
data class TtsErrorInfo(var code: Int? = null, var msg: String? = null) : BaseBean()

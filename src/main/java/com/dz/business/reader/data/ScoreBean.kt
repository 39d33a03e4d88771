package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

/**
 * description ：服务端返回内容
 */
data class ScoreBean(
    var status: Int? = 0,
    var tips: String? = ""
) : BaseBean()

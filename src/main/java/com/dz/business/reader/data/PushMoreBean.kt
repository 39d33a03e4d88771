/*
 * Pairs a status code, which defaults to 0, with an optional operation bean.
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.BaseOperationBean

data class PushMoreBean(
    var status: Int? = 0,
    var operating: BaseOperationBean? = null
) : BaseBean()

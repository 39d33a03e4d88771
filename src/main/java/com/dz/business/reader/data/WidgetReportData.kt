package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

/**
 * Reply of 1502 (welfare widget report): code 200 is success.
 */
data class WidgetReportData(var code: Int? = null) : BaseBean()

package com.dz.business.web.data

import com.dz.business.base.data.bean.BaseBean
import java.io.Serializable

/**
 * Request bean that defaults to module Network and action request, with an optional callback and
 * Serializable params.
 */
class TestRequest : BaseBean() {
    var module: String = "Network"
    var action: String = "request"
    var callback: String? = null
    var params: Serializable? = null
}

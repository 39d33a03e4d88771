/*
 * Data class of three nullable, mutable strings: telecom, protocolName and protocolUrl.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

data class OperatorInfoBean(
    var telecom: String?,
    var protocolName: String?,
    var protocolUrl: String?,
) : BaseBean()

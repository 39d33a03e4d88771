/*
 * Serializable pair of an id and a descId, both defaulting to empty strings.
 */
package com.dz.platform.pay.base.data

import java.io.Serializable

open class PayRequestInfo : Serializable {
    var id: String = ""
    var descId: String = ""
}

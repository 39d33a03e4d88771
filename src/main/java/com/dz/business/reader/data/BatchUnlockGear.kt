/*
 * Holds one batch-unlock option as parsed data, plus a selection flag set separately from the
 * constructor fields.
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

data class BatchUnlockGear(
    var buttonText: String? = null,
    var id: String? = null,
    var price: String? = null,
    var priceText: String? = null,
    var srcPrice: String? = null,
    var srcPriceText: String? = null,
    var unlockNum: Int? = null,
    var verifyParam: String? = null
) : BaseBean() {
    /**
     * Declared in the body rather than the constructor, so it is left out of the data class
     * equals, hashCode, copy and toString.
     */
    var isSelected: Boolean = false
}

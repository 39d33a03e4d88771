package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

/**
 * One gear of the batch order sheet (1307 batchOrderGearInfo).
 */
data class BatchOrderGear(
    var id: String? = null,
    var verifyParam: String? = null,
    var price: String? = null,
    /** 1: the balance pays for this gear. */
    var isEnough: Int? = null,
    /** 1: the gear can be bought. */
    var valid: Int? = null,
    var buttonText: String? = null,
    var amountText: String? = null,
    var batchNum: String? = null,
    var cornerMark: String? = null
) : BaseBean() {
    var isSelected: Boolean = false
}

/*
 * Describes a blank reader block, either book end or preview-pay, with an untyped payload.
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

class EmptyBlockInfo : BaseBean() {

    companion object {
        const val BLOCK_BOOK_END = 0
        const val BLOCK_PREVIEW_PAY = 1
    }

    var blockType: Int? = null
    var preChapterId: String? = null//前一章章节id
    var blockData: Any? = null
}

/*
 * Base class for search list rows; itemType holds one of the companion codes and is TYPE_EMPTY
 * until set.
 */
package com.dz.business.search.data

import com.dz.business.base.data.bean.BaseBean

open class BaseSearchBean : BaseBean() {

    var itemType: Int = TYPE_EMPTY

    companion object {
        const val TYPE_EMPTY = 0
        const val TYPE_HOTKEY = 1
        const val TYPE_HISTOR = 2
        const val TYPE_REC_BOOK = 3
        const val TYPE_RESULT = 4
    }
}

package com.dz.business.shelf.data

import java.io.Serializable

/**
 * One book in the shelf requests (1101 bookIdInfos and oftenBookIdList, 1102 bookIdInfos).
 */
class ShelfRequestBook : Serializable {
    var bookId: String? = null
    var chapterId: String? = null
    var source: String? = null
    var readDate: Long = 0
    var autoSub: Int = 0
}

/*
 * Mutable data holder extending BaseBean; every field has a default, so an instance can start
 * empty.
 */
package com.dz.business.repository.bean

import com.dz.business.base.data.bean.BaseBean

class ChapterSummary : BaseBean() {
    var rowid: Int = 0
    var bid: String = ""
    var book_name: String? = null

    var cid: String = ""
    var chapter_name: String? = null
    /**
     * Nullable yet starts at -1, so readers must handle both.
     */
    var chapter_num: Int? = -1
    var etime: Long = -1

    var next_cid: String? = null
    var pre_cid: String? = null


    /**
     * 解密key
     */
    var secret_key: String? = null
}

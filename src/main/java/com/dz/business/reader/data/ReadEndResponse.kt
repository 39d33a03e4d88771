/*
 * Carries the data for a chapter end in the reader: the chapter, a push-more flag, count and text,
 * a recommended book and its title, serial text, user tactic info and an operate id.
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.BaseBookInfo
import com.dz.business.base.data.bean.BaseChapterInfo
import com.dz.business.base.data.bean.UserTacticInfoBean

data class ReadEndResponse(
    /* 本章信息*/
    var chapterInfo: BaseChapterInfo? = null,
    var isPushMore: Int? = 0,
    var pushMoreNum: Int? = 0,
    var pushMoreText: String? = "",
    var recommendBookInfo: BaseBookInfo? = null,
    var recommendBookTitle: String? = "",
    var serialText: String? = "",
    var userTacticInfo: UserTacticInfoBean? = null,
    var operateId: String? = null,
) : BaseBean() {
    /**
     * Declared in the body, so bookStatus, bookId and bookName stay out of the generated equals,
     * hashCode, copy and toString.
     */
    var bookStatus: Int? = 0//阅读页书籍状态
    var bookId: String = ""
    var bookName: String = ""
}

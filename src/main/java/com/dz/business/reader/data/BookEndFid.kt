/*
 * Encodes book-end page identifiers as PREFIX followed by this object's JSON, and parses them back
 * with Gson.
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean
import com.google.gson.Gson

/**
 * 书籍结束页fid
 */
class BookEndFid : BaseBean() {
    companion object {
        const val PREFIX = "end_"
        fun isEndFid(fid: String): Boolean {
            return fid.startsWith(PREFIX)
        }

        /**
         * Removes every occurrence of PREFIX, not only the leading one, then parses the rest as
         * JSON; expects a string made by toString.
         */
        fun parseFid(bookEndFid: String): BookEndFid {
            return Gson().fromJson(
                bookEndFid.replace(PREFIX, ""),
                BookEndFid::class.java
            )
        }
    }

    /**
     * 书籍ID
     */
    var bookId: String = ""

    /**
     * 上一章节ID
     */
    var preChapterId: String = ""

    /**
     * 推荐书籍ID
     */
    var recommendBookId: String = ""

    /**
     * 推荐章节ID
     */
    var recommendChapterId: String = ""

    /**
     * Produces the form that isEndFid recognises and parseFid reads back.
     */
    override fun toString(): String {
        return PREFIX + toJson()
    }
}

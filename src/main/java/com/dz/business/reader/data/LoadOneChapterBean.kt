/*
 * Holds the result of loading one chapter of a book, with the book's metadata, chapter info, order
 * page and read-end data. Its predicate methods sort the integer status field into outcomes by
 * comparing it with the companion constants.
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.BaseChapterInfo

data class LoadOneChapterBean(
    var bookId: String? = "",
    var bookName: String? = "",
    var bookStatus: Int? = 0,
    var chapterInfo: BaseChapterInfo? = null,//章节信息
    var coverWap: String? = "",
    var currentChapterInfo: BaseChapterInfo? = null,
    var msg: String? = "",
    var orderPageVo: OrderPageVo? = null,
    var readEndResponse: ReadEndResponse? = null,
    var status: Int? = 0, // 1、2、3、11:章节内容加载成功
    // 4、5:展示订阅界面
    // 6:书籍已完结
    // 9:已删除
    // 10:已下架
) : BaseBean() {
    /**
     * Declared in the body rather than the constructor, so the generated equals, hashCode,
     * toString and copy ignore it.
     */
    var source: String? = null

    /**
     * 需要展示订阅界面
     */
    fun needShowOrder(): Boolean {
        // A null status equals no constant, so every predicate returns false for it.
        return status == STATUS4 || status == STATUS5
    }

    /**
     * 书籍已经完结了
     */
    fun bookEnd(): Boolean {
        return status == STATUS6
    }

    fun removed(): Boolean {
        return status == STATUS9
    }

    fun unshelve(): Boolean {
        return status == STATUS10
    }

    /**
     * 章节内容加载成功
     */
    fun loadContentSuccess(): Boolean {
        return status == STATUS1
                || status == STATUS2
                || status == STATUS3
                || STATUS11 == status
    }

    /**
     * Statuses 7, 8 and 12 match none of the predicates; status 7 makes all five return false.
     */
    companion object {
        const val STATUS1 = 1
        const val STATUS2 = 2
        const val STATUS3 = 3
        const val STATUS4 = 4
        const val STATUS5 = 5
        const val STATUS6 = 6
        const val STATUS7 = 7
        const val STATUS8 = 8
        const val STATUS9 = 9
        const val STATUS10 = 10
        const val STATUS11 = 11
        const val STATUS12 = 12
    }
}

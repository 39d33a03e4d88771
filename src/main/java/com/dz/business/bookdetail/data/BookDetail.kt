/*
 * Holds the detail fields of one book as an immutable data class extending BaseBean, with canShow
 * deriving a visibility flag from marketStatus and isAddBookShelf.
 */
package com.dz.business.bookdetail.data

import com.dz.business.base.data.bean.BaseBean

data class BookDetail(
    val alias: String,
    val author: String,
    val bookAlias: String,
    val bookId: String,
    val bookName: String,
    val bookScoreVo: BookScoreVo,
    val bookType: Int,
    val clickNum: Int,
    val comCount: Int,
    val comScore: String,
    val coverWap: String,
    val introduction: String,
    val isAddBookShelf: Int,
    val isSvip: Int,
    val isTts: Int,
    val lastChapterId: Int,
    val lastChapterName: String,
    val lastChapterUtime: String,
    val limitCountTime: Long,
    val marketStatus: Int,
    val newest: String,
    val readButtonTips: String,
    val readNumTips: String,
    val readNumUnit: String,
    val roleName: String,
    val status: Int,
    val statusTips: String,
    val tags: List<String>,
    val totalChapterNum: Int,
    val totalWordSize: String,
    val bookCoverTag: Int,
) : BaseBean() {

    /**
     * Returns true for marketStatus 1 whatever the shelf state, and for 8 only when isAddBookShelf
     * equals 1, so 8 with isAddBookShelf 0 gives false; every other status gives false.
     */
    fun canShow(): Boolean {
        return if (marketStatus == 1) {
            true
        } else if (marketStatus == 8) {
            isAddBookShelf == 1
        } else {
            false
        }
    }
}

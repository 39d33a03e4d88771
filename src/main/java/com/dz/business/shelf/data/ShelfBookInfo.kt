/*
 * Maps between the stored book record BookInfo2 and a bookshelf item, and builds the item's
 * reading-progress label. fromBookEntity fills this instance in place and returns it, so calls can
 * be chained. toBookEntity builds a new BookInfo2 from the current fields.
 * getReaderChapterProgressDes reads chapterId, chapterIndex, totalChapterNum and status, so it
 * should run after these are filled.
 */
package com.dz.business.shelf.data

import app.chapter.BookInfo2
import com.dz.business.base.data.bean.BaseBookInfo
import com.dz.business.base.data.bean.UserTacticInfoBean
import com.dz.business.track.trace.SourceNode

/**
 * 书籍实体类
 */
class ShelfBookInfo() : BaseBookInfo() {
    /**
     * Zero-based; for example, index 9 with 10 chapters gives 9 + 1 >= 10, so the book counts as
     * read to the end.
     */
    var chapterIndex: Int? = null
    var cornerTips: CornerTipBean? = null
    var id: String? = null
    var isEditBook: Boolean = false
    var isSelected: Boolean = false
    var lastChapterId: String? = null
    var readToEnd: Boolean = false
    var sourceNode: SourceNode? = null
    var userTacticInfo: UserTacticInfoBean? = null
    var firstBookItemPos: Int = 1

    /**
     * 是否已读完   注：chapterIndex从0开始
     */
    private fun readEnd() = (chapterIndex ?: 0) + 1 >= (totalChapterNum ?: 0)


    fun fromBookEntity(shelfIndex: Int, bookEntity: BookInfo2): ShelfBookInfo {
        bookId = bookEntity.bid
        bookName = bookEntity.bookName
        coverWap = bookEntity.coverUrl

        // The chapter is copied only when curCid is non-empty; otherwise any existing chapterId
        // and chapterIndex stay as they were.
        if (!bookEntity.curCid.isNullOrEmpty()) {
            chapterId = bookEntity.curCid
            chapterIndex = bookEntity.curIndex
        }

        // Only the value 1 means read to the end.
        readToEnd = bookEntity.readToEnd == 1
        roleName = bookEntity.roleName
        cornerTips = getCornerTips(bookEntity.marketingExt)
        lastChapterId = bookEntity.lastCid
        source = bookEntity.source
        totalChapterNum = bookEntity.totalChapterNum
        return this
    }

    fun getReaderChapterProgressDes(): String {
        //特殊标签为精品书籍特殊样式，无需此格式
        return if (isMarketingBook()) {
            ""
        } else {
            // Without a chapter, the label is "未读过". Index 2, not at the end, gives "阅读至第3章".
            if (chapterId.isNullOrEmpty() || null == chapterIndex) {
                "未读过"
            } else if (readEnd()) {
                // Status 1 gives "已读完"; any other status gives "已读到最新章".
                if (status == 1) {
                    "已读完"
                } else {
                    "已读到最新章"
                }
            } else {
                "阅读至第${(chapterIndex ?: 0) + 1}章"
            }
        }

    }



    /**
     * 是否是精品书籍
     */
    fun isMarketingBook() = cornerTips?.type == "quality"

    private fun getCornerTips(marketingExt: String?): CornerTipBean? {
        return null
    }

    private fun getMarketingExt(): String {
        return ""
    }

    fun toBookEntity(shelfIndex: Int): BookInfo2 {
        // A null bookId becomes an empty id.
        return BookInfo2(bookId.orEmpty()).apply {
            marketingExt = getMarketingExt()
            this.shelfIndex = shelfIndex
            roleName = this@ShelfBookInfo.roleName
            serverCid = this@ShelfBookInfo.chapterId
            bookName = this@ShelfBookInfo.bookName
            coverUrl = coverWap
            author = this@ShelfBookInfo.author
            introduction = this@ShelfBookInfo.introduction
            unit = this@ShelfBookInfo.unit
            needUploadRecord = 0
            lastCid = this@ShelfBookInfo.lastChapterId
            totalChapterNum = this@ShelfBookInfo.totalChapterNum

            // A null or empty source leaves the new entity's own default in place.
            this@ShelfBookInfo.source?.let {
                if (it.isNotEmpty()) source = it
            }

        }
    }
}

/*
 * Looks up the cached chapter entry for a book and chapter id through the chapter DAO.
 */
package com.dz.business.reader.vm

import app.migration.BookDaoHolder
import app.chapter.ChapterCache

class ChapterEntityQueryBlock(
    private val bookId: String,
    private val chapterId: String
) {

    suspend operator fun invoke(): ChapterCache? {
        return BookDaoHolder.chapterDao().getChapterByCid(bookId, chapterId)
    }
}

/*
 * Asks contentLoader for the chapter after the current one, reporting through loadCallback.
 */
package com.dz.business.reader.vm

internal suspend fun ReaderVM.loadNextChapterContent() {
    val bookId = bookId
    val chapterId = chapterId
    // Nothing is requested while no current chapter is set.
    chapterId?.let {
        contentLoader.loadNextChapter(bookId, chapterId, loadCallback)
    }
}

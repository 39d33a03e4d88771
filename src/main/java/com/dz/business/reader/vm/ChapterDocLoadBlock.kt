/*
 * Asks the view model's content loader for one chapter's document, looked up by book and chapter
 * id.
 */
package com.dz.business.reader.vm

import reader.xo.base.XoFile

class ChapterDocLoadBlock(
    private val vm: ReaderVM,
    private val bookId: String,
    private val chapterId: String
) {

    suspend operator fun invoke(): XoFile? {
        return vm.contentLoader.getChapterDoc(bookId, chapterId)
    }
}

/*
 * Exposes the view model's fetchShelfIndex result as a suspend call.
 */
package com.dz.business.reader.vm

import app.chapter.ChapterCache

class CurrentChapterInfoBlock(private val vm: ReaderVM) {

    suspend operator fun invoke(): ChapterCache? {
        return vm.fetchShelfIndex()
    }
}

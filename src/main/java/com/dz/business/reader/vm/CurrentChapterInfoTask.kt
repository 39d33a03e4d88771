/*
 * Fetches the current chapter entry through CurrentChapterInfoBlock on the IO dispatcher, then
 * hands it, possibly null, to the callback back on the caller's context.
 */
package com.dz.business.reader.vm

import app.chapter.ChapterCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CurrentChapterInfoTask(
    private val vm: ReaderVM,
    private val block: (ChapterCache?) -> Unit
) {

    suspend operator fun invoke() {
        val chapterInfo = withContext(Dispatchers.IO) {
            CurrentChapterInfoBlock(vm).invoke()
        }
        block.invoke(chapterInfo)
    }
}

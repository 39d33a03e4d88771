/*
 * Runs the ChapterEntityQueryBlock lookup on the IO dispatcher, so the DAO query does not block
 * the caller's thread.
 */
package com.dz.business.reader.vm

import app.chapter.ChapterCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChapterEntityDispatchBlock(
    private val bookId: String,
    private val chapterId: String
) {

    suspend operator fun invoke(): ChapterCache? {
        return withContext(Dispatchers.IO) {
            ChapterEntityQueryBlock(bookId, chapterId).invoke()
        }
    }
}

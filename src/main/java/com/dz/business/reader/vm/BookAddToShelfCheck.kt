/*
 * Reads the current book's stored record on the IO dispatcher and returns true only when
 * addToShelf equals 1, so a missing record means false.
 */
package com.dz.business.reader.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ReaderVM.checkBookAddToShelf(): Boolean {
    return withContext(Dispatchers.IO) {
        val curBookEntity = getCurBookEntity()
        return@withContext curBookEntity?.addToShelf == 1
    }
}

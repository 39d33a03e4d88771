/*
 * Runs upsertBookInfo on the IO dispatcher, which keeps its database read and write off the
 * caller's thread.
 */
package com.dz.business.reader.vm

import com.dz.business.base.data.bean.BaseBookInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ReaderVM.insertOrUpdateBook(bookInfo: BaseBookInfo) {
    withContext(Dispatchers.IO) {
        upsertBookInfo(bookInfo)
    }
}

/*
 * Builds the shelf request that carries an optional page flag and uploads local book lists.
 * setParams puts pageFlag at once and puts the book lists inside a block handed to
 * postInterceptor.
 */
package com.dz.business.shelf.network

import android.text.TextUtils
import app.bundle.putSerializableList
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.shelf.data.ShelfBean
import com.dz.business.shelf.data.ShelfRequestBook
import com.dz.business.shelf.utils.ShelfDataUtil
import com.dz.foundation.network.postInterceptor
import data.BBaseKV
import shelf.ShelfStore

class ShelfRequest1101 : DzDataRequest<HttpResponseModel<ShelfBean>>() {

    fun setParams(pageFlag: String): ShelfRequest1101 {
        // An empty page flag leaves the key out of the request.
        if (!TextUtils.isEmpty(pageFlag)) {
            putString("pageFlag", pageFlag)
        }
        postInterceptor {
            // 本地书籍尚未同步时一并上传
            if (BBaseKV.isUpgradeUser && !BBaseKV.hasSyncOVBooks) {
                // Local books are attached only for upgraded users who have not yet synced them.
                this@ShelfRequest1101.putSerializableList("bookIdInfos", buildBookRequestList())
            }
            // The often-read list from ShelfDataUtil is put on every run of the block, whatever
            // the sync flag says.
            this@ShelfRequest1101.putSerializableList("oftenBookIdList", ShelfDataUtil.getNeedUploadBookList())
        }
        return this
    }

    /**
     * Maps each local book to a request entry: text becomes bookId, label becomes chapterId, and
     * enabled becomes autoSub 1 or 0.
     */
    private fun buildBookRequestList(): List<ShelfRequestBook> {
        val requestBooks = ArrayList<ShelfRequestBook>()
        val localBooks = ShelfStore.getInstance()?.totalLocalBooks()
        if (localBooks != null && localBooks.size != 0) {
            localBooks.forEachIndexed { _, book ->
                requestBooks.add(ShelfRequestBook().apply {
                    bookId = book.text
                    chapterId = book.label
                    // readDate takes the local book's timestamp.
                    readDate = book.timestamp
                    autoSub = if (book.enabled) 1 else 0
                })
            }
            return requestBooks
        }
        // With no local books there is nothing left to sync, so the flag is set and later runs
        // skip bookIdInfos. A non-empty list does not set the flag here.
        BBaseKV.hasSyncOVBooks = true
        return requestBooks
    }
}

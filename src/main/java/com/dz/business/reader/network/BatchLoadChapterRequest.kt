/*
 * Builds the batch chapter load request; withBookChapter always puts bookId and returns the same
 * request for chaining.
 */
package com.dz.business.reader.network

import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.BatchLoadChapterData

class BatchLoadChapterRequest : DzDataRequest<HttpResponseModel<BatchLoadChapterData>>() {


    fun withBookChapter(
        bookId: String,
        chapterId: String
    ): BatchLoadChapterRequest {
        putString("bookId", bookId)
        // An empty chapterId leaves its key out, so passing "" sends only bookId.
        if ((chapterId.length) > 0) { //根据ChapterId来下载
            putString("chapterId", chapterId)
        }
        return this
    }
}

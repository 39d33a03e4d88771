package com.dz.business.reader.network

import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.BatchOrderBean

internal class BatchOrderRequest :
    DzDataRequest<HttpResponseModel<BatchOrderBean>>() {


    /**
     * Both IDs are always sent, unlike BatchLoadChapterRequest, which drops an empty chapterId.
     */
    fun withBookChapter(
        bookId: String,
        chapterId: String,
    ): BatchOrderRequest {
        putString("bookId", bookId)
        putString("chapterId", chapterId)
        return this
    }
}

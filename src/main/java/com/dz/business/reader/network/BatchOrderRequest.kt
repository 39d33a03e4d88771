package com.dz.business.reader.network

import app.bundle.putSerializable
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.BatchOrderBean
import paycoreapi.PayCoreApi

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
        // The pay ways this install can use, offered for the gears that the balance does not cover.
        PayCoreApi.get()?.channels?.let { putSerializable("supportPayLists", it) }
        return this
    }
}

/*
 * Fills the batch chapter purchase confirmation request with five string parameters, all of them
 * always put. It returns the same request, so the call chains onto requestBatchOrderConfirm().
 */
package com.dz.business.reader.network

import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.BatchOrderConfirmBean

/**
 * @Description 批量章节订阅确认
 */
internal class BatchOrderConfirmRequest :
    DzDataRequest<HttpResponseModel<BatchOrderConfirmBean>>() {


    fun withConfirmParams(
        bookId: String,
        chapterId: String,
        id: String,
        verifyParam: String,
        bookSource: String
    ): BatchOrderConfirmRequest {
        putString("bookId", bookId)
        putString("chapterId", chapterId)
        putString("id", id)
        putString("verifyParam", verifyParam)
        // The bookSource argument is sent under the key source, not bookSource.
        putString("source", bookSource)
        return this
    }
}

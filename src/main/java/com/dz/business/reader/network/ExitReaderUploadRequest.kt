/*
 * Builds the exit-reader report request through two independent chained setters, one for bookId
 * and one for chapterId; a setter that is never called leaves its key out.
 */
package com.dz.business.reader.network

import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.ExitReaderUploadResult

class ExitReaderUploadRequest :
    DzDataRequest<HttpResponseModel<ExitReaderUploadResult>>() {

    fun withBookId(bookId: String): ExitReaderUploadRequest {
        putString("bookId", bookId)
        return this
    }

    fun withChapterId(chapterId: String): ExitReaderUploadRequest {
        putString("chapterId", chapterId)
        return this
    }
}

/*
 * Builds the reading-time report through three independent chained setters for book id, chapter id
 * and seconds read; a setter that is not called leaves its key out.
 */
package com.dz.business.reader.network

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.UploadReadTimeResult

class UploadReadTimeRequest :
    DzDataRequest<HttpResponseModel<UploadReadTimeResult>>() {


    fun withBookId(bookId: String): UploadReadTimeRequest {
        putString("bookId", bookId)
        return this
    }

    fun withChapterId(chapterId: String): UploadReadTimeRequest {
        putString("chapterId", chapterId)
        return this
    }

    /**
     * The value is sent as given, with no check for zero or negative seconds.
     */
    fun withReadSeconds(readSeconds: Int): UploadReadTimeRequest {
        putInt("readSeconds", readSeconds)
        return this
    }
}

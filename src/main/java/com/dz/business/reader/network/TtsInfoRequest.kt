/*
 * Builds the TTS info request. Unlike the other reader requests, it takes the book and chapter ids
 * as Long and puts them with putLong, alongside the order secret key and tone strings.
 */
package com.dz.business.reader.network

import app.bundle.putLong
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.TtsInfo

class TtsInfoRequest : DzDataRequest<HttpResponseModel<TtsInfo>>() {


    fun withTtsParams(
        bookId: Long,
        chapterId: Long,
        orderSecretKey: String,
        tone: String
    ): TtsInfoRequest {
        putLong("bookId", bookId)
        putLong("chapterId", chapterId)
        putString("orderSecretKey", orderSecretKey)
        putString("tone", tone)
        return this
    }
}

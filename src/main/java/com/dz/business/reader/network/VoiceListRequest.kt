/*
 * Builds the voice list request from the book id and a speech id, both put as strings, and returns
 * the same request for chaining.
 */
package com.dz.business.reader.network

import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.VoiceListConf

class VoiceListRequest :
    DzDataRequest<HttpResponseModel<VoiceListConf>>() {


    fun withVoiceParams(bookId: String, speechId: String): VoiceListRequest {
        putString("bookId", bookId)
        putString("speechId", speechId)
        return this
    }
}

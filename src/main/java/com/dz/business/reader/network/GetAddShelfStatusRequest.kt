/*
 * Builds the add-to-shelf status query, whose only parameter is the book id put by withBookId.
 */
package com.dz.business.reader.network

import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.GetAddShelfStatusBean

class GetAddShelfStatusRequest :
    DzDataRequest<HttpResponseModel<GetAddShelfStatusBean>>() {
    fun withBookId(bookId: String): GetAddShelfStatusRequest {
        putString("bookId", bookId)
        return this
    }
}

/*
 * Builds the book query request, whose reply wraps a BookBean; setBookId stores the id under the
 * bookId parameter and returns the same request for chaining.
 */
package com.dz.business.demo.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.demo.data.BookBean
import app.bundle.putString

class BookRequest : DzDataRequest<HttpResponseModel<BookBean>>() {

    fun setBookId(bookId: String): BookRequest {
        putString(PARAM_BOOK_ID, bookId)
        return this
    }

    companion object {
        private const val PARAM_BOOK_ID = "bookId"
    }
}

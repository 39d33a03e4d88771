/*
 * Builds the book-open report request from the book id, a source and a widget flag.
 */
package com.dz.business.reader.network

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.BookOpenBean

class BookOpenRequest : DzDataRequest<HttpResponseModel<BookOpenBean>>() {

    fun withBookOpenParams(bookId: String, source: String, widget: Boolean): BookOpenRequest {
        putString("bookId", bookId)
        putString("source", source)
        // The flag is sent as an Int, not a boolean: true gives 1 and false gives 2, so the key is
        // always present.
        if (widget)
            putInt("widget", 1)
        else
            putInt("widget", 2)
        return this
    }
}

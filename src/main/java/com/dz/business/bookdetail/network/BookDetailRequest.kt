/*
 * Builds the book detail request, whose response is typed as BookDetailData. Each setter stores
 * one string under a fixed key and returns this same request, so calls can be chained.
 */
package com.dz.business.bookdetail.network

import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.bookdetail.data.BookDetailData

class BookDetailRequest : DzDataRequest<HttpResponseModel<BookDetailData>>() {

    fun setBookId(bookId: String): BookDetailRequest {
        putString("bookId", bookId)
        return this
    }


    fun setChapterId(chapterId: String): BookDetailRequest {
        putString("chapterId", chapterId)
        return this
    }


    fun setSource(source: String): BookDetailRequest {
        putString("source", source)
        return this
    }
}

/*
 * Builds the current-chapter-open report request; all four parameters are always put and the
 * builder returns itself.
 */
package com.dz.business.reader.network

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.ChapterOpenBean

class ChapterOpenRequest : DzDataRequest<HttpResponseModel<ChapterOpenBean>>() {


    fun withChapterOpenParams(
        bookId: String,
        chapterId: String,
        ver: String?,
        isOrderPage: Int
    ): ChapterOpenRequest {
        putString("bookId", bookId)
        putString("chapterId", chapterId)
        // A null ver is sent as an empty string, so the ver key is always present.
        putString("ver", ver ?: "")
        putInt("isOrderPage", isOrderPage)
        return this
    }
}

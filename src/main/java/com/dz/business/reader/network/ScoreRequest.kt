/*
 * Builds the book rating request, putting the book id as a string and the score as an Int; the
 * score's range is not checked here.
 */
package com.dz.business.reader.network

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.ScoreBean

class ScoreRequest :
    DzDataRequest<HttpResponseModel<ScoreBean>>() {


    fun withScore(bookId: String, score: Int): ScoreRequest {
        putString("bookId", bookId)
        putInt("score", score)
        return this
    }
}

/*
 * Builds the catalog request. bookId is always put, while each optional argument is put only when
 * given, so callers name just the parameters they need.
 */
package com.dz.business.reader.network

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.CatalogInfoBaseBean

class CatalogInfoRequest : DzDataRequest<HttpResponseModel<CatalogInfoBaseBean>>() {


    /**
     * 可选参数为空时不上传
     */
    fun withCatalogParams(
        bookId: String,
        chapterIndex: Int? = null,
        currentChapterId: String? = null,
        userChapterId: String? = null,
        chapterNum: Int? = null
    ): CatalogInfoRequest {
        putString("bookId", bookId)
        // The Int options are skipped only when null, so a chapterIndex or chapterNum of 0 is
        // still sent.
        chapterIndex?.let { putInt("chapterIndex", it) }
        // The two chapter id strings are skipped when null or empty; for example, currentChapterId
        // = "" leaves the key out.
        currentChapterId?.let {
            if (it.isNotEmpty()) {
                putString("currentChapterId", it)
            }
        }
        userChapterId?.let {
            if (it.isNotEmpty()) {
                putString("userChapterId", it)
            }
        }
        chapterNum?.let { putInt("chapterNum", it) }
        return this
    }
}

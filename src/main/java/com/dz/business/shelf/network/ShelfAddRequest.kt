/*
 * Builds the add-to-shelf request, with each setter return giving back the same request for
 * chaining.
 */
package com.dz.business.shelf.network

import app.bundle.putInt
import app.bundle.putSerializableList
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.shelf.data.ShelfBean
import com.dz.business.shelf.data.ShelfRequestBook

class ShelfAddRequest : DzDataRequest<HttpResponseModel<ShelfBean>>() {
    fun setAddParams(
        type: Int,
        refuseRecommend: Int = 0,
        bookList: List<ShelfRequestBook>,
        addType: String = "",
        bookshelfLeaveNum: Int? = null,
        pageFlag: String? = null
    ): ShelfAddRequest {
        // The defaults mean refuseRecommend goes out as 0 and addType as an empty string when
        // callers omit them.
        putInt("type", type)
        putInt("refuseRecommend", refuseRecommend)
        putSerializableList("bookIdInfos", bookList)
        putString("addType", addType)
        // The two nullable values are added only when non-null, so a null leaves the key out of
        // the request.
        bookshelfLeaveNum?.let { putInt("bookshelfLeaveNum", it) }
        pageFlag?.let { putString("pageFlag", it) }
        return this
    }
}

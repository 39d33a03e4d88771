/*
 * Builds the request that deletes read records, sending the given book ids under the key
 * bookIdList.
 */
package com.dz.business.shelf.network

import app.bundle.putSerializableList
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.shelf.data.ReadRecordDeleteBean

class ReadRecordDeleteRequest : DzDataRequest<HttpResponseModel<ReadRecordDeleteBean>>() {
    fun setBookIdList(bookIdList: List<String>): ReadRecordDeleteRequest {
        putSerializableList("bookIdList", bookIdList)
        return this
    }
}

/*
 * Request whose response parses as HttpResponseModel<CommonListData>; withColumnId adds columnId
 * as a string parameter and returns the same request for chaining.
 */
package com.dz.business.store.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.store.data.CommonListData
import app.bundle.putString

class ColumnRequest : DzDataRequest<HttpResponseModel<CommonListData>>() {
    /**
     * 栏目id
     * @param columnId String
     * @return ColumnRequest
     */
    fun withColumnId(columnId: String) = apply {
        putString("columnId", columnId)
    }
}

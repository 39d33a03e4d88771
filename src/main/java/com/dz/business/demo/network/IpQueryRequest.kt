/*
 * Request for the IP lookup call, whose reply is a list of IpBean.
 */
package com.dz.business.demo.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.demo.data.IpBean
import app.bundle.putString

class IpQueryRequest : DzDataRequest<HttpResponseModel<List<IpBean>>>() {

    /**
     * Besides the caller's query, fixed resource_id and oe values are added on each call, so a
     * request never given a query carries none of the three.
     */
    fun setQuery(query: String): IpQueryRequest {
        putString(PARAM_QUERY, query)
        putString(PARAM_RESOURCE_ID, "6006")
        putString(PARAM_OE, "utf8")
        return this
    }

    companion object {
        private const val PARAM_QUERY = "query"
        private const val PARAM_RESOURCE_ID = "resource_id"
        private const val PARAM_OE = "oe"
    }
}

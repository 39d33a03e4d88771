/*
 * Request that expects an HttpResponseModel of SearchAssociateBean. withKeyWord stores the keyword
 * under "keyWord" and returns the same instance, so calls can chain.
 */
package app.search.request

import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.search.data.SearchAssociateBean

class SearchAssociateRequest : DzDataRequest<HttpResponseModel<SearchAssociateBean>>() {
    fun withKeyWord(keyWord: String): SearchAssociateRequest {
        putString("keyWord", keyWord)
        return this
    }
}

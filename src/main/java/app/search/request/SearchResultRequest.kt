/*
 * Request that expects an HttpResponseModel of SearchResultBean. Its setters store the keyword,
 * page and type under the keys "keyWord", "page" and "type". Each setter returns the same
 * instance, so calls can chain in any order.
 */
package app.search.request

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.search.data.SearchResultBean

class SearchResultRequest : DzDataRequest<HttpResponseModel<SearchResultBean>>() {
    fun withKeyWord(keyWord: String): SearchResultRequest {
        putString("keyWord", keyWord)
        return this
    }

    fun withPage(page: Int): SearchResultRequest {
        putInt("page", page)
        return this
    }

    fun withType(type: Int): SearchResultRequest {
        putInt("type", type)
        return this
    }
}

package app.search.request

import annotations.Put
import com.dz.foundation.network.DzNetWorkManager
import com.dz.foundation.network.NetworkApi

/**
 * The search commands: home, suggestions while typing, and results (also an author's books).
 * They have no number in the code; these are the unused numbers the README names for them.
 */
interface SearchRequests : NetworkApi {
    @Put("1120")
    fun home(): SearchHomeRequest

    @Put("1121")
    fun associate(): SearchAssociateRequest

    @Put("1122")
    fun searchResult(): SearchResultRequest

    companion object {
        private val api: SearchRequests by lazy { DzNetWorkManager.createApi(SearchRequests::class.java) }

        fun getInstance(): SearchRequests = api
    }
}

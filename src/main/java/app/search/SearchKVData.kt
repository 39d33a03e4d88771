/*
 * Key-value namespace that keeps the search history as one string, empty by default.
 */
package app.search

import app.kvstore.KvNamespace

object SearchKVData : KvNamespace {
    override val namespace: String
        get() = "com.dz.business.search.data.SearchKVData"

    var keySearchHistory: String by create("keySearchHistory", "")
}

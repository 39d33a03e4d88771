/*
 * Stores shelf settings under a fixed namespace through delegates built from a key and a default:
 * banner data, and a chapter limit defaulting to 200.
 */
package app.shelf.data

import app.kvstore.KvNamespace

object ShelfKVData : KvNamespace {
    override val namespace: String = "com.dz.business.shelf.data.ShelfKVData"
    private val shelfBannerDelegate = createDelegate("shelfBannerData", "")

    var shelfBannerData by shelfBannerDelegate
    private val limitChapterNumDelegate = createDelegate("limitChapterNum", 200)

    var limitChapterNum by limitChapterNumDelegate
}

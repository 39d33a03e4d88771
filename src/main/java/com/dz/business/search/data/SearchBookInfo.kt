/*
 * Search book entry adding title, type, heat, tags and an author flag to the base book info.
 * sourceNode, recommendType, keyWord and cellType sit in the class body, so equals, hashCode and
 * copy skip them.
 */
package com.dz.business.search.data

import com.dz.business.base.data.bean.BaseBookInfo
import com.dz.business.track.trace.SourceNode

data class SearchBookInfo(
    var title: String,
    var type: Int,
    var heat: String? = null,
    var isFirstAuthorItem: Boolean = false,
    var tags: MutableList<String>,
    )  : BaseBookInfo() {
    var sourceNode: SourceNode? = null
    var recommendType: Int? = null
    var keyWord: String? = null
    var cellType: Int? = null
}

/*
 * Holds one ranking entry for a book: its rank name, tag name, tag id and index.
 */
package com.dz.business.bookdetail.data

import com.dz.business.base.data.bean.BaseBean

data class RankInfo(
    val rankName: String,
    val tagName: String,
    val index: String,
    val tagId: String
) : BaseBean()

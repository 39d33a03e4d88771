/*
 * Response body holding a nullable, mutable list of TagRankBook entries.
 */
package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean

data class TagRankData(
    val rankList: MutableList<TagRankBook>?
):BaseBean()

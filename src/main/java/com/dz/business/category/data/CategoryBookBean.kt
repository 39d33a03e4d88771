/*
 * Adds the comScore, readUv and totalWordSize strings to the base book info, plus a nullable trace
 * node.
 */
package com.dz.business.category.data

import com.dz.business.base.data.bean.BaseBookInfo
import com.dz.business.track.trace.SourceNode

data class CategoryBookBean(var comScore: String, var readUv: String, var totalWordSize: String) :
    BaseBookInfo() {
    var sourceNode: SourceNode? = null
}

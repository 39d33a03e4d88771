/*
 * Holds one sub-category entry; corner, id, title and img are read-only, the rest mutable, and
 * channelName, channelPos and columnPos cannot be null.
 */
package com.dz.business.category.data

import com.dz.business.base.data.bean.BaseBean

data class SubCategoryVo(
    val corner: CornerVo?,
    val id: String?,
    val title: String?,
    val img:String?,
    var outId:String?,
    var channelId:String?,
    var channelName: String,
    var channelPos : String,
    var columnPos : String,

    var scColumnName:String?,
    var scColumnId:String?
) : BaseBean()

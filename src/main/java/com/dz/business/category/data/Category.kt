/*
 * A category entry with its sub-categories, plus extra index and channel fields that callers set
 * after construction.
 */
package com.dz.business.category.data

import com.dz.business.base.data.bean.BaseBean

/**
 * @Description 分类实体类
 */
data class Category(
    val channelId: String?,
    val id: String,
    val subCategoryVoList: List<SubCategoryVo>?,
    val subTitle: String?,
    val title: String?,
    val type: Int?
) : BaseBean() {
    /**
     * These start as empty strings, not null, until a caller assigns them.
     */
    var mIndex: String? = ""
    var mCategoryId: String? = ""
    var mChannelName: String?= ""
    var mChannelPos: String? = ""
    /**
     * 返回第一个子分类的outId，没有子分类时返回空串
     */
    fun getOutId(): String? {
        // A null list and an empty list both return an empty string here.
        if (subCategoryVoList == null || subCategoryVoList.isEmpty()){
            return ""
        }
        return subCategoryVoList[0]?.outId
    }
}

package com.dz.business.category.ui.component

/**
 * 分类标题目数据
 */
data class CategoryTitleBean(
    val id: String?,
    val name: String?,
)

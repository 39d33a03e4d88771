package com.dz.business.reader.ui.component

/**
 * CatalogTopComp 数据源
 */
data class CatalogTopBean(
    val bookCoverUrl: String?,
    val bookName: String?,
    val author: String?,
    val bookId: String?,
    val isFromBookDetail: Boolean?)

package com.dz.business.shelf.data

import com.dz.business.base.data.bean.BaseBean

/**
 * 书架
 */
data class ShelfBean(
    var hasMore: Int,                   //是否有更多
    var pageFlag: String,               //分页标识
    var bannerList: List<Banner>? = null,                    //顶部banner
    var bookshelfBooks: List<ShelfBookInfo>? = null,   //书籍列表
    var limitChapterNum: Int? = null,   //限制最大章节数量
    var replaceType: Int? = null,        //替换类型
) : BaseBean()

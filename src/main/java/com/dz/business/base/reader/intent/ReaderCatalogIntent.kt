package com.dz.business.base.reader.intent

import com.dz.foundation.router.RouteIntent

/**
 * 阅读页目录界面跳转
 */
class ReaderCatalogIntent : RouteIntent() {
    //小说id
    var bookId: String = ""

    //章节ID
    var chapterId: String? = null

    //章节序号
    var chapterIndex: Int? = null

    //是否已添加书架
    var isAddShelf: Boolean? = null

    //是否从书详跳转
    var isFromBookDetail: Boolean = false

}

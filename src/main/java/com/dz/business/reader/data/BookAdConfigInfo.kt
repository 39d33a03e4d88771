/*
 * Holds one reader ad configuration and turns each of its ad entries into an ad load request.
 * Every request shares the caller's sizes, book, page and cache choice, and takes its scene from
 * type. getAdConfigLists checks isValidAdList first and calls getSceneType for each entry; nothing
 * here changes the configuration.
 */
package com.dz.business.reader.data

import com.dz.business.base.ad.data.AdLoadParamInfo
import com.dz.business.base.data.bean.BaseBean

/**
 * 阅读器广告配置
 */
data class BookAdConfigInfo(
    var id: String? = null,
    /* 广告配置列表 */
    var adVoList: List<AdInfo>? = null,
    /* 底部广告请求间隔 */
    var bottomReqInterval: Long? = 0L,
    /* 插入页广告展示标记 */
    var insertDisplayTag: Int? = 0,
    /* 插入页广告请求间隔 */
    var insertReqInterval: Int? = 0,
    /* 公告展示标记 */
    var noticeDisplayTag: Int? = 0,
    /*  公告描述  */
    var noticeDesc: String? = null,
    /*  公告标题  */
    var noticeTitle: String? = "内容免费公告",
    /* 广告类型 1底部广告 2公告 3插入页广告 */
    var type: Int? = 0,
) : BaseBean() {
    /**
     * Maps type 1, 2 and 3 to scene names; any other value, including null, gives an empty string.
     */
    private fun getSceneType(): String {
        return when (type) {
            1 -> "reader_bottom"
            2 -> "reader_notice"
            3 -> "reader_insert_page"
            else -> ""
        }
    }

    fun getAdConfigLists(
        imageW: Int,
        imageH: Int,
        templateW: Int,
        templateH: Int,
        bookId: String?,
        actionPage: String?,
        useCache: Boolean,
    ): List<AdLoadParamInfo> {
        // Gets one request per adVoList entry, in list order, or an empty list when adVoList is
        // null or empty; for example, two entries give two requests that differ only in adId and
        // adPlatform.
        val mutableListOf = mutableListOf<AdLoadParamInfo>()
        if (isValidAdList()) {
            adVoList?.forEach {
                val info = AdLoadParamInfo()
                // Each request asks for a single ad.
                info.adCount = 1
                info.bookId = bookId
                info.actionPage = actionPage
                info.isUseCache = useCache
                info.imageW = imageW
                info.imageH = imageH
                info.templateW = templateW
                info.templateH = templateH
                info.sceneType = getSceneType()
                info.adId = it.adId
                info.adPlatform = it.getAdPlatform()
                info.loaderType = "information_flow"
                mutableListOf.add(info)
            }
        }
        return mutableListOf
    }

    fun isValidAdList(): Boolean {
        return adVoList?.isNotEmpty() == true
    }
}

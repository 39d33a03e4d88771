package com.dz.business.base.data.bean

/**
 * ocpc投放广告信息
 */
data class OCPCInfo(
    val baseBookVo: OcpcBookInfo? = null,
    val chapterId: String? = null,
    val chapterIndex: Int? = null,
    val status: Int? = null,
    val deeplink: String? = null,
    val duration: Int? = null,
    /**
     * 接口请求间隔
     */
    val interval: Int? = null,
    /**
     * 是否终止
     */
    var stop: Int? = null,
    /**
     * 是否上架
     */
    var onTheShelf: Int? = null,
    /**
     * 拉取类型
     */
    var pullType: String? = null,
    /**
     * 请求类型
     */
    var requestType: Int? = null
) : BaseBean() {
    /**
     * 请求次数,初始值1
     */
    var requestTimes: Int = 1

    /**
     * 目标阅读时长
     */
    var requestDuration: Int = 1
}

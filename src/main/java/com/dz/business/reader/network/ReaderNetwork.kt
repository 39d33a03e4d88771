/*
 * Declares the reader's network calls as methods that return request builders, each tagged with a
 * @Put code. The companion creates the implementation lazily through DzNetWorkManager.createApi
 * and hands it out through several accessors. Callers take a builder from one of these methods and
 * fill it through its with... setters.
 */
package com.dz.business.reader.network

import com.dz.foundation.network.DzNetWorkManager
import com.dz.foundation.network.NetworkApi
import annotations.Put

/**
 * @Description 章节阅读器 网络接口声明
 */
internal interface ReaderNetwork : NetworkApi {

    companion object {
        /**
         * Kotlin's lazy defaults to synchronized mode, so createApi runs at most once, on the
         * first access, even when threads race.
         */
        val instanceLazy = lazy {
            DzNetWorkManager.createApi(ReaderNetwork::class.java)
        }

        fun getNetwork() = getInstance()

        /**
         * Every other accessor delegates here, so all of them return the same instance.
         */
        fun getInstance(): ReaderNetwork = instanceLazy.value

        /** The reader's callers reach the API also as get(), instance and instance(). */
        fun get(): ReaderNetwork = getInstance()

        fun instance(): ReaderNetwork = getInstance()

        /**
         * Without the rename, this property's JVM getter would be getInstance(), which clashes
         * with the function above.
         */
        @get:JvmName("instanceValue")
        val instance: ReaderNetwork get() = getInstance()

    }

    /**
     * 阅读器：书籍打开上报
     * 书籍打开
     */
    @Put("1301")
    fun requestBookOpen(): BookOpenRequest

    /**
     * 阅读器：退出阅读页时上报
     */
    @Put("1302")
    fun requestExitReaderUpload(): ExitReaderUploadRequest

    /**
     * 阅读器 加载单个章节
     */
    @Put("1303")
    fun requestLoadOneChapter(): LoadOneChapterRequest

    /**
     * 目录 获得目录列表信息
     */
    @Put("1304")
    fun requestCatalogInfo(): CatalogInfoRequest

    /**
     * 批量加载章节
     */
    @Put("1305")
    fun requestBatchLoadChapter(): BatchLoadChapterRequest

    /**
     * 阅读页：当前章节打开上报
     */
    @Put("1306")
    fun requestChapterOpen(): ChapterOpenRequest

    /**
     * 订阅 批量章节购买
     */
    @Put("1307")
    fun requestBatchOrder(): BatchOrderRequest

    /**
     * 订阅 批量章节购买确认
     */
    @Put("1308")
    fun requestBatchOrderConfirm(): BatchOrderConfirmRequest

    /**
     * 获取tts信息
     */
    @Put("1312")
    fun requestTtsInfo(): TtsInfoRequest

    /**
     * 获取音色列表
     */
    @Put("1311")
    fun requestVoiceList(): VoiceListRequest

    /**
     * 上报阅读时长
     */
    @Put("1313")
    fun requestUploadReadTime(): UploadReadTimeRequest

    /**
     * 阅读器：打分书籍
     */
    @Put("1314")
    fun requestScore(): ScoreRequest

    /**
     * 查询书籍是否加入书架
     */
    @Put("1316")
    fun requestAddShelfStatus(): GetAddShelfStatusRequest

    /**
     * Returns the builder that sends the book id with the device's notification state.
     */
    @Put("1315")
    fun requestPushMore(): PushMoreRequest

    /**
     * 桌面小组件上报
     */
    @Put("1502")
    fun requestFeatureConfig(): WidgetReportRequest

}

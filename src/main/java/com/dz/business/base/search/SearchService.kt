package com.dz.business.base.search

import java.util.Objects
import serviceprovider.IProvider
import app.service.registry.ServiceManager
import eventbus.EventChannel

/**
 * 搜索相关功能接口约定
 */
interface SearchService : IProvider {

    /**
     * 通知更新作者相关信息
     */
    val authorData: EventChannel<Objects?>

    /**
     * 搜索词关键词
     */
    val keyword: EventChannel<String?>

    /**
     * 搜索框提示词
     */
    val hint: EventChannel<String?>

    companion object {
        fun getService(): SearchService {
            // The cast throws if ServiceManager returns null or an object that is not a
            // SearchService. The module registers its implementation as SearchService2.
            return ServiceManager.of(SearchService2::class.java) as SearchService
        }

        /** The callers reach the service under these names too. */
        @get:JvmName("serviceValue")
        val service: SearchService
            get() = getService()

        fun get(): SearchService = getService()

        fun instance(): SearchService = getService()
    }
}

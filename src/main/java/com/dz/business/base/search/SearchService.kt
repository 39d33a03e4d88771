package com.dz.business.base.search

import java.util.Objects
import serviceprovider.IProvider as IModuleService
import app.service.registry.ServiceManager
import eventbus.EventChannel as UserInfoLiveData

/**
 * 搜索相关功能接口约定
 */
interface SearchService : IModuleService {

    /**
     * 通知更新作者相关信息
     */
    val authorData: UserInfoLiveData<Objects?>

    /**
     * 搜索词关键词
     */
    val keyword: UserInfoLiveData<String?>

    /**
     * 搜索框提示词
     */
    val hint: UserInfoLiveData<String?>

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

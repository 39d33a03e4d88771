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
    fun getAuthorData(): UserInfoLiveData<Objects?>

    /**
     * 搜索词关键词
     */
    fun getKeyword(): UserInfoLiveData<String?>

    /**
     * 搜索框提示词
     */
    fun getHint(): UserInfoLiveData<String?>

    companion object {
        fun getService(): SearchService {
            // The cast throws if ServiceManager returns null or an object that is not a
            // SearchService.
            return ServiceManager.of(SearchService::class.java) as SearchService
        }
    }
}

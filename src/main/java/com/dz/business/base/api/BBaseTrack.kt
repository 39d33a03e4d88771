/*
 * Declares the tracking service, covering page id, click events, source id and user info. Its
 * implementation is looked up once through ServiceManager, and every companion accessor returns
 * that same cached result.
 */
package com.dz.business.base.api

import app.service.registry.ServiceManager
import serviceprovider.IProvider
import com.dz.business.base.data.bean.UserInfo

interface BBaseTrack : IProvider {

    fun setPageId(pageId: String)

    fun getPageId(): String

    fun trackClick(eventId:String)

    fun getSourceId():String

    fun setUserInfo(userInfo: UserInfo)
    companion object {

        @get:JvmName("routerValue")
        private val router by lazy {
            ServiceManager.getService(BBaseTrack::class.java)
        }

        // The result is typed nullable, so callers must handle the case where no service is found.
        fun getInstance(): BBaseTrack? {
            return getRouter()
        }

        fun instance(): BBaseTrack? = router

        fun get(): BBaseTrack? = router

        fun getRouter(): BBaseTrack? {
            return router
        }
    }
}

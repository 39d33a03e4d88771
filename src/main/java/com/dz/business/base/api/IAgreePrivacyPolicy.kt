/*
 * Declares the service that reports whether the privacy policy is agreed. It is resolved once,
 * lazily, through ServiceManager, and all three accessors return that same nullable instance, so
 * callers must handle its absence.
 */
package com.dz.business.base.api

import app.service.registry.ServiceManager
import serviceprovider.IProvider

interface IAgreePrivacyPolicy : IProvider {

    fun isPrivacyPolicyAgreed(): Boolean

    companion object {

        @get:JvmName("routerValue")
        private val router by lazy {
            ServiceManager.getService(IAgreePrivacyPolicy::class.java)
        }

        fun getInstance(): IAgreePrivacyPolicy? {
            return getRouter()
        }

        fun get(): IAgreePrivacyPolicy? = router

        fun getRouter(): IAgreePrivacyPolicy? {
            return router
        }
    }
}

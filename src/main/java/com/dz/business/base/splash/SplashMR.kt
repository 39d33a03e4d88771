/*
 * Declares the splash module's routes. Each constant is the path string that @RoutePath binds to a
 * method, and both privacy-policy paths return the same PrivacyPolicyIntent type.
 */
package com.dz.business.base.splash

import com.dz.business.base.splash.intent.PrivacyPolicyIntent
import com.dz.foundation.router.IModuleRouter
import com.dz.foundation.router.RouteIntent
import route.RoutePath
import app.router.ext.RouteManager

interface SplashMR : IModuleRouter {

    companion object {
        /** The callers reach the router under these names too. */
        fun get(): SplashMR = router

        fun instance(): SplashMR = router

        /* ***************************** 常量 ***************************** */
        const val SPLASH = "splash"
        const val PRIVACY_POLICY = "privacy_policy"
        const val PRIVACY_POLICY_HOLD = "privacy_policy_hold"

        /**
         * RouteManager builds this router once, lazily and under a lock. get(), instance() and
         * getInstance() all return the same object.
         */
        val router: SplashMR by lazy { RouteManager.getInstance().of(SplashMR::class.java) }
        fun getInstance(): SplashMR = router
    }

    /* ***************************** 路由 ***************************** */
    @RoutePath(SPLASH)
    fun splash(): RouteIntent
    @RoutePath(PRIVACY_POLICY)
    fun privacyPolicy(): PrivacyPolicyIntent
    @RoutePath(PRIVACY_POLICY_HOLD)
    fun privacyPolicyHold(): PrivacyPolicyIntent

}

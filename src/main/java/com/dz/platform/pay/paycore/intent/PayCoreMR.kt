/*
 * Router interface that resolves the pay-core page intent through RouteManager and exposes one
 * shared proxy instance.
 */
package com.dz.platform.pay.paycore.intent

import com.dz.foundation.router.IModuleRouter
import route.RoutePath
import app.router.ext.RouteManager

interface PayCoreMR : IModuleRouter {

    @RoutePath(value = PAYCORE)
    fun payCore(): PayCoreIntent

    companion object {
        const val PAYCORE = "paycore"

        /**
         * Built once, when the companion object is first used.
         */
        val instance: PayCoreMR = RouteManager.getInstance().of(PayCoreMR::class.java)

    }
}

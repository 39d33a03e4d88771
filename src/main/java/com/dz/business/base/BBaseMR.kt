/*
 * Declares the base module's routes for the alert dialog, the common alert dialog and push
 * settings. Each method is tagged with a route path and returns an intent object. The companion
 * asks RouteManager for the implementation on first use, and get, getInstance and getRouter all
 * return that one instance.
 */
package com.dz.business.base

import route.RoutePath
import app.router.ext.RouteManager
import com.dz.business.base.intent.AlertDialogIntent
import com.dz.business.base.intent.CommonAlertDialogIntent
import com.dz.business.base.intent.PushSettingIntent
import com.dz.foundation.router.IModuleRouter

/**
 * base
 */
interface BBaseMR : IModuleRouter {

    /** ------------------------------------ Route Start ------------------------------------ */
    companion object {
        /** The callers reach the router under these names too. */
        fun get(): BBaseMR = router

        const val ALERT_DIALOG = "alert_dialog"
        const val COMMON_ALERT_DIALOG = "common_alert_dialog"
        const val COMMON_PUSH_SETTING = "push_setting"

        /**
         * Because the property is lazy, RouteManager is only asked when an accessor first runs.
         * JvmName renames the generated getter so that it does not share its JVM signature with
         * getRouter().
         */
        @get:JvmName("routerValue")
        private val router by lazy { RouteManager.getInstance().of(BBaseMR::class.java) }

        fun getInstance(): BBaseMR {
            return getRouter()
        }

        fun getRouter(): BBaseMR {
            return router
        }
    }

    @RoutePath(ALERT_DIALOG)
    fun alertDialog(): AlertDialogIntent

    @RoutePath(COMMON_ALERT_DIALOG)
    fun commonAlertDialog(): CommonAlertDialogIntent

    @RoutePath(COMMON_PUSH_SETTING)
    fun pushSetting(): PushSettingIntent


    /** ------------------------------------ Route End  ------------------------------------ */

}

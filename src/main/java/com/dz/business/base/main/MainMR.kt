/*
 * Declares the main module's routes: the main screen, several dialogs and a shortcut-data request.
 * Each is bound by @RoutePath to a companion key. The implementation comes from RouteManager and
 * is exposed through several equivalent accessors.
 */
package com.dz.business.base.main

import route.RoutePath
import com.dz.business.base.main.intent.MainIntent
import com.dz.business.base.main.intent.OCPCBookIntent
import com.dz.business.base.main.intent.PrivacyPolicyUpdateIntent
import com.dz.business.base.main.intent.ShortcutIntent
import com.dz.business.base.main.intent.UpdateAppDialogIntent
import com.dz.foundation.router.IModuleRouter
import com.dz.platform.common.router.DialogRouteIntent
import app.router.ext.RouteManager

interface MainMR : IModuleRouter {
    companion object {
        /** The callers reach the router under these names too. */
        fun get(): MainMR = router

        fun getInstances(): MainMR = router

        val instance: MainMR get() = router

        /**
         * Created eagerly when the companion is first initialized; get(), getInstances() and
         * instance all return this one object.
         */
        val router: MainMR = RouteManager.getInstance().of(MainMR::class.java)
        const val MAIN = "main"
        const val PRIVACY_POLICY_UPDATE = "privacy_policy_update"

        const val OCPC_BOOK_DIALOG = "ocpc_book_dialog"

        //app更新对话框
        const val UPDATE_APP_DIALOG = "update_app_dialog"

        //app更新对话框(Wifi检测弹窗)
        const val UPDATE_APP_NO_WIFI_DIALOG = "update_app_no_wifi_dialog"

        //推送权限对话框
        const val PUSH_PERMISSION_DIALOG = "push_permission_dialog"

        //获取快捷方式数据
        const val GET_SHORTCUT_DATA = "get_shortcut_data"
    }

    @RoutePath(MAIN)
    fun main(): MainIntent

    @RoutePath(OCPC_BOOK_DIALOG)
    fun ocpcBookDialog(): OCPCBookIntent

    @RoutePath(PRIVACY_POLICY_UPDATE)
    fun privacyPolicyUpdate(): PrivacyPolicyUpdateIntent

    /**
     * Both update routes return UpdateAppDialogIntent, so only the route key tells the plain and
     * the Wi-Fi-check variants apart.
     */
    @RoutePath(UPDATE_APP_DIALOG)
    fun updateAppDialog(): UpdateAppDialogIntent

    @RoutePath(UPDATE_APP_NO_WIFI_DIALOG)
    fun updateAppNoWifiDialog(): UpdateAppDialogIntent

    /**
     * Returns a plain DialogRouteIntent, so this route carries no dialog-specific parameters.
     */
    @RoutePath(PUSH_PERMISSION_DIALOG)
    fun pushPermissionDialog(): DialogRouteIntent

    @RoutePath(GET_SHORTCUT_DATA)
    fun getShortcutData(): ShortcutIntent
}

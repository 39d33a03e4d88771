/*
 * Registers the main page and its dialogs with the router, makes MainServiceImpl the MainService
 * implementation, and keeps desktop shortcuts in step with the server. The route returned by
 * getShortcutData is listened to, and its book id is compared against ShortcutHelper's cached one.
 * Only when they differ, or nothing is cached, does getShortcutInfo fetch the list and create one
 * shortcut per usable entry.
 */
package com.dz.business.main

import com.dz.business.base.main.MainMR
import com.dz.business.base.splash.SplashService
import com.dz.business.base.utils.ShortcutHelper
import com.dz.business.main.ui.MainActivity
import com.dz.business.main.ui.dialog.OCPCBookDialog
import com.dz.business.main.ui.dialog.PrivacyPolicyUpdateDialog
import com.dz.business.main.ui.dialog.PushPermissionDialog
import com.dz.business.main.ui.dialog.UpdateAppDialogComp
import com.dz.business.main.ui.dialog.UpdateAppNoWifiDialogComp
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.module.LibModule
import com.dz.foundation.network.onSuccess
import network.ServiceHub
import app.service.registry.ServiceManager
import app.router.ext.bindTo
import app.router.ext.listen
import service.MainService

/**
 * 首页业务组件模块
 *
 * 负责初始化首页、MainActivity及相关弹窗
 */
class MainModule : LibModule() {
    override fun onCreate() {
        // Route bindings run first; then the service registry is told which class implements
        // MainService.
        initRouter()
        ServiceManager.registerService(
            MainService::class.java, MainServiceImpl::class.java
        )
    }

    override fun getPriority(): Int {
        return 2
    }

    override fun onAppExit() {
    }

    override fun onAgreeProtocol(isFirst: Boolean) {
    }

    private fun initRouter() {
        // let returns its last expression, so listen attaches to the getShortcutData route and not
        // to any of the dialog bindings.
        MainMR.get().let { mr ->
            mr.main().bindTo(MainActivity::class.java)
            mr.ocpcBookDialog().bindTo(OCPCBookDialog::class.java)
            mr.privacyPolicyUpdate().bindTo(PrivacyPolicyUpdateDialog::class.java)
            mr.pushPermissionDialog().bindTo(PushPermissionDialog::class.java)
            mr.updateAppDialog().bindTo(UpdateAppDialogComp::class.java)
            mr.updateAppNoWifiDialog().bindTo(UpdateAppNoWifiDialogComp::class.java)
            mr.getShortcutData()
        }.listen {
            // A cached id of null or empty always triggers a fetch; a matching currentBookId skips
            // it.
            if (ShortcutHelper.bookId.isNullOrEmpty() || it.currentBookId != ShortcutHelper.bookId) {
                getShortcutInfo()
            }
        }
    }


    /**
     * 创建快捷方式入口
     */
    private fun getShortcutInfo() {
        // doRequest sends the call; a null data or null list creates nothing.
        ServiceHub.get().shortcutInfo().onSuccess {
            it.data?.pressureApplicationVoList?.let {
                // The list index is the shortcut id, so the third entry gets "2" even if an
                // earlier entry was skipped for a missing url or title.
                for ((index, item) in it.withIndex()) {
                    if (!item.jumpUrl.isNullOrEmpty() && !item.title.isNullOrEmpty()) {
                        // The jump URL gets "&launchFrom=shortcut" appended, so "x?a=1" becomes
                        // "x?a=1&launchFrom=shortcut"; the whole item also goes in as JSON.
                        ShortcutHelper.createShortcut( // 桌面快捷方式入口
                            AppModule.application, SplashService.obtain()?.activityClass,
                            index.toString(), item.jumpUrl + "&launchFrom=shortcut",
                            item.title ?: "", item.imageType, item.toJson()
                        )
                    }
                }
            }
        }.doRequest()
    }
}

/*
 * Handles app-level actions: opening the main screen on the shelf tab, clearing stored data and
 * caches, and exiting. Logout chains the last two, so the app exits only after the clearing has
 * finished.
 */
package com.dz.business.bridge.util

import reader.settings.AdConfig
import android.app.Activity
import com.dz.business.base.main.MainMR
import com.dz.business.base.utils.AppExitUtil
import com.dz.business.base.utils.ShortcutHelper
import com.dz.business.base.welfare.WelfareService
import com.dz.business.track.tracker.Tracker
import app.migration.BookDaoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.kvstore.KvNamespace

object AppManager {
    /**
     * 打开到首页书架
     */
    fun showShelf() {
        val intent = MainMR.get().main()
        intent.selectedTab = "shelf"
        intent.start()
    }

    /**
     * 清除app缓存
     */
     suspend fun clearAppCache(activity: Activity) {
        // The steps run one after another on the caller's dispatcher, and an exception in any step
        // skips the steps after it.
        BookDaoHolder.clearDao()
        KvNamespace.clearAll()
        WelfareService.Companion.instance()?.showWelfareDialog(activity)
        AdConfig.instance?.clearCache()
        Tracker.resetSensor()
        ShortcutHelper.removeShortcuts(activity)
    }

    /**
     * 退出App
     */
    fun exitApp() {
        AppExitUtil.exit()
    }

    /**
     * 退出登录：清除缓存后退出App
     */
    fun logout(activity: Activity) {
        // GlobalScope is not tied to the activity's lifecycle, so the clearing goes on even if the
        // activity finishes.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                clearAppCache(activity)
                delay(200)
            }
            // This runs only after withContext returns, so exit waits for the clearing and the 200
            // ms delay.
            exitApp()
        }
    }
}

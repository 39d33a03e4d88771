/*
 * Queues the home screen's startup dialogs and shows them one at a time. queueDialogs fills
 * pendingDialogs, whose insertion order sets the display order: privacy protocol, teenager mode,
 * operation, then version update. showNextPending shows the first key, marks a dialog as showing
 * and removes that key. Each dialog's close callback calls resetAndShowNext, which clears
 * dialogShowing and continues only while MainActivity is on top. showNextPending itself does not
 * consult canShowDialog; only resetAndShowNext does.
 */
package com.dz.business.main.util

import com.dz.business.base.BaseAppState
import com.dz.business.base.bcommon.MarketingDialogManager
import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.business.base.main.MainMR
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.bridge.util.AppManager
import com.dz.business.main.data.HomeDialogInfoBean
import com.dz.business.main.data.VersionUpdateBean
import com.dz.business.main.ui.MainActivity
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.base.utils.ServerClock
import com.dz.platform.common.router.SchemeRouter
import com.dz.platform.common.router.routeDialog
import data.BBaseKV

/**
 * 首页弹窗统一管理类
 * 负责控制首页各种弹窗的显示顺序，同一时间只显示一个弹窗
 */
object HomeDialogManager {

    /**
     * Keys are the fixed strings matched in showDialogByKey, and each value is the bean that
     * dialog needs. mutableMapOf keeps insertion order, and re-putting an existing key keeps its
     * place.
     */
    var pendingDialogs: MutableMap<String, Any> = mutableMapOf()
        private set
    private var dialogShowing = false

    fun isDialogShowing() = dialogShowing

    val instance get() = this

    fun getDialogList() = pendingDialogs

    /**
     * 根据配置信息缓存弹窗状态
     */
    fun queueDialogs(info: HomeDialogInfoBean?) {
        if (info == null) return
        // Clearing first drops any earlier queue and resets dialogShowing, so a repeated call
        // replaces the queue rather than appending to it.
        clearPendingDialogs()

        // 1. 协议更新 (Key: privacy_protocol)
        info.privacyProtocol?.let {
            if (it.isShow == 1) {
                putPendingDialog("privacy_protocol", it)
            }
        }

        // 2. 青少年模式 (Key: teenager_mode)
        if (info.isPopTeenModel == 1 && BBaseKV.isYoungMode == 0) {
            putPendingDialog("teenager_mode", info.isPopTeenModel!!)
        }

        // 3. 运营弹窗 (Key: operation)
        info.operating?.let { op ->
            ActivityStackManager.topActivity?.let { activity ->
                MarketingDialogManager.preloadMarketing(activity, op)
            }
            // The operation entry is queued even when there is no top activity to preload with.
            putPendingDialog("operation", op)
        }

        // 4. 普通版本更新 (Key: version_update) - 放在最后
        info.versionUpdateVo?.let {
            putPendingDialog("version_update", it)
        }
    }

    fun cacheVersionUpdate(info: HomeDialogInfoBean?) {
        if (info == null) return

        // Unlike queueDialogs, this keeps the existing queue: it appends the version entry or
        // replaces an existing one in place.
        if (info.versionUpdateVo != null) {
            putPendingDialog("version_update", info.versionUpdateVo!!)
        }
    }

    /**
     * 尝试显示下一个队列中的弹窗
     */
    fun showNextPending() {
        if (pendingDialogs.isEmpty()) {
            return
        }
        // The key is removed only after showDialogByKey, because showVersionUpdate and
        // showOperationDialog read their bean from pendingDialogs and the cast would fail on a
        // missing entry.
        val nextKey = pendingDialogs.keys.first()
        showDialogByKey(nextKey)
        dialogShowing = true
        pendingDialogs.remove(nextKey)
    }

    private fun putPendingDialog(key: String, info: Any) {
        pendingDialogs[key] = info
    }

    private fun showDialogByKey(key: String) {
        when (key) {
            "version_update" -> showVersionUpdate()
            "privacy_protocol" -> showProtocolUpdateDialog()
            "teenager_mode" -> showTeenagerModeDialog()
            "operation" -> showOperationDialog()
        }
    }

    fun canShowDialog(): Boolean {
        val top = ActivityStackManager.topActivity
        // False while a dialog is showing or when any other activity is on top.
        return top is MainActivity && !dialogShowing
    }

    fun clearPendingDialogs() {
        pendingDialogs.clear()
        dialogShowing = false
    }

    private fun resetAndShowNext() {
        // Cleared before the check so that, even when this call stops, a later caller with
        // MainActivity on top can resume the queue.
        dialogShowing = false
        if (!canShowDialog()) {
            return
        }
        showNextPending()
    }

    /**
     * 显示版本更新弹窗
     */
    private fun showVersionUpdate() {
        val versionUpdateVo = pendingDialogs["version_update"] as VersionUpdateBean
        val bcomMain = MainMR.get()
        val dialogIntent = bcomMain.updateAppDialog()
        dialogIntent.title = versionUpdateVo.title
        dialogIntent.address = versionUpdateVo.address
        dialogIntent.content = versionUpdateVo.content
        dialogIntent.forceUpdate = versionUpdateVo.isForceUpdate
        dialogIntent.version = versionUpdateVo.version

        // Closing the dialog continues the queue with the next pending entry.
        routeDialog(dialogIntent) {
            resetAndShowNext()
        }.start()
    }

    /**
     * 显示协议更新弹窗
     */
    private fun showProtocolUpdateDialog() {
        val bcomMain = MainMR.get()
        val protocolIntent = bcomMain.privacyPolicyUpdate()
        
        // Agreeing stores the server-clock time of consent.
        protocolIntent.agree = {
            // 记录同意隐私协议时间
            BBaseKV.lastPrivacyProtocolTime =
                ServerClock.currentTimeMillis()
        }
        protocolIntent.refuse = {
            // 退出App
            AppManager.exitApp()
        }

        routeDialog(protocolIntent) {
            // BaseAppState.isDialogShown is set after start() and cleared here on close, covering
            // the protocol dialog's lifetime.
            BaseAppState.isDialogShown = false
            resetAndShowNext()
        }.start()

        BaseAppState.isDialogShown = true
    }

    /**
     * 显示青少年模式弹窗
     */
    private fun showTeenagerModeDialog() {
        val bcomTeenager = TeenagerMR.get()

        // The display time is saved right after start(), whatever the user then does in the
        // dialog.
        routeDialog(bcomTeenager.teenagerModeDialog()) {
            resetAndShowNext()
        }.start()

        // 记录青少年模式弹窗的弹出时间
        BBaseKV.lastYongModelTime =
            ServerClock.currentTimeMillis()
    }

    private fun showOperationDialog() {
        val info = pendingDialogs["operation"] as BaseOperationBean
        // Marks the bean as shown from home; the SourceNode tags tracking with the home dialog
        // channel and uses the action's parameter as the content type.
        info.fromType = "home"

        val source = SourceNode().apply {
            this.origin = "dialog_expo"
            this.channelId = "dialog_expo"
            this.channelName = "首页弹窗"
            this.contentType = SchemeRouter.getActionParam(info.action)
        }

        MarketingDialogManager.showMarketingDialogIfAlive(
            ActivityStackManager.topActivity,
            info,
            source,
        ) {
            // Passed as the completion callback, as with the other dialogs, so the queue can move
            // on.
            resetAndShowNext()
        }
    }
}

/*
 * Receives the HMS app-update check result, logs its status, fail cause and reason, and shows the
 * update dialog when a new version is described. The market and store callbacks do nothing.
 */
package com.dz.platform.login.huawei.util

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.huawei.hms.jos.JosApps
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack

class UpdateCallBack(private val activity: Activity?) : CheckUpdateCallBack {
    override fun onUpdateInfo(intent: Intent?) {
        // A null intent ends handling without any logging.
        if (intent == null) {
            return
        }
        Log.i(
            "king_login",
            "check update status is:" + intent.getIntExtra("status", -99)
        )

        // 获取更新检查结果返回码
        val rtnCode: Int = intent.getIntExtra("failcause", -99)
        // 获取更新检查异常返回原因
        val rtnMessage: String? = intent.getStringExtra("failreason")
        // 获取强制更新取消标记
        val isExit: Boolean = intent.getBooleanExtra("compulsoryUpdateCancel", false)
        Log.i("king_login", "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage)

        // 获取新版本信息
        val info: Any? = intent.getSerializableExtra("updatesdk_update_info")
        // The dialog is shown only when the extra really is an ApkUpgradeInfo and an activity was
        // supplied; otherwise the check ends with logging.
        if (info is ApkUpgradeInfo) {
            if (activity != null) {
                JosApps.getAppUpdateClient(activity)
                    .showUpdateDialog(activity, info, false)
            }
            Log.i("king_login", "check update success and there is a new update")
        }
        Log.i("king_login", "check update isExit=$isExit")
    }

    override fun onMarketInstallInfo(intent: Intent?) {}
    override fun onMarketStoreError(i: Int) {}
    override fun onUpdateStoreError(i: Int) {}
}

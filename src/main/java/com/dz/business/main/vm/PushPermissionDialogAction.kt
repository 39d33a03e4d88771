package com.dz.business.main.vm

import com.dz.business.base.main.MainMR
import com.dz.business.main.ui.MainActivity
import com.dz.foundation.base.utils.ActivityStackManager
import app.AppInfo
import data.BBaseKV

/**
 * When the top activity is MainActivity, shows the push permission dialog and stores the time it
 * did so in BBaseKV. On any other activity it does nothing.
 */
private object PushPermissionDialogAction : () -> Unit {
    override fun invoke() {
        val topAct = ActivityStackManager.topActivity
        if (topAct is MainActivity) {
            if (AppInfo.isNewInstall() && BBaseKV.pushPermissionDialogTime == 0L
            ) {
                MainMR.getInstances()
                    .pushPermissionDialog().start()
                BBaseKV.pushPermissionDialogTime = System.currentTimeMillis()
            } else {
                // 距上次弹出超过3天则再次弹出
                val currentTimeMillis = System.currentTimeMillis()
                // With a stored time of 0, the difference is the whole epoch time in milliseconds,
                // far above the threshold. So an install that is not new still sees the dialog.
                if (currentTimeMillis - BBaseKV.pushPermissionDialogTime > 259200000L) {
                    MainMR.getInstances()
                        .pushPermissionDialog().start()
                    BBaseKV.pushPermissionDialogTime = System.currentTimeMillis()
                }
            }
        }
    }
}

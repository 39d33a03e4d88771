package com.dz.business.base

import app.router.ext.bindTo
import app.router.ext.listen
import me.jessyan.autosize.DefaultAutoAdaptStrategy
import com.dz.business.base.ui.component.AlertDialogComp
import com.dz.business.base.ui.component.CommonDialogComp
import com.dz.business.base.ui.refresh.RefreshConfig
import com.dz.business.base.utils.ChannelParser
import com.dz.business.base.utils.HostStore
import com.dz.foundation.base.module.LibModule
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.base.utils.LogUtils2
import com.dz.foundation.base.utils.NotificationUtils
import me.jessyan.autosize.AutoSizeConfig
import data.BBaseKV

/** base module */
class BBaseModule : LibModule() {

    override fun getPriority() = 2

    override fun onCreate() {
        // Debug logging is on only when the debug host is in use.
        LogUtils2.setDebug(HostStore.isDebugHost())
        RefreshConfig.registerCreators()
        // Binds both dialog routes to their components. Push-setting opens notification settings
        // for the top activity and does nothing if no activity is on the stack.
        BBaseMR.getInstance().let { router ->
            router.alertDialog().bindTo(AlertDialogComp::class.java)
            router.commonAlertDialog().bindTo(CommonDialogComp::class.java)
            router.pushSetting().listen {
                ActivityStackManager.topActivity?.let {
                    NotificationUtils.openNotificationSettings(it)
                }
            }
        }

        AutoSizeConfig.getInstance()
            .setAutoAdaptStrategy(DefaultAutoAdaptStrategy())
        // Channel info is parsed only while the app-initialized flag is still unset.
        if (!BBaseKV.appInitialized2) {
            ChannelParser.saveChannelInfo()
        }

    }

    override fun onAppExit() {

    }

    override fun onAgreeProtocol(agree: Boolean) {

    }
}

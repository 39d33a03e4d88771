/*
 * Sets up the base module at start-up and again when the user answers the privacy prompt. onCreate
 * enables debug logging when a debug host is set, registers refresh creators, and binds the two
 * alert-dialog routes to their components. It also makes the push-setting route open notification
 * settings for the top activity, sets the screen-adaptation strategy, and saves channel info while
 * the app is not yet marked initialized. onAgreeProtocol acts only on consent and starts the
 * platform services that needed it.
 */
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
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.NotificationUtils
import me.jessyan.autosize.AutoSizeConfig
import data.BBaseKV
import com.dz.business.base.utils.AppConfig
import com.dz.business.base.utils.OaidUtil
import com.dz.foundation.base.module.AppModule
import com.dz.platform.dzcert.ConnectionHttpUtil
import crash.CrashReporter
import push.PushRegisterCallback
import push.PushRegistrar

/** base module */
class BBaseModule : LibModule() {

    override fun getPriority() = 2

    override fun onCreate() {
        Logger.setDebug(HostStore.isDebugHost())
        RefreshConfig.registerCreators()
        BBaseMR.getInstance().let { router ->
            router.alertDialog().bindTo(AlertDialogComp::class.java)
            router.commonAlertDialog().bindTo(CommonDialogComp::class.java)
            // This route is served by a handler instead of a component; when no activity is on the
            // stack, the request does nothing.
            router.pushSetting().listen {
                ActivityStackManager.topActivity?.let {
                    NotificationUtils.openNotificationSettings(it)
                }
            }
        }

        AutoSizeConfig.getInstance()
            .setAutoAdaptStrategy(DefaultAutoAdaptStrategy())
        // This code never sets appInitialized, so channel info is saved on every start until the
        // flag is set to true.
        if (!BBaseKV.appInitialized) {
            ChannelParser.saveChannelInfo()
        }

    }

    override fun onAppExit() {

    }

    override fun onAgreeProtocol(agree: Boolean) {
        // A refusal returns before any certificate, crash or push setup takes place.
        if (!agree) return
        // The platform services that wait for consent: the OAID SDK's certificate (from the test
        // host when one is set), the crash reporter and the first supported vendor push.
        BBaseKV.testHost.takeIf { it.isNotEmpty() }?.let {
            ConnectionHttpUtil.connectUrl = "http://$it/center-config/cert/get"
        }
        OaidUtil.initDzCert()
        CrashReporter.init(AppModule.application, BBaseKV.userId, BBaseKV.utdid, AppConfig.getChannel())
        // Each time registration reports a result, the callback stores the push type and token in
        // BBaseKV, replacing earlier values.
        PushRegistrar.registerPush(AppModule.application, object : PushRegisterCallback {
            override fun onRegister(type: String, token: String) {
                BBaseKV.pushType = type
                BBaseKV.pushToken = token
            }
        })
    }
}

/*
 * Registers the app with MiPush using the id and key read by PushConfig.readKey. It first hands
 * the stored PushRegisterCallback to MiPushReceiver's static slot, so the receiver's register
 * result can reach it. Registration happens only in the main process, detected by comparing the
 * process name with the package name. setRegisterCallback must run before init, because init
 * copies the value held at that moment.
 */
package com.dz.platform.push.xiaomi

import android.content.Context
import android.util.Log
import com.dz.foundation.base.utils.ProcessUtils
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient
import push.MiPush
import push.PushConfig
import push.PushRegisterCallback

class MiPushManager : MiPush {
    private var registerCallback: PushRegisterCallback? = null

    override fun init(context: Context) {
        if (isMainProcess(context)) {
            MiPushReceiver.setRegisterCallback(registerCallback)
            MiPushClient.registerPush(
                context,
                PushConfig.readKey(context, "MIPUSH_APPID", "XM_"),
                PushConfig.readKey(context, "MIPUSH_APPKEY", "XM_")
            )
        }
        // This sits outside the process check, so secondary processes also route SDK logs to
        // logcat.
        Logger.setLogger(context, MiPushLogger())
    }

    override fun setRegisterCallback(registerCallback: PushRegisterCallback) {
        this.registerCallback = registerCallback
    }

    override fun isAvailable(context: Context): Boolean {
        return MiPushClient.shouldUseMIUIPush(context)
    }

    fun isMainProcess(context: Context): Boolean {
        return context.packageName == ProcessUtils.getProcessName(
            context
        )
    }

    /**
     * Both overloads write at debug level under one fixed tag.
     */
    class MiPushLogger : LoggerInterface {
        private val tag = "MiPushManager"
        override fun log(content: String) {
            Log.d(tag, content)
        }

        override fun log(content: String, t: Throwable) {
            Log.d(tag, content, t)
        }
    }
}

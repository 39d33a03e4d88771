/*
 * Receives MiPush callbacks. A tapped notification launches the intent URI stored under the
 * "intent" extra. A successful register command passes its first argument to the callback that
 * MiPushManager placed in the companion object. That callback is shared by every receiver
 * instance.
 */
package com.dz.platform.push.xiaomi

import android.content.Context
import android.content.Intent
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import java.net.URISyntaxException
import push.PushConfig
import push.PushRegisterCallback

/**
 * MiPushReceiver 继承 PushMessageReceiver
 */
class MiPushReceiver : PushMessageReceiver() {

    /** 处理通知栏显示的消息被点击触发的事件 */
    override fun onNotificationMessageClicked(context: Context, miPushMessage: MiPushMessage) {
        val content = miPushMessage.extra.get("intent")

        try {
            val intent = Intent.parseUri(content, Intent.URI_INTENT_SCHEME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            PushConfig.openHome(context)
        }
    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        val command = message.command
        var cmdArg: String? = null
        val arguments = message.commandArguments

        // Only the first argument is used. For a register command it is forwarded as the token,
        // and an empty string is sent when there are no arguments.
        if (arguments != null && arguments.size > 0) {
            cmdArg = arguments[0]
        }
        // 如果执行的是注册的指令
        if ("register" == command) {
            // Only resultCode 0 is reported with channel code "5"; any other code leaves the
            // callback untouched.
            if (message.resultCode == 0L) {
                registerCallback?.onRegister("5", cmdArg ?: "")
            }
        }
    }

    companion object {
        private var registerCallback: PushRegisterCallback? = null

        fun setRegisterCallback(callback: PushRegisterCallback?) {
            registerCallback = callback
        }
    }
}

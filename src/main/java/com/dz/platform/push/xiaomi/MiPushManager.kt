package com.dz.platform.push.xiaomi

import android.content.Context
import android.util.Log
import com.dz.foundation.base.utils.ProcessUtils
import com.xiaomi.mipush.sdk.h_2
import com.xiaomi.mipush.sdk.i_2
import push.MiPush
import push.PushConfig
import push.PushRegisterCallback
import v9.a_2

class MiPushManager : MiPush {
    private var registerCallback: PushRegisterCallback? = null

    override fun init(context: Context) {
        if (isMainProcess(context)) {
            MiPushReceiver.setRegisterCallback(registerCallback)
            i_2.I(
                context,
                PushConfig.readKey(context, "MIPUSH_APPID", "XM_"),
                PushConfig.readKey(context, "MIPUSH_APPKEY", "XM_")
            )
        }
        h_2.b(context, MiPushLogger())
    }

    override fun setRegisterCallback(registerCallback: PushRegisterCallback) {
        this.registerCallback = registerCallback
    }

    override fun isAvailable(context: Context): Boolean {
        return i_2.c0(context)
    }

    fun isMainProcess(context: Context): Boolean {
        return context.packageName == ProcessUtils.getProcessName(
            context
        )
    }

    class MiPushLogger : a_2 {
        private val tag = "MiPushManager"
        override fun a(content: String) {
            Log.d(tag, content)
        }

        override fun b(content: String, t: Throwable) {
            Log.d(tag, content, t)
        }
    }
}

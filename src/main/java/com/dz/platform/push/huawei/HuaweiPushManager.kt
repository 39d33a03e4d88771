/*
 * Implements the HuaweiPush contract on top of the HMS SDK. init either reports a token already
 * stored through the companion setter, or starts a background thread that asks HmsInstanceId for
 * one. Both paths deliver the token to the PushRegisterCallback with channel code "2".
 * setRegisterCallback therefore has to run before init, or the token is dropped. pushToken lives
 * in the companion object, so every instance shares it.
 */
package com.dz.platform.push.huawei

import android.content.Context
import android.text.TextUtils
import com.dz.foundation.base.utils.Logger
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.api.HuaweiMobileServicesUtil
import com.huawei.hms.common.ApiException
import push.HuaweiPush
import push.PushConfig
import push.PushRegisterCallback

class HuaweiPushManager : HuaweiPush {
    private var registerCallback: PushRegisterCallback? = null

    override fun init(context: Context) {
        // A null or empty stored token falls through to a fresh token request.
        if (!pushToken.isNullOrEmpty()) {
            registerCallback?.onRegister("2", pushToken!!)
        } else {
            requestToken(context)
        }
    }

    override fun setRegisterCallback(registerCallback: PushRegisterCallback) {
        this.registerCallback = registerCallback
    }

    override fun isAvailable(context: Context): Boolean {
        val resultCode =
            HuaweiApiAvailability.getServicesVersionCode()
        // Only a result of zero counts as available; any other code returns false.
        return HuaweiMobileServicesUtil.isHuaweiMobileServicesAvailable(context, resultCode) == 0
    }

    fun requestToken(context: Context) {
        // getToken is a blocking call, so the request runs on its own thread rather than the
        // caller's.
        TokenFetchThread(context, this).start()
    }

    class TokenFetchThread(private val context: Context, private val manager: HuaweiPushManager) :
        Thread() {
        override fun run() {
            try {
                // The app id is read from PushConfig once for logging and again for the request
                // below, with the same key and separator.
                Logger.info(
                    "king_push", "HwPushManager 华为HWPUSH_APPID = " + PushConfig.readKey(
                        context,
                        "HWPUSH_APPID",
                        "="
                    )
                )
                val token = HmsInstanceId.getInstance(context)
                    .getToken(
                        PushConfig.readKey(
                            context,
                            "HWPUSH_APPID",
                            "="
                        ), "HCM"
                    )
                // Only a non-empty token reaches the callback; an empty one is just logged.
                if (!TextUtils.isEmpty(token)) {
                    val registerCallback = manager.registerCallback
                    registerCallback?.onRegister("2", token)
                }
                Logger.info("king_push", "HwPushManager 华为pushToken = $token")
            } catch (e: ApiException) {
                e.printStackTrace()
            }
        }

    }

    companion object {
        private var pushToken: String? = null

        /**
         * 设置 token
         */
        fun setPushToken(pushToken: String?) {
            // The Companion prefix selects the shared field rather than the parameter of the same
            // name.
            Companion.pushToken = pushToken
        }
    }
}

/*
 * Adapts the Honor push SDK to the HonorPush interface. isSupported checks support and initialises
 * the client. requestToken hands back a cached token or fetches one from the SDK, and either
 * result goes to the registered PushRegisterCallback with type "6".
 */
package com.dz.platform.push.honor

import android.content.Context
import com.dz.foundation.base.utils.Logger
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import push.HonorPush
import push.PushRegisterCallback

/**
 * 荣耀推送
 */
class HonorPushService : HonorPush {

    companion object {
        /**
         * Held in the companion, so it is shared by every instance and set from outside through
         * setToken.
         */
        private var token: String? = null
        fun setToken(token: String?) {
            this.token = token
        }

    }

   /**
    * Tokens are dropped silently if no callback has been set before a token arrives.
    */
   private var registerCallback: PushRegisterCallback? = null

    override fun requestToken(context: Context) {
        // A non-empty cached token skips the SDK call entirely.
        if (!token.isNullOrEmpty()) {
            registerCallback?.onToken(
                type = "6",
                token = token!!
            )
        } else {
            fetchPushToken(context)
        }
    }

    override fun setRegisterCallback(registerCallback: PushRegisterCallback) {
        this.registerCallback = registerCallback
    }

    override fun isSupported(context: Context):Boolean {
        val ability: Boolean = HonorPushClient.getInstance().checkSupportHonorPush(context)
        if (ability) {
            // The client is initialised only here, and only when the support check passes.
            HonorPushClient.getInstance().init(context, true)
        }
        return ability
    }


    fun fetchPushToken(context: Context) {
        HonorPushClient.getInstance()
            .getPushToken(object : HonorPushCallback<String?> {
                override fun onSuccess(honorPushToken: String?) {
                    // A null token is only logged and never forwarded.
                    if (honorPushToken!=null){
                        registerCallback?.onToken(
                            type = "6",
                            token = honorPushToken
                        )
                    }
                    Logger.debug("king_push","getToken 荣耀pushToken = $honorPushToken")
                }

                // Failure is only logged; the callback is never notified.
                override fun onFailure(errorCode: Int, errorString: String) {
                    Logger.warn("king_push","getToken honor push getToken error : $errorCode : $errorString")
                }
            })
    }
}

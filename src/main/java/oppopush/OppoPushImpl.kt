/*
 * Checks for and registers with HeyTap push. The registration answer arrives later in an
 * ICallBackResultService, and only a successful answer reaches the stored PushRegisterCallback.
 */
package oppopush

import android.content.Context
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import push.OppoPush
import push.PushConfig
import push.PushRegisterCallback

/** OPPO (HeyTap) push: the regId goes to the callback as type "3". */
class OppoPushImpl : OppoPush {
    private var registerCallback: PushRegisterCallback? = null

    override fun isSupport(context: Context): Boolean {
        // register makes no init call of its own, so it relies on this having run first.
        HeytapPushManager.init(context, false)
        return HeytapPushManager.isSupportPush(context)
    }

    override fun setRegisterCallback(registerCallback: PushRegisterCallback) {
        this.registerCallback = registerCallback
    }

    override fun register(context: Context) {
        HeytapPushManager.register(
            context,
            PushConfig.readKey(context, "OPPOPUSH_APPKEY", "OP_"),
            PushConfig.readKey(context, "OPPOPUSH_APPSECRET", "OP_"),
            object : ICallBackResultService {
                // The callback field is read when the answer arrives, so it only has to be set by
                // then.
                override fun onRegister(responseCode: Int, registerID: String?) {
                    // A non-zero code or an empty ID is dropped without any callback, so a failed
                    // registration goes unreported.
                    if (responseCode == 0 && !registerID.isNullOrEmpty()) {
                        registerCallback?.onRegister("3", registerID)
                    }
                }
            })
    }
}

/*
 * Registers the app with the vivo push service and hands the resulting regId to whatever callback
 * was stored beforehand.
 */
package vivopush

import android.content.Context
import com.vivo.push.PushClient
import push.PushRegisterCallback
import push.VivoPush

/** vivo push: once push is on, the regId goes to the callback as type "4". */
class VivoPushImpl : VivoPush {
    private var registerCallback: PushRegisterCallback? = null

    override fun isSupport(context: Context): Boolean = PushClient.getInstance(context).isSupport

    override fun setRegisterCallback(registerCallback: PushRegisterCallback) {
        this.registerCallback = registerCallback
    }

    override fun register(context: Context) {
        val client = PushClient.getInstance(context)
        client.initialize()
        client.turnOnPush { state ->
            val regId = client.regId
            // Only state 0 with a non-empty regId is reported, and any other outcome is dropped
            // silently. If setRegisterCallback was not called before register, nothing is reported
            // either.
            if (state == 0 && !regId.isNullOrEmpty()) {
                registerCallback?.onRegister("4", regId)
            }
        }
    }
}

/*
 * Registers for push with the first supported service, trying five in a fixed order and giving the
 * caller's callback to the winner before register. The flag is set before any service is tried. So
 * if none supports the device, or an exception is thrown, later calls still return at once and
 * never retry.
 */
package push

import android.content.Context
import android.util.Log
import app.service.registry.ServiceManager

object PushRegistrar {
    private var isRegistered = false

    fun registerPush(context: Context, registerCallback: PushRegisterCallback) {
        Log.d("king_push", "push register...")
        if (isRegistered) return
        isRegistered = true
        try {
            var iPushServer: PushChannel? = ServiceManager.getService(OppoPush::class.java)
            Log.d("king_push", "get oppoPush is : $iPushServer")
            // A missing service, or one that says the device is unsupported, falls through to the
            // next candidate in line.
            if (iPushServer != null && iPushServer.isSupport(context)) {
                Log.d("king_push", "oppoPush is support!")
                iPushServer.setRegisterCallback(registerCallback)
                iPushServer.register(context)
                return
            }

            iPushServer = ServiceManager.getService(VivoPush::class.java)
            Log.d("king_push", "get vivoPush is : $iPushServer")
            if (iPushServer != null && iPushServer.isSupport(context)) {
                Log.d("king_push", "vivoPush is support!")
                iPushServer.setRegisterCallback(registerCallback)
                iPushServer.register(context)
                return
            }

            iPushServer = ServiceManager.getService(MiPush::class.java)
            Log.d("king_push", "get miPush is : $iPushServer")
            if (iPushServer != null && iPushServer.isSupport(context)) {
                Log.d("king_push", "miPush is support!")
                iPushServer.setRegisterCallback(registerCallback)
                iPushServer.register(context)
                return
            }

            iPushServer = ServiceManager.getService(HonorPush::class.java)
            Log.d("king_push", "get honorPush is : $iPushServer")
            // Only this candidate logs the unsupported case. Otherwise it behaves like the others.
            if (iPushServer != null) {
                if (iPushServer.isSupport(context)) {
                    Log.d("king_push", "honorPush is support!")
                    iPushServer.setRegisterCallback(registerCallback)
                    iPushServer.register(context)
                    return
                }
                Log.d("king_push", "honorPush is not support!")
            }

            iPushServer = ServiceManager.getService(HuaweiPush::class.java)
            Log.d("king_push", "get hwPush is : $iPushServer")
            if (iPushServer != null && iPushServer.isSupport(context)) {
                Log.d("king_push", "hwPush is support!")
                iPushServer.setRegisterCallback(registerCallback)
                iPushServer.register(context)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

package holder

import loginapi.LoginCallback
import java.lang.ref.WeakReference

/**
 * Holds the callback of the WeChat sign-in under way, for the WeChat entry activity that receives
 * the answer; held weakly, so a closed login page is not kept.
 */
class LoginCallbackHolder private constructor() {
    private var ref: WeakReference<LoginCallback>? = null

    fun setCallback(callback: LoginCallback?) {
        ref = callback?.let { WeakReference(it) }
    }

    fun callbackRef(): WeakReference<LoginCallback>? = ref

    companion object {
        val instance by lazy { LoginCallbackHolder() }
    }
}

package login

import com.dz.platform.common.router.RouteCallback

/**
 * What the login screen reports back to the screen that asked the user to log in.
 */
interface LoginCallback : RouteCallback {
    fun onLoginSuccess()

    fun onLoginFailed(code: Int, msg: String)
}

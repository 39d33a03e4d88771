package listener

import com.dz.business.personal.data.LoginSdkResult

/**
 * What a login page hears of a sign-in through a channel: the SDK's result with its login type.
 */
interface LoginSdkListener {
    fun onLoginResult(loginResult: LoginSdkResult)
}

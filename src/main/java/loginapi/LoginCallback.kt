package loginapi

import com.dz.platform.login.base.data.LoginResult

/**
 * What a login channel hands back once its sign-in ends: the SDK's result (code, authorisation
 * code, ids) or the reason it failed.
 */
interface LoginCallback {
    fun onResult(result: LoginResult)
}

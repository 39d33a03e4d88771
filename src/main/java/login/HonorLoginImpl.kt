/*
 * Runs HONOR ID sign-in for the login service. login starts the sign-in screen with an ID-token
 * request and parks the callback. onActivityResult, called with the activity's result, checks the
 * request code and parses the result. It then hands the parked callback either an OK result
 * carrying the account's codes and ids or a fail result.
 */
package login

import android.app.Activity
import android.content.Intent
import com.dz.foundation.base.utils.Logger
import com.dz.platform.login.base.data.LoginBaseInfo
import com.dz.platform.login.base.data.LoginInitConfig
import com.dz.platform.login.base.data.LoginResult
import com.hihonor.cloudservice.support.account.HonorIdSignInManager
import com.hihonor.cloudservice.support.account.request.SignInOptionBuilder
import com.hihonor.cloudservice.support.account.request.SignInOptions
import loginapi.LoginCallback
import loginsdk.SecondaryLoginChannel

/**
 * HONOR ID sign-in (login type "7"): opens the HONOR ID sign-in screen and hands its authorisation
 * code, ids and ID token to the callback.
 */
class HonorLoginImpl : SecondaryLoginChannel {

    companion object {
        private const val REQUEST_CODE_SIGN_IN = 342007

        /** The service makes a new channel object for each call, so the pending callback is kept here. */
        private var pending: LoginCallback? = null
    }

    override fun login(activity: Activity?, loginInfo: LoginBaseInfo, callback: LoginCallback?) {
        // Without an activity nothing can be started, so the callback gets a fail result at once,
        // and any earlier pending callback stays parked.
        if (activity == null) {
            callback?.onResult(LoginResult(LoginResult.RESULT_FAIL, "登录拉起失败,容器页面为null"))
            return
        }
        // A second login before the answer arrives replaces this callback, so only the last caller
        // hears back.
        pending = callback
        val options = SignInOptionBuilder(SignInOptions.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().createParams()
        activity.startActivityForResult(HonorIdSignInManager.getService(activity, options).signInIntent, REQUEST_CODE_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_SIGN_IN) return
        val callback = pending ?: return
        // Cleared before parsing, so a repeated delivery of the same result finds nothing pending
        // and is ignored.
        pending = null
        val task = HonorIdSignInManager.parseAuthResultFromIntent(resultCode, data)
        if (task.isSuccessful) {
            val account = task.result
            Logger.debug("king_login", "荣耀登录成功 openId ${account.openId}")
            callback.onResult(LoginResult(LoginResult.RESULT_OK, "登录成功").also {
                it.authorizationCode = account.authorizationCode
                it.openId = account.openId
                it.unionId = account.unionId
                it.idToken = account.idToken
            })
        } else {
            // The SDK exception's message, if there is one, rides along as the third field.
            callback.onResult(LoginResult(LoginResult.RESULT_FAIL, "登录失败", task.exception?.message))
        }
    }

    override fun init(activity: Activity?, config: LoginInitConfig?) {}

    override fun isEnabled(): Boolean = true
}

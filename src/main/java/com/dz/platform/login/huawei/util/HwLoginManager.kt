/*
 * Runs a Huawei account sign-in as a single shared manager and delivers the outcome to one stored
 * LoginCallback. jumpLoginPage saves the callback, holds the activity weakly and starts the HMS
 * sign-in intent with request code 342008. The host activity must pass its onActivityResult data
 * to doHonorOnActivityResult, which parses the intent and ends in loginSuccessful or loginFailed.
 * Each of these sends a LoginResult and then clears the callback. checkAppUpdate is a separate
 * path whose result goes to UpdateCallBack.
 */
package com.dz.platform.login.huawei.util

import android.app.Activity
import android.content.Intent
import android.util.Log
import loginapi.LoginCallback
import com.dz.foundation.base.utils.Logger
import com.dz.platform.login.base.data.LoginBaseInfo
import com.dz.platform.login.base.data.LoginResult
import com.huawei.hms.common.ApiException
import com.huawei.hms.jos.JosApps
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import java.lang.ref.WeakReference

class HwLoginManager private constructor() {

    companion object {
        /**
         * The constructor is private, so every caller shares this one instance and its stored
         * callback and cached params.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HwLoginManager() }
    }

    /**
     * Holds the callback for the pending sign-in; it is set in jumpLoginPage and cleared after one
     * result, so a later result without a new jumpLoginPage reaches no one.
     */
    private var loginCallback: LoginCallback? = null

    /**
     * Only read right after it is set in jumpLoginPage; the weak reference keeps the manager from
     * holding the activity alive.
     */
    private var activityRef: WeakReference<Activity?>? = null

    /**
     * Built on first use by getAuthParams and reused for every later sign-in.
     */
    private var authParams: AccountAuthParams? = null


    /**
     * 打印授权账号信息（授权码与 ID Token 不输出）
     */
    fun logPrintln(data: AuthAccount?) {
        if (data == null) {
            Log.e("king_login", "HonorLoginManager logPrintln : signInAccountInfo is null")
            return
        }
        // The authorization code and ID token are written as "***", so their values never reach
        // the debug log, while openId, unionId and the avatar are printed.
        val tipMsg = StringBuffer().append("openId : ").append(data.openId).append("\n").append("\n")
            .append("authorizationCode : ").append("***").append("\n").append("\n")
            .append("unionId : ").append(data.unionId)
            .append("\n").append("\n")
            .append("ID Token : ").append("***")
            .append("\n").append("\n")
            .append("avatarUriString : ").append(data.avatarUriString)
            .append("\n").append("\n")
            .append("avatarUri : ").append(data.avatarUri).append("\n").append("\n")
        Logger.debug("king_login", "$tipMsg")
    }

    /**
     * 检测当前版本是否是最新的
     */
    fun checkAppUpdate(activity: Activity?) {
        if (activity == null) {
            return
        }
        // The check runs asynchronously and its result arrives in UpdateCallBack, which keeps the
        // activity so it can show a dialog.
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, UpdateCallBack(activity))
    }

    fun jumpLoginPage(activity: Activity?, info: LoginBaseInfo, callback: LoginCallback?) {
        Logger.debug("king_login", "HonorLoginManager jumpLoginPage")

        // Passing a null callback keeps the previously stored one instead of clearing it.
        if (callback != null) {
            loginCallback = callback
        }
        activityRef = WeakReference(activity)
        // With no activity, nothing is started and the stored callback stays pending.
        val act = activityRef?.get() ?: return

        val authService = AccountAuthManager.getService(
            act,
            getAuthParams(info.appId ?: "")
        )
        // If HMS gives no intent, sign-in is skipped and no result is ever delivered.
        val signInIntent: Intent = authService.signInIntent ?: return
        // 登录授权请求码
        act.startActivityForResult(signInIntent, 342008)
    }

    private fun getAuthParams(appId: String): AccountAuthParams {
        // Requests both the ID token and the ID, then stores the built params via also, so the
        // builder runs only once.
        return authParams ?: AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().setId().createParams()
            .also { authParams = it }
    }

    fun doHonorOnActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        Logger.debug("king_login", "doHonorOnActivityResult requestCode $requestCode")

        // Other request codes fall through untouched, so the host can forward every activity
        // result here.
        when (requestCode) {
            //登录授权
            342008 -> {
                try {
                    if (result == null) {
                        // A missing intent is reported as failure code 100800 with a fixed reason.
                        loginFailed(100800, "signIn intent is null")
                        return
                    }
                    val authTask = AccountAuthManager.parseAuthResultFromIntent(result)
                    if (authTask.isSuccessful) {
                        //登陆成功
                        val authAccount: AuthAccount = authTask.result
                        loginSuccessful(authAccount)
                    } else {
                        val e = authTask.exception
                        // An ApiException passes its own status code and message on; any other
                        // failure falls back to 100800.
                        if (e is ApiException) {
                            val errCode = e.statusCode
                            val errMsg = e.message
                            loginFailed(errCode, errMsg)
                        } else {
                            loginFailed(100800, "登录失败")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    //登录失败
    private fun loginFailed(errCode: Int, errMsg: String?) {
        Logger.debug("king_login", "HonorLoginManager 登录失败 errCode : $errCode  errMsg = $errMsg")
        (loginCallback)?.onResult(LoginResult(LoginResult.RESULT_FAIL, "登录失败", "$errCode : $errMsg"))
        // Cleared so a repeated result cannot reach the same caller twice.
        loginCallback = null
    }

    //成功
    private fun loginSuccessful(authAccount: AuthAccount) {
        Logger.debug("king_login", "HonorLoginManager 登录成功 loginSuccessful 回调")
        (loginCallback)?.onResult(LoginResult(LoginResult.RESULT_OK, "登录成功").also{
            it.authorizationCode = authAccount.authorizationCode
            it.openId = authAccount.openId
            it.unionId = authAccount.unionId
            it.idToken = authAccount.idToken
        })
        logPrintln(authAccount)
        loginCallback = null
    }
}

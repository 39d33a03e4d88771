/*
 * Holds one process-wide wrapper around LoginService. startLogin records the login info, wraps the
 * listener in a LoginSdkCallback, and either reports failure code 2 or hands the login to the
 * service. Every result is copied into a LoginSdkResult that carries the loginType of the most
 * recent startLogin. Login goes ahead only when the service reports that it is initialized.
 * initLoginSdk is the call here that initializes it, using the top activity.
 */
package com.dz.business.personal.util

import android.app.Activity
import android.content.Intent
import com.dz.business.personal.data.LoginSdkResult
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.platform.login.base.data.LoginBaseInfo
import com.dz.platform.login.base.data.LoginInitConfig
import com.dz.platform.login.base.data.LoginResult
import listener.LoginSdkListener
import loginapi.LoginCallback
import loginapi.LoginService

/**
 * 登录管理类
 */
class LoginManager {

    /**
     * This is replaced on each startLogin call that has an activity.
     */
    private var sdkCallback: LoginSdkCallback? = null
    /**
     * The inner callback reads this when a result arrives, not when login starts, so a later
     * startLogin changes the loginType reported for an earlier pending login.
     */
    private var loginBaseInfo: LoginBaseInfo? = null

    companion object {

        /**
         * SYNCHRONIZED ensures that all threads share a single LoginManager.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginManager() }
        val instance: LoginManager by lazyInstance

        /** The callers reach the one manager also under these names. */
        @get:JvmName("instanceLazyValue")
        val instanceLazy: LoginManager
            get() = instance

        fun getInstanceLazy(): LoginManager = instance

    }

    ///退出登录
    fun dismissLogin() {
        // With no top activity, nothing is dismissed.
        ActivityStackManager.topActivity?.let {
            LoginService.get()?.dismissLogin(it)
        }
    }


    /**
     * 拉起登录
     */
    fun startLogin(activity: Activity?, loginBaseInfo: LoginBaseInfo, callback: LoginSdkListener?) {
        // This is stored before the null check, so even the null-activity failure reports this
        // loginType.
        this.loginBaseInfo = loginBaseInfo
        // With no activity nothing is launched; code 2 goes to the listener passed to this call.
        if (activity == null) {
            LoginSdkCallback(callback).onResult(
                    LoginResult(
                            2,
                            "登录拉起失败,容器页面为null"
                    )
            )
            return
        }
        sdkCallback = LoginSdkCallback(callback)
        // A null service counts as not initialized and gives the code 2 failure.
        val isSdkInit = LoginService.get()?.isInitialized() ?: false
        if (!isSdkInit) {
            //如果没有初始化，还是会触发回调
            sdkCallback?.onResult(
                    LoginResult(
                            2,
                            "登录拉起失败,请重试"
                    )
            )
            return
        }
        // If the service is null here, no login starts and no callback fires.
        LoginService.get()?.login(activity, loginBaseInfo, sdkCallback)
    }

    internal fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LoginService.get()?.onActivityResult(requestCode, resultCode, data)
    }

    fun getLoginTypes() = LoginService.get()?.getLoginTypes()

    fun initLoginSdk() {
        // An empty map is passed, so the service gets no per-login-type configuration.
        val paramsMap = mutableMapOf<String, LoginInitConfig>()
        val topActivity = ActivityStackManager.topActivity
        topActivity?.let {
            LoginService.get()?.initSdk(it, paramsMap)
        }
    }

    /**
     * This is an inner class so it can read the outer loginBaseInfo.
     */
    inner class LoginSdkCallback(val callback: LoginSdkListener?) : LoginCallback {
        override fun onResult(loginResult: LoginResult) {
            // With a null listener, the result is dropped.
            callback?.run {
                val rnLoginResult = LoginSdkResult().apply {
                    loginType = loginBaseInfo?.loginType
                    resultCode = loginResult.resultCode
                    message = loginResult.message
                    code = loginResult.code
                    authorizationCode = loginResult.authorizationCode
                    unionId = loginResult.unionId
                    openId = loginResult.openId
                    idToken = loginResult.idToken
                }
                onLoginResult(rnLoginResult)
            }
        }
    }
}

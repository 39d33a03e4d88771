/*
 * Base view model for login screens. It routes a third-party SDK result, by its string loginType,
 * to a WeChat-code or Honor login request and shows the loading state while the request runs. It
 * turns the response into a loginStatus value, and on success it stores the token and user info
 * and posts an auth state. Subclasses read loginType, loginResponse and errorMessage after
 * loginStatus changes.
 */
package com.dz.business.personal.vm

import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.vm.PageVM
import com.dz.business.personal.data.LoginResponseBean
import com.dz.business.personal.data.LoginSdkResult
import com.dz.business.personal.network.PersonalNetwork
import com.dz.business.personal.util.UserInfoUtil
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.requester.RequestException
import com.dz.foundation.router.RouteIntent
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import data.BBaseKV
import androidx.lifecycle.MutableLiveData
import personal.settings.api.PersonalSettingsSource

open class LoginBaseVM<RI : RouteIntent> : PageVM<RI>() {

    companion object {
        /**
         * These request types are compared as strings against LoginSdkResult.loginType.
         */
        const val REQUEST_TYPE_WECHAT = 1 //微信授权
        const val REQUEST_TYPE_HONOR_KD = 7
        const val REQUEST_TYPE_HONOR_BM = 8

        /**
         * These values are posted to loginStatus.
         */
        const val STATUS_VALUE_LOGIN_ERROR = 2//登录失败或后端业务错误
        const val STATUS_VALUE_LOGIN_SUCCESS = 3 //登录成功
        const val STATUS_VALUE_LOGIN_SELECT_ACCOUNT = 6 //选择登录账号
    }

    var loginType = 0
        private set
    var loginResponse: LoginResponseBean? = null
        private set
    val loginStatus = MutableLiveData<Int>()
    /**
     * Set before loginStatus is posted, so an observer that reacts to STATUS_VALUE_LOGIN_ERROR
     * reads the current message.
     */
    var errorMessage: String = ""

    fun loginWithSdkResult(loginResult: LoginSdkResult){
        // Unmatched types are ignored; null SDK fields are sent as empty strings.
        when(loginResult.loginType){
            REQUEST_TYPE_WECHAT.toString() -> {
                tryToLoginByWechat(loginResult.code?:"")
            }
            REQUEST_TYPE_HONOR_KD.toString() -> {
                tryToLoginByHonor(REQUEST_TYPE_HONOR_KD,loginResult.idToken?:"",
                    loginResult.authorizationCode?:"",loginResult.openId?:"",loginResult.unionId?:""
                )
            }
            REQUEST_TYPE_HONOR_BM.toString() -> {
                tryToLoginByHonor(REQUEST_TYPE_HONOR_BM,loginResult.idToken?:"",
                    loginResult.authorizationCode?:"",loginResult.openId?:"",loginResult.unionId?:""
                )
            }
        }
    }

    fun tryToLoginByWechat(
        code: String
    ) {
        // onEnd hides the loading state after either success or error.
        PersonalNetwork.instance.login().setWechatCodeParams(code)
            .onStart {
                statusState.showLoading().dispatch()
            }
            .onSuccess { data ->
                onLoginResponse(REQUEST_TYPE_WECHAT, data)
            }
            .onError { exception ->
                onLoginFailed(REQUEST_TYPE_WECHAT,exception)
            }
            .onEnd {
                statusState.hide().dispatch()
            }
            .send()
    }

    fun tryToLoginByHonor(
        type: Int,
        token: String,
        authorizationCode: String,
        openId: String,
        unionId: String
    ) {
        // Both Honor variants use this builder; only the type distinguishes them.
        PersonalNetwork.instance.login().setWechatParams(type, token, authorizationCode, openId, unionId)
            .onStart {
                statusState.showLoading().dispatch()
            }
            .onSuccess { data ->
                onLoginResponse(type, data)
            }
            .onError { exception ->
                onLoginFailed(type,exception)
            }
            .onEnd {
                statusState.hide().dispatch()
            }
            .send()
    }

    /**
     * Users see a fixed message; the exception text is only logged.
     */
    fun onLoginFailed(type: Int,exception: RequestException){
        errorMessage = "登录失败"
        Logger.debug("login", "登录失败，接口异常，type:$type, exception:${exception.message}")
        loginStatus.value = STATUS_VALUE_LOGIN_ERROR
    }

    /**
     * Stores loginType and loginResponse before checking the status, so they are set even on
     * failure; null data leaves loginStatus untouched.
     */
    fun onLoginResponse(type: Int,data:HttpResponseModel<LoginResponseBean>){
        loginType = type
        loginResponse = data.data
        val responseBean = data.data
        if (responseBean != null) {
            when (responseBean.status) {
                // Status 0 shows the server msg or a default and posts auth state 0.
                0 -> {
                    Logger.debug("login", "登录失败")
                    errorMessage =  loginResponse?.msg?:"登录失败"
                    loginStatus.value = STATUS_VALUE_LOGIN_ERROR
                    PersonalSettingsSource.instance.authState().post(0)
                }
                // Status 3 only asks for account selection; no token or user info is saved here.
                3 -> {
                    Logger.debug("login", "登录成功，需要选择登录账号")
                    loginStatus.value = STATUS_VALUE_LOGIN_SELECT_ACCOUNT
                }
                else -> {
                    Logger.debug("login", "登录成功")
                    // MutableLiveData.setValue notifies active observers synchronously, so they
                    // run before the token and user info below are stored.
                    loginStatus.value = STATUS_VALUE_LOGIN_SUCCESS
                    if (responseBean.token != null) {
                        BBaseKV.token = responseBean.token
                    }
                    // Uses loginUserInfo, falling back to userInfoVo; auth state 1 is posted only
                    // when one of them exists.
                    val loginUserInfo = responseBean.loginUserInfo?:responseBean.userInfoVo
                    if (loginUserInfo != null) {
                        UserInfoUtil.saveUserInfo(loginUserInfo)
                        PersonalSettingsSource.instance.authState().post(1)
                    }
                }
            }
        }
    }
}

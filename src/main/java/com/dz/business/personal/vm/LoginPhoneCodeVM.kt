/*
 * Drives the verification-code login step. It takes the phone number, type and countdown length
 * from the route intent, asks the server to resend a code, and submits the entered code to log in.
 * Outcomes reach the page through loginStatus, errorMessage and the optional event callback, and
 * login results go to the shared handlers with code 5. loadIntent must succeed first, because both
 * requests read phoneNum and type.
 */
package com.dz.business.personal.vm

import com.dz.business.base.personal.intent.LoginVerifyCodeIntent
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.personal.network.PersonalNetwork
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess

class LoginPhoneCodeVM : LoginBaseVM<LoginVerifyCodeIntent>(), EventCallbackHost<RequestEventListener> {

    private var type = -1
    private var phoneNum = ""
    /**
     * Defaults to 60 seconds. Both loadIntent and a successful resend can replace it.
     */
    private var countdownMillis = 60 * 1000L

    fun loadIntent(): Boolean {
        val intent = getRouteIntent() ?: return false
        if (intent.type == -1 || intent.phoneNum.isNullOrEmpty()) {
            return false
        }
        type = intent.type
        phoneNum = intent.phoneNum!!
        // An intent second of 30 gives 30000 ms. Zero or a negative value keeps the default.
        if (intent.second > 0) {
            countdownMillis = intent.second * 1000L
        }
        return true
    }

    fun getPhoneNum(): String {
        return phoneNum
    }

    fun getCountdownMillis(): Long {
        return countdownMillis
    }

    fun setCountdownMillis(millis: Long) {
        this.countdownMillis = millis
    }

    fun getVerCode() {
        val request = PersonalNetwork.instance().getVerCodeRequest().setPhoneParams(phoneNum, type)
        request.onStart {
            getEventCallback()?.onLoading(false)
        }.onSuccess {
            if (it.data?.result == 1) {
                //重新发送验证码成功
                it.data?.seconds?.takeIf { i -> i > 0 }?.let { seconds ->
                    setCountdownMillis(seconds * 1000L)
                }
                loginStatus.setValue(5)
            } else if (it.data?.result == 2) {
                val message = "该手机号已绑定其他账号"
                Logger.debug("login_ver_code", message)
                errorMessage = it.data?.msg ?: message
                loginStatus.setValue(4)
            } else {
                Logger.debug("login_ver_code", "重新获取验证码失败：${it.msg}")
                errorMessage = it.data?.msg ?: "网络异常，请稍后重试"
                loginStatus.setValue(4)
            }
            getEventCallback()?.onComplete()
        }.onError {
            Logger.debug("login_ver_code", "重新获取验证码失败：${it.message}")
            getEventCallback()?.onError(it, false)
            errorMessage = "网络异常，请稍后重试"
            loginStatus.setValue(4)
        }.send()
    }


    fun tryToLogin(code: String) {
        val request = PersonalNetwork.instance().login().setPhoneCodeParams(phoneNum, code, type)
        // Loading is shown at start and hidden in onEnd, so the indicator clears on both success
        // and failure.
        request.onStart {
            statusState.showLoading().dispatch()
        }.onSuccess {
            getEventCallback()?.onComplete()
            onLoginResponse(5, it)
        }.onError {
            onLoginFailed(5, it)
        }.onEnd {
            statusState.hide().dispatch()
        }.send()
    }
}

/*
 * Requests an SMS verification code for a phone number and reports progress both through LiveData
 * and through the host's RequestEventListener. The callback gets onComplete before sending,
 * onLoading when the request starts, then onComplete on success or onError on failure.
 */
package com.dz.business.personal.vm

import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.vm.ComponentVM
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.personal.data.VerCodeBean
import com.dz.business.personal.network.PersonalNetwork
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import androidx.lifecycle.MutableLiveData

/**
 * 验证码获取逻辑
 *
 */
class PhoneVerifyCodeVM : ComponentVM(), EventCallbackHost<RequestEventListener> {

    /**
     * 获取验证码类型
     */
    var verCodeType = 0

    val sending = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    /**
     * Receives the whole response model on success, while failures go to errorMessage instead.
     */
    var verCodeResult = MutableLiveData<HttpResponseModel<VerCodeBean>>()

    init {
        sending.setValue(false)
    }

    /**
     * 发送验证码
     * @param phoneNum
     */
    fun sendVerCode(phoneNum: String) {
        getEventCallback()?.onComplete()
        PersonalNetwork.instance.getVerCodeRequest()
            .setPhoneParams(phoneNum, verCodeType)
            .onStart {
                getEventCallback()?.onLoading(false)
            }.onSuccess {
                Logger.d("login_ver_code", "获取验证码返回数据：${it.data}")
                verCodeResult.setValue(it)
                getEventCallback()?.onComplete()
            }.onError {
                errorMessage.setValue(it.message)
                getEventCallback()?.onError(it,false)
            }.send()
    }

    companion object {
        /**
         * 重试时间
         */
        @JvmField
        var resendIntervalMillis = 60000L
    }
}

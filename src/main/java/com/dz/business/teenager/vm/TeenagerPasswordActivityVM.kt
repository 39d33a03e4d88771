/*
 * Sends the teenager-mode password and mode request and reports the outcome through
 * resultLiveData. It shows loading when the request starts and hides it on response or error.
 * setTeenagerMode never touches BBaseKV.isYoungMode; that flag changes only through
 * enableTeenagerMode and disableTeenagerMode.
 */
package com.dz.business.teenager.vm

import com.dz.business.base.teenager.intent.TeenagerPasswordIntent
import com.dz.business.base.vm.PageVM
import com.dz.foundation.network.onError
import com.dz.foundation.network.onResponse
import com.dz.foundation.network.onStart
import data.BBaseKV
import androidx.lifecycle.MutableLiveData
import teenager.network.TeenagerApi

class TeenagerPasswordActivityVM : PageVM<TeenagerPasswordIntent>() {

    /**
     * The codes are 0, 1 and 2; errorMessage is set before errorState or failureState is posted,
     * so observers can read it when the value arrives.
     */
    val errorState: Int = 0
    var errorMessage: String? = null
    val successState: Int = 1
    val failureState: Int = 2
    /**
     * Posts one of errorState, successState or failureState after each setTeenagerMode
     * request.
     */
    val resultLiveData = MutableLiveData<Int>()

    fun enableTeenagerMode() {
        BBaseKV.isYoungMode = 1
    }

    fun disableTeenagerMode() {
        BBaseKV.isYoungMode = 0
    }

    /**
     * 设置青少年模式
     */
    fun setTeenagerMode(password: String, mode: Int) {
        TeenagerApi.instance.get().teenagerService.setTeenagerMode(password, mode)
            .onResponse {
                statusState.hide().dispatch()
                // 设置密码
                if (it.data?.status == 1) {
                    resultLiveData.setValue(successState)
                } else {
                    errorMessage = it.data?.msg
                    resultLiveData.setValue(errorState)
                }
            }
            .onError {
                // A request failure posts failureState, kept apart from errorState, which is used
                // when the server answers with a non-success status.
                statusState.hide().dispatch()
                errorMessage = it.message
                resultLiveData.setValue(failureState)
            }
            .onStart {
                statusState.showLoading().dispatch()
            }
            .doRequest()
    }
}

/*
 * Sends the user's reading preference to the server and reports the outcome through preferUpdated
 * and toastMessage; throttle offers a 60-second gate that callers can check before acting.
 */
package com.dz.business.personal.vm

import android.content.Context
import com.dz.business.base.personal.intent.ReadPreferIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.personal.R
import com.dz.business.personal.network.PersonalNetwork
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onSuccess
import data.BBaseKV
import androidx.lifecycle.MutableLiveData

class ReadPreferActivityVM : PageVM<ReadPreferIntent>() {

    var lastRequestTime = 0L

    fun throttle(action: (Boolean) -> Unit) {
        // Example: a call 30000 ms after the last accepted one gets false, while a call at 60001
        // ms gets true and restarts the window; starting from 0, the first call passes.
        if (System.currentTimeMillis() - lastRequestTime > 60000) {
            lastRequestTime = System.currentTimeMillis()
            action(true)
        } else {
            // 节流控制，限制每60秒请求一次
            action(false)
        }
    }

    /**
     * Read once when the VM is created; the check below compares against this snapshot.
     */
    private var currentPrefer = BBaseKV.personReadPref
    val preferUpdated = MutableLiveData<Boolean>()
    val toastMessage = MutableLiveData<String>()

    fun updateReadPrefer(context: Context, isShowLoading: Boolean, prefer: Int) {
        // Preference 0 never takes this shortcut and is always sent to the server.
        if (currentPrefer == prefer && prefer != 0) {
            // 如果阅读偏好未改变，直接更新状态
            preferUpdated.setValue(true)
            return
        }
        PersonalNetwork.instance.getUpdatePreferRequest()
            .setPersonalize(sex = prefer)
            .onSuccess {
                if (it.data?.status == 1) {
                    preferUpdated.setValue(true)
                } else {
                    if (isShowLoading) {
                        toastMessage.setValue(context.getString(R.string.personal_network_error))
                    }
                }
            }.onError {
                if (isShowLoading) {
                    toastMessage.setValue(it.message)
                }
            }.onEnd {
                // Resetting to 0 whenever a request ends lets the next throttle call pass.
                lastRequestTime = 0
            }.send()
    }

    companion object
}

/*
 * Drives the account-cancellation notice page. Creating the VM fetches the notice rule. A
 * successful fetch stores the rule and starts a 30-second countdown that relabels the submit
 * button every second. Submit is enabled only when three things hold: the countdown has finished,
 * the agree box is checked and a rule is loaded. Both onFinish and toggleAgree recompute that
 * condition. doLogout reports its progress through the same pageState LiveData as the page load,
 * so observers tell the two flows apart by the code value.
 */
package com.dz.business.personal.vm

import android.os.CountDownTimer
import com.dz.business.base.data.bean.RuleBean
import com.dz.business.base.vm.PageVM
import com.dz.business.personal.network.PersonalNetwork
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.router.RouteIntent
import androidx.lifecycle.MutableLiveData

class LogoutNoticeVM: PageVM<RouteIntent>() {

    /**
     * Null until doLogout ends badly. It then holds the server msg for a non-1 status, or an empty
     * string when the request itself fails.
     */
    var errorMessage: String? = null

    /**
     * Codes 1–3 describe loading the notice and 4–6 describe the logout call. All six are written
     * to pageState.
     */
    companion object {
        const val PAGE_STATE_LOADING_START = 1
        const val PAGE_STATE_LOADING_ERROR = 2
        const val PAGE_STATE_LOADING_DATA = 3

        const val LOGOUT_STATE_START = 4
        const val LOGOUT_STATE_SUCCESS = 5
        const val LOGOUT_STATE_ERROR = 6
        const val COUNTDOWN_DURATION = 30
    }

    /**
     * Becomes true only in onFinish. Checking the box before the countdown ends therefore leaves
     * submit disabled.
     */
    var agreed = false

    val pageState = MutableLiveData<Int>()
    val submitEnabled = MutableLiveData<Boolean>()
    val countdownText = MutableLiveData<String>()

    val agreeChecked = MutableLiveData<Boolean>()
    val noticeRule = MutableLiveData<RuleBean>()

    init {
        agreeChecked.value = false
        submitEnabled.value = false
        fetchNoticeInfo()
    }

    private val countDownTimer = object : CountDownTimer(COUNTDOWN_DURATION * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, so 1 is added. With 29995 ms left this gives 29 + 1 =
            // 30, and with 400 ms left it gives 0 + 1 = 1, so the label never reads 0s before
            // onFinish.
            val seconds = (millisUntilFinished / 1000) + 1
            countdownText.value = "申请注销(${seconds}s)"
        }

        override fun onFinish() {
            agreed = true
            countdownText.value = "申请注销"
            submitEnabled.value = agreeChecked.value == true && noticeRule.value != null
        }
    }

    fun cancelCountdown() = countDownTimer.cancel()

    fun fetchNoticeInfo() {
        PersonalNetwork.request
            .getRuleRequest().withParams(2, 1)
            .onStart {
                pageState.value = PAGE_STATE_LOADING_START
                statusState.showLoading().dispatch()
            }
            .onSuccess {
                pageState.value = PAGE_STATE_LOADING_DATA
                noticeRule.value = it.data
                // The countdown starts only after the rule has arrived, so a failed load never
                // reaches onFinish.
                countDownTimer.start()
                statusState.hide().dispatch()
            }
            .onError {
                pageState.value = PAGE_STATE_LOADING_ERROR
                submitEnabled.value = false
                statusState.showError(it).dispatch()
                // Stops any running countdown, so agreed cannot turn true on a page that failed to
                // load.
                countDownTimer.cancel()
            }
            .execute()
    }

    fun doLogout() {
        PersonalNetwork.request
            .logout()
            .onStart {
                pageState.value = LOGOUT_STATE_START
                statusState.showLoading().dispatch()
            }
            .onSuccess {
                statusState.hide().dispatch()
                // If data or status is null, only the loading view is hidden and pageState stays
                // at LOGOUT_STATE_START.
                it.data?.status?.let { state ->
                    if (state == 1) {
                        pageState.value = LOGOUT_STATE_SUCCESS
                    } else {
                        errorMessage = it.msg
                        pageState.value = LOGOUT_STATE_ERROR
                    }
                }
            }
            .onError {
                statusState.hide().dispatch()
                // A transport failure has no server message, so observers get an empty string
                // rather than null.
                errorMessage = ""
                pageState.value = LOGOUT_STATE_ERROR
            }.execute()
    }

    fun toggleAgree() {
        // The non-null assertion relies on init having set the value to false.
        agreeChecked.value = !agreeChecked.value!!
        submitEnabled.value = agreeChecked.value == true && agreed && noticeRule.value != null
    }

}

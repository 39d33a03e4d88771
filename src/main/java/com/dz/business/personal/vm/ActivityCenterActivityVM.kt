/*
 * Loads the activity center list and exposes it through LiveData. refreshData sends the request,
 * and isRefresh decides how loading and failure are shown. When it is false, the full-page loading
 * and error states are used. When it is true, the status view is hidden and the error text is
 * posted to errorMessage.
 */
package com.dz.business.personal.vm

import com.dz.business.base.vm.PageVM
import com.dz.business.personal.data.Activity
import com.dz.business.personal.network.PersonalNetwork
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.router.RouteIntent
import androidx.lifecycle.MutableLiveData

/**
 * 活动中心
 */
class ActivityCenterActivityVM : PageVM<RouteIntent>() {

    /**
     * 活动
     */
    val activityList = MutableLiveData<List<Activity>?>()

    /**
     * 错误信息
     */
    val errorMessage = MutableLiveData<String?>()

    fun refreshData(isRefresh: Boolean) {
        PersonalNetwork.get().getActivityCenterRequest()
            .onStart {
                if (!isRefresh) {
                    statusState.showLoading().dispatch()
                }
            }
            .onSuccess {
                statusState.hide().dispatch()
                // A null payload posts null to activityList, so the earlier list is not kept.
                if (it.data != null) {
                    activityList.value = it.data?.activitys
                } else {
                    activityList.value = null
                }
            }.onError {
                if (!isRefresh) {
                    // 设置错误页面
                    statusState.showError(it).dispatch()
                    // The message is cleared here, so the error page is the only sign of the
                    // failure.
                    errorMessage.value = null
                } else {
                    statusState.hide().dispatch()
                    errorMessage.value = it.message
                }
            }.send()
    }
}

/*
 * Loads the teenager-mode shelf and publishes it through shelfLiveData. pullToRefresh picks the
 * feedback: without it the page shows a loading state and then an error state, and with it no
 * loading is shown and errors appear as a toast.
 */
package com.dz.business.teenager.vm

import app.toast.ToastUtils
import com.dz.business.base.vm.PageVM
import com.dz.business.teenager.data.ShelfBean
import com.dz.foundation.network.onError
import com.dz.foundation.network.onResponse
import com.dz.foundation.network.onStart
import com.dz.foundation.router.RouteIntent
import androidx.lifecycle.MutableLiveData
import teenager.network.TeenagerApi

/**
 * @Describe 青少年模式书架 VM
 */
class TeenagerShelfFragmentVM : PageVM<RouteIntent>() {

    val shelfLiveData = MutableLiveData<ShelfBean>()

    /**
     * 刷新书架数据
     */
    fun refreshShelfData(pullToRefresh: Boolean) {
        TeenagerApi.instance.get().getShelf()
            .onStart {
                if (!pullToRefresh) statusState.showLoading().dispatch()
            }
            .onResponse {
                statusState.hide().dispatch()
                // it.data may be null, so observers of shelfLiveData must handle a null value.
                shelfLiveData.setValue(it.data)
            }
            .onError {
                // Null is posted on failure as well, so observers get a value on every outcome; a
                // pull refresh keeps the page and only toasts the message.
                shelfLiveData.setValue(null)
                if (pullToRefresh) {
                    ToastUtils.showIfNotEmpty(it.message)
                } else {
                    statusState.showError(it).dispatch()
                }
            }
            .doRequest()
    }
}

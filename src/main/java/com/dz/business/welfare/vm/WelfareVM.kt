/*
 * Loads the welfare main page data into welfareData, drives the page status view, and reports the
 * local push task click. loadWelfareInfo tells the server whether the app widget is added and
 * shows the loading status only when isShowLoading is true. On success it publishes the data
 * stamped with the caller's actionType.
 */
package com.dz.business.welfare.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.toast.ToastUtils
import com.dz.business.base.vm.PageVM
import com.dz.business.base.welfare.WelfareService
import com.dz.business.base.welfare.intent.WelfareIntent
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.welfare.R
import com.dz.business.welfare.data.WelfareData
import com.dz.business.welfare.network.WelfareNetWork
import com.dz.business.welfare.ui.widget.AppWidgetHelper
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess

class WelfareVM : PageVM<WelfareIntent>() {

    val welfareData = MutableLiveData<WelfareData>()
    val loadingState = MutableLiveData<Boolean>()

    fun loadWelfareInfo(activity: Activity, actionType: Int, isShowLoading: Boolean) {
        WelfareNetWork.instance.fetchWelfareMain()
            .widget(AppWidgetHelper.isWidgetAdded(activity))
            .onStart {
                if (isShowLoading) statusState.showLoading().dispatch()
            }.onSuccess {
                it.data?.refreshActionType = actionType
                welfareData.value = it.data
                statusState.hide().dispatch()

            }.onError {
                // A failure after data was already shown keeps the old page and only shows a
                // toast. When nothing has been shown yet, the error status view takes over.
                // loadingState is set to true only on this error path.
                if (welfareData.value != null) {
                    statusState.hide().dispatch()
                    ToastUtils.showIfNotEmpty(activity.resources.getString(R.string.welfare_network_error))
                } else {
                    statusState.showError(it).dispatch()
                }
                loadingState.value = true
            }.doRequest()
    }

    fun onLocalPushClick(title: String, subtitle: String) {
        // The report call is skipped when WelfareService has no instance.
        WelfareService.Companion.instance()?.welfareReport(22)
        DzTrackEvents.instance().pageClick().setElementId("signpage_local_push_task")
            .setTitle(title).setElementContent(subtitle).setButtonFunction("本地PUSH")
    }
}

/*
 * Loads the personal-center user info from the network and persists the returned config and
 * subscription fields, then reports through loading, loaded and the shared user-info cache. On
 * failure it resets the stored amount and award to -1 and posts null to the same cache, so
 * listeners are notified on both outcomes.
 */
package com.dz.business.personal.vm

import com.dz.business.base.utils.AppConfig
import com.dz.business.base.vm.PageVM
import com.dz.business.personal.R
import com.dz.business.personal.network.PersonalNetwork
import com.dz.foundation.network.onError
import com.dz.foundation.network.onSuccess
import com.dz.foundation.router.RouteIntent
import personal.settings.api.PersonalSettingsSource
import data.BBaseKV
import androidx.lifecycle.MutableLiveData
import personal.settings.data.PersonalKv
import app.toast.ToastUtils

/**
 * 个人中心 ViewModel
 *
 */
class PersonalVM : PageVM<RouteIntent>() {
    val loading = MutableLiveData<Boolean>()
    val loaded = MutableLiveData<Boolean>()

    /**
     * 加载个人信息
     * @param fromRefresh 是否刷新
     */
    fun loadUserInfo(fromRefresh: Boolean = false) {
        PersonalNetwork.instance.getPersonalUserInfoRequest().onSuccess {
            // If the response has no data, none of the success steps run, so loading and loaded
            // keep their previous values.
            it.data?.run {
                configVo?.let {
                    AppConfig.saveConfig(it)
                }
                userInfoVo?.let {
                    //包月自动续费
                    PersonalKv.subscribe = it.subscribe == 1
                    PersonalKv.autoPayDesc = it.autoPayDesc ?: ""
                    PersonalKv.subscribeType = it.subscribeType ?: 0
                    AppConfig.saveUserInfo(it)
                }
                PersonalKv.svipShow = svipShow ?: 1
                loading.setValue(false)
                //通知个人中心信息已刷新
                PersonalSettingsSource.instance.observeUserInfoCache()
                    .post(userInfoVo)
                loaded.setValue(true)
            }
        }.onError {
            BBaseKV.amount = -1
            BBaseKV.award = -1
            //通知个人中心信息已刷新
            PersonalSettingsSource.instance.observeUserInfoCache().post(null)

            // Only a user-initiated refresh hides loading and shows a toast; refresh() below calls
            // with the default false, so its failures stay silent.
            if (fromRefresh) {
                loading.setValue(false)
                ToastUtils.showResource(R.string.personal_network_error)
            }
        }.send()
    }

    fun refresh() {
        loadUserInfo()
        LoginModeVM.getLoginModes(null, null)
    }
}

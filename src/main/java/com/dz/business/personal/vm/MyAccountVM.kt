/*
 * Refreshes the account balance and caches amount and award in BBaseKV. -1 is stored for a missing
 * field or a failed request. Both outcomes set refreshSuccess and post 1 to the subscribe-type
 * observable. errorMessage is filled only on failure.
 */
package com.dz.business.personal.vm

import com.dz.business.base.vm.PageVM
import com.dz.business.personal.network.PersonalNetwork
import com.dz.foundation.network.onError
import com.dz.foundation.network.onSuccess
import com.dz.foundation.router.RouteIntent
import data.BBaseKV
import androidx.lifecycle.MutableLiveData
import personal.settings.api.PersonalSettingsSource

class MyAccountVM : PageVM<RouteIntent>() {

    val refreshSuccess: MutableLiveData<Boolean> = MutableLiveData()
    var errorMessage: String = ""

    fun refreshAccountInfo() {
        PersonalNetwork.request
            .getBalanceRequest()
            .onSuccess {
                // When data is null nothing is stored, refreshSuccess is not set and nothing is
                // posted.
                it.data?.let { balanceBean ->
                        BBaseKV.amount = balanceBean.amount ?: -1
                        BBaseKV.award = balanceBean.award ?: -1
                        refreshSuccess.value = true
                        PersonalSettingsSource.get().observeSubscribeType().post(1)
                }
            }
            .onError {
                // Kept so the page can show why the refresh failed after it observes false.
                errorMessage = it.message
                refreshSuccess.value = false
                BBaseKV.amount = -1
                BBaseKV.award = -1
                PersonalSettingsSource.get().observeSubscribeType().post(1)
            }
            .execute()
    }
}

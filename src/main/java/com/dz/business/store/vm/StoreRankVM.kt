/*
 * Loads the rank channel list once and builds one RankChannelFragment per channel, passing its id,
 * position and title as arguments. Only the default channel's fragment also gets the whole
 * response, and selectedIndex records its position. The status view moves through loading, hidden,
 * empty or error as the request goes.
 */
package com.dz.business.store.vm

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.store.intent.RankIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.store.data.BankChannelVo
import com.dz.business.store.data.StoreRankData
import com.dz.business.store.network.StoreNetWork
import com.dz.business.store.ui.page.RankChannelFragment
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess

class StoreRankVM : PageVM<RankIntent>() {

    val bankChannelsLiveData = MutableLiveData<List<BankChannelVo>>()
    val fragments = mutableListOf<Fragment>()
    var selectedIndex: Int = 0

    fun getRankInfo() {
        // After one successful load the fragments stay, so later calls send no request.
        if (fragments.isNotEmpty()) { // 已经初始化了
            return
        }
        StoreNetWork.instance().rankList()
            .withRankId(routeIntent?.rankId)
            .withRankType(routeIntent?.sex)
            .onStart {
                statusState.showLoading().dispatch()
            }.onSuccess { resp: HttpResponseModel<StoreRankData> ->
                resp.data?.let { data ->
                    fragments.clear()
                    data.bankChannelVoList?.forEachIndexed { index, bankChannelVo ->
                        if (bankChannelVo.isDefault == 1) {
                            // Stays 0 if no channel is default; with several defaults the last
                            // wins.
                            selectedIndex = index
                        }
                        fragments.add(RankChannelFragment().apply {
                            arguments = Bundle().apply {
                                putString("rankChannelId", bankChannelVo.rankChannelId)
                                putString("rankChannelPos", index.toString())
                                putString("rankChannelName", bankChannelVo.title)
                                if (bankChannelVo.isDefault == 1) {
                                    // Only the default fragment receives the full StoreRankData.
                                    putSerializable("rankChannelData", resp.data)
                                }
                            }
                        })
                    }
                    // Set after the fragment list is filled, so observers see as many fragments as
                    // channels.
                    bankChannelsLiveData.value = data.bankChannelVoList
                    statusState.hide().dispatch()
                } ?: statusState.showEmpty().dispatch()
            }.onError {
                // Errors only show when no fragments were ever built.
                if (fragments.isEmpty()) {
                    statusState.showError(it).dispatch()
                }
            }.send()
    }
}

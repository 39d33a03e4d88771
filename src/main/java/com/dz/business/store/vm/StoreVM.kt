/*
 * Fetches the store's channel list and builds one fragment per channel, in the same order as the
 * list that is then published to channelListLiveData. Channels of type 1 with a non-empty link
 * become web fragments, and every other channel becomes a native channel fragment. Only the
 * checked channel's fragment receives the whole response payload. Once fragments exist,
 * getStoreInfo returns without a request, and a failure shows the error page only while no
 * fragments have been built.
 */
package com.dz.business.store.vm

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.dz.business.base.vm.PageVM
import com.dz.business.store.data.StoreChannel
import com.dz.business.store.network.StoreNetWork
import com.dz.business.store.ui.page.StoreChannelFragment
import com.dz.business.store.ui.page.StoreChannelWebFragment
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.router.RouteIntent

class StoreVM : PageVM<RouteIntent>() {
    val channelListLiveData = MutableLiveData<List<StoreChannel>>()
    /**
     * Set to the index of the last channel flagged isCheck == 1; if no channel is flagged it keeps
     * its previous value, 0 at first.
     */
    var checkedIndex = 0
    /**
     * Filled with one fragment for every channel, so position i here matches position i in
     * channelListLiveData.
     */
    val fragments: MutableList<Fragment> = ArrayList()

    fun getStoreInfo() {
        if (fragments.isNotEmpty()) {//已经有频道页面, 不再重复请求
            return
        }
        StoreNetWork.get().channelData().useCache(true).addCommonParams().addChannelParams()
            .onStart {
                statusState.showLoading().dispatch()
            }.onSuccess {
                it.data?.apply {
                    // Rebuilt from this response alone so the fragment list stays aligned index
                    // for index with channelList.
                    fragments.clear()
                    channelList?.forEachIndexed { index, storeChannel ->
                        if (storeChannel.isCheck == 1) {
                            checkedIndex = index
                        }

                        val channelType = storeChannel.channelType
                        val channelLink = storeChannel.channelLink
                        // Example: a channel of type 1 whose link is empty or null falls through
                        // to the native fragment below.
                        if (channelType == 1 && !channelLink.isNullOrEmpty()) {
                            fragments.add(StoreChannelWebFragment().apply {
                                arguments = Bundle().apply {
                                    putString("channelLink", storeChannel.channelLink)
                                    putString("channelId", storeChannel.channelId)
                                }
                            })
                        } else {
                            fragments.add(StoreChannelFragment().apply {
                                arguments = Bundle().apply {
                                    putString("channelId", storeChannel.channelId)
                                    putString("channelPos", index.toString())
                                    putString("channelName", storeChannel.channelName)
                                    if (storeChannel.isCheck == 1) {//只将选中的频道数据传递过去
                                        // `it` is the onSuccess parameter, because the
                                        // forEachIndexed lambda names its own parameters, so this
                                        // passes the whole response data.
                                        putSerializable("channelData", it.data)
                                    }
                                }
                            })
                        }
                    }
                    channelListLiveData.value = channelList
                    statusState.hide().dispatch()
                }
            }.onError {
                if (fragments.isEmpty()) { //没有已加载的频道时才显示错误页
                    statusState.showError(it).setTopHeight(159).dispatch()
                }
            }.send()
    }

    fun upScanStore() {
        // The success handler is empty and no error handler is attached, so the outcome of the
        // report is not acted on.
        StoreNetWork.get().taskReport().withActionType("15").onSuccess {

        }.send()
    }
}

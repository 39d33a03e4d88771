/*
 * Loads the category channels through CategoryApi and builds one CategoryChannelFragment per
 * channel, then publishes the list through channelListLive. The fragments list doubles as the
 * "pages built" flag. While it is empty, the loading and error states are shown and a response
 * builds the pages. Once it is filled, later responses only recompute currentIndex and post it to
 * selectedIndexLive.
 */
package com.dz.business.category.vm

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.category.CategoryApi
import com.dz.business.base.vm.PageVM
import com.dz.business.category.data.CategoryChannel
import com.dz.business.category.ui.CategoryChannelFragment
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.router.RouteIntent

class CategoryVM : PageVM<RouteIntent>() {
    val channelListLive = MutableLiveData<List<CategoryChannel>>()
    val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Index of the channel whose isCheck is 1; it stays 0 when no channel is checked on the first
     * build.
     */
    var currentIndex = 0
    val selectedIndexLive = MutableLiveData<Int>()

    /**
     * 加载渠道数据
     * @param channelId 渠道ID
     */
    fun loadCategoryInfo(channelId: String?) {
        // Requests on every call; once the pages exist, the response only updates the selected position.
        run {
            CategoryApi.instance().categoryList.setChannelId(channelId).onStart {
                if (fragments.isEmpty()) {
                    statusState.showLoading().dispatch()
                }
            }.onSuccess {
                it.data?.let { mainData ->
                    // 页面已创建，只更新选中位置
                    if (fragments.isNotEmpty()) {
                        // Reset first so that a null channel list yields 0. indexOfFirst gives -1
                        // when no channel is checked, e.g. flags [0,1,0] give 1 and [0,0] give -1.
                        currentIndex = 0
                        mainData.categoryChannelList?.indexOfFirst { ite ->
                            ite.isCheck == 1
                        }?.let {
                            currentIndex = it
                        }
                        selectedIndexLive.value = currentIndex
                        // Leaves the mainData block, so the fragments are not rebuilt and the
                        // status is not hidden again.
                        return@let
                    }
                    fragments.clear()
                    mainData.categoryChannelList?.forEachIndexed { index, channel ->
                        if (channel.isCheck == 1) currentIndex = index
                        fragments.add(CategoryChannelFragment().apply {
                            val bundle = Bundle()
                            bundle.putString("channelId", channel.channelId)
                            bundle.putString("channelPos", index.toString())
                            bundle.putString("channelName", channel.name)
                            if (channel.isCheck == 1) {
                                // Only the checked channel's fragment receives the whole response;
                                // the others get only id, position and name.
                                bundle.putSerializable("channelData", it.data)
                            }
                            arguments = bundle
                        })
                    }
                    channelListLive.value = mainData.categoryChannelList
                    statusState.hide().dispatch()
                }
            }.onError {
                // A failed refresh keeps the existing pages visible instead of covering them with
                // the error state.
                if (fragments.isEmpty()) {
                    statusState.showError(it).setTopHeight(159).dispatch()
                }
            }.doRequest()
        }
    }
}

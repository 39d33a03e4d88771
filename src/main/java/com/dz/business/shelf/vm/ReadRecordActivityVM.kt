/*
 * Drives a paged reading-record list: requestRecords fetches one page, sending first pages to
 * refreshRecords and later pages to loadMoreRecords, with pageFlag carried between calls. Records
 * marked through updateSelection feed deleteReadRecords, which reloads from the first page on
 * success. The loading flag is set when a delete starts and cleared by the following first-page
 * result or by a failure.
 */
package com.dz.business.shelf.vm

import com.dz.business.base.vm.PageVM
import com.dz.business.base.vm.event.BaseVmEvent
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.shelf.data.UserReadRecordVo
import com.dz.business.shelf.network.ReadRecordRequest
import com.dz.business.shelf.network.ShelfApi
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.router.RouteIntent
import androidx.lifecycle.MutableLiveData
import app.toast.ToastUtils

class ReadRecordActivityVM :
    PageVM<RouteIntent>(),
    EventCallbackHost<ReadRecordActivityVM.ReadRecordEvent> {
    val refreshRecords: MutableLiveData<List<UserReadRecordVo>?> = MutableLiveData()
    val loadMoreRecords: MutableLiveData<List<UserReadRecordVo>?> = MutableLiveData()
    /**
     * Cursor from the last successful page; it is sent only on load-more, so a reload always
     * starts from the first page.
     */
    private var pageFlag: String? = null
    var loading = false
    var hasMore = false
    var editMode = false
    var deleteSucceeded = false
    private var selectedRecords = mutableListOf<UserReadRecordVo>()

    private var request: ReadRecordRequest? = null

    /**
     * 勾选或者取消书籍
     */
    fun updateSelection(data: UserReadRecordVo) {
        if (data.isSelected) {
            selectedRecords.add(data)
        } else {
            selectedRecords.remove(data)
        }
    }

    fun clearSelection() {
        selectedRecords.clear()
    }

    /**
     * 删除阅读记录
     */
    fun deleteReadRecords() {
        val bookIds = selectedRecords.map { it.bookId }
        ShelfApi.get()
            .fetchDeleteRecords()
            .setBookIdList(bookIds)
            .onStart {
                statusState.showLoading().dispatch()
                loading = true
            }.onSuccess {
                statusState.hide().dispatch()
                // Only isDelete == 1 counts as success; loading then stays true until reload's
                // first-page response clears it.
                if (it.data?.isDelete == 1) {
                    deleteSucceeded = true
                    reload()
                } else {
                    ToastUtils.showIfNotEmpty("删除失败")
                    loading = false
                }
            }.onError {
                statusState.hide().dispatch()
                ToastUtils.showIfNotEmpty(it.message)
                loading = false
            }.send()
    }

    /**
     * 已经选中的书籍。
     */
    fun getSelectedRecords(): MutableList<UserReadRecordVo> = selectedRecords

    /**
     * 重新加载
     */
    fun reload(showLoading: Boolean? = true) {
        // A new list is assigned rather than cleared, so a list fetched earlier via
        // getSelectedRecords keeps its old entries.
        selectedRecords = mutableListOf()
        // The indicator shows only when showLoading is exactly true; null counts as false.
        requestRecords(isLoadMore = false, showLoading == true)
    }

    /**
     * 加载更多
     */
    fun refresh() {
        // Loads the next page from the stored pageFlag, without the loading indicator.
        requestRecords(isLoadMore = true, false)
    }

    private fun requestRecords(
        isLoadMore: Boolean,
        isShowLoading: Boolean,
    ) {
        request?.start()
        this.request =
            ShelfApi.get()
                .readRecord()
                .withPageFlag(if (isLoadMore) pageFlag else null)
                .onStart {
                    if (!isLoadMore && isShowLoading) statusState.showLoading().dispatch()
                }.onSuccess {
                    if (!isLoadMore) statusState.hide().dispatch()
                    val data = it.data
                    if (data != null) {
                        pageFlag = data.pageFlag
                        // Only the value 1 means more pages; null or any other value ends paging.
                        hasMore = data.hasMore == 1
                        // Rows inherit the current editMode, so newly loaded ones match the
                        // editing state.
                        data.userReadRecordVos?.forEach { record ->
                            record.editMode = editMode
                        }
                        if (isLoadMore) {
                            loadMoreRecords.value = data.userReadRecordVos
                        } else {
                            refreshRecords.value = data.userReadRecordVos
                            loading = false
                        }
                    }
                }.onError {
                    // A first-page failure shows the error state; a load-more failure only shows a
                    // toast.
                    getCallback()?.onLoadStateChanged(isLoadMore)
                    if (isLoadMore) {
                        ToastUtils.showIfNotEmpty(it.message)
                    } else {
                        statusState.showError(it).dispatch()
                        loading = false
                    }
                }
        request?.send()
    }

    /**
     * 编辑状态
     */
    fun toggleEditMode() {
        // Only flips the flag; rows already delivered keep their old editMode until the next load.
        editMode = !editMode
    }

    interface ReadRecordEvent : BaseVmEvent {
        /**
         * 加载完成
         */
        fun onLoadStateChanged(isLoadMore: Boolean)
    }
}

/*
 * Base for paged lists: subclasses supply the request, the first page number and item parsing,
 * while this class tracks the page index, pageFlag and hasMore and merges results into items.
 * requestData sends the page and pageFlag parameters, then appendData clears items on the first
 * page and appends later pages. loadStatus carries 2 for loaded data, 3 for empty or missing data
 * and 4 for a failure with no items shown. loadMoreStatus is 0 after a first page and 1 after a
 * later one.
 */
package com.dz.business.personal.vm

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.vm.PageVM
import com.dz.business.personal.base.RefreshLoadMoreBean
import com.dz.business.personal.base.RefreshLoadMoreChildBean
import com.dz.foundation.network.onError
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.requester.RequestException
import com.dz.foundation.router.RouteIntent
import androidx.lifecycle.MutableLiveData
import app.bundle.putInt
import app.bundle.putString

/**
 * 支持分页刷新的基类 ViewModle
 *
 * @param PB 返回数据体
 */
abstract class RefreshLoadMoreVM<PB : RefreshLoadMoreBean, CB : RefreshLoadMoreChildBean> : PageVM<RouteIntent>() {

    var hasMore = false
        private set
    /**
     * Echoed back as the pageFlag parameter of the next request; a null from the server is sent as
     * an empty string.
     */
    private var pageFlag: String? = ""
    private var pageIndex = 1
    var pageItemsData: List<CB>? = null
        private set

    var lastError: RequestException? = null
    private var request: DzDataRequest<HttpResponseModel<PB>>? = null

    var loadStatus = MutableLiveData<Int>()
    var errorMessage = MutableLiveData<String>()

    val items = mutableListOf<CB>()
    val loadMoreStatus = MutableLiveData<Int>()

    /**
     * 请求数据
     * @param refresh 是否刷新
     * @param isShowLoading 是否是初始化请求，有loading 效果
     */
    protected fun requestData(refresh: Boolean, isShowLoading: Boolean = false) {
        request?.start()
        // Example: with first index 1 and current page 2, loadMore requests page 3 and refresh
        // requests page 1.
        pageIndex = if (refresh) {
            getFirstPageIndex()
        } else {
            pageIndex + 1
        }
        request = createRequest()
            .putInt("page", pageIndex)
            .putString("pageFlag", pageFlag ?: "")
            .onSuccess {
                // Null data sets status 3 and leaves items untouched. A loaded page hides the
                // loading state (the pages show loading for status 1).
                statusState.hide().dispatch()
                it.data?.run {
                    loadStatus.setValue(2)
                    appendData(this)
                } ?: run {
                    loadStatus.setValue(3)
                }
            }.onError {
                statusState.hide().dispatch()
                if (!refresh) {
                    // Rolls back the increment so the next loadMore retries the same page.
                    pageIndex--
                }
                //是否请求失败
                if (items.isEmpty()) {
                    lastError = it
                    loadStatus.setValue(4)
                }
                //提示错误信息
                errorMessage.setValue(it.message)
            }
        request!!.send()
        if (isShowLoading) {
            statusState.showLoading().dispatch()
        }
    }

    /**
     * 准备请求
     */
    abstract fun createRequest(): DzDataRequest<HttpResponseModel<PB>>

    /**
     * 解析清求返回数据
     * @param bean 清求返回数据体
     */
    protected abstract fun parseItems(bean: PB): List<CB>?

    /**
     * 第一页页码
     */
    protected abstract fun getFirstPageIndex(): Int

    /**
     * 刷新请求
     */
    fun refresh() {
        requestData(true, true)
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        requestData(false)
    }

    /**
     * 刷新请求，不显示loading 效果
     */
    fun refreshWithoutLoading() {
        requestData(true)
    }

    /**
     * 处理刷新和加载更多的数据
     * @param bean 数据
     */
    fun appendData(bean: PB) {
        hasMore = bean.hasMore == 1
        pageFlag = bean.pageFlag
        // pageIndex was set by requestData before sending, so this check still identifies a
        // refresh response.
        if (pageIndex == getFirstPageIndex()) {
            items.clear()
        }
        // pageItemsData keeps only this page's parsed items; a null result leaves items unchanged.
        pageItemsData = parseItems(bean)
        pageItemsData?.let {
            items.addAll(it)
        }
        // An empty merged list overrides the status 2 set before appendData.
        if (items.isEmpty()) {
            loadStatus.setValue(3)
        }
        if (pageIndex > getFirstPageIndex()) {
            loadMoreStatus.setValue(1)
        } else if (pageIndex == getFirstPageIndex()) {
            loadMoreStatus.setValue(0)
        }
    }

    companion object

}

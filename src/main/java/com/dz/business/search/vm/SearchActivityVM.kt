/*
 * Backs the search screen with three data streams: home content, keyword suggestions and paged
 * results. Each stream is delivered through its own LiveData. searchHome drives the full-page
 * loading and error state. searchByKeyWord reports progress through the event listener, with a
 * flag for pages after the first. searchAssociate posts only on success. The tracking methods send
 * ad clicks, plus a search action and a page view for each result.
 */
package com.dz.business.search.vm

import app.search.request.SearchRequests
import app.track.event.withExtra
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.search.intent.SearchIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.search.data.SearchAssociateBean
import com.dz.business.search.data.SearchHomeBean
import com.dz.business.search.data.SearchResultBean
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.requester.RequestException
import com.dz.foundation.network.withCharset
import androidx.lifecycle.MutableLiveData

/**
 * 搜索页面 ViewModel
 */
class SearchActivityVM : PageVM<SearchIntent>(),
    EventCallbackHost<RequestEventListener> {

    // 搜索首页数据
    val homeLiveData = MutableLiveData<SearchHomeBean>()

    // 搜索联想数据
    val associateLiveData = MutableLiveData<SearchAssociateBean?>()

    // 搜索结果数据
    val resultLiveData = MutableLiveData<SearchResultBean?>()

    // ========== 埋点 ==========

    /**
     * 上报广告点击事件
     * @param module 模块
     * @param zone 广告位置
     * @param adid 广告ID
     */
    fun trackAdClick(module: String, zone: String, adid: String) {
        DzTrackEvents.get().hiveClick()
            .setModule(module)
            .setZone(zone)
            .setAdid(adid)
            .track()
    }

    // ========== 数据请求 ==========

    /**
     * 根据关键词联想
     */
    fun searchAssociate(keyWord: String) {
        // No error handler is attached, so a failed suggestion lookup leaves associateLiveData
        // unchanged.
        SearchRequests.getInstance().associate()
            .withKeyWord(keyWord)
            .withCharset(pageName)
            .onSuccess { ret: HttpResponseModel<SearchAssociateBean> ->
                associateLiveData.value = ret.data
            }
            .send()
    }

    /**
     * 根据搜索关键词查询搜索结果
     */
    fun searchByKeyWord(keyWord: String, page: Int, type: Int) {
        SearchRequests.getInstance().searchResult()
            .withKeyWord(keyWord)
            .withPage(page)
            .withType(type)
            .withCharset(pageName)
            .onStart {
                // The flag is true for load-more pages; page 1 passes false.
                eventInterface?.onLoading(page > 1)
            }
            .onSuccess { ret: HttpResponseModel<SearchResultBean> ->
                resultLiveData.value = ret.data
                // Completion is signaled after the new result has been posted.
                eventInterface?.onComplete()
            }
            .onError { e: RequestException ->
                statusState.hide().dispatch()
                // The status view is hidden first, and the error is passed on with true for pages
                // after the first.
                eventInterface?.onError(e, page > 1)
            }
            .send()
    }

    /**
     * 获取搜索首页数据
     */
    fun searchHome() {
        SearchRequests.getInstance().home()
            .withCharset(pageName)
            .onStart {
                // The full-page loading state is shown on every call, not only the first one.
                statusState.showLoading().dispatch()
            }
            .onSuccess { ret: HttpResponseModel<SearchHomeBean> ->
                homeLiveData.value = ret.data
                // The state is hidden only after the data is posted; a failure shows the error
                // view with the exception instead.
                statusState.hide().dispatch()
            }
            .onError { e: RequestException ->
                statusState.showError(e).dispatch()
            }
            .send()
    }

    // ========== 搜索结果埋点上报 ==========
    /**
     * 搜索结果上报
     */
    fun trackSearchResult(hasResult: Boolean, searchType: String, keyword: String) {
        // This sends the same pair as the author page: a search action, then a page view whose
        // result extra is 1 when there were results and 2 otherwise.
        DzTrackEvents.get().searchAction()
            .withHasResult(hasResult)
            .withSearchType(searchType)
            .withKeyword(keyword)
            .track()
        // pv事件
        DzTrackEvents.get().hivePv()
            .setPType("search_result")
            .withExtra("kw", keyword)
            .withExtra("result", if (hasResult) 1 else 2)
            .withExtra("type", searchType)
            .track()
    }
}

/*
 * Loads an author's books page by page and turns each page into list cells. searchByKeyWord sends
 * the request and shows the loading state only for page 1. On success it posts the result to
 * searchResultLiveData and hides the state; on failure it hides the state and passes the error to
 * the event listener. buildItems turns a result into book cells and copies the result's keyword
 * onto each book. When the first page has no books, it returns a single empty cell instead. The
 * tracking methods report ad clicks and search outcomes.
 */
package com.dz.business.search.vm

import app.recycler.cell.RecyclerCell
import app.search.request.SearchRequests
import app.track.event.withExtra
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.search.intent.AuthorPageIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.search.data.SearchBookInfo
import com.dz.business.search.data.SearchResultBean
import com.dz.business.search.ui.component.SearchAuthorPageItem
import com.dz.business.search.ui.component.SearchEmptyItem
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.requester.RequestException
import com.dz.foundation.network.withCharset
import androidx.lifecycle.MutableLiveData

/**
 * 作者页面 ViewModel
 */
class AuthorPageActivityVM : PageVM<AuthorPageIntent>(),
    EventCallbackHost<RequestEventListener> {

    // 搜索结果数据
    val searchResultLiveData = MutableLiveData<SearchResultBean>()

    /**
     * 构建书籍cell
     */
    fun createBookItem(bookInfo: SearchBookInfo?): RecyclerCell<*> {
        // Each book cell is drawn by SearchAuthorPageItem with the book as its data; a null book
        // is still wrapped.
        val cell: RecyclerCell<SearchBookInfo?> = RecyclerCell()
        cell.setCellClass(SearchAuthorPageItem::class.java)
        cell.setData(bookInfo)
        return cell
    }

    /**
     * 构建空数据cell
     */
    fun createEmptyItem(): RecyclerCell<*> {
        // The empty placeholder cell carries no data.
        val cell: RecyclerCell<Any?> = RecyclerCell()
        cell.setCellClass(SearchEmptyItem::class.java)
        return cell
    }

    /**
     * 构建完整的列表项数据
     */
    fun buildItems(resultBean: SearchResultBean?): MutableList<RecyclerCell<*>> {
        val cellList: MutableList<RecyclerCell<*>> = ArrayList()

        val bookList = resultBean?.bookList
        // A null list and an empty list both go to the else branch.
        if (bookList != null && bookList.isNotEmpty()) {
            for (i in bookList.indices) {
                val bookInfo = bookList.get(i)
                // The page keyword is copied onto every book so each row can highlight matches.
                bookInfo.keyWord = resultBean?.keyWord
                cellList.add(createBookItem(bookInfo))
            }
        } else {
            // Only page 1 adds the empty placeholder. An empty later page returns an empty list,
            // so nothing is appended; for example, page 3 with no books gives zero cells. A null
            // result also gives an empty list, because null is not equal to 1.
            if (resultBean?.page == 1) {
                cellList.add(createEmptyItem())
            }
        }
        return cellList
    }

    // ========== 埋点 ==========

    /**
     * 上报广告点击事件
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
     * 根据搜索关键词查询搜索结果
     */
    fun searchByKeyWord(keyWord: String, page: Int, type: Int) {
        SearchRequests.getInstance().searchResult()
            .withKeyWord(keyWord)
            .withPage(page)
            .withType(type)
            .withCharset(pageName)
            .onStart {
                // Later pages skip the full-page loading state, so the list stays visible while
                // more results load.
                if (page == 1) {
                    statusState.showLoading().dispatch()
                }
            }
            .onSuccess { ret: HttpResponseModel<SearchResultBean> ->
                searchResultLiveData.setValue(ret.data)
                // The loading state is hidden only after the result has been posted.
                statusState.hide().dispatch()
            }
            .onError { e: RequestException ->
                statusState.hide().dispatch()
                // The second argument is true for pages after the first, so the listener can tell
                // a load-more failure from a first-page failure.
                eventInterface?.onError(e, page > 1)
            }
            .send()
    }

    // ========== 搜索结果埋点上报 ==========

    /**
     * 搜索结果上报
     */
    fun trackSearchResult(hasResult: Boolean, searchType: String, keyword: String) {
        // Each call sends two events: a search action and a page view.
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

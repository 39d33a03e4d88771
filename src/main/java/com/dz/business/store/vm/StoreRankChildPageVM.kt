/*
 * Turns one rank channel's StoreRankData into recycler cells: clickable left-side tab cells and a
 * book list with dividers, each book tagged with a SourceNode and a running rank number, all
 * published through LiveData. refreshRankInfo reloads the first page and reports through
 * onLoading/onComplete/onError; requestSubRankInfo serves tab switches (isRefresh true) and
 * load-more (false, paging by lastIndexId) through the "2" callbacks. Both send their result into
 * bindRankData, where the flag picks whether the rank counter resets and which LiveData gets the
 * cells. channelId, channelPos and channelName must be set before any request, since they feed the
 * query and every tab and SourceNode.
 */
package com.dz.business.store.vm

import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.vm.PageVM
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.store.data.RankSubChannelVo
import com.dz.business.store.data.StoreRankData
import com.dz.business.store.network.StoreNetWork
import com.dz.business.store.ui.component.BookStyleRankBookComp
import com.dz.business.store.ui.component.ListDividerBook24Comp
import com.dz.business.store.ui.component.RankLeftTapComp
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.router.RouteIntent
import app.recycler.cell.RecyclerCell
import androidx.lifecycle.MutableLiveData
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess

class StoreRankChildPageVM : PageVM<RouteIntent>(), EventCallbackHost<StoreEventListener> {
    var channelId: String? = null
    var channelPos: String? = null
    var channelName: String? = null

    // -------tab标签对应的值
    var rankId: String? = null
    var dateType: Int? = 0 // 默认是0

    // -------标签对应的书籍数据
    var hasMore: Boolean = false

    // 更多数据传递
    var lastIndexId: String? = null
    var refreshing = false

    val channelTabsLiveData = MutableLiveData<List<RecyclerCell<*>>>()

    // 选中的channelTab
    val selectedChannelLiveData = MutableLiveData<RankSubChannelVo>()

    // 首次数据刷新
    val rankItemsLiveData = MutableLiveData<List<RecyclerCell<*>>>()

    // 更多
    val moreRankItemsLiveData = MutableLiveData<List<RecyclerCell<*>>>()

    /**
     * Starts at -1 so the first book after the increment gets 0; it is reset on first-page binds
     * and carries on across load-more pages, e.g. a 10-book first page numbers 0..9 and the next
     * page starts at 10.
     */
    private var rankIndex = -1

    var columnName: String? = null

    /**
     * Null data changes nothing. isRequestTab true means a first page, whose cells replace
     * rankItemsLiveData; false means an appended page for moreRankItemsLiveData. Tabs are rebuilt
     * and republished on every call, load-more included.
     */
    fun bindRankData(data: StoreRankData?, isRequestTab: Boolean) {
        if (data == null) {
            return
        } else {
            if (isRequestTab) {
                rankIndex = -1
            }
            hasMore = data.hasMore == 1
            // 更多数据传递
            lastIndexId = data.lastIndexId

            // tab数据
            val newTabsList = mutableListOf<RecyclerCell<*>>()
            // Stays 0 when no tab is marked default, and is written as columnPos into every book's
            // SourceNode.
            var selectedTabIndex = 0
            var showRankType: String? = null
            data.rankSubChannelVoList?.forEachIndexed { index, rankTab ->
                val tabCell = RecyclerCell<RankSubChannelVo>()
                tabCell.setCellClass(RankLeftTapComp::class.java)
                rankTab.channelId = channelId
                rankTab.channelName = channelName
                tabCell.setData(rankTab)
                tabCell.setCellListener(tabClickListener)
                newTabsList.add(tabCell)
                // Each default tab overwrites the selection, rankId and columnName, so if several
                // are marked the last one wins.
                if (rankTab.isDefault == 1) {
                    selectedChannelLiveData.value = rankTab
                    rankId = rankTab.rankId
                    columnName = rankTab.title
                    selectedTabIndex = index
                    // Only showDateType 1 or 2 yields a label; anything else leaves rankType null
                    // on every book of this page.
                    showRankType = when (rankTab.showDateType) {
                        1 -> "日榜"
                        2 -> "月榜"
                        else -> {
                            null
                        }
                    }
                }
            }
            channelTabsLiveData.value = newTabsList

            // 书籍数据
            val rankBooks = mutableListOf<RecyclerCell<*>>()
            // Dividers inside the loop skip the last book, so an appended page opens with one
            // divider to split it from the previous page's last book, e.g. 3 books give divider,
            // book, divider, book, divider, book.
            if (!isRequestTab) {
                if (data.rankList?.isNotEmpty() == true) {
                    val dividerCell = RecyclerCell<Any>()
                    dividerCell.setCellClass(ListDividerBook24Comp::class.java)
                    rankBooks.add(dividerCell)
                }
            }
            data.rankList?.forEachIndexed { index, book ->
                val sourceNode = SourceNode()
                sourceNode.origin = "phb"
                sourceNode.channelId = channelId.orEmpty()
                sourceNode.channelPos = channelPos.orEmpty()
                sourceNode.channelName = channelName.orEmpty()
                sourceNode.columnId = rankId.orEmpty()
                sourceNode.columnPos = selectedTabIndex.toString()
                sourceNode.columnName = columnName.orEmpty()
                sourceNode.contentId = book.bookId.orEmpty()
                sourceNode.contentPos = index.toString()
                sourceNode.contentName = book.bookName.orEmpty()
                sourceNode.logId = book.bigDataDotInfoVo?.logId.orEmpty()
                sourceNode.expId = book.bigDataDotInfoVo?.expId.orEmpty()
                sourceNode.strategyId = book.bigDataDotInfoVo?.strategyId.orEmpty()
                sourceNode.strategyName = book.bigDataDotInfoVo?.strategyName.orEmpty()
                sourceNode.contentType = "book_detail"
                book.sourceNode = sourceNode
                // 跨页累计的榜单序号
                rankIndex++
                val titleCell = RecyclerCell<Any>()
                titleCell.setCellClass(BookStyleRankBookComp::class.java)
                book.rankIndex = rankIndex
                book.rankType = showRankType
                titleCell.setData(book)
                rankBooks.add(titleCell)

                // No divider after the final book, so a first page of 3 gives book, divider, book,
                // divider, book.
                if (index != data.rankList.size - 1) {
                    val dividerCell = RecyclerCell<Any>()
                    dividerCell.setCellClass(ListDividerBook24Comp::class.java)
                    rankBooks.add(dividerCell)
                }
            }
            if (isRequestTab) {
                rankItemsLiveData.value = rankBooks
            } else {
                moreRankItemsLiveData.value = rankBooks
            }
        }
    }

    /**
     * One shared instance is attached to every tab cell built in bindRankData.
     */
    private val tabClickListener = object : RankLeftTapComp.TabActionListener {
        override fun onTabSelected(tabBean: RankSubChannelVo) {
            // Set here and never cleared in this class.
            refreshing = true
            selectedChannelLiveData.value = tabBean
            // 更新请求参数
            rankId = tabBean.rankId
            // A tab switch resets dateType to 0 and drops lastIndexId, so the request asks for the new
            // tab's first page.
            dateType = 0
            lastIndexId = null
            requestSubRankInfo(true)
        }
    }

    /**
     * Sends no lastIndexId and always binds as a first page, so rank numbering restarts; the
     * loading and error callbacks are told whether a list is already on screen.
     */
    fun refreshRankInfo() {
        StoreNetWork.instance().rankList()
            .withRankChannelId(channelId)
            .withRankId(rankId)
            .withDateType(dateType.toString())
            .onStart {
                getEventCallback()?.onLoading(rankItemsLiveData.value?.isNotEmpty() == true)
            }.onSuccess { resp: HttpResponseModel<StoreRankData> ->
                resp.data?.let { bindRankData(it, true) }
                getEventCallback()?.onComplete()
            }.onError {
                getEventCallback()?.onError(it, rankItemsLiveData.value?.isNotEmpty() == true)
            }.send()
    }

    /**
     * With isRefresh the selection and list are emptied before the request so the old tab's books
     * vanish at once; without it the request pages on from the lastIndexId saved by the last bind.
     */
    fun requestSubRankInfo(isRefresh: Boolean) {
        if (isRefresh) {
            selectedChannelLiveData.value = null
            rankItemsLiveData.value = mutableListOf()
        }
        StoreNetWork.instance().rankList()
            .withRankChannelId(channelId)
            .withRankId(rankId)
            .withDateType(dateType.toString())
            .withIndexId(lastIndexId)
            .onStart {
                if (isRefresh) {
                    getEventCallback()?.onLoading2(true)
                }
            }.onSuccess { resp: HttpResponseModel<StoreRankData> ->
                resp.data?.let { bindRankData(it, isRefresh) }
                // Runs even when the response carries no data, so the UI leaves its loading state
                // either way.
                getEventCallback()?.onComplete2()
            }.onError {
                // Always passes true as the second argument, whatever is currently listed.
                getEventCallback()?.onError2(it, true)
            }.send()
    }
}

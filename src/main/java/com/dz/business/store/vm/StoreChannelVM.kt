/*
 * Turns store channel responses into recycler cell lists, sending the first load to channelItems
 * and each later page to moreItems. loadChannelInfo resets position, item total and last column,
 * then hands the response to handleChannelData as a first load; loadChannelMoreInfo hands later
 * pages to it as non-first loads. handleChannelData stamps every item with its column's id, type
 * and template. On later pages it may fold the new first column into the previous page's last
 * column when id and type match and the type qualifies. position and lastColumn carry over between
 * calls, so pages must be handled in the order they were loaded.
 */
package com.dz.business.store.vm

import app.recycler.cell.RecyclerCell
import com.dz.business.base.vm.PageVM
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.store.data.ColumnItem
import com.dz.business.store.data.StoreColumn
import com.dz.business.store.data.StoreData
import com.dz.business.store.network.StoreNetWork
import com.dz.business.store.ui.component.BookStyleSingle1Comp
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.router.RouteIntent
import androidx.lifecycle.MutableLiveData

/**
 * 书城-频道页
 */
class StoreChannelVM : PageVM<RouteIntent>(), EventCallbackHost<RequestEventListener> {

    /**
     * tab页数据
     */
    private val channelItems = MutableLiveData<List<RecyclerCell<*>>>()
    fun getChannelItems() = channelItems

    /**
     * 加载更多
     */
    private val moreItems = MutableLiveData<List<RecyclerCell<*>>>()
    fun getMoreItems() = moreItems

    /**
     * 页码
     */
    private var page = 0

    /**
     * 是否有更多
     */
    private var hasMore = false

    /**
     * 是否已合并栏目
     */
    private var columnMerged = false

    /**
     * 当前处理的位置
     */
    private var position = 0

    /**
     * 已填充的总数
     */
    private var itemTotal = 0

    /**
     * 上一页的最后一个栏目，用于判断是否合并
     */
    private var lastColumn: StoreColumn? = null

    /**
     * 加载更多的缓存数据
     */
    private var pendingItems = mutableListOf<RecyclerCell<*>>()
    fun getPendingItems() = pendingItems

    /**
     * 页面标题
     */
    private var channelName = ""

    /**
     * 外部参数值
     */
    private var channelPos = ""

    /**
     * 列表已滚动的距离（各次 dy 之和）
     */
    var rvScrollY = 0

    /**
     * 加载频道数据
     * @param channelId String
     */
    fun loadChannelInfo(channelId: String) {
        // onStart passes hasChannelItems() so the event callback can tell whether content is
        // already on screen while loading.
        StoreNetWork.instance().channelData()
            .withChannelId(channelId)
            .withNeedChannel(false)
            .withPersonalize()
            .withLevel()
            .onStart {
                // 显示Loading
                getEventCallback()?.onLoading(hasChannelItems())
            }.onSuccess {
                // 初始化参数
                setPosition(0)
                setItemTotal(0)
                // Clearing lastColumn and the counters keeps a later load-more from merging with,
                // or numbering after, columns from an earlier load.
                lastColumn = null
                handleChannelData(channelId, it.data, true)
                // onComplete fires only after handleChannelData has already set channelItems.
                getEventCallback()?.onComplete()

            }.onError {
                // hasChannelItems() lets the callback tell a failed refresh over existing content
                // from a failed first load.
                getEventCallback()?.onError(it, hasChannelItems())
            }.send()
    }

    /**
     * 加载频道更多数据
     * @param channelId String
     */
    fun loadChannelMoreInfo(channelId: String) {
        // No onStart is set here, so load-more fires no loading event; results come back through
        // moreItems.
        StoreNetWork.instance().channelSimple()
            .withChannelId(channelId)
            .withNeedChannel(false)
            .withPersonalize()
            .onSuccess {
                handleChannelData(channelId, it.data, false)
            }.onError {
                getEventCallback()?.onError(it, hasChannelItems())
            }.send()
    }

    fun getChannelName() = channelName

    /**
     * 判断是否有频道数据
     * @return Boolean
     */
    fun hasChannelItems() = !channelItems.value.isNullOrEmpty()

    fun isHasMore() = hasMore

    fun isColumnMerged() = columnMerged

    fun getPage() = page

    /**
     * 清空更多数据，并展示缓存的数据
     */
    fun publishPendingItems() {
        // pendingItems is assigned by reference, so later changes through getPendingItems alter
        // the list channelItems holds.
        moreItems.value = ArrayList()
        channelItems.value = pendingItems
    }

    fun setChannelName(channelName: String) {
        this.channelName = channelName
    }

    fun setChannelPos(channelPos: String) {
        this.channelPos = channelPos
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setItemTotal(itemTotal: Int) {
        this.itemTotal = itemTotal
    }

    fun setColumnMerged(columnMerged: Boolean) {
        this.columnMerged = columnMerged
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun setPendingItems(pendingItems: MutableList<RecyclerCell<*>>) {
        this.pendingItems = pendingItems
    }

    /**
     * 设置数据
     * @param channelId String
     * @param data StoreData?
     * @param isFirstLoad Boolean
     */
    fun handleChannelData(
        channelId: String,
        data: StoreData?,
        isFirstLoad: Boolean
    ) {
        if (data == null) {
            return
        }

        // hasMore is true only for the value 1, and it is updated even when the column list turns
        // out empty.
        hasMore = data.hasMore == 1

        // 最终展示的集合
        val items = mutableListOf<RecyclerCell<*>>()

        // An empty page still posts an empty list so observers get a result; lastColumn keeps its
        // old value.
        if (data.columnList.isNullOrEmpty()) {
            if (isFirstLoad) {
                channelItems.value = items
            } else {
                moreItems.value = items
            }
            return
        }

        data.columnList.forEach {
            it.items?.forEach { item ->
                item.outColumnId = it.id
                item.type = it.type
                item.template = it.template
            }
        }

        if (!isFirstLoad) {
            // 新一页的第一个栏目与上一页的最后一个栏目相同时合并
            val firstColumn = data.columnList.first()
            // The check reads lastColumn's type and template; e.g. previous last column id 12,
            // type "sj", template "4" and new first column id 12, type "sj" merge, while template
            // "3" would not.
            if (firstColumn.id == lastColumn?.id && firstColumn.type == lastColumn?.type
                && ("guessLike" == lastColumn?.type || ("sj" == lastColumn?.type && "4" == lastColumn?.template))
            ) {
                Logger.log("栏目需要合并", "id相同 且（type为猜你喜欢 或 （type为书籍 且 模型是竖N)")
                columnMerged = true
                // itemTotal grows by the previous column's item count, e.g. 0 plus 6 books gives
                // 6. It goes to bindSourceNodes with position - 1, the index of the column already
                // emitted last page.
                itemTotal += lastColumn!!.items!!.size
                // 绑定上游参数
                ColumnBuilder.bindSourceNodes(
                    "nsc", channelId, channelPos, position - 1, channelName, firstColumn, itemTotal
                )
                // Each merged item adds a divider cell and then a BookStyleSingle1Comp cell; a
                // round bottom cell closes the column.
                firstColumn.items?.forEach { item ->
                    items.add(ColumnBuilder.bookDividerCell())
                    val bookCell = RecyclerCell<ColumnItem>()
                    bookCell.setCellClass(BookStyleSingle1Comp::class.java)
                    bookCell.data = item
                    items.add(bookCell)
                }
                // 插入列尾线
                items.add(ColumnBuilder.roundBottomCell())
            }
            // 未合并且栏目有数据则插入分割线
            if (!columnMerged && !firstColumn.items.isNullOrEmpty()) {
                // When no merge occurred and the new first column has items, this divider
                // separates it from the previous page.
                items.add(ColumnBuilder.columnDividerCell())
            }
        }

        // When columnMerged is set, index 0 is skipped because its items were already appended
        // above. position advances only for emitted columns, so three columns with a merge add 2.
        data.columnList.forEachIndexed { index, cols ->
            // 已合并的首个栏目不再单独展示
            if (!columnMerged || index != 0) {
                ColumnBuilder.bindSourceNodes(
                    "nsc", channelId, channelPos, position, channelName, cols
                )
                cols.hasTitleLine = "1"
                ColumnBuilder.addColumnCells(channelId, channelPos, channelName, position, cols, items)
                // items不为空加分割线
                if (index < data.columnList.size - 1 && !cols.items.isNullOrEmpty()) {
                    items.add(ColumnBuilder.columnDividerCell())
                }
                position += 1
            }
        }
        if (isFirstLoad) {
            channelItems.value = items
        } else {
            moreItems.value = items
        }
        // Kept for the next page's merge check.
        lastColumn = data.columnList.last()
    }

}

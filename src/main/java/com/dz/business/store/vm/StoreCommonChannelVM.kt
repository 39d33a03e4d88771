/*
 * Loads a common store channel by the route intent's channelId and builds all of its columns into
 * recycler cells in one pass, with no paging or merging. statusState shows loading on start and is
 * hidden once cells exist. It shows the empty message when data or its column list is missing, and
 * an error on failure.
 */
package com.dz.business.store.vm

import app.recycler.cell.RecyclerCell
import com.dz.business.base.store.intent.StoreCommonChannelIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.store.network.StoreNetWork
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import androidx.lifecycle.MutableLiveData

class StoreCommonChannelVM : PageVM<StoreCommonChannelIntent>() {

    /**
     * 常规tab页渲染
     */
    private val channelItems = MutableLiveData<List<RecyclerCell<*>>>()
    fun getChannelItems() = channelItems

    fun loadCommonChannel() {
        StoreNetWork.instance().commonChannel()
            .withChannelId(getRouteIntent()?.channelId)
            .onStart {
                statusState.showLoading().dispatch()
            }
            .onSuccess {
                // A null data posts an empty list and the empty state; the let block below is then
                // skipped.
                if (it.data == null) {
                    getChannelItems().value = mutableListOf()
                    statusState.showEmpty().setMessage("很抱歉没有更多书籍了~").dispatch()
                }
                it.data?.let { data ->
                    val columnList = data.columnList
                    if (!columnList.isNullOrEmpty()) {
                        // Each item gets its column's id, type and template before any cells are
                        // built.
                        columnList.forEach { column ->
                            column.items?.forEach { item ->
                                item.outColumnId = column.id
                                item.type = column.type
                                item.template = column.template
                            }
                        }
                        val items = mutableListOf<RecyclerCell<*>>()
                        // The column index serves as the position for both builder calls, with
                        // "subnsc" as the first bindSourceNodes argument and an empty channelPos.
                        // A missing channelId or title becomes an empty string.
                        columnList.forEachIndexed { index, column ->
                            ColumnBuilder.bindSourceNodes(
                                "subnsc",
                                getRouteIntent()?.channelId ?: "",
                                "",
                                index,
                                getRouteIntent()?.title ?: "",
                                column
                            )
                            ColumnBuilder.addColumnCells(
                                getRouteIntent()?.channelId ?: "",
                                "",
                                getRouteIntent()?.title ?: "",
                                index,
                                column,
                                items
                            )
                            // A divider goes between every pair of columns, even empty ones, but
                            // never after the last; three columns give two dividers.
                            if (index < columnList.size - 1) {
                                items.add(ColumnBuilder.columnDividerCell())
                            }
                        }
                        getChannelItems().value = items
                        statusState.hide().dispatch()
                    } else {
                        getChannelItems().value = mutableListOf()
                        statusState.showEmpty().setMessage("很抱歉没有更多书籍了~").dispatch()
                    }
                }

            }
            .onError {
                // Errors only change the status; channelItems keeps whatever it held before.
                statusState.showError(it).dispatch()
            }
            .send()
    }
}

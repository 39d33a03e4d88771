/*
 * Loads a channel's store page and records a countdown from it. It then turns the page's columns
 * into recycler cells on listData and reports progress through the event callback host. The
 * onLoading and onError callbacks both receive whether listData already holds cells. Before any
 * cells are built, each column's items get that column's id, type and template copied onto them.
 * ColumnBuilder then binds source nodes and adds cells for each column, with a divider between
 * columns. onComplete is called after every successful response, even when data is null.
 */
package com.dz.business.store.vm

import app.recycler.cell.RecyclerCell
import com.dz.business.base.store.intent.LimitFreeIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.store.network.StoreNetWork
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import androidx.lifecycle.MutableLiveData

class StoreLimitFreeVM : PageVM<LimitFreeIntent>(), EventCallbackHost<RequestEventListener> {
    val listData = MutableLiveData<List<RecyclerCell<*>>>()
    /**
     * This value is kept in seconds and keeps its previous value when the response has no data.
     */
    var countDown: Long = 0

    fun loadLimitInfo() {
        StoreNetWork.instance.channelStore()
            .withChannelId(routeIntent?.channelId)
            .onStart {
                getEventCallback()?.onLoading(hasListData())
            }.onSuccess {
                it.data?.also {
                    // Seconds left, plus two whenever a countdown is set
                    countDown = (it.countDown ?: 0L) / 1000 + (if ((it.countDown ?: 0L) > 0L) 2 else 0)
                    val columns = it.columnList
                    if (columns.isNullOrEmpty()) {
                        // An empty list replaces any old cells, so hasListData turns false.
                        // return@also leaves only the also block, so onComplete still runs.
                        listData.value = mutableListOf()
                        return@also
                    }
                    // Every column's items are tagged first, so each item already knows its column
                    // when cells are built.
                    columns.forEach { column ->
                        column.items?.forEach { item ->
                            item.apply {
                                outColumnId = column.id
                                type = column.type
                                template = column.template
                            }
                        }
                    }
                    val list = mutableListOf<RecyclerCell<*>>()
                    columns.forEachIndexed { index, column ->
                        ColumnBuilder.apply {
                            bindSubSourceNodes(
                                routeIntent?.title ?: "",
                                index.toString(), column,
                            )
                            addColumnCells(
                                "xm", "", routeIntent?.title ?: "",
                                index, column, list,
                            )
                            // Dividers go only between columns, never after the last one.
                            if (index < columns.size - 1)
                                list.add(columnDividerCell())
                        }
                    }
                    listData.value = list
                }
                getEventCallback()?.onComplete()
            }.onError {
                getEventCallback()?.onError(it, hasListData())
            }.send()
    }

    /**
     * This returns false when listData has never been set or holds an empty list.
     */
    fun hasListData(): Boolean {
        return !listData.value.isNullOrEmpty()
    }
}

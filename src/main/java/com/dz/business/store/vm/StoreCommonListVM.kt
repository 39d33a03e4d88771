/*
 * Loads one column's book list for the route's column id and turns it into recycler cells that are
 * posted to listData, while statusState drives the page state. If there is no intent or column id,
 * an empty state is shown and no request is sent. Otherwise the request shows loading when it
 * starts, then shows one of three outcomes: an empty state, the built list with the status hidden,
 * or an error. The list opens with a round top cell and ends with a round bottom cell, and book
 * cells are separated by dividers. Each book carries a tracking SourceNode built from the route
 * intent and the book's own fields.
 */
package com.dz.business.store.vm

import android.util.Log
import app.recycler.cell.RecyclerCell
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.store.intent.StoreCommonListIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.store.data.CommonListData
import com.dz.business.store.network.StoreNetWork
import com.dz.business.store.ui.component.BookStyleSingle4Comp
import com.dz.business.store.ui.component.ListDividerBookComp
import com.dz.business.store.ui.component.RoundBottomComp
import com.dz.business.store.ui.component.RoundTopComp
import com.dz.business.track.trace.SourceNode
import com.dz.business.track.trace.toSourceNode
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import androidx.lifecycle.MutableLiveData

class StoreCommonListVM: PageVM<StoreCommonListIntent>()  {
    val listData = MutableLiveData<List<RecyclerCell<*>>>()

    fun loadBookList() {
        // This guard is what lets withColumnId below use `!!` on columnId without throwing.
        if (routeIntent == null || routeIntent?.columnId.isNullOrEmpty()) {
            Log.i("king_LifeCycle", "-----------getBookList routeIntent==null ${routeIntent == null}")
            statusState.showEmpty().setMessage("出错啦~").dispatch()
            return
        }
        StoreNetWork.instance.columnList()
            .withColumnId(routeIntent?.columnId!!)
            .onStart {
                statusState.showLoading().dispatch()
            }.onSuccess { it: HttpResponseModel<CommonListData> ->
                it.data?.let {
                    // A null or empty bookList shows the same empty message as a null data object,
                    // which is handled by the elvis branch after this block.
                    if (it.bookList.isNullOrEmpty()) {
                        statusState.showEmpty().setMessage("很抱歉没有更多书籍了~").dispatch()
                    } else {
                        // For three books the list becomes top, book0, divider, book1, divider,
                        // book2, bottom, which is seven cells.
                        val list: MutableList<RecyclerCell<*>> = java.util.ArrayList()
                        list.add(RecyclerCell<Any?>().apply { cellClass = RoundTopComp::class.java })
                        it.bookList?.forEachIndexed { index, bookInfo ->
                            val parentNode = routeIntent?.toSourceNode()
                            // Each text field falls back to an empty string when the parent node
                            // or the book lacks a value.
                            val sourceNode = SourceNode().apply {
                                origin = parentNode?.origin ?: ""
                                channelId = parentNode?.channelId ?: ""
                                channelPos = parentNode?.channelPos ?: ""
                                channelName = parentNode?.channelName ?: ""
                                columnPos = parentNode?.columnPos ?: ""
                                // Fall back to the route's column when the parent node has none
                                columnId = (if (parentNode?.columnId.isNullOrEmpty()) routeIntent?.columnId else parentNode?.columnId)!!
                                columnName = (if (parentNode?.columnName.isNullOrEmpty()) routeIntent?.title else parentNode?.columnName) ?: ""
                                contentId = bookInfo.bookId ?: ""
                                contentName = bookInfo.bookName ?: ""
                                // This is the zero-based position of the book in the response
                                // list, not its position among the cells.
                                contentPos = "$index"
                                logId = bookInfo.bigDataDotInfoVo?.logId ?: ""
                                expId = bookInfo.bigDataDotInfoVo?.expId ?: ""
                                strategyId = bookInfo.bigDataDotInfoVo?.strategyId ?: ""
                                strategyName = bookInfo.bigDataDotInfoVo?.strategyName ?: ""
                                contentType = "book_detail"
                            }
                            // The node is attached to the book object, which then becomes the data
                            // of its cell.
                            bookInfo.sourceNode = sourceNode
                            list.add(RecyclerCell<Any?>().apply {
                                cellClass = BookStyleSingle4Comp::class.java
                                data = bookInfo
                            })
                            // A divider is added after every book except the last, so the bottom
                            // cell directly follows the final book.
                            if (index != it.bookList!!.size - 1) {
                                list.add(RecyclerCell<Any?>().apply { cellClass = ListDividerBookComp::class.java })
                            }
                        }
                        list.add(RecyclerCell<Any?>().apply { cellClass = RoundBottomComp::class.java })
                        // listData is written only on this path, so the empty and error outcomes
                        // leave any earlier list in place.
                        listData.setValue(list)
                        statusState.hide().dispatch()
                    }
                } ?: statusState.showEmpty().setMessage("很抱歉没有更多书籍了~").dispatch()
            }.onError {
                statusState.showError(it).dispatch()
            }.send()
    }
}

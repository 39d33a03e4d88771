/*
 * Loads the tag ranking list for the rank name and tag id in the route intent and turns it into a
 * flat list of recycler cells. On success the books are wrapped between a rounded top cell and a
 * rounded bottom cell, with a divider cell between consecutive books. Each book also gets a
 * tracking source node and a zero-based rank before the list is published to bookListLiveData. The
 * page status shows loading on start, empty when the response has no data or no books, hidden
 * after publishing, and error on failure.
 */
package com.dz.business.store.vm

import app.recycler.cell.RecyclerCell
import com.dz.business.base.store.intent.TagRankIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.store.network.StoreNetWork
import com.dz.business.store.ui.component.BookStyleTagRankBookComp
import com.dz.business.store.ui.component.ListDividerBookComp
import com.dz.business.store.ui.component.RoundBottomComp
import com.dz.business.store.ui.component.RoundTopComp
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import androidx.lifecycle.MutableLiveData

class StoreTagRankVM : PageVM<TagRankIntent>() {
    val bookListLiveData = MutableLiveData<List<RecyclerCell<*>>>()
    /**
     * Running counter for book ranks, advanced only by the pre-increment in the loop, so starting
     * at -1 gives the first book rank 0.
     */
    private var rankIndex = -1

    fun getBookList() {
        StoreNetWork.get().tagRank().withRankName(routeIntent?.rankName)
            .withTagId(routeIntent?.tagId).onStart {
                statusState.showLoading().dispatch()
            }.onSuccess {
                // When the response carries no data at all, the elvis branch after this block
                // shows the same empty message as an empty rank list.
                it.data?.apply {
                    // Reset on every successful response so that a repeated call numbers its books
                    // from 0 again instead of continuing from the previous list.
                    rankIndex = -1
                    if (rankList.isNullOrEmpty()) {
                        statusState.showEmpty().setMessage("很抱歉没有更多书籍了~").dispatch()
                    } else {
                        ArrayList<RecyclerCell<*>>().apply {
                            val topData = RecyclerCell<Any>()
                            topData.cellClass = RoundTopComp::class.java
                            add(topData)

                            // Example: three books give top, book, divider, book, divider, book,
                            // bottom, which is seven cells in all.
                            rankList.forEachIndexed { index, rankItemData ->
                                val sourceNode = SourceNode().apply {
                                    origin = "sjbqphb"
                                    channelId = "sjbqphb"
                                    // originName is read from the SourceNode being built, not from
                                    // the route intent, so channelName copies whatever that node
                                    // already holds.
                                    channelName = this.originName
                                    columnId = routeIntent?.tagId ?: ""
                                    columnName = routeIntent?.title ?: ""
                                    contentId = rankItemData.bookId ?: ""
                                    contentName = rankItemData.bookName ?: ""
                                    contentPos = "$index"
                                    logId = rankItemData.bigDataDotInfoVo?.logId ?: ""
                                    expId = rankItemData.bigDataDotInfoVo?.expId ?: ""
                                    strategyId = rankItemData.bigDataDotInfoVo?.strategyId ?: ""
                                    strategyName = rankItemData.bigDataDotInfoVo?.strategyName ?: ""
                                    contentType = "book_detail"
                                }
                                rankItemData.sourceNode = sourceNode

                                val data = RecyclerCell<Any>()
                                data.cellClass = BookStyleTagRankBookComp::class.java
                                // Because the counter starts at -1 and is bumped once per book,
                                // the rank stored here always equals index.
                                rankItemData.rankIndex = ++rankIndex
                                data.data = rankItemData
                                add(data)
                                // Skipping the last book keeps a divider from sitting directly
                                // above the rounded bottom cell.
                                if (index != rankList.size - 1) {
                                    val data = RecyclerCell<Any>()
                                    data.cellClass = ListDividerBookComp::class.java
                                    add(data)
                                }
                            }
                            val buttomData = RecyclerCell<Any>()
                            buttomData.cellClass = RoundBottomComp::class.java
                            add(buttomData)

                            // Only reached for a non-empty list; on an empty or missing response
                            // the LiveData keeps its previous value.
                            bookListLiveData.value = this
                            statusState.hide().dispatch()
                        }
                    }
                } ?: statusState.showEmpty().setMessage("很抱歉没有更多书籍了~").dispatch()
            }.onError {
                statusState.showError(it).dispatch()
            }.send()
    }
}

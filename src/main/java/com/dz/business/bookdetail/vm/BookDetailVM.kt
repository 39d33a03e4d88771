/*
 * Loads book detail for the detail page, exposes it as LiveData and moves the page's status state
 * through empty, loading, hidden and error. loadBookDetail first reads the locally stored book's
 * current chapter on the IO dispatcher. It then sends the detail request with that chapter and the
 * route's source, and on success posts the data to detailData. buildTraceJson turns the route
 * intent into a trace node for this book.
 */
package com.dz.business.bookdetail.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dz.business.base.bookdetail.intent.BookDetailIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.bookdetail.data.BookDetailData
import com.dz.business.bookdetail.network.BookDetailNetWork
import com.dz.business.track.trace.toSourceNode
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import app.migration.BookDaoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookDetailVM : PageVM<BookDetailIntent>() {
    val detailData = MutableLiveData<BookDetailData>()

    fun loadBookDetail(bookId: String) {
        // An empty id stops here with an empty state, and no request is sent.
        if (bookId.isEmpty()) {
            statusState.showEmpty().setMessage("出错啦~").dispatch()
            return
        }
        viewModelScope.launch {
            // A book not stored locally yields null, which is sent as an empty chapter id.
            val curCid = withContext(Dispatchers.IO) {
                BookDaoHolder.instance().getBook(bookId)?.curCid
            }
            BookDetailNetWork.get().getBookDetail()
                .setBookId(bookId)
                .setChapterId(curCid.orEmpty())
                .setSource(routeIntent?.bookRouteSource.orEmpty())
                .onStart {
                    statusState.showLoading().dispatch()
                }.onSuccess {
                    detailData.value = it.data
                    statusState.hide().dispatch()
                }.onError {
                    statusState.showError(it).dispatch()
                }.send()
        }
    }

    /**
     * trace 使用
     */
    fun buildTraceJson(bookId: String, bookName: String): String {
        // Returns an empty string when there is no route intent or no source node.
        return routeIntent?.toSourceNode()?.apply {
            this.contentId = bookId
            this.contentName = bookName
        }?.toJson() ?: ""
    }

}

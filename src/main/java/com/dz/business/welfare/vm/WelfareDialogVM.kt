/*
 * Chooses and stores the book shown by the desktop reading widget. initWidgetBook does nothing
 * once a widget book id is stored. Otherwise it uses the current shelf book, and only when the
 * shelf has none does it call loadWidgetBook to fetch a book from the welfare config. Both paths
 * end in storeBookInfo, which overwrites all seven widget keys in WelfareKVData.
 */
package com.dz.business.welfare.vm

import welfare.data.WelfareKVData
import com.dz.business.base.shelf.ShelfService
import com.dz.business.base.vm.PageVM
import com.dz.business.base.welfare.intent.WelfareDialogIntent
import com.dz.business.welfare.network.WelfareNetWork
import com.dz.foundation.network.onSuccess

class WelfareDialogVM : PageVM<WelfareDialogIntent>() {

    fun loadWidgetBook() {
        WelfareNetWork.instance.fetchWelfareConfig().onSuccess {
            // Missing fields become "" or 0, and the total chapter count and status are always
            // stored as 0. If the response has no data, widgetBookId is saved as empty, so a later
            // initWidgetBook call tries again. With no error handler, a failed request leaves the
            // stored values unchanged.
            storeBookInfo(
                it.data?.bookId ?: "",
                it.data?.bookCover ?: "",
                it.data?.bookName ?: "",
                it.data?.chapterId ?: "",
                it.data?.chapter ?: 0,
                0, 0
            )
        }.doRequest()
    }

    private fun storeBookInfo(
        bookId: String,
        bookCover: String,
        bookName: String,
        chapterId: String,
        chapterPosition: Int,
        totalChapterNum: Int,
        status: Int,
    ) {
        WelfareKVData.widgetBookId = bookId
        WelfareKVData.widgetBookCover = bookCover
        WelfareKVData.widgetBookName = bookName
        WelfareKVData.widgetChapterId = chapterId
        WelfareKVData.widgetChapterPosition = chapterPosition
        WelfareKVData.widgetTotalChapterNum = totalChapterNum
        WelfareKVData.widgetBookStatus = status
    }

    fun initWidgetBook() {
        if (WelfareKVData.widgetBookId.isNotEmpty()) return
        ShelfService.instance()?.getShelfData().run {
            if (this != null) {
                storeBookInfo(
                    bid,
                    coverUrl ?: "",
                    bookName ?: "",
                    curCid ?: "",
                    curIndex,
                    totalChapterNum ?: 0,
                    status ?: 0
                )
            } else {
                loadWidgetBook()
            }
        }
    }
}

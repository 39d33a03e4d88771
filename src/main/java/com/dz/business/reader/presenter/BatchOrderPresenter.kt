/*
 * Requests batch-order data for the current book and chapter and opens the batch-order page with
 * it. loadBatchOrder passes the view model's ids to the request. The request shows a loading state
 * when it starts, hides it when it ends and toasts any error message. On success, the returned
 * bean gets the shelf book name before it is routed. The route carries this presenter's callback,
 * so an ordered chapter refreshes the book and may trigger a reload.
 */
package com.dz.business.reader.presenter

import reader.BatchOrderCallback
import com.dz.business.base.reader.ReaderMR
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.BatchOrderBean
import com.dz.business.reader.databinding.ReaderActivityBinding
import com.dz.business.reader.load.DBHelper
import com.dz.business.reader.network.ReaderNetwork
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.vm.ReaderVM
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import app.toast.ToastUtils

class BatchOrderPresenter(
    readerActivity: ReaderActivity,
    mViewModel: ReaderVM,
    mViewBinding: ReaderActivityBinding,
) : BasePresenter(readerActivity, mViewModel, mViewBinding) {

    /**
     * One callback instance per presenter; it is registered on the route together with the
     * activity's uiId when the page opens.
     */
    val chapterCallback = ChapterSwitchCallback(mViewModel, mViewBinding)
    class ChapterSwitchCallback(private val vm: ReaderVM, private val binding: ReaderActivityBinding) : BatchOrderCallback {
        override fun onChapterOrdered(chapterId: String) {
            // The book is refreshed before the reload check, so a reload runs after the refresh
            // has been requested.
            DBHelper.refreshBook(vm.bookId)
            //当前没有内容或未在听书时，重新加载该章节
            if (binding.readerLayout.currentDocInfo.charCount == 0 || !TtsPlaybackController.instance.isNotStopped()) {
                vm.setChapterIdAndReload(chapterId)
            }
        }
    }

    /**
     * 加载批量订阅信息
     */
    fun loadBatchOrder() {
        // A null chapter id is sent as an empty string rather than skipping the request.
        doBatchOrderPageRequest(viewModel.bookId, viewModel.chapterId ?: "")
    }

    /**
     * 批量订阅请求
     */
    private fun doBatchOrderPageRequest(bookId: String, chapterId: String) {
        ReaderNetwork.get().requestBatchOrder()
            .withBookChapter(bookId, chapterId)
            .onStart {
                viewModel.statusState.showLoading().dispatch()
            }
            .onSuccess {
                // If the response has no data, no page opens; onEnd still hides the loading state.
                it.data?.apply {
                    // The book name stays null when the shelf live data holds no value yet.
                    this.bookName = viewModel.shelfLiveData.value?.bookName
                    openBatchOrderPage(this)
                }
            }
            .onError {
                ToastUtils.showIfNotEmpty(it.message)
            }
            .onEnd {
                viewModel.statusState.hide().dispatch()
            }
            .doRequest()
    }

    /**
     * 打开批量购买页
     */
    private fun openBatchOrderPage(data: BatchOrderBean) {
        ReaderMR.get().batchOrder().apply {
            setActivityPageId(activity.uiId)
            setData(data)
            setBookId(viewModel.bookId)
            setChapterId(viewModel.chapterId)
            setBookSource(viewModel.routeSource)
            // Ties the callback to this activity's uiId, so chapter purchases made on the opened
            // page reach ChapterSwitchCallback.
            setRouteCallback(activity.uiId, chapterCallback)
            start()
        }
    }

}

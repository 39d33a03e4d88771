/*
 * Turns a chapter load result into reader UI changes. On success, the result's document is loaded
 * into the activity and the chapter lock view is hidden. On failure, the status code selects a
 * handler: toast, preview-pay block, chapter file, empty state, book removal, or an error page
 * with retry. After that, active TTS playback is told which chapter failed. Both success and
 * failure results are reported to OCPC when the view model matches.
 */
package com.dz.business.reader.presenter

import android.text.TextUtils
import android.view.View
import com.dz.business.base.utils.OCPCManager
import com.dz.business.reader.R
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.EmptyBlockInfo
import com.dz.business.reader.data.LoadOneChapterBean
import com.dz.business.reader.databinding.ReaderActivityBinding
import com.dz.business.reader.load.LoadState
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.reader.vm.ReaderVM
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.NetworkUtils
import app.migration.BookDaoHolder
import app.toast.ToastUtils

/**
 * 加载结果的处理
 */
class LoadResultPresenter(
    readerActivity: ReaderActivity,
    mViewModel: ReaderVM,
    mViewBinding: ReaderActivityBinding,
) : BasePresenter(readerActivity, mViewModel, mViewBinding) {
    fun onLoadResult(loadResult: LoadState) {
        if (loadResult.isSuccess) {
            // A successful result without an xoFile changes nothing on screen, and the lock view
            // keeps its visibility.
            loadResult.loadData?.xoFile?.let {
                activity.loadDocument(it)
                viewBinding.compOrderChapterLock.visibility = View.GONE
            }
        } else {
            handleLoadResult(loadResult)
        }
        //ocpc上报阅读页结果
        if (viewModel.isOcpcMatch()) {
            // This runs for both success and failure, after the UI handling above.
            reportOcpcResult(loadResult)
        }
    }

    private fun handleLoadResult(loadResult: LoadState) {
        // Only statuses 2 to 6 have dedicated branches; any other status, including 0, falls to
        // the else branch.
        when (loadResult.status) {
            2 -> {
                ToastUtils.showIfNotEmpty(loadResult.errorMessage)
            }
            3 -> {
                // Without a oneChapter bean, statuses 3 and 4 show nothing but still reach the TTS
                // notification below.
                loadResult.loadData?.oneChapter?.let { showEmptyBlock(it) }
            }
            4 -> {
                loadResult.loadData?.oneChapter?.let { showChapterFile(it) }
            }
            5 -> {
                // A null error message becomes an empty string, which leaves the empty page
                // without text or skips the toast.
                showEmptyState(loadResult.errorMessage ?: "")
            }
            6 -> {
                onRemoved(loadResult.errorMessage ?: "")
            }
            else -> {
                //已加载过内容? Toast : 展示空布局
                if (viewBinding.readerLayout.getCurrentDocInfo().fid.isNullOrEmpty()) {
                    // When the state carries no exception, one is built from the error message so
                    // the error page always has an exception to show.
                    viewModel.statusState.showError(loadResult.getException() ?: Exception(loadResult.errorMessage))
                        .setMessage(loadResult.errorMessage)
                        .setActionListener(object : StatusComponent.ActionListener {
                            override fun onActionClick() = retryLoad()
                        })
                        .dispatch()
                } else {
                    ToastUtils.showIfNotEmpty(loadResult.errorMessage)
                }
            }
        }
        //刷新语音章节状态
        if (TtsPlaybackController.instance.isNotStopped()) {
            // Every failure status is forwarded as is, with an empty chapter name and id when load
            // data is missing.
            TtsPlaybackController.instance.chapterPresenter.onChapterLoadFailed(
                loadResult.status,
                loadResult.loadData?.chapterName ?: "",
                loadResult.loadData?.chapterId ?: ""
            )
        }
    }

    /**
     * 显示章节文件
     */
    private fun showChapterFile(bean: LoadOneChapterBean) {
        val doc = viewModel.buildXoFile(bean)
        activity.loadDocument(doc)
    }

    /**
     * 显示空白块文件
     */
    private fun showEmptyBlock(bean: LoadOneChapterBean) {
        val doc = viewModel.loadXoFile(bean.orderPageVo?.chapterId.toString(),
            2, bean)
        // The tag travels with the document and marks it as a preview-pay block that holds the
        // bean it was built from.
        doc.tag = EmptyBlockInfo().apply {
            blockType = EmptyBlockInfo.BLOCK_PREVIEW_PAY
            blockData = bean
        }
        activity.loadDocument(doc)
    }

    /**
     * 显示空布局
     */
    private fun showEmptyState(msg: String) {
        // The empty page replaces the reader only when no document has been loaded yet; otherwise
        // the current content stays and only a toast appears.
        if (viewBinding.readerLayout.getCurrentDocInfo().fid.isNullOrEmpty()) {
            viewModel.statusState.showContent()
                .setIconRes(R.drawable.bbase_ic_empty)
                .setMessage(msg)
                .dispatch()
        } else {
            ToastUtils.showIfNotEmpty(msg)
        }
    }

    /**
     * 显示书籍失效提示并退出阅读页
     */
    private fun onRemoved(msg: String) {
        ToastUtils.showIfNotEmpty(msg)
        // Deleting the book and its chapters runs on an IO task, separate from the delayed finish,
        // so the two are not ordered against each other.
        TaskManager.ioTask {
            val bookId = viewModel.bookId
            BookDaoHolder.bookDao().deleteBooks(bookId)
            BookDaoHolder.chapterDao().deleteChapters(bookId)
        }
        // The 1500 ms delay leaves the toast visible before the activity closes.
        TaskManager.delayTask(1500) {
            activity.finish()
        }
    }

    private fun retryLoad() {
        // Retry does nothing while offline, and the error page stays.
        if (!NetworkUtils.isConnected(AppModule.application)) {
            return
        }
        // Book-open configuration is set up before the reload if it has not been set up yet.
        if (!viewModel.isInitialized()) {
            viewModel.initBookOpenConfig()
        }
        viewModel.reload()
    }

    /**
     * ocpc 上报阅读页结果
     */
    private fun reportOcpcResult(loadState: LoadState) {
        // Nothing is reported unless an OCPC result exists and its book id equals the current book
        // id.
        if (OCPCManager.getOcpcResult() != null) {
            if (TextUtils.equals(OCPCManager.getOcpcResult()?.bookInfo?.bookId, viewModel.bookId)) {
                if (loadState.isSuccess) {
                    OCPCManager.notifyFinish()
                } else if (loadState.status == 0) {
                    // For status 0, a response-code exception cancels and any other exception
                    // pauses; status 0 without an exception reports nothing.
                    loadState.getException()?.let {
                        if (it.isResponseCodeException) {
                            OCPCManager.notifyCancel()
                        } else {
                            OCPCManager.notifyPause()
                        }
                    }
                } else if (loadState.status == 5 || loadState.status == 6) {
                    //书本为空和书本失效的状态都认为超时
                    OCPCManager.notifyTimeout()
                }
            }
        }
    }
}

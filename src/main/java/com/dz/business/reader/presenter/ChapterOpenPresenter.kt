/*
 * Handles reader chapter opens. onChapterContentOpen records the chapter in ChapterOpenCache, sets
 * the book's needUploadRecord to 1 on an IO task, sends the chapter-open request and starts a
 * welfare-task update from the stored book. A non-null response resets the flag to 0 and may
 * append a marketing block after the shown chapter. A diff of 1 reloads the chapter once per
 * chapter id, the shortcut may refresh, and the ad config is stored. lastReloadChapterId links the
 * open path to the response path.
 */
package com.dz.business.reader.presenter

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.migration.BookDaoHolder
import app.chapter.BookInfo2
import app.chapter.ChapterCache
import data.BBaseKV
import com.dz.business.base.main.MainMR
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.welfare.WelfareService
import com.dz.business.reader.data.ChapterOpenBean
import com.dz.business.reader.databinding.ReaderActivityBinding
import com.dz.business.reader.network.ReaderNetwork
import com.dz.business.reader.ui.component.block.ReaderAppendBlockView
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.utils.ChapterOpenCache
import com.dz.business.reader.utils.ReaderAdState
import com.dz.business.reader.vm.ReaderVM
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.onSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reader.xo.block.Block

class ChapterOpenPresenter(
    readerActivity: ReaderActivity, mViewModel: ReaderVM, mViewBinding: ReaderActivityBinding
) : BasePresenter(readerActivity, mViewModel, mViewBinding) {

    /**
     * 处理章节打开接口返回的结果
     */
    private fun onChapterOpenResponse(entity: ChapterOpenBean) {
        val bookId = entity.bookId.orEmpty()
        val chapterId = entity.currentChatperId.orEmpty()
        // Undoes the needUploadRecord = 1 written by markBookBackShelfNeedUpload when the chapter
        // was opened.
        clearBookBackShelfNeedUpload(bookId, chapterId)

        addChapterEndBlock(entity)

        when (entity.diff) {
            1 -> {
                val cId = entity.currentChatperId
                // Without this guard, every diff=1 response would delete and reload again. For
                // example, a response for "c5" reloads and stores "c5". Reopening "c5" keeps that
                // value, so the next diff=1 response for "c5" is ignored.
                if (cId != null && cId.isNotEmpty() && !TextUtils.equals(lastReloadChapterId, cId)) {
                    reLoadChapter(entity.bookId ?: "", cId)
                    lastReloadChapterId = cId
                }
            }
        }

        Logger.debug("ReaderListener", "onChapterOpenResponse fid = ${entity.currentChatperId}  ")
        checkToRefreshShortcut(entity)
        // Overwritten by each handled response, including with null, so the singleton holds the
        // latest response's config.
        ReaderAdState.instance.adConfig = entity.bookAdvertInsertVo
    }

    // #region 添加运营位
    /**
     * 处理章节结束之后的运营位
     *
     * @param entity 接口返回的数据实体
     */
    private fun addChapterEndBlock(entity: ChapterOpenBean) {
        Logger.error(
            "chapterEnd",
            "addChapterEndBlock chapterId=${entity.currentChatperId} currentShowChapterId=${ReaderAppendBlockView.lastFid}"
        )

        // Gives each chapter at most one end block: once updateOpenBean has stored it, later
        // responses for the same chapter stop here.
        if (ChapterOpenCache.hasOpenBean(entity.currentChatperId)) {
            Logger.error(
                "chapterEnd",
                "addChapterEndBlock has cache return"
            )
            return
        }

        if (!entity.hasMarketingItem()) {
            Logger.error("chapterEnd", "addChapterEndBlock 无运营位 return")
            return
        }
        val currentInfo = viewBinding.readerLayout.currentDocInfo
        // The block attaches to the currently displayed chapter (currentDocInfo.fid), which needs
        // at least one content page to hang it on.
        if (viewBinding.readerLayout.getContentPageCount(currentInfo.fid) <= 0) {
            Logger.error(
                "chapterEnd",
                "addChapterEndBlock chapterId=${entity.currentChatperId} 当前章节没有内容，无法插入Block"
            )
            return
        }

        // The cache is updated only after every check passes, so a response rejected for lacking a
        // marketing item or pages leaves the chapter eligible later.
        ChapterOpenCache.updateOpenBean(entity)
        Logger.error(
            "chapterEnd",
            "添加运营位 addChapterEndBlock chapterId=${entity.currentChatperId} currentShowChapterId=${ReaderAppendBlockView.lastFid}"
        )
        val marketingHeight = entity.getMarketingHeight()
        // 没有章节ID时使用默认的Block ID
        val block = Block(entity.currentChatperId ?: "zm01", 1, marketingHeight)
        block.tag = entity
        viewBinding.readerLayout.addEndBlock(currentInfo.fid, block)
    }
    // #endregion

    private fun checkToRefreshShortcut(entity: ChapterOpenBean) {
        val sd = entity.bookId ?: return
        // The book lookup runs on an IO task. The refresh happens only for books on the shelf
        // (addToShelf == 1) while isYoungMode is not 1.
        TaskManager.ioTask {
            BookDaoHolder.instance.bookWrapper.getBook(sd)?.let { bean ->
                if (bean.addToShelf == 1 && BBaseKV.isYoungMode != 1) {
                    MainMR.get().getShortcutData().apply {
                        currentBookId = entity.bookId
                        start()
                    }
                }
            }
        }
    }

    /**
     * 清除Book的needUploadRecord标记
     */
    private fun clearBookBackShelfNeedUpload(
        bookId: String, chapterId: String
    ) {
        TaskManager.ioTask {
            // Only the id and flag are set, so updateBooks writes needUploadRecord for that book
            // id.
            val book = BookInfo2(bookId)
            book.needUploadRecord = 0
            BookDaoHolder.instance.bookWrapper.updateBooks(book)
        }
    }

    private fun markBookBackShelfNeedUpload(
        bookId: String, chapterId: String?
    ) {
        TaskManager.ioTask {
            val book = BookInfo2(bookId)
            book.needUploadRecord = 1
            BookDaoHolder.instance.bookWrapper.updateBooks(book)
        }
    }

    fun onChapterContentOpen(chapterEntity: ChapterCache) {
        val bookId = chapterEntity.bookId
        val chapterId = chapterEntity.chapterId

        ChapterOpenCache.recordChapter(chapterId)

        // A missing chapter number is passed to the welfare task as 0.
        val currentIndex = chapterEntity.chapterNum ?: 0

        // Opening a different chapter forgets the last reload, so a later diff=1 response for the
        // earlier chapter can reload it again.
        if (!TextUtils.equals(lastReloadChapterId, chapterId)) {
            lastReloadChapterId = null
        }

        markBookBackShelfNeedUpload(bookId, chapterId)

        // 请求章节打开接口
        ReaderNetwork
            .instance()
            .requestChapterOpen()
            .withChapterOpenParams(
                bookId,
                chapterId,
                chapterEntity.ver,
                if (chapterEntity.hasValidContent()) 0 else 1
            ).onSuccess { response: HttpResponseModel<ChapterOpenBean> ->
                val data = response.data
                // A response without data skips all handling, including the flag reset, so
                // needUploadRecord stays 1.
                if (null == data) {
                    return@onSuccess
                }
                onChapterOpenResponse(data)
            }.send()

        // 更新Widget
        updateWidget(bookId, chapterId, currentIndex)
    }

    private var lastReloadChapterId: String? = null

    /**
     * 刷新当前的章节
     */
    private fun reLoadChapter(bookId: String, chapterId: String) {

        viewModel.viewModelScope.launch {
            // 删除该书的章节数据
            withContext(Dispatchers.IO) {
                BookDaoHolder.instance.chapterWrapper.deleteChapters(bookId)
            }

            // 重新加载章节
            viewModel.loadChapter(chapterId)
        }
    }

    private fun updateWidget(bookId: String, chapterId: String?, currentIndex: Int) {
        viewModel.viewModelScope.launch {
            val book = withContext(Dispatchers.IO) {
                BookDaoHolder.instance.bookWrapper.getBook(bookId)
            }
            // Without a stored book, no welfare task opens. Null book fields fall back to empty
            // strings or 0.
            if (book == null) {
                return@launch
            }
            WelfareService.Companion.instance()?.openWelfareTask(
                activity, bookId, book.coverUrl ?: "", book.bookName ?: "",
                chapterId ?: "", currentIndex, book.totalChapterNum ?: 0, book.status ?: 0
            )
        }
    }

}

/*
 * Shows a non-cancelable dialog for the book carried by the route intent, and sends the user from
 * it into the reader. getServerCid fills in the cover, name, optional role name and read-count
 * tip, then notifies OCPCManager of the launch. getStatus wires the buttons: close reports failure
 * and dismisses, while both content areas run continueReading. continueReading calls onJump,
 * builds a delayed-attribution SourceNode, requests a shelf add with that node as JSON, tracks the
 * node, opens the reader and dismisses. The reader's chapter is chosen in a coroutine, where the
 * locally saved progress wins over the OCPC chapter.
 */
package com.dz.business.main.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.chapter.BookInfo2
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.data.bean.BaseBookInfo
import com.dz.business.base.reader.ReaderMR
import com.dz.business.base.shelf.ShelfCallback
import com.dz.business.base.shelf.ShelfService
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.base.utils.OCPCManager
import com.dz.business.main.R
import com.dz.business.main.databinding.MainOcpcBookDialogBinding
import com.dz.business.main.vm.OCPCBookDialogVM
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.network.requester.RequestException
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import app.migration.BookDaoHolder
import ui.imageload.loadImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import track.SourceTracker

/**
 * OCPC 书籍弹框
 */
class OCPCBookDialog(context: Context) :
    BaseDialogComp<MainOcpcBookDialogBinding, OCPCBookDialogVM>(context) {

    override fun initListeners() {
        // With cancel disabled, this class offers only the close button and the continue paths as
        // ways to leave the dialog.
        dialogSetting.setCancelable(false)
    }

    override fun getServerCid() {
        val routeIntent = mViewModel.routeIntent
        if (routeIntent != null) {
            val bookInfo = routeIntent.bookInfo
            if (bookInfo != null) {
                // The same default cover drawable is passed for both fallback slots.
                mViewBinding.ivBook.loadImage(
                    bookInfo.coverWap,
                    R.drawable.bbase_bg_default_book,
                    R.drawable.bbase_bg_default_book
                )
                mViewBinding.tvName.text = bookInfo.bookName

                // 设置角色名称（如果有）
                if (!TextUtils.isEmpty(bookInfo.roleName)) {
                    mViewBinding.tvRole.visibility = View.VISIBLE
                    mViewBinding.tvRole.text = bookInfo.roleName
                } else {
                    mViewBinding.tvRole.visibility = View.GONE
                }

                // 设置阅读人数提示
                mViewBinding.tvPersonNum.text = bookInfo.readNumTips
            }
        }
        // Runs even when the route intent or its bookInfo is null, so the launch is reported
        // whether or not any book was shown.
        OCPCManager.notifyLaunch()
    }

    override fun getStatus() {
        // 关闭按钮点击事件
        setClickListener(mViewBinding.ivClose) {
            // The failure is reported before the dismiss request.
            OCPCManager.handleBookFailure()
            requestDismiss()
        }

        // 整个内容区域点击继续阅读
        setClickListener(mViewBinding.rlContainer) {
            continueReading()
        }

        // 继续阅读区域点击也触发继续阅读
        setClickListener(mViewBinding.rlContinue) {
            continueReading()
        }
    }

    /**
     * 继续阅读：
     * 1. 通知跳转，构建 SourceNode 并加入书架
     * 2. 记录来源
     * 3. 直接打开书籍阅读页
     * 4. 关闭弹框
     */
    private fun continueReading() {
        val routeIntent = mViewModel.routeIntent
        // onJump fires before the null check below; if bookInfo is null, the method returns
        // without adding, tracking, opening or dismissing.
        routeIntent?.onJump()
        val bookInfo = routeIntent?.bookInfo ?: return

        // 1. 构建 SourceNode 并加入书架
        val sourceNode = buildSourceNode(bookInfo.bookId.orEmpty(), bookInfo.bookName.orEmpty())
        // A null id or name becomes "", and the shelf request receives the node serialized as
        // JSON.
        addBookToShelf(bookInfo.bookId.orEmpty(), sourceNode.toJson())

        // 2. 记录来源
        SourceTracker.track(sourceNode)

        // 3. 直接打开书籍
        openOcpcBook(bookInfo)

        // 4. 关闭弹框
        requestDismiss()
    }

    /**
     * 构建 SourceNode（OCPC 延迟归因来源）
     */
    private fun buildSourceNode(bookId: String, bookName: String): SourceNode {
        // Fixed origin and channel values mark this as OCPC delayed attribution, with the book as
        // the reader content.
        val sourceNode = SourceNode()
        sourceNode.origin = "ocpc"
        sourceNode.channelId = "delay"
        sourceNode.channelName = "延迟归因"
        sourceNode.contentId = bookId
        sourceNode.contentName = bookName
        sourceNode.contentType = "reader"
        return sourceNode
    }

    /**
     * 将 OCPC 书籍加入书架
     */
    private fun addBookToShelf(bookId: String, sourceNode: String) {
        // If instance() returns null, the safe call skips the shelf add without notice.
        ShelfService.instance()?.requestShelf(
            bookId,
            "",
            sourceNode,
            "ocpc弹窗加入",
            AddToShelfCallback()
        )
    }

    /**
     * 加入书架回调（静默）
     */
    class AddToShelfCallback : ShelfCallback() {
        /**
         * Empty handlers ignore the result, so nothing here waits on or reacts to the shelf add.
         */
        override fun onSuccess(bookInfo: BookInfo2) {}
        override fun onError(e: RequestException) {}
        override fun onComplete() {}
    }

    /**
     * 直接打开 OCPC 书籍阅读页
     */
    private fun openOcpcBook(bookInfo: BaseBookInfo) {
        // Without a bookId, the reader is not opened.
        val bookId = bookInfo.bookId ?: return

        // 从 OCPCManager 获取 chapterId
        val ocpcResult = OCPCManager.getOcpcResult()
        // Falls back to "" when there is no OCPC result.
        val chapterId = ocpcResult?.chapterId ?: ""

        // 优先从本地数据库获取阅读进度，无记录时 fallback 到 OCPC 章节
        MainScope().launch {
            val bookEntity = withContext(Dispatchers.IO) {
                BookDaoHolder.bookDao().getBook(bookId)
            }
            // Saved progress wins over the OCPC chapter; for example, curCid "c5" opens c5, while
            // a missing entity or a null or empty curCid opens the OCPC chapterId, or "" if there
            // was none.
            val finalChapterId = if (!bookEntity?.curCid.isNullOrEmpty()) {
                bookEntity?.curCid.orEmpty()
            } else {
                chapterId
            }
            val readerIntent = ReaderMR.get().reader()
            readerIntent.bookId = bookId
            readerIntent.chapterId = finalChapterId
            // The OCPC result is read again here at start time, and dataId is null if that result
            // is gone.
            readerIntent.ocpcDataId = OCPCManager.getOcpcResult()?.dataId
            readerIntent.start()
        }
    }

    /**
     * These three hooks resolve the cell, list and position through CellExposeUtils for this
     * dialog.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)
}

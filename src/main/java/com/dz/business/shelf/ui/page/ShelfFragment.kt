/*
 * Shows the bookshelf page. It loads the shelf list through the view model, pages it with
 * pull-to-refresh and load-more, and lets the user open, long-press, select and delete books. Data
 * reaches ShelfListController from ShelfVM's shelfData and shelfDataMore live data and from
 * event-bus events; the controller owns the selected-book list and applies changes to the list
 * view, while ShelfBookAnimator owns the cover view and its open and close animations. Edit mode
 * lives in the static ShelfVM.isDeleteMode flag, which this file sets only in the editBookEvent
 * observer. Reading-progress records move the read book's cell to the top, and onResume asks the
 * view model whether a reload is needed.
 */
package com.dz.business.shelf.ui.page

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.dz.business.base.BBaseMR
import com.dz.business.base.BaseAppState
import com.dz.business.base.reader.ReaderMR
import com.dz.business.base.search.SearchMR
import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.shelf.ShelfMR
import com.dz.business.base.shelf.intent.EditBookMode
import com.dz.business.base.ui.BaseFragment
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.base.welfare.WelfareMR
import com.dz.business.shelf.R
import com.dz.business.shelf.ShelfInsideEvents
import com.dz.business.shelf.data.ShelfBean
import com.dz.business.shelf.data.ShelfBookInfo
import com.dz.business.shelf.data.ShelfRequestBook
import com.dz.business.shelf.databinding.ShelfFragmentBinding
import com.dz.business.shelf.ui.component.ShelfBookItemComp
import com.dz.business.shelf.utils.ShelfBookUtil
import com.dz.business.shelf.vm.ShelfVM
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.BitmapUtils
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.foundation.network.requester.RequestException
import app.migration.BookDaoHolder
import app.chapter.BookInfo2
import events.AppHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.shelf.ui.ShelfBookAnimator
import app.shelf.ui.ShelfListController
import reader.settings.ReaderSettingsStore
import app.toast.ToastUtils
import track.SourceTracker
import personal.settings.api.PersonalSettingsSource

class ShelfFragment : BaseFragment<ShelfFragmentBinding, ShelfVM>(),
    ShelfBookItemComp.BookActionListener {

    /**
     * Built on first use, so it is created only after viewModel and mViewBinding exist; it holds
     * the selected books shared by the delete button, the selection observer and exitEditMode.
     */
    private val shelfBooksOperatePresenter: ShelfListController by lazy {
        ShelfListController(viewModel, mViewBinding, this)
    }

    /**
     * First used by addCoverView in initView, and its cover view is removed again in onDestroy.
     */
    private val bookCoverAnimPresenter: ShelfBookAnimator by lazy {
        ShelfBookAnimator(viewModel, mViewBinding)
    }

    override fun initView() {
        // 设置通知栏间距
        mViewBinding.clRoot.setPadding(
            0, ScreenUtils.getStatusBarHeight(requireContext()), 0, 0
        )

        // Pull-to-refresh reloads from the first page with the refresh flag true; load-more
        // requests the next page only when hasMore is set and pageFlag is non-null, and otherwise
        // does nothing.
        mViewBinding.refreshLayout.apply {
            setDzRefreshListener {
                viewModel.getShelfData(true)
            }
            setDzLoadMoreListener {
                if (viewModel.hasMore) {
                    viewModel.pageFlag?.let {
                        viewModel.loadShelfDataMore(it)
                    }
                }
            }
        }

        // 关闭项动画
        mViewBinding.drv.itemAnimator = null

        //添加书籍封面
        bookCoverAnimPresenter.addCoverView()
    }

    override fun initListener() {
        // Each header button is ignored while ShelfVM.isOperating is set, and leaves edit mode
        // first by posting the exit event, so the bottom bar is hidden before the new page opens.
        mViewBinding.ivWelfare.onClick {
            if (ShelfVM.isOperating) {
                return@onClick
            }
            if (ShelfVM.isDeleteMode) {
                ShelfBookUtil.exitEditBookEvent()
            }
            WelfareMR.get().welfare().start()
        }
        mViewBinding.ivReadRecord.onClick {
            if (ShelfVM.isOperating) {
                return@onClick
            }
            if (ShelfVM.isDeleteMode) {
                ShelfBookUtil.exitEditBookEvent()
            }
            // The source node is stored in SourceTracker before the read-record route starts, so
            // it is in place when that page opens.
            val node = SourceNode()
            node.origin = "sj"
            node.contentType = "read_record"
            SourceTracker.setSourceNode(node)
            ShelfMR.get().readRecord().start()
        }
        mViewBinding.rlSearch.onClick {
            if (ShelfVM.isOperating) {
                return@onClick
            }
            if (ShelfVM.isDeleteMode) {
                ShelfBookUtil.exitEditBookEvent()
            }
            SearchMR.get().search().start()
        }
        // 设置事件监听器
        viewModel.setEventListener(this, object : ShelfVM.ShelfEventListener {
            override fun onLoading(isRefresh: Boolean) {

            }

            override fun onBooksReplaced(
                deleteBooks: List<ShelfRequestBook>,
                shelfBean: ShelfBean,
                requestCode: Int
            ) {
                // The list of deleted books is not used here; the controller works only from the
                // returned ShelfBean and the requestCode.
                shelfBooksOperatePresenter.onBooksDeleted(shelfBean, requestCode)
            }

            override fun onError(e: RequestException, isLoadMore: Boolean) {
                // A load-more failure only shows a toast, and only while the footer is enabled or
                // loading; a first-page failure switches the page to the error status instead.
                if (isLoadMore) {
                    if (mViewBinding.refreshLayout.isLoadMoreEnabled || mViewBinding.refreshLayout.loading) {
                        ToastUtils.showIfNotEmpty(e.message)
                    }
                } else {
                    viewModel.statusState.showError(e).dispatch()
                }

                // On every error the refresh is ended or the footer reset, so neither keeps spinning.
                mViewBinding.refreshLayout.apply {
                    if (isLoadMoreEnabled) {
                        stopLoadMore()
                    }
                    if (loading) {
                        resetLoadMore()
                    }
                }
            }

            override fun onComplete() {

            }
        })
        mViewBinding.tvExitEdit.onClick {
            ShelfEvents.getInstance().editBookEvent.post(EditBookMode(false))
        }
        // Nothing happens when no book is selected. If any selected book has the "quality" corner
        // tip, the special delete dialog passes its own boolean to requestDeleteBooks; otherwise a
        // plain confirm dialog always passes false.
        mViewBinding.tvDelete.onClick {
            // 检查是否有选中的书籍
            if (shelfBooksOperatePresenter.selectedBooks.isNotEmpty()) {
                // The cast assumes every selected item is a ShelfBookInfo; any other type throws
                // ClassCastException.
                val qualityBooks = shelfBooksOperatePresenter.selectedBooks.filter { info ->
                    (info as ShelfBookInfo).cornerTips?.type == "quality"
                }
                if (qualityBooks.isNotEmpty()) {
                    ShelfMR.get().shelfDeleteDialog().onSure {
                        shelfBooksOperatePresenter.requestDeleteBooks(it)
                    }.start()
                } else {
                    BBaseMR.get().commonAlertDialog().apply {
                        title =
                            resources.getString(R.string.shelf_delete_shelf_book)
                    }.onSure {
                        shelfBooksOperatePresenter.requestDeleteBooks(false)
                    }.start()
                }
            }
        }
    }

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {

        // 监听添加书籍事件
        ShelfInsideEvents.get().shelfBeanEvent.observe(lifecycleTag) { data ->
            if (data != null) {
                // Page info is updated before the books are appended with "ADD", and load-more
                // stays enabled only when hasMore equals 1.
                viewModel.updatePageInfo(data)
                shelfBooksOperatePresenter.onShelfDataChanged(data, "ADD")
                mViewBinding.refreshLayout.setLoadMoreState(data.hasMore == 1)
            }
        }

        ShelfEvents.getInstance().objectsEvent.observe(lifecycleTag) {
            // Any objectsEvent triggers a full refresh of the first page.
            viewModel.getShelfData(true)
        }

        // 监听操作事件
        AppHolder.getInstance().operationEvent().observe(lifecycleOwner, lifecycleTag) { bean ->
            mViewBinding.pendant.visibility = View.VISIBLE
            mViewBinding.pendant.setData2(bean)
        }

        // 监听编辑书籍事件
        ShelfEvents.getInstance().editBookEvent.observe(lifecycleTag) { model ->
            ShelfVM.isDeleteMode = model.isEditBook
            // Entering edit mode marks every book editable, clears all selections and then
            // preselects the book whose id matches model.bookId. For example, a long-press on b2
            // in [b1, b2, b3] leaves only b2 selected.
            if (ShelfVM.isDeleteMode) {
                if (viewModel.bookList.isNotEmpty()) {
                    for (i in 0 until viewModel.bookList.size) {
                        (viewModel.bookList[i] as ShelfBookInfo).isEditBook = true
                        (viewModel.bookList[i] as ShelfBookInfo).isSelected = false
                        if ((viewModel.bookList[i] as ShelfBookInfo).bookId == model.bookId) {
                            (viewModel.bookList[i] as ShelfBookInfo).isSelected = true
                        }
                    }
                }
                mViewBinding.drv.refreshCells()
                mViewBinding.bottomLayout.visibility = View.VISIBLE
            } else {
                mViewBinding.bottomLayout.visibility = View.GONE
                exitEditMode()
            }
        }

        // 监听选择书籍事件
        ShelfInsideEvents.get().shelfBookEvent.observe(lifecycleOwner, lifecycleTag) {
            // The selection is rebuilt from the isSelected flags on each event and replaces the
            // controller's list, so the two cannot drift apart.
            val selectedBooks: MutableList<ShelfBookInfo> = ArrayList()
            for (item in viewModel.bookList) {
                if ((item as ShelfBookInfo).isSelected) {
                    selectedBooks.add(item)
                }
            }
            shelfBooksOperatePresenter.selectedBooks = selectedBooks
            // The label shows the count; with zero selected the button is dimmed to half alpha and
            // made unclickable.
            if (shelfBooksOperatePresenter.selectedBooks.isNotEmpty()) {
                mViewBinding.tvDelete.text =
                    "删除所选(" + shelfBooksOperatePresenter.selectedBooks.size + ")"
                mViewBinding.tvDelete.alpha = 1f
                mViewBinding.tvDelete.isClickable = true
            } else {
                mViewBinding.tvDelete.text = "删除所选(0)"
                mViewBinding.tvDelete.alpha = 0.5f
                mViewBinding.tvDelete.isClickable = false
            }
        }

        // 监听用户信息变化，清空书架后重新加载
        PersonalSettingsSource.get().observeUserInfo().observe(lifecycleTag) {
            // On a user change, the data, list and cells are cleared before a fresh first-page
            // load, so books from the previous user are not shown in between.
            viewModel.viewModelScope.launch {
                viewModel.shelfData.value = null
                viewModel.bookList.clear()
                mViewBinding.drv.clearCells()
                viewModel.getShelfData(false)
            }
        }
        ReaderSettingsStore.instance.progress
            .observe(uiId) {
                // Null progress records are ignored.
                callUpdateBookAfterReading(it ?: return@observe)
            }
        ReaderSettingsStore.instance.exitAnimation
            .observe(lifecycleTag) {
                bookCoverAnimPresenter.playCloseAnimation(it)
            }
    }

    override fun observeViewModel(lifecycleOwner: LifecycleOwner) {

        // 监听初始化数据
        viewModel.shelfData.observe(lifecycleOwner) { data ->

            data?.let {
                // "REFRESH" replaces the whole list; a refresh that arrives in edit mode posts the
                // exit event so no stale selection survives. Null data is skipped.
                shelfBooksOperatePresenter.onShelfDataChanged(data, "REFRESH")
                mViewBinding.refreshLayout.handleLoadMoreResult(data.hasMore == 1)
                if (ShelfVM.isDeleteMode) {
                    ShelfEvents.getInstance().editBookEvent.post(EditBookMode(false))
                }
                // Before privacy consent, shelfLoadedEvent is posted after every non-null load.
                if (!BaseAppState.isAgreedPrivacy) {
                    AppHolder.getInstance().shelfLoadedEvent().post(null)
                }
            }

        }
        // 监听分页数据
        viewModel.shelfDataMore.observe(lifecycleOwner) {
            // Each further page is appended through bindShelfData.
            shelfBooksOperatePresenter.bindShelfData(it)
        }

    }

    override fun initPageState() {
        // The first load passes false, unlike pull-to-refresh, which passes true.
        viewModel.getShelfData(false)
        setPageName("书架")
        setPageId("shelf")
    }

    /***
     * 退出编辑模式
     */
    private fun exitEditMode() {
        // Every book is reset to non-editable and unselected, and the controller's selection is
        // cleared, before the cells are redrawn.
        if (viewModel.bookList.isNotEmpty()) {
            for (i in 0 until viewModel.bookList.size) {
                (viewModel.bookList[i] as ShelfBookInfo).isEditBook = false
                (viewModel.bookList[i] as ShelfBookInfo).isSelected = false
            }
        }
        shelfBooksOperatePresenter.selectedBooks.clear()
        mViewBinding.drv.refreshCells()
    }

    /***
     * 埋点参数
     */
    private fun trackShelfExposure() {
        DzTrackEvents.get()
            .hivePv()
            .setPType("shelf")
            .track()
    }

    /**
     * Applies a reading-progress record to the matching shelf cell. firstCell is the first cell
     * holding a ShelfBookInfo, which skips leading cells such as the banner. Records for books
     * with no matching cell are dropped.
     */
    private fun callUpdateBookAfterReading(bookInfo: BookInfo2) {
        // Only books on the shelf are applied. Any other record leaves the shelf untouched.
        if (bookInfo.addToShelf != 1) return
        val allCells = mViewBinding.drv.allCells ?: return
        if (allCells.isEmpty()) return
        val firstCell = allCells.find { it.data is ShelfBookInfo }
        val targetCell = allCells.find {
            val tempData = it.data
            tempData is ShelfBookInfo && tempData.bookId == bookInfo.bid
        } ?: return
        val item = targetCell.data as ShelfBookInfo

        // A marketing book only loses its corner tip; its chapter data and position stay
        // unchanged.
        if (item.isMarketingBook()) {
            item.cornerTips = null
            return
        }
        // Only an "upgrade" tip is cleared once the book has been read; any other tip is kept.
        if (item.cornerTips != null) {
            if (item.cornerTips?.type == "upgrade") {
                item.cornerTips = null
            }
        }
        item.chapterId = bookInfo.curCid
        item.chapterIndex = bookInfo.curIndex
        item.readToEnd = bookInfo.readToEnd == 1
        // 更新阅读记录后更新本地书架内容，如果要更新的书籍不是书架的第一本书，则把书籍放到最顶部
        if (firstCell != targetCell) {
            // 把当前cell放到顶部
            mViewBinding.drv.removeCell(targetCell)
            // The cell is moved to viewModel.pageType, the first position below the fixed leading
            // cells (banner and top adorn), rather than to index 0.
            mViewBinding.drv.addCell(viewModel.pageType, targetCell)
        } else {
            // A book that is already first keeps its place and is only redrawn with the new
            // progress.
            mViewBinding.drv.updateCell(targetCell, item)
        }
    }

    override fun createStatusComponent(): StatusComponent {
        // The status views are attached through attachWhenLaidOut on clTop instead of the default
        // placement.
        return super.createStatusComponent().attachWhenLaidOut(mViewBinding.clTop)
    }

    /***
     * 点击封面
     * @param ivBook 封面
     */
    override fun onBookClick(bean: ShelfBookInfo?, ivBook: ImageView) {
        // A null bean is ignored. A null bookId becomes an empty string for both the lookup and
        // the reader route.
        bean?.let { book ->
            lifecycleScope.launch {
                val bookId = book.bookId ?: ""
                // The local book is read on the IO dispatcher, and the reader route starts back on
                // the main thread; routeSource is null when the book is not stored locally.
                val shelfBook = withContext(Dispatchers.IO) {
                    BookDaoHolder.getBookDao().getBook(bookId)
                }
                ReaderMR.get().reader().apply {
                    this.bookId = bookId
                    chapterId = book.chapterId
                    fromType = "shelf"
                    routeSource = shelfBook?.source
                }.start()

                // The cover bitmap and cache key are kept in the view model for the close
                // animation. isNeedRefresh is reset here and set to true only for marketing books,
                // so refreshOnResume reloads for those. Other books scroll to the top after 500
                // ms, matching the move-to-top done by callUpdateBookAfterReading.
                viewModel.isNeedRefresh = false
                viewModel.cover = BitmapUtils.drawableToBitmap(ivBook.drawable)
                viewModel.cacheKey = book.bookId
                // 营销书籍标记需要刷新，其他书籍滚动到顶部
                if (book.isMarketingBook()) {
                    viewModel.isNeedRefresh = true
                } else {
                    TaskManager.delayTask(500) {
                        mViewBinding.drv.scrollToPosition(0)
                    }
                }
            }
        }
    }

    /***
     * 长按封面
     * @param bookId 书籍id
     */
    override fun onBookLongClick(bookId: String?) {
        // The long-pressed id is carried in the event so the editBookEvent observer can preselect
        // that book.
        ShelfEvents.getInstance().editBookEvent.post(EditBookMode(true, bookId))
    }

    /***
     * onResume时页面曝光埋点
     */
    override fun onResume() {
        trackShelfExposure()
        super.onResume()
        // The refresh is delayed by 500 ms while a cover animation runs; otherwise it is posted
        // with no delay.
        val defaultUIHandler = Handler(Looper.getMainLooper())
        defaultUIHandler.postDelayed({
            refreshOnResume()
        }, if (bookCoverAnimPresenter.isAnimating()) 500L else 0L)
    }

    private fun refreshOnResume() {
        // The list reloads only when checkNeedRefresh reports a change. Afterwards both the
        // animating flag and isNeedRefresh are cleared, so the next resume starts from false.
        viewModel.checkNeedRefresh(
            bookCoverAnimPresenter.isAnimating(),
            viewModel.isNeedRefresh
        ) { changed ->
            if (changed) {
                viewModel.getShelfData(true)
            }
        }
        bookCoverAnimPresenter.setAnimating(false)
        viewModel.isNeedRefresh = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cover view is removed after super.onDestroy.
        bookCoverAnimPresenter.removeCoverView()
    }

}

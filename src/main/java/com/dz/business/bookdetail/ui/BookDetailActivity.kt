/*
 * Shows one book's detail page. It asks the view model to load the detail for the routed book id,
 * then binds each emitted result either to the full detail layout or to the removed-book layout.
 * Bound data is kept in a field that the click handlers and tracking read later. Adding to the
 * shelf goes through ShelfService with a shared callback, and shelf operation events for the same
 * book update the read bar's shelf state. The read button and the next-chapter action open the
 * reader, and the catalogue opens the reader catalog.
 */
package com.dz.business.bookdetail.ui

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import app.chapter.BookInfo2
import app.toast.ToastUtils
import com.dz.business.base.reader.ReaderMR
import com.dz.business.base.shelf.ShelfCallback
import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.shelf.ShelfService
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.bookdetail.R
import com.dz.business.bookdetail.data.BookDetailData
import com.dz.business.bookdetail.databinding.BookdetailActivityBinding
import com.dz.business.bookdetail.ui.component.BookDetailChapterContentComp
import com.dz.business.bookdetail.ui.component.BookDetailReadLayoutComp
import com.dz.business.bookdetail.ui.component.BookDetailTitleBarComp
import com.dz.business.bookdetail.vm.BookDetailVM
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.foundation.network.requester.RequestException
import track.trackClick

class BookDetailActivity : BaseActivity<BookdetailActivityBinding, BookDetailVM>() {
    /**
     * Last value passed to bindBookDetail. It is null until the first emission, so route source
     * and tracking ids fall back to empty strings before then.
     */
    private var bookDetailData: BookDetailData? = null

    override fun getMaxInstanceSize(): Int {
        return 2
    }

    override fun shouldSkipTrack(): Boolean {
        return true
    }

    /**
     * One callback instance is shared by every add-shelf request made from the read bar.
     */
    private val shelfListener: ShelfListener = ShelfListener()

    /**
     * 内容滚动时更新标题栏
     */
    private val scrollListener: ScrollListener = ScrollListener()

    /**
     * 加入书架结果回调
     */
    inner class ShelfListener : ShelfCallback() {
        override fun onSuccess(bookInfo: BookInfo2) {
            ToastUtils.showIfNotEmpty(getString(R.string.bookdetail_add_shelf_success))
            val addShelf = bookInfo.addToShelf
            // A missing addToShelf flag is treated as 1.
            mViewBinding.readLayout.updateAddShelfState(addShelf ?: 1)
            // The ad id falls back to an empty string when no detail has been bound yet.
            DzTrackEvents.get().hiveClick().setModule("sjxq").setZone("jrsj")
                .setAdid(bookDetailData?.bookDetail?.bookId ?: "").track()
        }

        override fun onComplete() {
        }

        override fun onError(e: RequestException) {
            ToastUtils.showIfNotEmpty(getString(R.string.bookdetail_add_shelf_failed))
        }
    }

    /**
     * 滚动监听器
     */
    inner class ScrollListener : NestedScrollView.OnScrollChangeListener {
        /**
         * The raw vertical offset y drives the title alpha. updateContentVisibility passes 0 for
         * the detail layout and 255 for the removed layout.
         */
        override fun onScrollChange(v: NestedScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
            // 设置标题栏透明度
            mViewBinding.titleBar.updateTitleAlpha(y)
        }
    }

    /**
     * 更新内容可见属性
     * @param isShowContent true,显示详情页内容，false,显示原来下架布局
     */
    private fun updateContentVisibility(isShowContent: Boolean) {
        // Resets the title alpha to 0, the same value a scroll offset of 0 gives. The removed
        // branch fixes it at 255 because that layout has no scroll view to drive it.
        if (isShowContent) {
            mViewBinding.titleBar.updateTitleAlpha(0)
            mViewBinding.bookRemove.visibility = View.GONE
            mViewBinding.nsvLayout.setVisibility(View.VISIBLE)
            mViewBinding.readLayout.setVisibility(View.VISIBLE)
        } else {
            mViewBinding.titleBar.updateTitleAlpha(255)
            mViewBinding.nsvLayout.setVisibility(View.GONE)
            mViewBinding.readLayout.setVisibility(View.GONE)
            mViewBinding.bookRemove.visibility = View.VISIBLE
        }
    }

    private fun openReader() {
        val intent = ReaderMR.instance().reader()
        // Uses the routed id rather than bookDetailData, so the reader can open before detail data
        // arrives. routeSource is still empty at that point.
        intent.bookId = mViewModel.routeIntent?.bookId ?: ""
        intent.routeSource = getRouteSourceValue()
        intent.start()
    }

    private fun trackBookDetailPv() {
        // Called from bindBookDetail, so each reload, such as after the countdown, sends another
        // page view.
        DzTrackEvents.get().hiveBookDetailPv()
            .withBookId(mViewModel.routeIntent?.bookId.toString())
            .withChapterId(bookDetailData?.chapterInfo?.chapterId)
            .withSource(mViewModel.routeIntent?.routeSource).setPType("book_detail").track()
    }

    override fun initListener() {
        //状态栏字体为黑色
        immersionBar.statusBarDarkFont(true, 0f).navigationBarColor(R.color.common_card_FFFFFFFF)
            .navigationBarDarkIcon(!DeviceUtils2.isDarkMode(this))
            .statusBarDarkFont(!DeviceUtils2.isDarkMode(this)).init()
    }

    override fun onUiLifecycleChanged(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        // Applies only events whose bid matches the routed book id. TextUtils.equals also counts
        // two nulls as a match.
        ShelfEvents.get().operationEvent.observe(lifecycleOwner, lifecycleTag) { event ->
            val bookId = event.bid
            if (TextUtils.equals(bookId, mViewModel.routeIntent?.bookId)) {
                // A missing addToShelf on the event falls back to 1, the same as the shelf
                // callback.
                mViewBinding.readLayout.updateAddShelfState(event.addToShelf ?: 1)
            }
        }
    }

    override fun createStatusComponent(): StatusComponent = StatusComponent.create(this)
        .attachWhenLaidOut(mViewBinding.titleBar)

    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        // Every emission, including null, is rebound, so a reload replaces the whole page state.
        mViewModel.detailData.observe(lifecycleOwner) {
            bindBookDetail(it)
        }
    }

    override fun initStatusBar() {
        setPageTitle("书籍详情")
        // Starts the detail load, which passes an empty id when the route carries none.
        mViewModel.loadBookDetail(mViewModel.routeIntent?.bookId ?: "")
    }

    override fun initFragment() {
        // Pushes the title bar content below the status bar. The post waits for layout so the
        // measured height includes this padding.
        mViewBinding.titleBar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0)
        mViewBinding.titleBar.post { adjustBookInfoTopMargin() }
    }

    private fun getRouteSourceValue(): String {
        // Builds the trace JSON from the bound book's id and name, or returns an empty string when
        // nothing is bound.
        return bookDetailData?.let {
            mViewModel.buildTraceJson(
                it.bookDetail.bookId, it.bookDetail.bookName
            )
        } ?: ""
    }

    /**
     * 绑定数据
     */
    private fun bindBookDetail(data: BookDetailData?) {
        // Stored first so that trackBookDetailPv and getRouteSourceValue below already see the new
        // data.
        bookDetailData = data
        getContainerProps().bookId = bookDetailData?.bookDetail?.bookId
        getContainerProps().bookName = bookDetailData?.bookDetail?.bookName
        trackBookDetailPv()

        // 详情数据可见性
        if (data?.bookDetail?.canShow() == true) {
            val bookDetail = data.bookDetail
            val rankInfo = data.rankInfo
            updateContentVisibility(true)
            bookDetail?.let {
                // 上部背景图片
                mViewBinding.topBg.setGradualChangeBg(it.coverWap)
                // 标题栏书名与书籍信息
                mViewBinding.titleBar.setData2(it.bookName)
                mViewBinding.bookInfo.setData(
                    it.coverWap,
                    it.bookCoverTag,
                    it.bookName,
                    it.author,
                    it.totalWordSize,
                    it.statusTips,
                    rankInfo?.tagName ?: "",
                    rankInfo?.rankName ?: "",
                    rankInfo?.index ?: "",
                    rankInfo?.tagId ?: ""
                )

                //书籍，评分，简介，目录
                mViewBinding.bookInfo.bookNameView.post {
                    it.let {
                        mViewBinding.bookGrade.setData(
                            it.bookScoreVo,
                            it.readNumTips,
                            it.readNumUnit
                        )
                        mViewBinding.bookGrade.setVisibility(View.VISIBLE)
                        mViewBinding.bookBriefIntroduction.setData(
                            it.introduction,
                            it.tags
                        )
                        mViewBinding.bookBriefIntroduction.setVisibility(View.VISIBLE)
                        mViewBinding.bookCatalogue.setData(
                            it.newest,
                            it.lastChapterName,
                            it.lastChapterUtime
                        )
                        mViewBinding.bookCatalogue.setVisibility(View.VISIBLE)
                        mViewBinding.readLayout.setData(
                            it.isAddBookShelf,
                            it.readButtonTips,
                            it.limitCountTime
                        )
                    }
                }
            }

            // 章节内容
            data.chapterInfo?.let {
                mViewBinding.bookChapterContent.setData(it.chapterName, it.content)
                mViewBinding.bookChapterContent.setVisibility(View.VISIBLE)
            }
        } else {
            updateContentVisibility(false)
        }
    }

    private fun adjustBookInfoTopMargin() {
        // Requires bookInfo to be a child of a ConstraintLayout.
        val params: ViewGroup.MarginLayoutParams =
            mViewBinding.bookInfo.getLayoutParams() as ConstraintLayout.LayoutParams
        // Example: a title bar 200px tall, status-bar padding included, plus 12dp (36px at density
        // 3) gives a top margin of 236px.
        params.topMargin = mViewBinding.titleBar.height + DimenUtils.dp2px(12)
        mViewBinding.bookInfo.setLayoutParams(params)
    }

    @SuppressLint("NewApi")
    override fun initLast() {
        mViewBinding.titleBar.mActionListener = object :
            BookDetailTitleBarComp.BookDetailTitleBarListener {
            override fun onBackClick() {
                // Skips finish when the activity is already destroyed.
                if (!isDestroyed) {
                    finish()
                }
            }
        }

        //点击目录
        mViewBinding.bookCatalogue.setClickListener {
            // Before any data is bound, a click opens nothing but is still tracked below.
            val data = bookDetailData
            if (data != null) {
                val intent = ReaderMR.instance().readerCatalog()
                intent.bookId = data.bookDetail.bookId
                // The chapter id and index come from the sample chapter and are null when it is
                // absent.
                intent.chapterId = data.chapterInfo?.chapterId
                intent.chapterIndex = data.chapterInfo?.index
                intent.routeSource = getRouteSourceValue()
                intent.isFromBookDetail = true
                // Uses the same keep animation for both the enter and exit transitions.
                intent.overridePendingTransition(R.anim.common_ac_out_keep, R.anim.common_ac_out_keep)
                    .start()
            }
            it.trackClick(null, "目录")
        }

        //阅读按钮监听事件
        mViewBinding.readLayout.mActionListener = object : BookDetailReadLayoutComp.ActionListener {
            /** 跳转阅读 **/
            override fun onReadClick() {
                openReader()
            }

            /** 加入书架 **/
            override fun onAddShelfClick() {
                // Requests the shelf add with the routed id, an empty second argument, the trace
                // JSON and the page name. The result arrives in shelfListener.
                ShelfService.get()?.requestShelf(
                    mViewModel.routeIntent?.bookId ?: "",
                    "",
                    getRouteSourceValue(),
                    "书籍详情页",
                    shelfListener
                )
            }

            /** 刷新书籍详情数据 **/
            override fun onCountDownFinish() {
                // Reloading re-emits detailData, which rebinds the whole page and sends a new page
                // view.
                mViewModel.loadBookDetail(mViewModel.routeIntent?.bookId ?: "")
            }
        }

        //书籍内容监听事件
        mViewBinding.bookChapterContent.mActionListener =
            object : BookDetailChapterContentComp.ChapterContentActionListener {
                override fun onReadNextChapter() {
                    // Opens the reader the same way the read button does.
                    openReader()
                }

            }

        // Scroll changes drive the title bar alpha through scrollListener.
        mViewBinding.nsvLayout.setOnScrollChangeListener(scrollListener)

        clickEventHandler.setIgnoreFilterProvider { false }

    }
}

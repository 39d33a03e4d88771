/*
 * Shows a book's chapter catalog as a panel that slides in from the left over a fading background,
 * and slides back out before the activity really finishes. The view model supplies the launch
 * intent, book info, chapter list, batch-download progress and batch-button state as LiveData, and
 * the observers in onUiLifecycleBound turn these into header text, list cells and download UI.
 * applyTheme writes colour and icon resources into ReaderCatalogTheme, and refreshColors then
 * reads them back, so refreshColors must run after applyTheme. Tapping a chapter routes to the
 * reader; unless the catalog was opened from book detail, the exit animation plays first.
 */
package com.dz.business.reader.ui.page

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.toast.ToastUtils
import com.dz.business.base.reader.ReaderMR
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.reader.R
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.databinding.ReaderCatalogActivityBinding
import com.dz.business.reader.ui.component.CatalogItemComp
import com.dz.business.reader.ui.component.CatalogTopBean
import com.dz.business.reader.ui.component.ChapterItemBean
import com.dz.business.reader.utils.ReaderCatalogTheme
import com.dz.business.reader.utils.ReaderStyles
import com.dz.business.reader.utils.MenuVisibilityHelper
import com.dz.business.reader.vm.ReaderCatalogVM
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.ScreenUtils
import app.recycler.cell.RecyclerCell
import com.gyf.immersionbar.BarHide
import kotlin.math.abs

class ReaderCatalogActivity : BaseActivity<ReaderCatalogActivityBinding, ReaderCatalogVM>() {
    /**
     * Read from the catalog intent; it selects system dark mode over the reader's night mode for
     * theming, picks the bar styling and skips the exit slide on chapter taps.
     */
    private var fromBookDetail = false
    /**
     * Stays false until the exit animation has ended, so the first finish() call animates and only
     * the re-entrant call reaches super.finish().
     */
    private var closeAnimDone = false
    /**
     * Chapter position from the intent, set in initStatusBar; chapterId also serves as the
     * starting point for batch loading.
     */
    private var chapterId: String? = ""
    private var chapterIndex: Int? = 0
    override fun initListener() {
        val intent = viewModel.catalogIntent()
        fromBookDetail = intent?.isFromBookDetail ?: false
        // fromBookDetail has to be assigned before this call, because updateStatusBar branches on
        // it.
        updateStatusBar()
    }

    override fun initLast() {
        // Tapping outside the list goes through the overridden finish(), so the slide-out still
        // plays.
        setClickListener(viewBinding.llBg) {
            finish()
        }
        // When scrolling through the scroll bar stops, the view model's current chapter is
        // re-synced from the visible range.
        viewBinding.scrollBar.setStopScrollListener { onScrollStopped() }

        setClickListener(viewBinding.llBatchLoad) {
            // Taps are ignored while a download is running, so they can neither restart nor cancel
            // it.
            if (viewBinding.loadProgress.isDownloading()) {
                return@setClickListener
            }
            // Uses the intent's chapter id, or the view model default when that is null; if both
            // are null or empty, the batch load is cancelled instead of started.
            val batchChapterId = chapterId ?: viewModel.defaultChapterId()
            if (!batchChapterId.isNullOrEmpty()) {
                viewModel.startBatchLoad(chapterId ?: viewModel.defaultChapterId() ?: "")
            } else {
                viewModel.cancelBatchLoad()
            }
        }

        setClickListener(viewBinding.tvSort) {
            viewModel.toggleSort()
            // The label and icon follow the direction after the toggle: one label when descending,
            // the other when ascending.
            viewBinding.tvSort.text =
                if (viewModel.isDescending()) "\u5012\u5E8F" else "\u6B63\u5E8F"
            viewBinding.tvSort.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(this, resolveSortIcon()),
                null,
                null
            )

            // Jumps to index 0 when descending, or to the last index otherwise; with 500 rows in
            // ascending order the target is 499. Throws if the list has no adapter.
            val newPosition = if (viewModel.isDescending()) {
                0
            } else {
                viewBinding.rv.adapter!!.itemCount - 1
            }
            viewModel.scrollToChapter(
                newPosition,
                null
            )
        }
    }

    override fun initStatusBar() {
        // The panel starts shifted left by the screen width minus toPx(75): on a 1080px screen
        // where that call returns 200, it starts at -880 and slides to 0 over 400 ms while the
        // background fades in.
        viewBinding.viewBg.alpha = 0f
        val startX =
            -ScreenUtils.getScreenWidth().toFloat() + DimenUtils.toPx(75)
        viewBinding.rootLayout.translationX = startX
        viewBinding.rootLayout.visibility = View.VISIBLE
        viewBinding.viewBg.animate().alpha(1f).setDuration(400).start()
        viewBinding.rootLayout.animate().translationX(0f).setDuration(400).start()
        applyTheme()
        chapterIndex = viewModel.catalogIntent()?.chapterIndex
        chapterId = viewModel.catalogIntent()?.chapterId
        // Header views stay hidden until the book-info observer makes them visible again.
        setViewsVisibility(View.INVISIBLE)

        // Index and id come straight from the intent and either may be null.
        viewModel.scrollToChapter(chapterIndex, chapterId)
    }

    override fun overrideExitTransition() {
        // No system transition is used, because the closing slide is run by animateOut.
        overridePendingTransition(
            R.anim.common_ac_none,
            R.anim.common_ac_none
        )
    }

    override fun createStatusComponent(): StatusComponent {
        return viewBinding.statusCom
    }

    override fun finish() {
        // Marked as finishing on every call; the first call only starts animateOut, whose callback
        // sets the flag and calls finish() again.
        viewModel.setFinishing(true)
        if (closeAnimDone) {
            super.finish()
        } else {
            animateOut {
                closeAnimDone = true
                finish()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        // Fills the header from the book info, shows 0 when the total chapter count is null, and
        // then reveals the header views.
        viewModel.bookInfoLiveData().observe(lifecycleOwner) { info ->
            viewBinding.compTop.setData2(
                CatalogTopBean(
                    bookCoverUrl = info.coverWap,
                    bookName = info.bookName,
                    author = info.author,
                    bookId = info.bookId,
                    isFromBookDetail = fromBookDetail
                )
            )
            viewBinding.tvTotalChapter.text = (info.totalChapterNum ?: 0).toString()
            setViewsVisibility(View.VISIBLE)
        }

        viewModel.batchLoadLiveData().observe(lifecycleOwner) { bean ->
            val updated = bean.bean
            val position = bean.updatePosition
            // A single changed chapter is rebound only when both the bean and its position are
            // present; the cell is updated both directly and through a payload refresh.
            if (updated != null && position != null) {
                viewBinding.rv.getCell(position)?.setData(updated)
                viewBinding.rv.updateCellPayload(position, updated)
            }
            viewBinding.loadProgress.setDownloadProgress(
                bean.totalCount,
                bean.downLoadSize
            )
            // Counts as finished when the downloaded count reaches the total: 10 of 10 finishes,
            // and so does a total of 0. It then restores the button, hides the progress and
            // toasts; otherwise the progress replaces the button.
            if (bean.totalCount <= bean.downLoadSize) {
                viewBinding.tvBatchLoad.visibility = View.VISIBLE
                viewBinding.loadProgress.visibility = View.GONE
                ToastUtils.showIfNotEmpty("\u4E0B\u8F7D\u5B8C\u6210")
            } else {
                viewBinding.tvBatchLoad.visibility = View.GONE
                viewBinding.loadProgress.visibility = View.VISIBLE
            }
        }

        viewModel.chapterListLiveData().observe(lifecycleOwner) { list ->
            val cells = viewBinding.rv.getAllCells()
            var start = 0
            var end = cells.size - 1
            // The list is rebuilt when the view model reports a reversal or the chapter count
            // differs from the current cell count; otherwise only a range of existing cells is
            // rebound.
            val isFullRefresh = viewModel.isReversed() || cells.size != list.size
            if (!isFullRefresh) {
                // Same number of chapters: rebind only the changed range
                if (viewModel.isDescending()) {
                    // In descending order, view-model positions match cell indices, so cells
                    // firstPosition..lastPosition are rebound, but only when first is smaller than
                    // last.
                    if (viewModel.firstPosition() < viewModel.lastPosition()) {
                        start = viewModel.firstPosition()
                        end = viewModel.lastPosition()

                        for (i in start..end) {
                            cells[i]?.setData(list[i])
                        }
                        viewBinding.rv.refresh()
                    }
                } else {
                    // In ascending order, positions are mirrored from the end: with 100 cells (end
                    // 99), first 10 and last 20 give indices 79..89. The range is clamped to
                    // 0..end and rebound only if it spans more than one index.
                    start = end - viewModel.lastPosition()
                    val candidateEnd = end - viewModel.firstPosition()
                    val rangeStart = if (start >= 0) start else 0
                    val rangeEnd = if (candidateEnd <= end) candidateEnd else end
                    if (rangeStart < rangeEnd) {
                        for (i in rangeStart..rangeEnd) {
                            cells[i]?.setData(list[i])
                        }
                        viewBinding.rv.refresh()
                    }
                }
            } else {
                // A full refresh clears the adapter and builds one CatalogItemComp cell per
                // chapter, all sharing infoActionListener.
                viewBinding.rv.adapter.clear()

                val newCells = mutableListOf<RecyclerCell<*>>()
                val itemListener = infoActionListener
                list.forEach { item ->
                    val cell = RecyclerCell<ChapterItemBean>().apply {
                        setCellClass(CatalogItemComp::class.java)
                        setData(item)
                        setCellListener(itemListener)
                    }
                    newCells.add(cell)
                }
                viewBinding.rv.addCells(newCells)
                // After a reversal the list jumps to the top; otherwise it goes to the view
                // model's scroll position (0 when null), aligned to the top edge.
                if (viewModel.isReversed()) {
                    viewBinding.rv.scrollToPosition(0)
                } else {
                    (viewBinding.rv.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(viewModel.scrollPosition() ?: 0, 0)
                }
                viewBinding.tvTotalChapter.text = cells.size.toString()
                // The refreshing flag is cleared only on this full-rebuild path.
                viewModel.setRefreshing(false)
            }
        }

        viewModel.batchBtnLiveData().observe(lifecycleOwner) { bean ->
            if (viewBinding.loadProgress.isDownloading()) {
                return@observe
            }
            // The button is hidden when batch loading is unsupported or its text is null or empty.
            if (!bean.supportBatch || bean.btnText.isNullOrEmpty()) {
                viewBinding.llBatchLoad.visibility = View.GONE
            } else {
                viewBinding.llBatchLoad.visibility = View.VISIBLE
                viewBinding.tvBatchLoad.visibility = View.VISIBLE
                viewBinding.tvBatchLoad.text = bean.btnText
                viewBinding.loadProgress.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If the activity is destroyed during a download, one toast reports the chapter count when
        // it is above 0, and a different message is shown otherwise.
        if (viewBinding.loadProgress.isDownloading()) {
            if (viewModel.downloadCount() > 0) {
                ToastUtils.showIfNotEmpty("\u672C\u6B21\u4E0B\u8F7D" + viewModel.downloadCount() + "\u7AE0")
            } else {
                ToastUtils.showIfNotEmpty("\u4E0B\u8F7D\u5DF2\u4E2D\u6B62")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Bar styling is reapplied on each resume.
        updateStatusBar()
    }

    override fun initFragment() {
        // Without an item animator, range rebinds and payload updates redraw in place with no
        // change animations.
        viewBinding.rv.itemAnimator = null

        // The custom scroll bar tracks this list; its stop listener is set in initLast.
        viewBinding.scrollBar.setRecyclerView(viewBinding.rv)
        setPageTitle("\u76EE\u5F55")
    }

    /**
     * Apply theme to status/navigation bar appearance.
     */
    private fun updateStatusBar() {
        // Opened from book detail: a fixed navigation bar colour, dark navigation icons unless the
        // system is in dark mode, a dark status-bar font and visible bars. Otherwise the bars are
        // made transparent.
        if (fromBookDetail) {
            immersionBar
                .navigationBarColor(R.color.common_card_FFFFFFFF)
                .navigationBarDarkIcon(!DeviceUtils2.isDarkMode(this))
                .statusBarDarkFont(true, 0.0f)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init()
        } else {
            immersionBar
                .transparentBar()
                .init()

            MenuVisibilityHelper.applyVisibility(this, 1, false)
        }
    }

    private fun applyTheme() {
        // The night decision comes from system dark mode when opened from book detail and from
        // ReaderStyles otherwise; refreshColors then applies the chosen resources.
        if (fromBookDetail) {
            if (DeviceUtils2.isDarkMode(this)) {
                applyNightTheme()
            } else {
                applyLightTheme()
            }
        } else {
            if (ReaderStyles.isNightMode()) {
                applyNightTheme()
            } else {
                applyLightTheme()
            }
        }
        refreshColors()
    }

    private fun applyLightTheme() {
        // Book-detail entries use one fixed background pair; reader entries choose by colour style
        // index 0 to 3, and any other index falls back to style 0. The setNightBg setters hold the
        // backgrounds in light mode too.
        if (fromBookDetail) {
            ReaderCatalogTheme.setNightBgRootColor(R.color.reader_catalog_bg_root_detail)
            ReaderCatalogTheme.setNightBgListColor(R.color.reader_catalog_bg_list_detail)
        } else {
            when (ReaderStyles.getColorStyleIndex()) {
                0 -> {
                    ReaderCatalogTheme.setNightBgRootColor(R.color.reader_catalog_bg_root_0)
                    ReaderCatalogTheme.setNightBgListColor(R.color.reader_catalog_bg_list_0)
                }

                1 -> {
                    ReaderCatalogTheme.setNightBgRootColor(R.color.reader_catalog_bg_root_1)
                    ReaderCatalogTheme.setNightBgListColor(R.color.reader_catalog_bg_list_1)
                }

                2 -> {
                    ReaderCatalogTheme.setNightBgRootColor(R.color.reader_catalog_bg_root_2)
                    ReaderCatalogTheme.setNightBgListColor(R.color.reader_catalog_bg_list_2)
                }

                3 -> {
                    ReaderCatalogTheme.setNightBgRootColor(R.color.reader_catalog_bg_root_3)
                    ReaderCatalogTheme.setNightBgListColor(R.color.reader_catalog_bg_list_3)
                }

                else -> {
                    ReaderCatalogTheme.setNightBgRootColor(R.color.reader_catalog_bg_root_0)
                    ReaderCatalogTheme.setNightBgListColor(R.color.reader_catalog_bg_list_0)
                }
            }
        }

        // Text colours and icons are the same for every light background.
        ReaderCatalogTheme.setCommonTextColor(R.color.reader_catalog_bg_common_text)
        ReaderCatalogTheme.setHintTextColor(R.color.reader_catalog_book_name_text)
        ReaderCatalogTheme.setTitleTextColor(R.color.reader_catalog_author_text)
        ReaderCatalogTheme.setSubTextColor(R.color.reader_catalog_sort_text)
        ReaderCatalogTheme.setDividerColor(R.color.reader_catalog_divider_color)
        ReaderCatalogTheme.setReadingChapterTextColor(R.color.reader_catalog_chapter_reading_text)
        ReaderCatalogTheme.setLoadedChapterTextColor(R.color.reader_catalog_chapter_loaded_text)
        ReaderCatalogTheme.setChapterUnloadTextColor(R.color.reader_catalog_chapter_unload_text)
        ReaderCatalogTheme.setChapterLockedTextColor(R.color.reader_catalog_chapter_batchLoad_text)
        ReaderCatalogTheme.setArrowRightIcon(R.drawable.reader_ic_arrow_right2)
        ReaderCatalogTheme.setLockIcon(R.drawable.reader_ic_lock)
        ReaderCatalogTheme.setDownloadIcon(R.drawable.reader_ic_download)
    }

    private fun applyNightTheme() {
        // The night theme uses one fixed set of resources, whatever the colour style index or
        // entry point.
        ReaderCatalogTheme.setNightBgRootColor(R.color.reader_catalog_night_bg_root)
        ReaderCatalogTheme.setNightBgListColor(R.color.reader_catalog_night_bg_list)
        ReaderCatalogTheme.setHintTextColor(R.color.reader_catalog_night_bg_book_name_text)
        ReaderCatalogTheme.setTitleTextColor(R.color.reader_catalog_night_bg_author_text)
        ReaderCatalogTheme.setSubTextColor(R.color.reader_catalog_night_sort_text)
        ReaderCatalogTheme.setDividerColor(R.color.reader_catalog_night_divider_color)
        ReaderCatalogTheme.setCommonTextColor(R.color.reader_catalog_night_bg_common_text)
        ReaderCatalogTheme.setReadingChapterTextColor(R.color.reader_catalog_night_chapter_reading_text)
        ReaderCatalogTheme.setLoadedChapterTextColor(R.color.reader_catalog_night_chapter_loaded_text)
        ReaderCatalogTheme.setChapterUnloadTextColor(R.color.reader_catalog_night_chapter_unload_text)
        ReaderCatalogTheme.setChapterLockedTextColor(R.color.reader_catalog_night_chapter_batchLoad_text)
        ReaderCatalogTheme.setArrowRightIcon(R.drawable.reader_ic_arrow_right2_night)
        ReaderCatalogTheme.setLockIcon(R.drawable.reader_ic_lock_night)
        ReaderCatalogTheme.setDownloadIcon(R.drawable.reader_ic_download_night)
    }

    /**
     * The header block, chapter total and sort button are always shown or hidden together.
     */
    private fun setViewsVisibility(visibility: Int) {
        viewBinding.compTop.visibility = visibility
        viewBinding.llTotalChapter.visibility = visibility
        viewBinding.tvSort.visibility = visibility
    }

    private fun refreshColors() {
        // The scroll bar's night style uses the same rule as applyTheme, so it matches the chosen
        // theme.
        viewBinding.scrollBar.setBarIsNightStyle(
            if (fromBookDetail) {
                DeviceUtils2.isDarkMode(this)
            } else {
                ReaderStyles.isNightMode()
            }
        )

        // All colours below are read from ReaderCatalogTheme, so they reflect whatever applyTheme
        // last stored.
        viewBinding.rootLayout.setBackgroundColor(
            ContextCompat.getColor(
                this,
                ReaderCatalogTheme.getNightBgRootColor()
            )
        )
        viewBinding.rv.setBackgroundColor(
            ContextCompat.getColor(
                this,
                ReaderCatalogTheme.getNightBgListColor()
            )
        )
        viewBinding.compTop.getStatus()
        viewBinding.tvGong.setTextColor(
            ContextCompat.getColor(
                this,
                ReaderCatalogTheme.commonTextColor
            )
        )
        viewBinding.tvTotalChapter.setTextColor(
            ContextCompat.getColor(
                this,
                ReaderCatalogTheme.commonTextColor
            )
        )
        viewBinding.tvZhang.setTextColor(
            ContextCompat.getColor(
                this,
                ReaderCatalogTheme.commonTextColor
            )
        )
        viewBinding.tvSort.setTextColor(
            ContextCompat.getColor(
                this,
                ReaderCatalogTheme.getSubTextColor()
            )
        )
        viewBinding.tvBatchLoad.setTextColor(
            ContextCompat.getColor(
                this,
                ReaderCatalogTheme.getChapterLockedTextColor()
            )
        )

        viewBinding.tvSort.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(this, resolveSortIcon()),
            null,
            null
        )

        // The download icon sits at the end side of the batch button text.
        viewBinding.tvBatchLoad.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(this, ReaderCatalogTheme.getDownloadIcon()),
            null
        )
    }

    /**
     * Shared by every chapter cell. From book detail the reader opens at once; otherwise it opens
     * only after the slide-out animation ends.
     */
    private val infoActionListener: CatalogItemComp.ActionListener = object :
        CatalogItemComp.ActionListener {
        override fun onChapterClick(readChapterId: String) {
            if (fromBookDetail) {
                openReaderAt(readChapterId)
            } else {
                animateOut { openReaderAt(readChapterId) }
            }
        }
    }

    private fun openReaderAt(chapterId: String?) {
        // TTS that is playing or loading is paused before the reader is opened.
        if (TtsPlaybackController.instance.isPlayingOrLoading()) {
            TtsPlaybackController.instance.pausePlayback(false)
        }

        with(ReaderMR.get().reader()) {
            // Throws if the intent or its bookId is null.
            bookId = viewModel.catalogIntent()?.bookId!!
            this.chapterId = chapterId
            routeSource = viewModel.catalogIntent()?.routeSource

            // When the catalog came from the reader, CLEAR_TOP with SINGLE_TOP brings an existing
            // reader back to the front instead of stacking a new one.
            if (TextUtils.equals(viewModel.catalogIntent()?.referrer, "reader")) {
                setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }

            start()
        }
    }

    private fun syncScrollPosition() {
        val first = viewBinding.rv.getFirstVisibleItemPosition()
        val last = viewBinding.rv.getLastVisibleItemPosition()
        // Takes the middle of the visible rows: first 40 and last 50 give 45.
        val middle = first + ((last - first) / 2)

        val currentIndex = viewModel.currentIndex()
        // Descending uses the middle row as the index; ascending mirrors it, so with 500 rows 45
        // becomes 455. The name isScrollDown holds this index.
        val isScrollDown = if (viewModel.isDescending()) {
            middle
        } else {
            viewBinding.rv.adapter!!.itemCount - middle
        }
        // The view model is told to move only when the index differs from its current one by more
        // than 20.
        if (abs(currentIndex - isScrollDown) > 20) {
            viewModel.scrollToChapter(isScrollDown, null)
        }
    }

    private fun onScrollStopped() {
        syncScrollPosition()
    }

    private fun animateOut(onEnd: () -> Unit) {
        // Uses the same 400 ms duration and off-screen offset as the entry animation in
        // initStatusBar.
        viewBinding.viewBg.animate().alpha(0f).setDuration(400L).start()
        val exitX =
            -ScreenUtils.getScreenWidth().toFloat() + DimenUtils.toPx(75)
        viewBinding.rootLayout.animate().translationX(exitX).setDuration(400L)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // onEnd runs only here; a cancelled animation does not call it.
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            }).start()
    }

    private fun resolveSortIcon(): Int {
        // Chooses the descending or ascending drawable, and its night variant when either the
        // reader's night mode or system dark mode is on, whichever entry point was used.
        return if (viewModel.isDescending()) {
            if (ReaderStyles.isNightMode() || DeviceUtils2
                    .isDarkMode(this)
            ) {
                R.drawable.reader_ic_sort_d_night
            } else {
                R.drawable.reader_ic_sort_d
            }
        } else {
            if (ReaderStyles.isNightMode() || DeviceUtils2
                    .isDarkMode(this)
            ) {
                R.drawable.reader_ic_sort_z_night
            } else {
                R.drawable.reader_ic_sort_z
            }
        }
    }
}

/*
 * Runs the book reader screen: it hosts the XoReader view and hands its callbacks, block views,
 * menus, catalog navigation and batch ordering to presenter objects that share this activity, its
 * ReaderVM and the view binding. ReaderVM LiveData drives the screen: shelf data supplies the
 * cover and book info, chapter load results go to LoadResultPresenter, and the TTS flag enables or
 * tears down speech playback. Back presses close TTS overlays one layer per press before stopping
 * playback and finally leaving through a 600 ms debounce. Leaving calls finish, which may wait for
 * the menu hide animation, then exitReader, which posts exit animation data when the book was
 * opened from the shelf. Reading-behaviour tracking is resumed and ended around onResume and
 * onPause only while TTS playback is stopped.
 */
package com.dz.business.reader.ui.page

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dz.business.base.BaseAppState
import com.dz.business.base.bcommon.MarketingRouter
import com.dz.business.base.reader.ReaderMR
import com.dz.business.base.reader.data.ExitReaderAnimationInfo
import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.base.ui.component.status.StatusData
import com.dz.business.reader.R
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.BookOpenBean
import com.dz.business.reader.data.ReadEndResponse
import com.dz.business.reader.databinding.ReaderActivityBinding
import com.dz.business.reader.presenter.BatchOrderPresenter
import com.dz.business.reader.presenter.ChapterOpenPresenter
import com.dz.business.reader.presenter.LoadResultPresenter
import com.dz.business.reader.presenter.ReaderCallbackPresenter
import com.dz.business.reader.presenter.ReaderMenuPresenter
import com.dz.business.reader.presenter.TtsMenuPresenter
import com.dz.business.reader.ui.component.block.ReaderBlockViewProvider
import com.dz.business.reader.ui.component.menu.MenuBaseComp
import com.dz.business.reader.ui.notification.ScreenLockReceiver
import com.dz.business.reader.utils.ChapterOpenCache
import com.dz.business.reader.utils.MenuVisibilityHelper
import com.dz.business.reader.utils.ReadBehaviourManager
import com.dz.business.reader.utils.ReaderAdState
import com.dz.business.reader.utils.ReaderStyles
import com.dz.business.reader.vm.ReaderBookOpenListener
import com.dz.business.reader.vm.ReaderVM
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.BitmapUtils
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.Logger
import app.toast.ToastUtils
import app.chapter.BookInfo2
import reader.settings.ReaderSettingsStore
import personal.settings.api.PersonalSettingsSource
import reader.xo.base.XoFile
import reader.xo.config.AnimType
import reader.xo.widgets.XoReader
import tts.xo.base.TtsManager

class ReaderActivity : BaseActivity<ReaderActivityBinding, ReaderVM>() {

    private var mFromType: String? = null
    private var mBookId: String? = null
    /**
     * Set from bookEntity.addToShelf in loadCover; openCatalog treats only the value 1 as added,
     * so null (before any cover load) counts as not added.
     */
    private var mAddShelfState: Int? = null // 加架情况

    /**
     * Holds the latest action from MarketingRouter's close event; onResume runs it once and clears
     * it, and a newer event before the next resume replaces the older one.
     */
    private var pendingRunnable: (() -> Unit)? = null

    /**
     * Unregistered in onDestroy only when it is non-null.
     */
    private var screenLockReceiver: ScreenLockReceiver? = null
    /**
     * Starts at 0, so the first back press always passes the 600 ms check in handleDebouncedBack.
     */
    private var lastClickTime: Long = 0 // 记录上次点击时间

    /**
     * Reads the id from the view model, not from mBookId.
     */
    fun getBookId(): String? {
        return viewModel.bookId
    }

    val readerBlockProvider by lazy { ReaderBlockViewProvider(this) }

    /**
     * Lazily created on first use; initLast installs its callback proxy on the reader layout, and
     * resetCallback asks it to re-check the chapter end.
     */
    val readerCallbackPresenter by lazy { ReaderCallbackPresenter(this, viewModel, viewBinding) }

    val readBehaviourManager: ReadBehaviourManager by lazy {
        ReadBehaviourManager(this)
    }

    private val loadResultPresenter by lazy { LoadResultPresenter(this, viewModel, viewBinding) }

    // 主菜单逻辑
    val mainMenuPresenter by lazy { ReaderMenuPresenter(this, viewModel, viewBinding) }

    // TTS 菜单逻辑
    val ttsMenuPresenter by lazy { TtsMenuPresenter(this, viewModel, viewBinding) }

    val chapterOpenPresenter by lazy { ChapterOpenPresenter(this, viewModel, viewBinding) }

    // 批量购买逻辑
    val batchOrderPresenter by lazy { BatchOrderPresenter(this, viewModel, viewBinding) }

    /**
     * Registered with the view model in initLast; on each book open it passes the config to the
     * behaviour manager, fills the notice view and decides whether the bottom ad is shown.
     */
    private val readerListener = object : ReaderBookOpenListener {
        override fun onBookOpened(bookOpenBean: BookOpenBean) {
            Logger.debug("ReaderListener", "onBookOpenConfig-----------")
            readBehaviourManager.onBookOpenConfig(bookOpenBean)
            viewBinding.comBookNotice.setData2(bookOpenBean.bookAdvertNoticeVo)

            // The bottom ad becomes visible only when its data exists and reports a valid ad list;
            // otherwise it is removed from layout with GONE.
            if (bookOpenBean.bookAdvertBottomVo != null && bookOpenBean.bookAdvertBottomVo!!.isValidAdList()) {
                viewBinding.compAdBottom.visibility = View.VISIBLE
                viewBinding.compAdBottom.setData2(bookOpenBean.bookAdvertBottomVo)
            } else {
                viewBinding.compAdBottom.visibility = View.GONE
            }
        }
    }

    /**
     * Binds the reader layout and both menus to their presenters before registering the book-open
     * listener, then wires the floating button that jumps back to the TTS playing position.
     */
    override fun initLast() {
        viewBinding.readerLayout.callback = readerCallbackPresenter.createCallbackProxy()
        // 自己绘制的控件
        viewBinding.readerLayout.blockViewProvider = readerBlockProvider
        // 针对 ActionListenerHost 的分发类分别设置 Presenter
        viewBinding.menuComp.setActionListener(mainMenuPresenter)
        viewBinding.menuTtsComp.setActionListener(ttsMenuPresenter)

        viewModel.addRequestListener(this, readerListener)
        setClickListener(viewBinding.layoutTtsBackToCurrent) {
            val controller = TtsPlaybackController.instance
            // With playback stopped there is no position to return to, so the button just hides
            // itself.
            if (!controller.isNotStopped()) {
                setTtsBackVisibility(View.GONE)
            } else {
                val presenter = controller.playerPresenter
                Logger.info(
                    "TTS_BackToPlaying", "点击返回到播放位置"
                )
                readerLayoutOf().goToParagraph(presenter.getCurrentParagraphIndex())

                // In scroll mode the jump may not have settled on the target page yet, so after
                // 1000 ms the button is hidden only if the current page contains the playing
                // section; otherwise it stays visible. In paged mode it hides at once and the
                // check's result is not used.
                if (readerLayoutOf().mAnimType == AnimType.SCROLL) {
                    // 上下模式下延迟检查是否已回到播放页
                    TaskManager.delayTask(
                        1000
                    ) {
                        val isInPage =
                            readerLayoutOf().checkCurrentPageContainsTextSection(
                                presenter.getCurrentSection()
                            )

                        Logger.info(
                            "TTS_BackToPlaying", "上下模式，是否已返回播放页：${isInPage}"
                        )

                        if (isInPage) {
                            setTtsBackVisibility(View.GONE)
                        }
                    }
                } else {
                    setTtsBackVisibility(View.GONE)
                    readerLayoutOf().checkCurrentPageContainsTextSection(
                        presenter.getCurrentSection()
                    )
                }
            }
        }
    }

    fun readerLayoutOf(): XoReader {
        return viewBinding.readerLayout
    }

    /**
     * Undoes the FLAG_KEEP_SCREEN_ON that setTransparentWindow adds.
     */
    fun clearKeepScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun loadBook(bookId: String, chapterId: String, isBookFinish: Boolean?) {
        viewModel.loadChapterFromBook(bookId, chapterId, isBookFinish)
    }

    override fun initData() {
        // The base screen frame comes first; the reader's layout is added into it by initOther.
        super.initData()
        setPageTitle("阅读")
        // Ads start disabled and tagged with the routed book id; onDestroy resets this shared
        // state.
        ReaderAdState.instance.adEnabled = false
        ReaderAdState.instance.bookId = viewModel.routeIntent?.bookId
        viewModel.firstOpen = true
        viewModel.initReader()
        mBookId = viewModel.routeIntent?.bookId
        mFromType = viewModel.routeIntent?.fromType
        readBehaviourManager.setSourceTag(viewModel.routeSource)
        // sourceType becomes 21 only when fromType is "widget" and BaseAppState.splashShown is
        // still false.
        if (mFromType == "widget" && !BaseAppState.splashShown) {
            viewModel.sourceType = 21
        }
    }

    /**
     * Marks the splash as shown and updates the shelf index first; if the main menu is visible,
     * the real exit waits until its hide animation ends.
     */
    override fun finish() {
        Logger.info("dfawefawef", "eeee")

        BaseAppState.splashShown = true
        viewModel.updateBookShelfIndex()
        if (viewBinding.menuComp.visibility == View.VISIBLE) {
            viewBinding.menuComp.animateHide { exitReader() }
        } else {
            exitReader()
        }
    }

    /**
     * After super.finish it notifies the route callback; for shelf launches it snapshots the
     * reader view as a rounded bitmap and posts it with the cover bitmap, book id and shelf state
     * to ReaderSettingsStore's exitAnimation, then switches TTS off on the menu.
     */
    private fun exitReader() {
        super.finish()
        viewModel.routeIntent?.let { intent ->
            intent.routeCallback?.onExit()
        }

        if (mFromType == "shelf") {
            val bitmap = BitmapUtils.viewToRoundedBitmap(viewBinding.readerLayout)
            ReaderSettingsStore.instance.exitAnimation.post(
                ExitReaderAnimationInfo(
                    viewModel.getBitmap(), bitmap, viewModel.bookId, viewModel.isBookAddToShelf()
                )
            )
        }
        // 退出阅读器时即关闭TTS
        viewBinding.menuComp.ttsEnable = false
    }

    /**
     * System bars are configured here, which is why initStatusBar is left empty.
     */
    override fun initListener() {
        immersionBar.transparentBar().init()

        MenuVisibilityHelper.initSystemBars(this)
        MenuVisibilityHelper.updateSystemBars(
            this, 1, false
        )
        ReaderStyles.initConfig(application)
    }

    /** The reader's system bars are set up in initListener. */
    override fun initStatusBar() {
    }

    override fun shouldSkipTrack(): Boolean {
        return true
    }

    /**
     * The status view lives inside compReaderStatus; updateStatus feeds each StatusData from the
     * view model into it.
     */
    override fun createStatusComponent(): StatusComponent {
        return viewBinding.compReaderStatus.mViewBinding.compStatus
    }

    /**
     * Shelf launches get zero enter and exit animations, matching the exit animation data posted
     * in exitReader.
     */
    override fun overrideExitTransition() {
        if (mFromType == "shelf") {
            overridePendingTransition(0, 0)
        } else {
            super.overrideExitTransition()
        }
    }

    override fun observeStatus() {
        viewModel.statusState.observe(this) { d -> this.updateStatus(d) }
    }

    private fun updateStatus(data: StatusData) {
        viewBinding.compReaderStatus.setData2(data)
    }

    fun onBackClick() {
        interceptBackClick { this.finish() }
    }

    /**
     * Each press handles only the first matching case: timer list, timbre list, the TTS menu's own
     * handling, then stopping active playback; only when none applies does the press go through
     * interceptBackClick and the debounce.
     */
    override fun callSuperOnBackPressed() {
        if (viewBinding.menuTtsTimerListComp.visibility == View.VISIBLE) {
            viewBinding.menuTtsTimerListComp.hide()
            return
        }
        if (viewBinding.menuTtsTimbreList.visibility == View.VISIBLE) {
            viewBinding.menuTtsTimbreList.hide()
            return
        }
        if (viewBinding.menuTtsComp.handleBackPress()) {
            return
        }
        val playback = TtsPlaybackController.instance
        if (playback.isNotStopped()) {
            playback.stopPlayback()
            return
        }
        interceptBackClick {
            handleDebouncedBack()
        }
    }

    /**
     * When viewModel.exitReader returns true, block is not run here, since it was handed to
     * exitReader; otherwise block runs immediately.
     */
    fun interceptBackClick(block: () -> Unit) {
        if (viewModel.exitReader { block() }) {
            return
        }
        block()
    }

    /**
     * 处理防抖后的退出逻辑
     */
    private fun handleDebouncedBack() {
        // Example: presses at 1000 ms and 1400 ms give elapsed 400, so the second is ignored;
        // lastClickTime updates on every press, so a steady run of presses under 600 ms apart
        // keeps being ignored.
        val currentTimeMillis = System.currentTimeMillis()
        val elapsed = currentTimeMillis - lastClickTime

        if (elapsed > 600) {
            super.callSuperOnBackPressed()
        }

        lastClickTime = currentTimeMillis
    }

    /**
     * Does nothing while finishing; either way it reloads the batch order after toggling the
     * chosen menu.
     */
    fun switchMenu(toTtsMenu: Boolean) {
        if (isFinishing) return
        if (!toTtsMenu) {
            showMainMenu()
        } else {
            showTtsMenu()
        }
        batchOrderPresenter.loadBatchOrder()
    }

    fun resetCallback() {
        readerCallbackPresenter.checkChapterEnd()
    }

    /**
     * Shelf index is refreshed again 300 ms later. The timbre and timer lists share one listener:
     * when either finishes showing while playback is not stopped, the TTS menu is shown.
     */
    override fun initFragment() {
        TaskManager.delayTask(300
        ) { viewModel.updateBookShelfIndex() }

        val listener: MenuBaseComp.AnimationListener =
            object : MenuBaseComp.AnimationListener {
                override fun onShown(menu: View) {
                    val playback = TtsPlaybackController.instance
                    if (playback.isNotStopped()) viewBinding.menuTtsComp.showMenu()
                }

                override fun onHidden(menu: View) {
                }
            }
        viewBinding.menuTtsTimbreList.animationListener = listener
        viewBinding.menuTtsTimerListComp.animationListener = listener
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        viewModel.shelfLiveData.observe(lifecycleOwner) { bookEntity ->
            loadCover(bookEntity)
        }
        // Unlike the other observers here, this one is registered with observeForever and is not
        // tied to lifecycleOwner.
        viewModel.getChapterLiveData().observeForever { loadResult ->
            loadResultPresenter.onLoadResult(loadResult)
        }
        // Turning TTS off stops any active playback, toggles the TTS menu if it is visible and
        // hides both TTS lists with hide(false).
        viewModel.ttsEnableLiveData.observe(lifecycleOwner) { enable ->
            viewBinding.menuComp.ttsEnable = enable
            if (!enable) {
                val playback = TtsPlaybackController.instance
                if (playback.isNotStopped()) {
                    playback.stopPlayback()
                }
                if (viewBinding.menuTtsComp.visibility == View.VISIBLE) {
                    showTtsMenu()
                }
                if (viewBinding.menuTtsTimerListComp.visibility == View.VISIBLE) {
                    viewBinding.menuTtsTimerListComp.hide(false)
                }
                if (viewBinding.menuTtsTimbreList.visibility == View.VISIBLE) {
                    viewBinding.menuTtsTimbreList.hide(false)
                }
            }
        }
        // The action is not run here; it waits for the next onResume.
        MarketingRouter.getRouter().closeEvent().observe(lifecycleOwner) { action ->
            pendingRunnable = action
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        viewModel.reloadBook()
    }

    /**
     * Copies the current chapter id and character index into routeIntent before the base class
     * saves state.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        viewModel.routeIntent?.chapterId = viewModel.chapterId
        viewModel.routeIntent?.currentPos = viewBinding.readerLayout.currentDocInfo?.charIndex
        super.onSaveInstanceState(outState)
    }

    /**
     * The system bars are reapplied only on regaining focus while none of the four menus is
     * visible.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && viewBinding.menuComp.visibility != View.VISIBLE
            && viewBinding.menuTtsComp.visibility != View.VISIBLE
            && viewBinding.menuTtsTimerListComp.visibility != View.VISIBLE
            && viewBinding.menuTtsTimbreList.visibility != View.VISIBLE
        ) {
            MenuVisibilityHelper.updateSystemBars(this, 1, true)
        }
    }

    /**
     * Reading resumes for tracking only when a chapter is known and TTS playback is stopped; the
     * pending close action runs afterwards, at most once.
     */
    override fun onResume() {
        super.onResume()
        val chapterId = viewModel.chapterId
        if (chapterId != null) {
            val playback = TtsPlaybackController.instance
            if (!playback.isNotStopped()) {
                readBehaviourManager.onChapterResumed(viewModel.bookId, chapterId)
            }
        }

        pendingRunnable?.invoke()
        pendingRunnable = null
    }

    override fun onPause() {
        super.onPause()

        val playback = TtsPlaybackController.instance
        // Matches onResume: read end is recorded only while TTS playback is stopped.
        if (!playback.isNotStopped()) readBehaviourManager.onReadEnd()
    }

    /**
     * Ends tracking and stops playback before releasing TTS, the ad view and the shared ad state.
     */
    override fun onDestroy() {
        super.onDestroy()
        readBehaviourManager.onReadExit()
        TtsPlaybackController.instance.stopPlayback()
        val receiver = screenLockReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
        TtsManager.release(this)
        viewBinding.compAdBottom.onDestroy()
        ReaderAdState.instance.reset()
    }

    /**
     * Toggles rather than always shows, so a second call reverses the first; showTtsMenu behaves
     * the same way.
     */
    fun showMainMenu() {
        viewBinding.menuComp.toggleMenu()
    }

    private fun showTtsMenu() {
        viewBinding.menuTtsComp.toggleMenu()
    }

    /**
     * The lists are hidden with hide(false) while the TTS menu is toggled.
     */
    fun hideTtsMenus() {
        viewBinding.menuTtsComp.toggleMenu()
        viewBinding.menuTtsTimbreList.hide(false)
        viewBinding.menuTtsTimerListComp.hide(false)
    }

    fun setTransparentWindow() {
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun submitReadEnd(readEndResponse: ReadEndResponse) {
        viewModel.handleReadEndResponse(readEndResponse)
    }

    fun updateReadBehaviour(chapterIndex: Int) {
        readBehaviourManager.pauseReading(chapterIndex)
    }

    fun stopReadBehaviour() {
        readBehaviourManager.markReadingExited()
    }

    fun loadDocument(doc: XoFile) {
        // 先重置章节缓存
        ChapterOpenCache.reset()
        viewBinding.readerLayout.loadDocument(doc)
    }


    /**
     * Settings observers are keyed by uiId. A chapterIndex change toggles the TTS menu and reloads
     * the chapter; a textSize change toggles it unless the value is 2, and always loads the next
     * chapter.
     */
    override fun onUiLifecycleChanged(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.onUiLifecycleChanged(lifecycleOwner, lifecycleTag)
        val manager = ReaderSettingsStore.instance
        manager.chapterIndex.observeForever(uiId) {
            showTtsMenu()
            viewModel.reloadChapter()
        }
        manager.textSize.observeForever(uiId) { value ->
            if (value != 2) {
                showTtsMenu()
            }

            viewModel.loadNextChapter()
        }
        // 用户信息变化后重新加载章节
        PersonalSettingsSource.instance().observeUserInfo()
            .observe(lifecycleOwner) {
                // The chapter reloads only when a chapter id is known, but the shelf status is
                // refreshed in every case.
                viewModel.chapterId?.let {
                    viewModel.loadChapter(
                        it
                    )
                }
                viewModel.refreshAddShelfStatus()
            }
        // 书架书籍变化后刷新封面信息
        ShelfEvents.get().operationEvent.observe(lifecycleOwner, lifecycleTag) { bookEntity ->
            if (TextUtils.equals(bookEntity.bid, viewModel.bookId)) {
                loadCover(bookEntity)
            }
        }
    }


    /**
     * Binds book info to both menus and records the shelf state, then loads the cover
     * center-cropped with 4 dp rounded corners into a 96 by 127 dp target and stores the result
     * via viewModel.setCover; a cleared load does nothing.
     */
    private fun loadCover(bookEntity: BookInfo2) {
        viewBinding.menuComp.bindBookInfo(bookEntity)
        viewBinding.menuTtsComp.setBookInfo(bookEntity)

        mAddShelfState = bookEntity.addToShelf
        Glide.with(this).asBitmap().load(bookEntity.coverUrl)
            .transform(
                CenterCrop(), RoundedCorners(
                    DimenUtils.dp(4)
                )
            ).into(object : CustomTarget<Bitmap>(
                DimenUtils.dp(96), DimenUtils.dp(127)
            ) {
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    viewModel.setCover(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Chapter info arrives through a callback; a null result or chapterNum leaves chapterIndex
     * null, and shelf state comes from the last loadCover.
     */
    fun openCatalog() {
        if (this.isFinishing) return
        viewModel.getCurrentChapterInfo { data ->
            val index = data?.chapterNum
            val intent = ReaderMR.get().readerCatalog()
            intent.bookId = viewModel.bookId
            intent.chapterId = viewModel.chapterId
            intent.chapterIndex = index
            intent.isAddShelf = mAddShelfState == 1
            intent.routeSource = viewModel.routeSource
            intent.referrer = viewModel.routeIntent?.action
            intent.overridePendingTransition(
                R.anim.common_ac_none, R.anim.common_ac_none
            ).start()
        }
    }

    /**
     * Returns false with a toast when the current chapter is not paid; otherwise it toggles the
     * main menu and starts playback, passing an empty cover URL if shelf data has not arrived.
     */
    fun startTts(): Boolean {
        if (!viewModel.isCurrentChapterPaid()) {
            ToastUtils.showResource(R.string.reader_tts_need_to_pay)
            return false
        }
        showMainMenu()
        TtsPlaybackController.instance.startPlayback(
            uiId,
            viewModel.bookId,
            viewModel.chapterId,
            viewModel.shelfLiveData.value?.coverUrl.orEmpty()
        )
        return true
    }
    /**
     * 设置 TTS 返回播放位置的悬浮按钮可见性
     *
     * @param visibility 可见性状态
     */
    fun setTtsBackVisibility(visibility: Int) {
        viewBinding.layoutTtsBackToCurrent.visibility = visibility
    }

    /**
     * Controller state 7 only re-themes the main menu; any other state shows the TTS menu.
     */
    fun refreshTtsMenu() {
        val controller = TtsPlaybackController.instance
        if (controller.state == 7) {
            viewBinding.menuComp.applyTheme()
        } else {
            viewBinding.menuTtsComp.showMenu()
        }
    }

}

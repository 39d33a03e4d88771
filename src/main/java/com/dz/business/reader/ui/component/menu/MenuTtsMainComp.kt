/*
 * Drives the listen-aloud menu overlay of the reader: it slides a title bar and bottom panel in
 * and out, shows playback state from ReaderSettingsStore live data on the play/pause, loading,
 * timer, voice and section progress views, and passes taps either to TtsPlaybackController or to
 * the host's ActionListener. Observers are wired in subscribeEvent, click handling in
 * initListener, and child component callbacks and track tags in initView. initListeners reads the
 * settings URI and notch width that onAttachedToWindow and applyNotchPadding use later. Two pieces
 * of mutable state are shared across methods: the seek-bar drag flag gates menu hiding and the
 * chapter buttons, and lastBackPressTime drives the two-press back exit.
 */
package com.dz.business.reader.ui.component.menu

import app.action.ActionListenerHost
import app.action.ActionListener as BaseActionListener
import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import app.chapter.BookInfo2
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.VoiceListConf
import com.dz.business.reader.databinding.ReaderTtsMainMenuCompBinding
import com.dz.business.reader.utils.DeviceUtils
import com.dz.business.reader.utils.MenuVisibilityHelper
import com.dz.business.reader.utils.TtsThemeResources
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.gyf.immersionbar.ImmersionBar
import reader.settings.ReaderSettingsStore
import app.toast.ToastUtils
import track.impl.applyTrackParams

/**
 * TTS 朗读阅读器菜单主组件，负责总体布局、进度条、各控件联动等。
 * 包含对系统设置变化、菜单显示/隐藏动画、TTS状态数据绑定、交互监听等处理。
 */
class MenuTtsMainComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    UIConstraintComponent<ReaderTtsMainMenuCompBinding, VoiceListConf>(
        context, attrs, defStyleAttr
    ), ActionListenerHost<MenuTtsMainComp.ActionListener> {
        
        // Cached notch size
        private val notchSize: IntArray by lazy { DeviceUtils.getNotchSize() ?: intArrayOf(0, 0) }

        // Data binding for each area of menu
        override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
            // Each observer below is bound to lifecycleOwner, so these view updates stop with that
            // owner.
            with(ReaderSettingsStore.instance()) {
                voiceInfo.observe(lifecycleOwner) {
                    Logger.log("TTS", "音色变化：" + it?.title)
                    mViewBinding.compTimbre.bindData(it)
                }
                // A true value switches the label and icon to the pause state and false switches
                // them to the play state; the play button's track tag is then rebuilt from the new
                // label text.
                isNightMode.observe(lifecycleOwner) { isPlaying ->
                    if (isPlaying) {
                        mViewBinding.tvSwitch.text = context.getString(R.string.reader_pause)
                        mViewBinding.ivSwitch.setImageResource(TtsThemeResources.getPauseIcon())
                    } else {
                        mViewBinding.tvSwitch.text = context.getString(R.string.reader_play)
                        mViewBinding.ivSwitch.setImageResource(TtsThemeResources.getPlayIcon())
                    }
                    mViewBinding.layoutPlay.applyTrackParams(elementContent = "TTS" + mViewBinding.tvSwitch.text)
                }
                // Only the values 3 and 7 have an effect: 3 resets the section bar's maximum to
                // the controller's current progress, and 7 closes the menu with its slide-out
                // animation; every other value is ignored.
                backgroundColor.observe(lifecycleOwner) {
                    when (it) {
                        3 -> mViewBinding.compSectionProgress.setMaxCount(TtsPlaybackController.instance().progress)
                        7 -> hideMenu()
                    }
                }
                // The same sectionProgress bean is mutated and rebound on each update rather than
                // a new one being built, so the progress component always holds this one instance.
                pageIndex.observe(lifecycleOwner) {
                    sectionProgress.sectionProgress = it
                    mViewBinding.compSectionProgress.bindData(sectionProgress)
                }
                // Status 0 shows the play/pause icon and stops the spinner; any non-zero status
                // hides the icon as INVISIBLE, which keeps its layout space, and shows the running
                // spinner.
                status.observe(lifecycleOwner) {
                    if (it == 0) {
                        mViewBinding.ivSwitch.visibility = VISIBLE
                        mViewBinding.loading.visibility = GONE
                        mViewBinding.loading.stopAnim()
                    } else {
                        mViewBinding.ivSwitch.visibility = INVISIBLE
                        mViewBinding.loading.visibility = VISIBLE
                        mViewBinding.loading.startAnim()
                    }
                }
                // The timer label comes straight from this value, and its colour is recomputed
                // afterwards because updateTimerColor decides by the text just written.
                bookId.observe(lifecycleOwner) {
                    mViewBinding.tvTime.text = it
                    updateTimerColor()
                }
            }
            // A theme signal repaints every themed view through applyTheme.
            ReaderInsideEvents.instance().observeSignal().observe(lifecycleOwner, lifecycleTag) { applyTheme() }
        }

        // Binds book info to the title bar
        fun setBookInfo(info: BookInfo2) {
            mViewBinding.compMenuTitle.bindData(info)
        }

        /** 是否正在拖动seekBar */
        var progressDragging = false
        /**
         * Read-only view of progressDragging, which initView's seek-bar listener sets to true on
         * touch start and to false on release.
         */
        val isSeekDragging get() = progressDragging
        /**
         * Reused across pageIndex updates; starts at section progress 0.
         */
        private val sectionProgress = MenuSectionProgress.SectionProgressBean(0)
        override var mActionListener: ActionListener? = null

        /** Opens the listening menu, or closes it when it is open. */
        fun toggleMenu() {
            // Visibility stays VISIBLE until the hide animation ends, so toggling during a
            // slide-out starts another hide rather than a show.
            if (visibility == VISIBLE) hideMenu() else showMenu()
        }

        /** 显示菜单 */
        fun showMenu() {
            // 隐藏toast
            ToastUtils.dismissCurrent()
            // Rebinds the voice panel from the controller on every show, so it reflects the
            // current voice even if no voiceInfo update has arrived.
            mViewBinding.compTimbre.bindData(
                TtsPlaybackController.instance().voicePresenter.currentVoice()
            )
            visibility = VISIBLE
            trackMenuShown()
            MenuVisibilityHelper.updateSystemBars(this, 0, false)
            applyNotchPadding()
            // Each bar is first moved off-screen by its own measured height (the title up, the
            // bottom panel down) and then animated back to 0; before the first measure that height
            // is 0, so the bars appear without sliding.
            mViewBinding.compMenuTitle.translationY = -mViewBinding.compMenuTitle.measuredHeight.toFloat()
            mViewBinding.compMenuTitle.animate().translationY(0F)
            mViewBinding.menuBottom.translationY = mViewBinding.menuBottom.measuredHeight.toFloat()
            // Clearing the listener matters because ViewPropertyAnimator keeps the last listener
            // set on it: without this, the end callback installed by hideMenu would fire after
            // this show and set the view INVISIBLE again.
            mViewBinding.menuBottom.animate().translationY(0F).setListener(null)
            mViewBinding.menuBottom.bringToFront()
            mViewBinding.ivTts.animateIconScale(true)
        }

        /** 统一设置动画 */
        fun View.animateIconScale(show: Boolean) {
            // The start scale is forced before animating so the icon always runs the full 0-to-1
            // or 1-to-0 range, even if an earlier animation was cut short.
            if (show) {
                scaleX = 0F
                scaleY = 0F
                animate().scaleX(1F).scaleY(1F)
            } else {
                scaleX = 1F
                scaleY = 1F
                animate().scaleX(0F).scaleY(0F)
            }
        }

        /** 隐藏菜单 */
        fun hideMenu(onDismissed: (() -> Unit)? = null) {
            // This mirrors showMenu: the bars start at rest and slide out by their measured
            // heights, the title upward and the bottom panel downward.
            MenuVisibilityHelper.updateSystemBars(this, 1, false)
            mViewBinding.compMenuTitle.translationY = 0F
            mViewBinding.compMenuTitle.animate().translationY(-mViewBinding.compMenuTitle.measuredHeight.toFloat())
            mViewBinding.menuBottom.translationY = 0F
            mViewBinding.menuBottom.animate().translationY(mViewBinding.menuBottom.measuredHeight.toFloat())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(anim: Animator) {}
                    // The view turns INVISIBLE and onDismissed runs only when the bottom animation
                    // ends; a cancelled animation, such as one replaced by showMenu, leaves the
                    // menu visible and skips the callback.
                    override fun onAnimationEnd(anim: Animator) {
                        visibility = INVISIBLE
                        onDismissed?.invoke()
                    }
                    override fun onAnimationCancel(anim: Animator) {}
                    override fun onAnimationRepeat(anim: Animator) {}
                })
            mViewBinding.ivTts.animateIconScale(false)
        }

        // Settings observer
        private val settingsObserver: ContentObserver =
            object : ContentObserver(Looper.myLooper()?.let { Handler(it) }) {
                // Any change under the watched settings URI recomputes the edge padding.
                override fun onChange(selfChange: Boolean) {
                    applyNotchPadding()
                }
            }
        private var settingsUri: Uri? = null
        /**
         * Tracks whether registration happened, so detach unregisters only an observer that was
         * registered and repeated attach/detach cycles stay paired.
         */
        private var observerRegistered = false

        // Device values
        private var notchWidth = 0
        /**
         * onAttachedToWindow registers the settings observer only if settingsUri has been set here
         * before the view is attached.
         */
        override fun initListeners() {
            settingsUri = DeviceUtils.getSettingsUri()
            notchWidth = DeviceUtils.getNotchWidth(context)
        }

        // Double back exit
        private var lastBackPressTime: Long = 0L
        /** 处理返回键 */
        fun handleBackPress(): Boolean {
            // While playback is not stopped, back is always consumed: the first press shows a hint
            // and stores its time, and a second press within 10000 ms stops playback and resets
            // the time to 0. Example: presses at 100000 and 105000 differ by 5000, so playback
            // stops; a press at 112000 after one at 100000 differs by 12000, so it only shows the
            // hint again. When playback is stopped this returns false, so the host handles back.
            if (TtsPlaybackController.instance().isNotStopped()) {
                val now = System.currentTimeMillis()
                lastBackPressTime = if (now - lastBackPressTime < 10000L) {
                    TtsPlaybackController.instance().stopPlayback()
                    0L
                } else {
                    ToastUtils.showIfNotEmpty("再按一次退出")
                    now
                }
                return true
            }
            return false
        }

        /**
         * Wraps a click so that clickAction runs only while playback is not stopped; taps in the
         * stopped state are dropped silently.
         */
        private fun <T : View> T.registerTtsClickAction(
            clickAction: (View) -> Unit
        ) {
            setClickListener(this) {
                if (!TtsPlaybackController.instance().isNotStopped()) return@setClickListener
                clickAction(this)
            }
        }

        /**
         * Sizes the spacer views that keep the menu clear of the notch and the system bars. The
         * context must be an Activity, because it is cast for the status bar height, the
         * multi-window check and the orientation.
         */
        private fun applyNotchPadding() {
            val notch = DeviceUtils.hasNotch(context)
            val rightNotch = DeviceUtils.isRightNotch(context)
            val statusBarHeight = ImmersionBar.getStatusBarHeight(context as Activity)
            val navigationBarHeight = DeviceUtils.getNavigationBarHeight(context)
            val multi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                (context as Activity).isInMultiWindowMode
            } else {
                false
            }
            // In multi-window mode every spacer is zeroed and nothing else is applied.
            if (multi) {
                mViewBinding.leftPaddingView.layoutParams.width = 0
                mViewBinding.rightPaddingView.layoutParams.width = 0
                mViewBinding.bottomPaddingView.layoutParams.height = 0
                return
            }
            // Only the exact SCREEN_ORIENTATION_LANDSCAPE request takes this branch; every other
            // orientation falls through to the portrait path. The left spacer takes the second
            // entry of notchSize, which is 0 when the device reports no size, and the right spacer
            // gets notchWidth only for a notch that is not on the right.
            if ((context as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mViewBinding.bottomPaddingView.layoutParams.height = 0
                mViewBinding.leftPaddingView.layoutParams.width = notchSize[1]
                mViewBinding.rightPaddingView.layoutParams.width =
                    if (notch && !rightNotch) {
                        notchWidth
                    } else {
                        0
                    }
            } else {
                // Below API 29 the padding comes directly from the bar heights read above; from
                // API 29 on it is applied later, whenever insets are dispatched to this view, from
                // the system bar insets.
                if (Build.VERSION.SDK_INT < 29) {
                    mViewBinding.leftPaddingView.layoutParams.width = 0
                    mViewBinding.rightPaddingView.layoutParams.width = 0
                    mViewBinding.bottomPaddingView.layoutParams.height = navigationBarHeight
                    mViewBinding.compMenuTitle.setPadding(0, statusBarHeight, 0, 0)
                } else {
                    setOnApplyWindowInsetsListener { view, windowInsets ->
                        val systemBars: Insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view)
                            .getInsets(WindowInsetsCompat.Type.systemBars())
                        mViewBinding.leftPaddingView.layoutParams.width = 0
                        mViewBinding.rightPaddingView.layoutParams.width = 0
                        mViewBinding.bottomPaddingView.layoutParams.height = systemBars.bottom
                        mViewBinding.compMenuTitle.setPadding(0, systemBars.top, 0, 0)
                        // Returning the insets without consuming them leaves them available to the
                        // rest of the dispatch.
                        windowInsets
                    }
                }
            }
        }

        override fun initListener() {
            // A tap on the root outside the panels closes the menu, except while the seek bar is
            // being dragged.
            setClickListener(this) {
                // 拖拽进度就不隐藏菜单
                if (isSeekDragging) return@setClickListener
                hideMenu()
            }
            with(mViewBinding) {
                // The predicate is true only while the controller is loading, and it never matches
                // the exit button or the root view.
                clickEventHandler.setClickInterceptor { view ->
                    view != layoutExit &&
                            view != this@MenuTtsMainComp &&
                            TtsPlaybackController.instance().isLoading()
                }
                // 点击目录
                setClickListener(layoutCatalog) {
                    hideMenu()
                    mActionListener?.onCatalogClick()
                }
                // 点击退出
                setClickListener(layoutExit) {
                    TtsPlaybackController.instance().stopPlayback()
                }
                // Resetting lastBackPressTime means the next back press needs a second press
                // again; the host is asked for the timer only after the menu has finished sliding
                // out.
                layoutTimer.registerTtsClickAction {
                    lastBackPressTime = 0L
                    hideMenu { mActionListener?.onTimerSetRequest() }
                }
                // Both chapter buttons are gated twice: by registerTtsClickAction on the playback
                // state and by the drag flag.
                layoutNextChapter.registerTtsClickAction {
                    if (isSeekDragging) return@registerTtsClickAction
                    TtsPlaybackController.instance().chapterPresenter.setSpeed()
                }
                layoutPreChapter.registerTtsClickAction {
                    if (isSeekDragging) return@registerTtsClickAction
                    TtsPlaybackController.instance().chapterPresenter.switchNext()
                }
                layoutPlay.registerTtsClickAction {
                    TtsPlaybackController.instance().onPlayRequested()
                }
            }
        }

        override fun initView() {
            applyTheme()
            // Seeds the section bar from the controller's current progress before any pageIndex
            // update arrives.
            mViewBinding.compSectionProgress.bindData(
                MenuSectionProgress.SectionProgressBean(
                    TtsPlaybackController.instance().progressPresenter.progress
                )
            )
            mViewBinding.compSectionProgress.setActionListener(object :
                MenuSectionProgress.SectionProgressListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?, progress: Int, fromUser: Boolean
                ) {
                    // Do nothing.
                }

                // The flag is held from touch start to release, so root taps and the chapter
                // buttons are ignored mid-drag.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    progressDragging = true
                }

                // Seeking happens once on release with the final position, not on every
                // onProgressChanged call.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    progressDragging = false
                    seekBar?.apply {
                        Logger.log("TTS", "用户拖动语音播放的进度，progress：$progress")
                        TtsPlaybackController.instance().progressPresenter.seekToProgress(progress)
                    }
                }
            })

            mViewBinding.compTimbre.setActionListener(object : MenuTtsTimbreComp.TimbreActionListener {
                override fun onSwitchClick() {
                    // Ignored when playback is stopped; otherwise it resets the back-press window
                    // and hands off to the host only after the hide animation ends.
                    if (!TtsPlaybackController.instance().isNotStopped()) return
                    lastBackPressTime = 0L
                    hideMenu {
                        mActionListener?.onSwitchClick()
                    }
                }
            })

            // Title bar callbacks are forwarded unchanged to the host listener and do nothing
            // while mActionListener is null.
            mViewBinding.compMenuTitle.setActionListener(object : ReaderMenuView {
                override fun batchOrder() {
                    mActionListener?.batchOrder()
                }

                override fun showMenu() {
                    mActionListener?.showMenu()
                }

                override fun hideMenu() {
                    mActionListener?.hideMenu()
                }
            })

            // Static track tags; layoutPlay's tag uses the label as it stands at this moment and
            // is rebuilt by the isNightMode observer whenever the label changes.
            with(mViewBinding) {
                layoutPreChapter.applyTrackParams(elementContent = "TTS上一章")
                layoutPlay.applyTrackParams(elementContent = "TTS${tvSwitch.text}")
                layoutNextChapter.applyTrackParams(elementContent = "TTS下一章")
                layoutCatalog.applyTrackParams(elementContent = "TTS目录")
                layoutTimer.applyTrackParams(elementContent = "TTS定时")
            }
        }

        private fun trackMenuShown() {
            DzTrackEvents.instance().popupShow().withTitle("听书菜单").track()
        }

        /** 根据当前主题设置颜色和图标 */
        private fun applyTheme() = with(mViewBinding) {
            compMenuTitle.setBackgroundColor(getColor(TtsThemeResources.getDarkGrayColor()))
            menuBottom.setBackgroundColor(getColor(TtsThemeResources.getDarkGrayColor()))
            ivPreChapter.setImageResource(TtsThemeResources.getArrowLeft4Icon())
            // The play/pause icon is chosen by comparing the current label with the pause string,
            // so repainting keeps whichever state the isNightMode observer last set.
            if (tvSwitch.text.toString() == context.getString(R.string.reader_pause)) {
                ivSwitch.setImageResource(TtsThemeResources.getPauseIcon())
            } else {
                ivSwitch.setImageResource(TtsThemeResources.getPlayIcon())
            }
            ivNextChapter.setImageResource(TtsThemeResources.getArrowRight4Icon())
            tvPreChapter.setTextColor(getColor(TtsThemeResources.getLightTextColor()))
            tvSwitch.setTextColor(getColor(TtsThemeResources.getWhiteColor()))
            tvNextChapter.setTextColor(getColor(TtsThemeResources.getWhiteTextColor()))
            loading.setBackgroundResource(TtsThemeResources.getTtsLoadingBackground())
            ivTime.setImageResource(TtsThemeResources.getTimingIcon())
            // updateTimerColor is called here as well so that the timer colour follows a theme
            // change.
            updateTimerColor()
            compTimbre.initView()
            ivCatalog.setImageResource(TtsThemeResources.getCatalogIcon())
            tvCatalog.setTextColor(getColor(TtsThemeResources.getFaintWhiteColor()))
            ivExit.setImageResource(TtsThemeResources.getExitIcon())
            tvExit.setTextColor(getColor(TtsThemeResources.getMutedWhiteColor()))
            compSectionProgress.initView()
            compSpeechRate.applyThemeColors()
        }

        /** 更新计时器颜色 */
        private fun updateTimerColor() {
            // The faint colour is used only while the label equals the literal default text; any
            // other text written by the bookId observer gets the accent colour.
            if (mViewBinding.tvTime.text == "定时") {
                mViewBinding.tvTime.setTextColor(
                    getColor(TtsThemeResources.getFaintWhiteColor())
                )
            } else {
                mViewBinding.tvTime.setTextColor(
                    getColor(TtsThemeResources.getAccentOrangeColor())
                )
            }
        }

        /**
         * Host callbacks: the menu-specific ones declared here plus those inherited from
         * ReaderMenuView and the timbre listener, which this component forwards to.
         */
        interface ActionListener : BaseActionListener, ReaderMenuView, MenuTtsTimbreComp.TimbreActionListener {
            fun onCatalogClick()
            fun onTimerSetRequest()
        }

        // Observe settings & attach detach lifecycle
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // No observer is registered when initListeners did not yield a URI.
            settingsUri?.let {
                observerRegistered = true
                context.contentResolver.registerContentObserver(it, true, settingsObserver)
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            if (observerRegistered) {
                observerRegistered = false
                context.contentResolver.unregisterContentObserver(settingsObserver)
            }
        }
    }

/*
 * Runs the reader's main menu overlay: a title bar that slides down from the top and a bottom
 * panel that slides up from below. Events from the child components for font size, background,
 * page turning, chapter switching and title actions, plus TTS clicks, are passed on to one
 * MenuMainListener. showMenu and a content observer call updatePadding, which sizes the left,
 * right and bottom padding views and the title's top padding. initData must run before the view is
 * attached so the observer has a URI; it is registered on attach and unregistered on detach.
 */
package com.dz.business.reader.ui.component.menu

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
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import app.chapter.BookInfo2
import app.toast.ToastUtils
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.databinding.ReaderMainMenuCompBinding
import com.dz.business.reader.utils.DeviceUtils
import com.dz.business.reader.utils.MenuVisibilityHelper
import com.dz.business.reader.utils.ReaderStyles
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.gyf.immersionbar.ImmersionBar
import app.action.ActionListener
import app.action.ActionListenerHost
import reader.xo.config.AnimType
import track.impl.applyTrackParams
import data.BBaseKV

class MenuMainComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderMainMenuCompBinding, Any>(context, attrs, defStyleAttr),
    ActionListenerHost<MenuMainComp.MenuMainListener> {

    /**
     * Receives every forwarded menu event; while it is null, each forwarded call is dropped
     * through the safe call.
     */
    override var mActionListener: MenuMainListener? = null

    /**
     * 是否有TTS功能
     */
    var ttsEnable = false
        set(value) {
            field = value
            // The button is shown as soon as the flag is set, and GONE means it takes no layout
            // space when TTS is off.
            mViewBinding.ivTts.visibility = if (value) VISIBLE else GONE
        }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        // Re-applies the day or night theme on each reader signal, for as long as the given owner
        // and tag keep the observation alive.
        ReaderInsideEvents.instance.observeSignal().observe(lifecycleOwner, lifecycleTag) {
            if (ReaderStyles.isNightMode()) applyNightTheme()
            else applyDayTheme()
        }
    }

    /**
     * Set in initData; while it is null, onAttachedToWindow registers no observer.
     */
    private var observedUri: Uri? = null

    /**
     * Read once in initData and used only as the right padding width in landscape when the screen
     * has a notch and is not full screen.
     */
    private var sideInset = 0

    private var bookInfo: BookInfo2? = null
    fun bindBookInfo(bookInfo: BookInfo2) {
        this.bookInfo = bookInfo
        mViewBinding.compMenuTitle.setData2(bookInfo)
    }

    /**
     * 刘海尺寸缓存
     */
    private var notchSize: IntArray? = null


    /**
     * Must run before onAttachedToWindow, otherwise observedUri is still null and padding is not
     * updated when that content changes.
     */
    override fun initData() {
        observedUri = DeviceUtils.getNavigationBarContentUri()
        sideInset = DeviceUtils.getSideInset(context)
    }


    /**
     * Lets onDetachedFromWindow unregister only what onAttachedToWindow registered, so an attach
     * and a detach always balance.
     */
    private var observerRegistered = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observedUri?.let { uri ->
            observerRegistered = true
            // notifyForDescendants is true, so changes under child URIs of the observed one also
            // trigger onChange.
            context.contentResolver.registerContentObserver(uri, true, contentObserver)
        }
    }


    /**
     * 内容变化时重新计算菜单边距
     */
    private val contentObserver: ContentObserver =
        object : ContentObserver(Looper.myLooper()?.let { Handler(it) }) {
            override fun onChange(selfChange: Boolean) {
                updatePadding()
            }
        }


    /**
     * Exactly one branch applies, checked in order: multi-window, requested landscape, below
     * Android Q, then Q and above. Every branch edits the existing layoutParams objects of the
     * padding views directly.
     */
    fun updatePadding() {
        val hasNotch: Boolean = DeviceUtils.hasNotchScreen(context)
        val isFullScreen: Boolean = DeviceUtils.isFullScreen(context)
        // These casts throw ClassCastException if the view's context is not an Activity.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(context as Activity)
        val hasNavigationBar = ScreenUtils.hasNavigationBar(context as Activity)
        // isInMultiWindowMode needs API 24, so older devices are treated as not in multi-window
        // mode.
        val isInMultiWindow: Boolean =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) (context as Activity).isInMultiWindowMode else false
        Logger.info("king_menu_reset", "isInMultiWindow=$isInMultiWindow ")

        when {
            // In multi-window mode all three padding views collapse to 0, and the title padding is
            // left as it was.
            isInMultiWindow -> {
                mViewBinding.leftPaddingView.layoutParams.width = 0
                mViewBinding.rightPaddingView.layoutParams.width = 0

                mViewBinding.bottomPaddingView.layoutParams.height = 0
                Logger.info("king_menu_reset", "----- 2")
            }

            (context as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                mViewBinding.bottomPaddingView.layoutParams.height = 0
                // Uses the second element of the cached notch array, which is 0 when DeviceUtils
                // gives no size.
                mViewBinding.leftPaddingView.layoutParams.width = getNotchSize()[1]
                mViewBinding.rightPaddingView.layoutParams.width =
                    if (hasNotch && !isFullScreen) sideInset else 0
                Logger.info("king_menu_reset", "----- 3")

            }

            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                mViewBinding.leftPaddingView.layoutParams.width = 0
                mViewBinding.rightPaddingView.layoutParams.width = 0
                // The value from ScreenUtils.hasNavigationBar is used directly as the bottom
                // height in pixels.
                mViewBinding.bottomPaddingView.layoutParams.height = hasNavigationBar
                mViewBinding.compMenuTitle.setPadding(0, statusBarHeight, 0, 0)
                Logger.info("king_menu_reset", "----- 4")
            }

            else -> { // Android Q 及以上根据系统栏 insets 设置边距
                // Nothing is sized here directly; sizes are set when insets are dispatched. Each
                // call replaces the listener set by the previous call.
                setOnApplyWindowInsetsListener { view, insets ->
                    val systemBarsInsets =
                        WindowInsetsCompat.toWindowInsetsCompat(insets, view).getInsets(
                            WindowInsetsCompat.Type.systemBars()
                        )
                    // When the insets report no bottom bar but the device has a notch, is not full
                    // screen and reports a positive navigation height, that height is stored.
                    if (systemBarsInsets.bottom == 0 && hasNotch && !isFullScreen && hasNavigationBar > 0) {
                        BBaseKV.navigationBarHeight = hasNavigationBar
                    }
                    // Stored bar heights are filled only while they are 0, so the first nonzero
                    // inset is kept and later ones do not overwrite it.
                    if (BBaseKV.statusBarHeight == 0 && systemBarsInsets.top > 0) {
                        BBaseKV.statusBarHeight = systemBarsInsets.top
                    }
                    if (BBaseKV.navigationBarHeight == 0 && systemBarsInsets.bottom > 0) {
                        BBaseKV.navigationBarHeight = systemBarsInsets.bottom
                    }
                    mViewBinding.leftPaddingView.layoutParams.width = 0
                    mViewBinding.rightPaddingView.layoutParams.width = 0
                    // Sizes come from the stored values rather than the raw insets, so values
                    // found on an earlier pass still apply when the current insets are 0.
                    mViewBinding.bottomPaddingView.layoutParams.height = BBaseKV.navigationBarHeight
                    mViewBinding.compMenuTitle.setPadding(0, BBaseKV.statusBarHeight, 0, 0)
                    Logger.info(
                        "king_menu_reset",
                        "----- 5 bottom ${systemBarsInsets.bottom} " + "top ${systemBarsInsets.top} statusBarHeight${BBaseKV.statusBarHeight} navigationBarHeight${BBaseKV.navigationBarHeight}"
                    )
                    // Returning the same insets passes them on to child views instead of consuming
                    // them.
                    insets
                }
            }
        }
    }

    /**
     * Queries DeviceUtils only while nothing is cached; a null result becomes [0, 0] and is
     * cached, so it is not queried again.
     */
    private fun getNotchSize(): IntArray {
        notchSize ?: let {
            notchSize = DeviceUtils.getNotchSize()
        }
        if (notchSize == null) {
            notchSize = IntArray(2)
            notchSize?.set(0, 0)
            notchSize?.set(1, 0)
        }
        return notchSize!!
    }

    /**
     * All three padding views get the same color as the menu background, so the padding blends
     * into the menu.
     */
    fun applyDayTheme() {
        mViewBinding.menuBkg.setBackgroundColor(getColorCompat(R.color.reader_color_242424))
        mViewBinding.leftPaddingView.setBackgroundColor(getColorCompat(R.color.reader_color_242424))
        mViewBinding.rightPaddingView.setBackgroundColor(getColorCompat(R.color.reader_color_242424))
        mViewBinding.bottomPaddingView.setBackgroundColor(getColorCompat(R.color.reader_color_242424))
        mViewBinding.ivTts.setImageResource(R.drawable.reader_ic_tts)
    }

    /**
     * Chosen by applyTheme and by the reader signal when ReaderStyles reports night mode.
     */
    fun applyNightTheme() {
        mViewBinding.menuBkg.setBackgroundColor(getColorCompat(R.color.reader_color_242424))
        mViewBinding.leftPaddingView.setBackgroundColor(getColorCompat(R.color.reader_color_242424))
        mViewBinding.rightPaddingView.setBackgroundColor(getColorCompat(R.color.reader_color_242424))
        mViewBinding.bottomPaddingView.setBackgroundColor(getColorCompat(R.color.reader_color_242424))
        mViewBinding.ivTts.setImageResource(R.drawable.reader_ic_tts)
    }

    /**
     * 实时主题
     */
    fun applyTheme() {
        if (ReaderStyles.isNightMode()) applyNightTheme()
        else applyDayTheme()
    }

    /**
     * The title moves up and the bottom panel moves down by their measured heights. Only the
     * bottom panel's end callback makes the view INVISIBLE and calls onHidden.
     */
    fun animateHide(onHidden: (() -> Unit)? = null) {
        MenuVisibilityHelper.changeState(
            this, 1, false
        )

        // Resetting to 0 first makes the slide start from the fully shown position, even if a show
        // animation is still running.
        mViewBinding.compMenuTitle.translationY = 0f
        mViewBinding.compMenuTitle.animate()
            .translationY(-mViewBinding.compMenuTitle.measuredHeight.toFloat())

        mViewBinding.menuBottom.translationY = 0f
        mViewBinding.menuBottom.animate()
            .translationY(mViewBinding.menuBottom.measuredHeight.toFloat())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    visibility = INVISIBLE
                    onHidden?.invoke()
                }
            })
    }

    override fun initView() {
        // Starts the slider at the font size currently stored in ReaderStyles.
        mViewBinding.compFontSize.setData2(MenuFontSizeComp.FontSizeBean(ReaderStyles.getFontSize()))

        mViewBinding.compFontSize.setActionListener(object : MenuFontSizeComp.FontSizeListener {
            override fun setFontSize(progress: Int) {
                mActionListener?.setFontSize(progress)
            }
        })

        mViewBinding.compMenuBg.setActionListener(object : MenuBgComp.BgActionListener {
            override fun onBgSelected(index: Int) {
                mActionListener?.onBgSelected(index)
            }

            override fun onNightModeSelected() {
                mActionListener?.onNightModeSelected()
            }
        })

        mViewBinding.compTurnPage.setActionListener(object : MenuTurnPageComp.TurnPageActionListener {
            override fun onAnimTypeSelected(animType: AnimType) {
                mActionListener?.onAnimTypeSelected(animType)
            }
        })

        // Chapter actions go through this class's click methods, so the menu also hides or closes
        // when they run.
        mViewBinding.compSwitchChapter.setActionListener(object : MenuSwitchChapterComp.SwitchChapterListener {
            override fun goToPreChapter() {
                onPreChapterClick()
            }

            override fun goToNextChapter() {
                onNextChapterClick()
            }

            override fun openCatalog() {
                onCatalogClick()
            }
        })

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
        // Sets the initial colors, because bindLifecycle only reacts to later signals.
        applyTheme()
        mViewBinding.ivTts.applyTrackParams(elementContent = "开始听书")
    }

    override fun initListener() {
        // A tap on the overlay outside the panels, or on the bottom panel itself, hides the menu.
        setClickListener(this) { animateHide(null) }
        setClickListener(mViewBinding.menuBottom) { animateHide(null) }
        setClickListener(mViewBinding.ivTts) { onTtsClicked() }
    }

    /**
     * Notifies the listener first, then starts the hide animation.
     */
    fun onPreChapterClick() {
        mActionListener?.goToPreChapter()
        animateHide()
    }

    fun onNextChapterClick() {
        mActionListener?.goToNextChapter()
        animateHide()
    }

    /**
     * Jumps straight to the hidden offsets that animateHide ends at, without animating, and only
     * then asks the listener to open the catalog.
     */
    fun onCatalogClick() {
        MenuVisibilityHelper.changeState(
            this, 1, false
        )
        mViewBinding.compMenuTitle.setTranslationY(-mViewBinding.compMenuTitle.measuredHeight.toFloat())
        mViewBinding.menuBottom.setTranslationY(mViewBinding.menuBottom.measuredHeight.toFloat())
        visibility = INVISIBLE
        mActionListener?.openCatalog()
    }


    /** Opens the menu, or closes it when it is open. */
    fun toggleMenu() {
        // Any state other than VISIBLE, INVISIBLE or GONE, leads to showMenu.
        if (visibility == VISIBLE) animateHide() else showMenu()
    }

    fun showMenu() {
        ToastUtils.dismissCurrent()
        visibility = VISIBLE
        trackMenuShow()
        MenuVisibilityHelper.changeState(
            this, 0, false
        )
        // Runs before the slide-in; on Android Q and above it only installs the insets listener.
        updatePadding()
        // Example: a title 120 px tall starts at -120 and animates to 0, and the bottom panel
        // starts at its own height below.
        mViewBinding.compMenuTitle.translationY = -mViewBinding.compMenuTitle.measuredHeight.toFloat()
        mViewBinding.compMenuTitle.animate().translationY(0f)
        mViewBinding.menuBottom.translationY = mViewBinding.menuBottom.measuredHeight.toFloat()
        // Clearing the listener stops the end callback left by animateHide from making the menu
        // INVISIBLE when the show animation ends.
        mViewBinding.menuBottom.animate().translationY(0f).setListener(null)

        mViewBinding.menuBottom.bringToFront()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The flag is cleared before unregistering, so a second detach does nothing.
        if (observerRegistered) {
            observerRegistered = false
            context.contentResolver.unregisterContentObserver(contentObserver)
        }
    }

    fun onTtsClicked() {
        // The Boolean returned by the listener is ignored here.
        mActionListener?.onTtsClick()
    }

    fun trackMenuShow() {
        DzTrackEvents.instance.popupShow().withTitle("阅读器菜单").track()
    }

    /**
     * Joins every child component's callbacks with onTtsClick, so a host implements a single
     * interface to receive all menu events.
     */
    interface MenuMainListener : ActionListener, MenuBgComp.BgActionListener, MenuTurnPageComp.TurnPageActionListener,
        MenuFontSizeComp.FontSizeListener, MenuSwitchChapterComp.SwitchChapterListener, ReaderMenuView {
        fun onTtsClick(): Boolean
    }
}

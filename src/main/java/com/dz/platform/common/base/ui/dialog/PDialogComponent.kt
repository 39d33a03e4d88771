/*
 * Base view for in-window dialogs that runs their show and dismiss cycle through the activity's
 * DialogManager. show finds or creates the manager stored as a tag on the window's decor view,
 * adds this view, plays the enter animation and calls the show listener. Dismissal goes through
 * requestDismiss, guarded by isDismissing. It plays the exit animation and, when this is the only
 * dialog, also a backdrop fade. onChildDismissed waits for each animation end, then
 * removeFromManager takes the view out, finishes a PBaseDialogActivity host and calls the dismiss
 * listener.
 */
package com.dz.platform.common.base.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.router.RouteIntent
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.R
import com.dz.platform.common.base.bean.UIContainerProps
import com.dz.platform.common.base.ui.PBaseDialogActivity
import com.dz.platform.common.base.ui.component.PPageComponent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import viewutils.ActivityUtils

/**
 * 描述：通用 Dialog 组件
 * 支持点击空白区域关闭、setAnimationListener 动画
 * 支持嵌套
 */
abstract class PDialogComponent<VB : ViewDataBinding>(context: Context) :
    PPageComponent<VB>(context) {

    /**
     * Each listener is a single slot, so setting one again replaces the previous one.
     */
    private var showListener: ((PDialogComponent<*>) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null

    open fun getEnterAnim(): Int {
            return R.anim.common_dialog_in
        }
    open fun getExitAnim(): Int {
            return R.anim.common_dialog_out
        }

    /**
     * DialogManager reads these settings in addDialog, so colour and full-screen changes take
     * effect only if made before show.
     */
    val dialogSetting: DialogSetting = DialogSetting()

    class DialogSetting {
        // Gives the property setter a different JVM name so it does not clash with the
        // setBackgroundColor function below.
        @set:JvmName("backgroundColorValue")
        var backgroundColor: Int = ContextCompat.getColor(
            AppModule.application,
            R.color.common_75_000000_60_000000
        )

        var dismissOnClick: Boolean = true
        var dismissOnBack: Boolean = true

        fun isDismissOnBack(): Boolean = dismissOnBack

        fun isDismissOnClick(): Boolean = dismissOnClick

        // Sets both switches together; isCancelable reads true only while both are on.
        fun setDismissEnabled(enable: Boolean) {
            dismissOnBack = enable
            dismissOnClick = enable
        }

        /** The dialogs set these also under the names below. */
        @get:JvmName("cancelableValue")
        @set:JvmName("cancelableValue")
        var isCancelable: Boolean
            get() = dismissOnBack && dismissOnClick
            set(value) = setDismissEnabled(value)

        fun setCancelable(cancelable: Boolean) = setDismissEnabled(cancelable)

        // Changes only the back switch, so a tap outside the content can still dismiss.
        fun setBackCancel(cancelable: Boolean) {
            dismissOnBack = cancelable
        }

        fun setBackgroundColor(color: Int) {
            backgroundColor = color
        }

        /** The backdrop covers the whole window, not only the content area. */
        var isFullScreen: Boolean = false
            private set

        // When true, the backdrop uses MATCH_PARENT on the decor view; otherwise
        // createLayoutParams insets it to the content area.
        fun setFullScreen(fullScreen: Boolean) {
            isFullScreen = fullScreen
        }
    }

    init {
        // uiTag is stored as a view tag during construction.
        setTag(R.id.common_container_tag, uiTag)
        Logger.debug("PDialogComponent", "constructor finish")
    }

    override fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    }

    /**
     * Once this many dialogs with the same uiTag are present, DialogManager.addDialog evicts one
     * of them.
     */
    open fun getMaxDialogCount(): Int = 1

    private fun setContainerTitle(title: String) {
        setTag(R.id.common_container_title, title)
    }

    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)


    /**
     * Set on the first requestDismiss and never reset, so later dismiss requests on the same
     * instance do nothing.
     */
    private var isDismissing = false

    /**
     * Counts finished exit-side animations and goes back to zero when the expected count is
     * reached.
     */
    private var dismissCounter = 0

    private val cancel: Boolean
        get() {
            Logger.debug("PDialogComponent", "getCancel")
            return false
        }

    /** The dialogs bind their clicks in setupClicks, which runs as their initListener step. */
    open fun setupClicks() {}

    override fun initListener() = setupClicks()

    /**
     * Calls the parent's initAttributes with no attribute set, because this class's own override
     * does nothing.
     */
    open fun initWithIntent(intent: RouteIntent?) {
        super.initAttributes(context, null, 0)
    }

    /**
     * 显示进入动画
     */
    fun showEnterAnimation() {
        val enterAnim = AnimationUtils.loadAnimation(context, this@PDialogComponent.getEnterAnim())
        enterAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
                // ignore
            }

            override fun onAnimationEnd(animation: Animation) {
                isClickable = true
            }

            // Clicks are off while the enter animation runs, so a tap cannot start a dismissal
            // midway.
            override fun onAnimationStart(animation: Animation) {
                isClickable = false
            }
        })

        Logger.debug("是否有多个弹窗", "show ${hasOtherDialogs()}")
        if (!hasOtherDialogs()) {
            //如果有其他弹窗，就不要再播放背景动画了
            (parent as ViewGroup).startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.common_alpha_in
                )
            )
        }
        startAnimation(enterAnim)
    }

    /**
     * 是否有多个弹窗
     */
    fun hasOtherDialogs(): Boolean {
        // The count includes this dialog, because show adds it before animating, so more than one
        // means another dialog is stacked. With no activity or no manager the result is false.
        return ActivityUtils.getActivity(this)?.let {
            val decorView = it.window.decorView as FrameLayout
            val manager = decorView.getTag(R.id.common_dialog_manager_tag)
            manager != null && (manager is DialogManager && manager.getDialogCount() > 1)
        } ?: false
    }

    /**
     * 显示离开动画
     */
    fun playExitAnimation() {
        val exitAnim = AnimationUtils.loadAnimation(context, this@PDialogComponent.getExitAnim())
        exitAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                onChildDismissed()
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        val alphaAnim = AnimationUtils.loadAnimation(context, R.anim.common_alpha_out)
        // Matches the backdrop fade's length to the exit animation so that both end together.
        alphaAnim.duration = exitAnim.duration
        alphaAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                onChildDismissed()
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })

        this@PDialogComponent.startAnimation(exitAnim)

        Logger.debug("是否有多个弹窗", "dismiss ${hasOtherDialogs()}")
        // hasOtherDialogs is checked here and again in onChildDismissed. Both see this dialog
        // still in the manager, so they agree on one or two animations unless the stack changes in
        // between.
        if (!hasOtherDialogs()) {
            //只有一个弹窗的时候播放背景动画
            (parent as ViewGroup).startAnimation(alphaAnim)
        }

    }

    fun onChildDismissed() {
        // 退出动画 + 背景动画 2个，有其他弹窗时只有退出动画
        dismissCounter++
        val dismissExpectCount = if (hasOtherDialogs()) {
            1
        } else {
            2
        }
        // Example: alone, the exit and fade endings raise the counter to 1 and then 2, and only
        // the second ending removes the dialog. With another dialog present, the first ending
        // removes it.
        if (dismissCounter == dismissExpectCount) {
            dismissCounter = 0
            removeFromManager()
        }
    }

    /**
     * Called directly when getExitAnim returns 0 or less, otherwise after the animations end.
     */
    fun removeFromManager() {
        ActivityUtils.getActivity(this)?.let {
            val decorView = it.window.decorView as FrameLayout
            val manager = decorView.getTag(R.id.common_dialog_manager_tag)
            if (manager != null && manager is DialogManager && manager.getDialogCount() > 0) {
                manager.removeDialog(this@PDialogComponent)
            }

            // A host activity of this type is closed together with its dialog.
            if (it is PBaseDialogActivity) {
                it.finish()
            }
        }
        // The dismiss listener runs even when no activity is found.
        notifyDismissed()
    }

    /**
     * Returning true makes DialogManager.handleBackPress report the press as handled, even when
     * back dismissal is off.
     */
    open fun onBackPressed(): Boolean {
        if (dialogSetting.isDismissOnBack()) {
            requestDismiss()
        }
        //总是消费掉系统事件
        return true
    }

    fun requestDismiss() {
        // Stops repeated back presses or taps from starting the exit animation twice.
        if (isDismissing) return
        isDismissing = true
        if (getExitAnim() > 0) {
            playExitAnimation()
        } else {
            removeFromManager()
        }
    }

    open fun notifyDismissed() {
        dismissListener?.invoke()
    }

    fun notifyShown() {
        showListener?.invoke(this)
    }


    /**
     * 显示弹框
     **/
    open fun show() {
        Logger.debug("thisDialog", this.javaClass.simpleName)
        // With no activity found nothing happens, and the show listener is not called either.
        ActivityUtils.getActivity(this)?.let { activity ->
            // 拦截内容区域的点击，不触发关闭
            mViewBinding.root.setOnClickListener {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // This view fills the backdrop, so a click that reaches it outside the content root
            // counts as a tap on the blank area.
            setOnClickListener {
                if (dialogSetting.isDismissOnClick()) {
                    requestDismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            val decorView = activity.window.decorView as FrameLayout
            // One manager per window, created on the first show and cached as a decor-view tag;
            // hasOtherDialogs and removeFromManager read the same tag.
            val manager = decorView.let {
                val key = R.id.common_dialog_manager_tag
                (it.getTag(key) ?: DialogManager(it).also { manager ->
                    it.setTag(key, manager)
                }) as DialogManager
            }
            manager.addDialog(this)

            // A non-positive resource id skips the enter animation and the backdrop fade-in.
            if (getEnterAnim() > 0) {
                showEnterAnimation()
            }
            notifyShown()
        }
    }

    /**
     * Creates a UIContainerProps on first use and caches it in a view tag, so every call returns
     * the same instance.
     */
    fun getContainerProps() =
        getTag(R.id.common_container_props).let {
            it ?: UIContainerProps().also {
                setTag(R.id.common_container_props, it)
            }
        } as UIContainerProps

    fun setOnDismissListener(block: () -> Unit) {
        dismissListener = block
    }

    fun setOnShowListener(block: (PDialogComponent<*>) -> Unit) {
        showListener = block
    }

    /**
     * 设置弹窗标题
     */
    fun setTitle(title: String) {
        // The title is kept only as a view tag.
        setContainerTitle(title)
    }
}

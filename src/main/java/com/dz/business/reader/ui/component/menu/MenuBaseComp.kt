/*
 * Base for reader menu panels that slide up from the bottom edge to show and slide back down to
 * hide, reporting to an AnimationListener when a slide ends. Before showing, it asks subclasses to
 * refresh their state and apply their theme. After hiding, it hands the view to
 * MenuVisibilityHelper if the subclass enables that. It also reads the navigation bar height and,
 * while attached, watches the navigation bar URI so that any change calls refreshState.
 */
package com.dz.business.reader.ui.component.menu

import app.action.ActionListener
import android.animation.Animator
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.databinding.ViewDataBinding
import com.dz.business.reader.utils.DeviceUtils
import com.dz.business.reader.utils.MenuVisibilityHelper
import com.dz.foundation.base.utils.Logger
import com.dz.platform.common.base.ui.component.UIConstraintComponent

abstract class MenuBaseComp<VB : ViewDataBinding, M> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : UIConstraintComponent<VB, M>(context, attrs, defStyleAttr) {

    /** 动画监听器 */
    interface AnimationListener : ActionListener {
        fun onShown(view: View)
        fun onHidden(view: View)
    }

    var animationListener: AnimationListener? = null

    /** 导航栏高度 */
    var navigationBarSize: Int = 0

    /** 缓存的刘海屏尺寸 */
    var mNotchSize: IntArray? = null

    /**
     * Caches DeviceUtils.getNotchSize() in mNotchSize on first use. If that call returns null, a
     * two-element array of zeros is cached instead, so callers always get a non-null array. The
     * device is queried again only if mNotchSize is set back to null.
     */
    val notchSize: IntArray
        get() {
            if (mNotchSize == null) {
                mNotchSize = DeviceUtils.getNotchSize()
            }
            if (mNotchSize == null) {
                mNotchSize = IntArray(2)
                mNotchSize!![0] = 0
                mNotchSize!![1] = 0
            }
            return mNotchSize as IntArray
        }

    // ---- ContentObserver 管理 ----
    private var contentUri: Uri? = null

    /** 隐藏动画结束后是否调用 MenuVisibilityHelper */
    abstract fun isAutoHideEnabled(): Boolean

    /** 显示前以及 contentUri 变化时刷新状态 */
    abstract fun refreshState()

    /** 显示前调用 */
    abstract fun applyTheme()

    /**
     * Delivers onChange through a Handler on the constructing thread's Looper when that thread has
     * one. Every change to the watched URI calls refreshState.
     */
    private val contentObserver = object : ContentObserver(
        Looper.myLooper()?.let { Handler(it) }
    ) {
        override fun onChange(selfChange: Boolean) {
            refreshState()
        }
    }

    /**
     * Records whether registration happened, so onDetachedFromWindow unregisters only an observer
     * that was actually registered.
     */
    private var mIsObserverRegistered = false

    init {
        initAttrs(context, attrs, defStyleAttr)
    }

    /**
     * Always runs the 300 ms slide; animated only decides whether onHidden fires. The slide starts
     * at 0 and moves down by measuredHeight, so a 480 px menu ends at translationY 480 and then
     * becomes INVISIBLE. With measuredHeight 0 nothing moves, but the end callback still runs.
     */
    open fun hide(animated: Boolean = true) {
        translationY = 0f
        animate()
            .translationY(measuredHeight.toFloat())
            .setDuration(300L)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.INVISIBLE
                    if (animated) {
                        animationListener?.onHidden(this@MenuBaseComp)
                    }
                    if (isAutoHideEnabled()) {
                        MenuVisibilityHelper.applyVisibility(
                            this@MenuBaseComp, 1, false
                        )
                    }
                }
            })
    }

    /**
     * Order matters here. State and theme are applied before the view becomes visible.
     * translationY is set to measuredHeight first, so the slide to 0 starts just below the resting
     * position. bringToFront then draws the menu above its siblings.
     */
    open fun show() {
        Logger.debug("", "")
        MenuVisibilityHelper.applyVisibility(this, 0, false)
        refreshState()
        applyTheme()
        Logger.debug("", "measuredHeight:$measuredHeight")
        this@MenuBaseComp.translationY = measuredHeight.toFloat()
        visibility = View.VISIBLE
        animate()
            .translationY(0f)
            .setDuration(300L)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    Logger.debug("", "")
                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.debug("", "")
                    animationListener?.onShown(this@MenuBaseComp)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        bringToFront()
    }

    /**
     * Sets contentUri, which onAttachedToWindow needs. If this has not run before the view is
     * attached, no observer is registered for that attachment.
     */
    override fun initListeners() {
        contentUri = DeviceUtils.getNavigationBarUri()
        navigationBarSize = DeviceUtils.getNavigationBarHeight(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers with notifyForDescendants set to true, so changes under child URIs also
        // trigger refreshState.
        contentUri?.let {
            mIsObserverRegistered = true
            context.contentResolver.registerContentObserver(it, true, contentObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mIsObserverRegistered) {
            mIsObserverRegistered = false
            context.contentResolver.unregisterContentObserver(contentObserver)
        }
    }

}

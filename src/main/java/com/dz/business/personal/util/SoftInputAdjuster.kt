/*
 * Resizes the activity content's first child to the visible window height while the soft keyboard
 * is shown. assistActivity registers a global layout listener on that child. Each layout pass
 * calls possiblyResizeChildOfContent, which acts only when the visible height differs from the
 * last one applied. The state lives in the companion, so it is shared by every activity that calls
 * assistActivity. assistActivity must run before the other methods, or the lateinit fields throw.
 */
package com.dz.business.personal.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dz.foundation.base.utils.ScreenUtils

/**
 * 软键盘弹出时按可见区域调整内容布局的高度
 */
class SoftInputAdjuster {
    companion object {
        private lateinit var mChildOfContent: View
        private var usableHeightPrevious = 0
        private lateinit var frameLayoutParams: FrameLayout.LayoutParams

        fun computeUsableHeight(): Int {
            val r = Rect()
            mChildOfContent.getWindowVisibleDisplayFrame(r)
            return r.bottom - r.top // Visible portion height
        }

        fun assistActivity(activity: Activity) {
            // Resetting to 0 makes the first layout pass after this call resize.
            usableHeightPrevious = 0
            val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
            content.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white))
            // The content view must already have a child, so this must be called after the layout
            // is set. A missing child makes the layoutParams access below fail.
            val child = content.getChildAt(0)
            mChildOfContent = child
            val params = child.layoutParams as FrameLayout.LayoutParams

            val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                // Another assistActivity call may have replaced the shared state. Each listener
                // puts back its own child and params before resizing.
                if (mChildOfContent !== child) {
                    mChildOfContent = child
                    frameLayoutParams = params
                    usableHeightPrevious = 0
                }
                possiblyResizeChildOfContent(activity)
            }
            child
                    .viewTreeObserver
                    ?.addOnGlobalLayoutListener(layoutListener)
            child.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                    v.removeOnAttachStateChangeListener(this)
                    // The detached child is replaced with a blank view, but only if it is still
                    // the shared one. This keeps the shared field from pointing at the detached
                    // child.
                    if (mChildOfContent === child) mChildOfContent = View(activity.applicationContext)
                }
            })

            // This is set before any layout pass, since the listener only runs on a later layout.
            frameLayoutParams = params
        }

        fun possiblyResizeChildOfContent(activity: Activity) {
            val usableHeightNow = computeUsableHeight()
            if (usableHeightNow != usableHeightPrevious) {
                // Without window focus nothing changes and usableHeightPrevious is kept, so the
                // next layout pass tries again.
                if (activity.hasWindowFocus()) {
                    val screenHeight = mChildOfContent.rootView.height

                    val screenUtils = ScreenUtils
                    val statusHeight = screenUtils.getStatusBarHeightReflect(activity)
                    // The value returned here is subtracted as a height in pixels.
                    val bottomBarHeight = screenUtils.hasNavigationBar(activity)

                    val contentHeight = screenHeight - statusHeight - bottomBarHeight
                    val keyboardHeight = contentHeight - usableHeightNow
                    // Example: with contentHeight 2000 and usable height 1200, the keyboard is
                    // 800, which is more than 500, so the height becomes 1200. With usable height
                    // 1900 the keyboard is 100, so the height stays 2000.
                    if (keyboardHeight > contentHeight / 4) {
                        frameLayoutParams.height = contentHeight - keyboardHeight
                    } else {
                        frameLayoutParams.height = contentHeight
                    }
                    mChildOfContent.requestLayout()
                    usableHeightPrevious = usableHeightNow
                }
            }
        }
    }
}

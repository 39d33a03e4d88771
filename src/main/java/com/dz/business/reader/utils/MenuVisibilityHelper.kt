package com.dz.business.reader.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The system bars around the reader: hidden while reading (state 1), shown while a menu is open
 * (state 0). The target is the activity or any view in it.
 */
object MenuVisibilityHelper {

    fun initSystemBars(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }

    /**
     * @param transient true when the bars come back for a moment only (a window focus change), so
     * that they may be swiped in and hide again.
     */
    fun updateSystemBars(target: Any, state: Int, transient: Boolean) {
        val activity = findActivity(target) ?: return
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView) ?: return
        if (state == 0) {
            controller.show(WindowInsetsCompat.Type.statusBars())
        } else {
            if (transient) {
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            controller.hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    fun applyVisibility(target: Any, state: Int, transient: Boolean) = updateSystemBars(target, state, transient)

    fun changeState(target: Any, state: Int, transient: Boolean) = updateSystemBars(target, state, transient)

    private fun findActivity(target: Any): Activity? {
        var context: Context? = when (target) {
            is Activity -> return target
            is View -> target.context
            is Context -> target
            else -> null
        }
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
}

package com.dz.foundation.base.utils

import android.app.Activity

/** The list screens hide the soft keyboard under these names, on a scroll or before opening a page. */
object NightModeManager {
    @JvmStatic
    fun hideSoftInput(activity: Activity?) = KeyboardUtils.hideKeyboard(activity)

    @JvmStatic
    fun hintKeyboard(activity: Activity?) = KeyboardUtils.hideKeyboard(activity)

    @JvmStatic
    fun applyTo(activity: Activity?) = KeyboardUtils.hideKeyboard(activity)

    /** A closing page lets go of the keyboard, and so of its window. */
    fun clear(activity: Activity) = KeyboardUtils.hideKeyboard(activity)
}

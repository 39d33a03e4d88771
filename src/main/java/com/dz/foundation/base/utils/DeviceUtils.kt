package com.dz.foundation.base.utils

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

object DeviceUtils {
    /** Whether the system can't draw dark status-bar icons (so a light bar needs a dark cover). */
    fun isDarkFontUnsupported(activity: Activity?) = !ImmersionBar.isSupportStatusBarDarkFont()
}

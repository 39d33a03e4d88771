package com.dz.foundation.base.utils

import app.drawable.DensityUtils

/**
 * dp to px on the system's display metrics, through DensityUtils, in the forms the screens call.
 */
object DimenUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Float = DensityUtils.dpToPx(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = DensityUtils.dpToPx(dp.toFloat()).toInt()

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = DensityUtils.dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)
}

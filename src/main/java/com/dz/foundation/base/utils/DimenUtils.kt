package com.dz.foundation.base.utils

import android.content.res.Resources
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

    @JvmStatic
    fun dp(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dpFloat(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dp2pxInt(dp: Int): Int = dpToPx(dp)
    fun dpToPxInt(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dp2pxFloat(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun toPx(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun intDpToPx(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dp2pxF(dp: Float): Float = dpToPx(dp)

    /** sp to px with the system's font scale. */
    @JvmStatic
    fun sp2px(sp: Float): Int = (sp * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
}

/** The same conversions as top-level functions. */
fun dp2px(dp: Int): Int = DimenUtils.dp2px(dp)

fun sp2px(sp: Float): Int = DimenUtils.sp2px(sp)

/** dp to px as extensions: 8.dp, 22f.dp, 12f.dp(), 18.asDp(). */
val Int.dp: Int get() = DimenUtils.dpToPx(this)

val Float.dp: Float get() = DimenUtils.dpToPx(this)

fun Float.dp(): Float = DimenUtils.dpToPx(this)
fun Int.asDp(): Float = DimenUtils.dpToPx(this.toFloat())

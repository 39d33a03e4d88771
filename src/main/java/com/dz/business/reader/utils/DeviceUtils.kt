package com.dz.business.reader.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Surface
import android.view.WindowManager

/**
 * Screen facts the reader's menus lay out by: the display cutout (notch), the navigation bar and
 * the system setting that hides it.
 */
object DeviceUtils {
    /** The system setting some devices use to hide the navigation bar by gesture. */
    private const val NAVIGATION_GESTURE = "navigationbar_is_min"

    fun getNavigationBarContentUri(): Uri? = Settings.Global.getUriFor(NAVIGATION_GESTURE)

    fun getNavigationBarUri(): Uri? = getNavigationBarContentUri()

    fun getSettingsUri(): Uri? = getNavigationBarContentUri()

    /** The cutout's width and height in pixels, or null without one. */
    fun getNotchSize(): IntArray? = notch

    /** Set by the first activity asked about its cutout. */
    private var notch: IntArray? = null

    fun hasNotchScreen(context: Context): Boolean = hasNotch(context)

    fun hasNotch(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        val cutout = (context as? Activity)?.window?.decorView?.rootWindowInsets?.displayCutout ?: return false
        val rect = cutout.boundingRects.firstOrNull() ?: return false
        notch = intArrayOf(rect.width(), rect.height())
        return true
    }

    /** In landscape, whether the cutout is on the right (the screen turned clockwise). */
    fun isRightNotch(context: Context): Boolean {
        return hasNotch(context) && getRotation(context) == Surface.ROTATION_270
    }

    fun getNotchWidth(context: Context): Int = if (hasNotch(context)) notch?.get(1) ?: 0 else 0

    fun getSideInset(context: Context): Int = getNotchWidth(context)

    fun isFullScreen(context: Context): Boolean {
        val flags = (context as? Activity)?.window?.attributes?.flags ?: return false
        return flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
    }

    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun hasNavigationBar(context: Context): Boolean = getNavigationBarHeight(context) > 0

    fun isNavigationBarVisible(context: Context): Boolean {
        return Settings.Global.getInt(context.contentResolver, NAVIGATION_GESTURE, 0) == 0 && hasNavigationBar(context)
    }

    fun isNavigationBarAtBottom(context: Context): Boolean = !isLandscape(context)

    fun getNavigationBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    private fun getRotation(context: Context): Int {
        @Suppress("DEPRECATION")
        return (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
    }
}

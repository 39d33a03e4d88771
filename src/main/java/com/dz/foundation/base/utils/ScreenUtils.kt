/*
 * Converts between dp and px, and reads system bar and screen sizes. hasNavigationBar picks its
 * detection by manufacturer. For four vendors it compares the real and usable display sizes
 * through isNavigationBarShown; for others it reads the system config_showNavigationBar flag.
 * Either way, the height comes from getNavigationBarHeight. Status bar height is read first
 * through an internal resource class, with the public resource lookup as fallback.
 */
package com.dz.foundation.base.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.view.Display
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale

/**
 * 手机系统相关的工具类
 */
class ScreenUtils {
    companion object DisplayHelper {
        /**
         * dp转px
         */
        fun dpToPx(context: Context, dp: Int): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest value: density 2.75 and 10 dp
            // give 27.5 + 0.5, so 28 px.
            return (dp * scale + 0.5).toInt()
        }

        /**
         * 获取导航栏高度
         */
        private fun getNavigationBarHeight(act: Activity): Int {
            val resources = act.resources
            // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize(0)
            // throws Resources.NotFoundException, so the resource must exist.
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            //获取NavigationBar的高度
            return resources.getDimensionPixelSize(resourceId)
        }

        /**
         * 判断是否有导航栏，有则返回导航栏高度，否则返回0
         */
        fun hasNavigationBar(activity: Activity): Int {
            val manufacturer = Build.MANUFACTURER
            // Lowercasing lets "HUAWEI" and "Huawei" take the same branch.
            return when (manufacturer.lowercase(Locale.getDefault())) {
                "huawei" -> if (isNavigationBarShown(activity)) getNavigationBarHeight(activity) else 0
                "xiaomi" -> if (isNavigationBarShown(activity)) getNavigationBarHeight(activity) else 0
                "oppo" -> if (isNavigationBarShown(activity)) getNavigationBarHeight(activity) else 0
                "vivo" -> if (isNavigationBarShown(activity)) getNavigationBarHeight(activity) else 0
                else -> {
                    val resources = activity.resources
                    val id: Int = resources.getIdentifier("config_showNavigationBar",
                        "bool", "android")

                    // An id of 0 means the device defines no such flag, which counts as having no
                    // navigation bar.
                    if (id != 0 && resources.getBoolean(id)) {
                        getNavigationBarHeight(activity)
                    } else {
                        0
                    }
                }
            }

        }

        /**
         * 判断导航栏是否显示：比较屏幕真实尺寸与可用尺寸加导航栏高度
         */
        private fun isNavigationBarShown(activity: Activity): Boolean {
            val size = Point()
            val realSize = Point()
            // getSize gives the area available to the app without system decorations, while the
            // real size covers the whole display.
            activity.windowManager.defaultDisplay.getSize(size)
            var shown = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity.windowManager.defaultDisplay.getRealSize(realSize)
            } else {
                // Before API 17 the raw size comes from Display methods found by reflection. If
                // invoking them throws, the real size stays 0 by 0.
                val defaultDisplay = activity.windowManager.defaultDisplay
                var getRawHeight: Method? = null
                var getRawWidth: Method? = null
                try {
                    getRawWidth = Display::class.java.getMethod("getRawWidth")
                    getRawHeight = Display::class.java.getMethod("getRawHeight")
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                }
                var rawWidth = 0
                var rawHeight = 0
                try {
                    rawWidth = getRawWidth!!.invoke(defaultDisplay) as Int
                    rawHeight = getRawHeight!!.invoke(defaultDisplay) as Int
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                }
                realSize.set(rawWidth, rawHeight)
            }
            // Example: real 1080x2400, usable 1080x2274 and a bar of 126 give 2274 + 126 = 2400,
            // so the bar is shown. Only a bar that shortens the height counts: in landscape,
            // 2400x1080 against 2274x1080 gives 1206 > 1080, so false.
            if (realSize != size) {
                size.y += getNavigationBarHeight(activity)
                if (realSize.y >= size.y) {
                    shown = true
                }
            }
            return shown
        }

        /**
         * Px转换Dp
         */
        fun pxToDp(context: Context, px: Int): Int {
            val scale = context.resources.displayMetrics.density
            // Rounds the same way as dpToPx: 28 px at density 2.75 is 10.18 + 0.5, so 10 dp.
            return (px / scale + 0.5).toInt()
        }

        /**
         * 通过反射 获得状态栏高度
         * 先获取 R 的包名，在获取 内部类 dimen ，再获取内部类的属性，在获取属性值
         * 然后 获取尺寸
         */
        fun getStatusBarHeightReflect(context: Context): Int {
            var statusBarHeight = -1
            try {
                val clazz_s = Class.forName("com.android.internal.R\$dimen")
                val `object_s` = clazz_s.newInstance()
                // The static field holds a resource id, which is then passed to
                // getDimensionPixelSize.
                val height_s = Integer.parseInt(clazz_s.getField("status_bar_height").get(`object_s`).toString())
                statusBarHeight = context.resources.getDimensionPixelSize(height_s)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A failed reflective lookup leaves -1, so any result that is not positive falls back
            // to the public lookup.
            if (statusBarHeight <= 0) {
                statusBarHeight = getStatusBarHeight(context)
            }

            return statusBarHeight
        }

        fun getStatusBarHeight(context: Context): Int {
            var statusBarHeight = 0
            val resourceId = context.resources
                .getIdentifier("status_bar_height", "dimen", "android")
            // A resourceId of 0 means the dimen is absent, and the height stays 0.
            if (resourceId > 0) {
                statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
            }
            return statusBarHeight
        }

        fun getScreenWidth(): Int {
            // Uses system resources, so no Context is needed.
            return Resources.getSystem().displayMetrics.widthPixels
        }

        fun getScreenHeight(): Int {
            return Resources.getSystem().displayMetrics.heightPixels
        }
    }
}

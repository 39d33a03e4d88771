/*
 * Reports whether the calling thread is the one running the main looper.
 */
package com.dz.foundation.base.utils

import android.os.Looper

/**
 * 主线程判定
 */
object MainThreadUtils {
    //判断当前是否主线程
    @JvmStatic
    fun isOnMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}

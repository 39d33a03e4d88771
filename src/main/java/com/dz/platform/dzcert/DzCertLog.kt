/*
 * Gates Log.d output behind a debug flag that starts off and is switched by setDebug, which
 * GetCertHelper.setDebugMode calls.
 */
package com.dz.platform.dzcert

import android.util.Log

class DzCertLog {

    companion object Logger {

        private var debugEnabled: Boolean = false

        fun log(tag: String, msg: String) {
            if (isDebug()) {
                Log.d(tag, msg)
            }
        }

        fun setDebug(isDebug: Boolean) {
            debugEnabled = isDebug
        }

        fun isDebug() = debugEnabled
    }
}

/*
 * Wraps android.util.Log behind one debugEnabled switch, which stays off until setDebug(true), so
 * every output method, printStackTrace included, is silent by default. The short names and aliases
 * only delegate: d, v and log go to debug at Log.d level, i goes to info, and e and printException
 * go to printStackTrace. @JvmStatic lets Java callers write Logger.debug without going through
 * Companion.
 */
package com.dz.foundation.base.utils

import android.util.Log

class Logger {

    companion object {
        /**
         * 是否debug模式
         */
        private var debugEnabled: Boolean = false

        @JvmStatic
        fun isDebug(): Boolean {
            return debugEnabled
        }

        @JvmStatic
        fun setDebug(debug: Boolean) {
            debugEnabled = debug
        }

        @JvmStatic
        fun debug(tag: String, msg: String) {
            if (debugEnabled) {
                Log.d(tag, msg)
            }
        }

        @JvmStatic
        fun error(tag: String, msg: String) {
            if (debugEnabled) {
                Log.e(tag, msg)
            }
        }

        @JvmStatic
        fun info(tag: String, msg: String) {
            if (debugEnabled) {
                Log.i(tag, msg)
            }
        }

        @JvmStatic
        fun printStackTrace(tr: Throwable) {
            if (debugEnabled) {
                tr.printStackTrace()
            }
        }

        @JvmStatic
        fun d(tag: String, msg: String) = debug(tag, msg)

        @JvmStatic
        fun i(tag: String, msg: String) = info(tag, msg)

        @JvmStatic
        fun v(tag: String, msg: String) = debug(tag, msg)

        @JvmStatic
        fun log(tag: String, msg: String) = debug(tag, msg)

        @JvmStatic
        fun warn(tag: String, msg: String) {
            if (debugEnabled) {
                Log.w(tag, msg)
            }
        }

        @JvmStatic
        fun e(tr: Throwable) = printStackTrace(tr)

        @JvmStatic
        fun printException(tr: Throwable) = printStackTrace(tr)
    }
}

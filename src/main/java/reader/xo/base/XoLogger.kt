/*
 * Wraps android.util.Log behind an enable flag and a minimum level. A message is written only when
 * logging is enabled and its level is at least lev. Logging starts disabled with lev set to INFO.
 */
package reader.xo.base

import android.util.Log

object XoLogger {
    private var isEnable = false
    const val TAG = "xo_reader"

    const val DEBUG = 3
    const val INFO = 4
    const val ERROR = 6

    /**
     * With the default INFO, d() is dropped while i() and e() still log.
     */
    private var lev = INFO

    fun isEnable() = isEnable
    fun getLev() = lev

    fun d(msg: String) {
        if (isEnable && DEBUG >= lev) {
            Log.d(TAG, msg)
        }
    }

    fun i(msg: String) {
        if (isEnable && INFO >= lev) {
            Log.i(TAG, msg)
        }
    }

    fun e(msg: String) {
        if (isEnable && ERROR >= lev) {
            Log.e(TAG, msg)
        }
    }

    /**
     * A new Throwable is created only to log the current call stack.
     */
    fun printStackTrace() {
        if (isEnable && ERROR >= lev) {
            Log.e(TAG, "XoLogger printStackTrace:", Throwable())
        }
    }


    /**
     * In Kotlin, a one-argument call resolves to the overload below, which leaves lev unchanged.
     */
    fun setEnable(isEnabled: Boolean, lev: Int = ERROR) {
        isEnable = isEnabled
        this.lev = lev
    }

    fun setEnable(isEnabled: Boolean) {
        isEnable = isEnabled
    }


    fun setLev(lev: Int) {
        this.lev = lev
    }
}

/*
 * Starts threads for blocks and checks for the main looper's thread.
 */
package concurrent

import android.os.Looper

object ThreadUtils {
    fun startThread(block: () -> Unit): Thread = Thread(block).apply { start() }

    fun isOnMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}

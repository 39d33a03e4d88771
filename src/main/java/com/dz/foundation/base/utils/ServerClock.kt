/*
 * Keeps a server-synced clock. syncTime pairs a server time with the monotonic elapsed counter,
 * and currentTimeMillis advances that base by the elapsed time since. Before any sync, it falls
 * back to device time.
 */
package com.dz.foundation.base.utils

import android.os.SystemClock

/**
 * 服务器时钟管理，用于同步服务器时间并计算当前时间
 */
class ServerClock {
    companion object ServerClockHelper {
        private var serverTimeBase = 0L
        private var elapsedAtSync = 0L

        fun currentTimeMillis(): Long {
            if (serverTimeBase == 0L) {
                return System.currentTimeMillis()
            }
            // Example: synced to 1000 at elapsed 500, then read at elapsed 800, gives 1300.
            return serverTimeBase +
                    (SystemClock.elapsedRealtime() - elapsedAtSync)
        }

        fun syncTime(serverMillis: Long) {
            serverTimeBase = serverMillis
            elapsedAtSync = SystemClock.elapsedRealtime()
        }

    }
}

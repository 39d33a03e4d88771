/*
 * Counts daily teen-mode usage in seconds on a Timer and posts curfew or overtime intercepts.
 * checkTimeWindow runs when an activity detaches: it posts the curfew state, refreshes the limit,
 * resets the count on a new day and starts timing if the count is under the limit. Resuming an
 * activity stops timing and saves the count to TeenagerKV.
 */
package teenager.timer

import android.app.Activity
import app.fragment.host2.ServiceLocator
import com.dz.foundation.base.utils.ActivityLifecycleDispatcher
import com.dz.foundation.base.utils.DateUtils
import com.dz.foundation.base.utils.Logger
import teenager.data.TeenagerKV
import data.BBaseKV
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * 计时器
 */
internal object TeenagerTimeGuard {
    private var timer: Timer? = null
    /**
     * These are the seconds used today, loaded from TeenagerKV and written back only in
     * stopTiming.
     */
    var time = TeenagerKV.antiTime

    private class UsageTask : TimerTask() {
        override fun run() {
            // Inside the 22–24 or 0–6 hour windows, the count is cleared and saved as zero, and
            // the timer is cancelled before the curfew is posted.
            if (DateUtils.isWithinHours(22, 24) || DateUtils.isWithinHours(0, 6)) {
                stopTiming(true)
                ServiceLocator.getInstance().getCurfewIntercept().post(true)
            } else if (time < limit) {  // 检查使用时长
                Logger.info("TEENAGER_TIMER", time.toString())
                time++
            } else { // 超过使用时长上限
                ServiceLocator.getInstance().getOverTimeIntercept().post(true)
                stopTiming()
            }
        }
    }

    private val listener = object : ActivityLifecycleDispatcher.ActivityLifecycleListener {
        override fun onAttach(activeActivity: Activity) {

        }

        override fun onDetach(activity: Activity) {
            checkTimeWindow()
        }

        override fun onResume(activity: Activity) {
            stopTiming()
        }

    }

    /**
     * The limit is 40 minutes expressed in seconds; checkTimeWindow replaces it with
     * BBaseKV.teenagerOverTime minutes when that value is positive, so 30 becomes 1800.
     */
    var limit = 40 * 60
        private set

    /**
     * The parameters are nullable, and only an explicit true clears the count or removes the
     * listener.
     */
    fun stopTiming(isClearTimer: Boolean? = false, removeListener: Boolean? = false) {
        if (isClearTimer == true) time = 0
        TeenagerKV.antiTime = time
        // 取消注册生命周期监听
        if (removeListener == true) {
            ActivityLifecycleDispatcher
                .removeListener(listener)
        }

        timer?.cancel()
        timer = null
        Logger.info("TEENAGER_TIMER", "缓存时间：${TeenagerKV.antiTime}")
    }

    fun startTiming() {
        // 已在计时则不重复启动
        if (timer != null) return

        timer = Timer()
        time = TeenagerKV.antiTime
        Logger.info("TEENAGER_TIMER", "开始时间：$time")
        // The first tick comes after one second and the rest follow every second. A cancelled
        // Timer cannot be rescheduled, so stopTiming drops it and this method creates a new one.
        timer?.schedule(UsageTask(), 1000, 1000)

        // The listener is removed before it is added so that repeated starts do not register it
        // twice.
        ActivityLifecycleDispatcher.removeListener(listener)
        ActivityLifecycleDispatcher.addListener("app", listener)
    }

    /**
     * 检查时间窗口
     */
    fun checkTimeWindow() {
        if (DateUtils.isWithinHours(22, 24) || DateUtils.isWithinHours(0, 6)) {
            ServiceLocator.getInstance().getCurfewIntercept().post(true)
        } else {
            ServiceLocator.getInstance().getCurfewIntercept().post(false)

            if (BBaseKV.teenagerOverTime > 0) {
                limit = BBaseKV.teenagerOverTime * 60
            }

            // 重置每日使用时长
            resetDailyUsage()

            // 检查使用时长
            if (time >= limit) { // 超过使用时长上限
                ServiceLocator.getInstance().getOverTimeIntercept().post(true)
            } else {
                startTiming()
            }
        }


    }

    /**
     * 重置每日使用时长
     */
    fun resetDailyUsage() {
        // The day key uses yyyyMMdd, so any date change from the stored key sets both the saved
        // count and the in-memory count to zero.
        val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        val kv = TeenagerKV
        if (kv.antiDayTime != today) {
            kv.antiTime = 0
            time = 0
            kv.antiDayTime = today
        }
    }
}

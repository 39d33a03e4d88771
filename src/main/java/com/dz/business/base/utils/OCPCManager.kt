/*
 * Holds the book that an attribution lookup picked for this app session and hands it to the UI. A
 * launch result or a launch failure registers a lifecycle listener and may start OcpcCompensate.
 * OcpcCompensate polls fetchUser on TaskManager delays until a response carries stop == 1, or
 * until failures run past the maximum duration. Each book received becomes an OcpcResult, which is
 * stored in ocpcResult and pushed to both the listener and the OnOcpcBookBack callback. The
 * compensator reads the shared launchType, launchTime, durationSeconds and intervalSeconds, so
 * these must be set before it starts.
 */
package com.dz.business.base.utils

import android.app.Activity
import android.os.SystemClock
import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.OCPCInfo
import com.dz.business.base.data.bean.OcpcBookInfo
import com.dz.business.base.network.BBaseNetWork
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.ActivityLifecycleDispatcher
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.onError
import com.dz.foundation.network.onSuccess
import java.util.UUID
import data.BBaseKV

object OCPCManager {
    private var listener: OcpcBookListener? = null

    var ocpcActive:Boolean = false
        private set

     var deeplink: String? = null
        private set

    private var bookId: String? = null


    /**
     * Checks run in order: a used pack book returns null, then a non-empty ttBookId wins, and only
     * then is HostStore read.
     */
    fun resolveBookId(): String? {
        if (BBaseKV.packBookUsed) return null
        if (BBaseKV.ttBookId.isNotEmpty()) {
            return BBaseKV.ttBookId
        }
        return HostStore.readBookId()
    }

    /**
     * Returns null whenever ttBookId is non-empty, so a stored book id always takes precedence
     * over a deeplink.
     */
    fun resolveDeeplink(): String? {
        if (BBaseKV.packBookUsed) return null
        if (BBaseKV.ttBookId.isNotEmpty()) {
            return null
        }
        val link = HostStore.readDeeplink()
        return link
    }

    fun getBookId(): String? {
        return bookId
    }

    /**
     * Setting a book id by hand marks attribution as inactive until a new result arrives.
     */
    fun setBookId(bId: String?) {
        ocpcActive = false
        bookId = bId
    }

    fun setListener(listener: OcpcBookListener?) {
        this.listener = listener
    }


    private var compensate = OcpcCompensate()

    private var onOcpcBookBack: OnOcpcBookBack? = null


    private var launchTime: Long? = null


    /**
     * Defaults to 1800 s, which is 30 minutes; onLaunchOcpcResult may overwrite it, and it becomes
     * the compensator's failure cutoff.
     */
    private var durationSeconds = 30 * 60
    private var intervalSeconds = 10

    /**
     * Starts at 3; the lifecycle listener switches it to 2. OcpcCompensate.start branches on these
     * two values and sends the value with every fetchUser request.
     */
    var launchType = 3


    fun interface OnOcpcBookBack {
        fun onResult(result: OcpcResult)
    }

    /**
     * If a result is already stored, it is replayed at once, so a callback registered after the
     * result arrived still receives it.
     */
    fun setOnOcpcBookBack(back: OnOcpcBookBack) {
        onOcpcBookBack = back
        if (ocpcResult != null) {
            dispatchBookBack()
        }
    }

    private var ocpcResult: OcpcResult? = null

    fun getOcpcResult(): OcpcResult? {
        return ocpcResult
    }

    private fun dispatchBookBack() {
        Logger.debug(TAG, "handleOcpcBookBack")
        ocpcResult?.also {
            Logger.debug(TAG, "handleOcpcBookBack result =" + it.toJson())
            onOcpcBookBack?.also { on ->
                Logger.debug(TAG, "handleOcpcBookBack back result =" + it.toJson())

                on.onResult(it)
            }
        }
    }

    /**
     * The result is stored before anyone is notified, so listeners calling getOcpcResult see the
     * new value.
     */
    private fun setOcpcResult(bookResult: OcpcResult) {
        ocpcResult = bookResult
        listener?.onResult(bookResult)
        dispatchBookBack()
    }

    /**
     * Unlike the pause, cancel, timeout and finish notifications, this one and notifyResume keep
     * the stored result.
     */
    fun notifyLaunch() {
        listener?.onLaunchOcpcFail()
    }
    fun notifyResume() {
        listener?.onResume()
    }

    fun notifyPause() {
        listener?.onPause()
        clearOcpcResult()
    }

    fun notifyCancel() {
        listener?.onCancel()
        clearOcpcResult()
    }

    fun notifyTimeout() {
        listener?.onTimeout()
        clearOcpcResult()
    }

    fun notifyFinish() {
        listener?.onFinish()
        clearOcpcResult()
    }
    fun handleBookFailure() {
        listener?.onBookFail()
        clearOcpcResult()
    }

    /**
     * Used by the compensator. ocpcActive is set even when baseBookVo is null, but in that case
     * nothing is published. A missing requestType becomes 1.
     */
    private fun applyBookInfo(ocpcInfo: OCPCInfo) {
        ocpcActive = true
        ocpcInfo.baseBookVo?.also { bookInfo ->
            setOcpcResult(
                OcpcResult(
                    ocpcInfo.requestType ?: 1,
                    bookInfo,
                    ocpcInfo.chapterId,
                    ocpcInfo.chapterIndex,
                    ocpcInfo.onTheShelf == 1,
                    ocpcInfo.pullType,
                    ocpcInfo.requestTimes,
                    ocpcInfo.requestDuration
                )
            )
        }
    }

    private fun clearOcpcResult() {
        ocpcResult = null
    }

    /**
     * The compensation loop starts only for a logged-in user, that is, one with a non-empty
     * userId.
     */
    fun onLaunchOcpcFail() {
        registerAppActiveListener()
        Logger.debug(TAG, "onLaunchOcpcFail")
        if (BBaseKV.userId.isNotEmpty()) {
            startCompensateLooping()
        }
    }

    fun recordLaunchTime() {
        launchTime = SystemClock.elapsedRealtime()
    }

    /**
     * requestDuration is the whole number of seconds since recordLaunchTime; for example, a launch
     * at 5000 ms and a result at 12400 ms gives 7. Without a recorded launch time it counts from
     * boot instead.
     */
    fun onLaunchOcpcResult(ocpcInfo: OCPCInfo) {
        registerAppActiveListener()

        ocpcInfo.requestTimes = 1
        ocpcInfo.requestDuration = ((SystemClock.elapsedRealtime() - (launchTime ?: 0)) / 1000).toInt()

        ocpcActive = true
        Logger.debug(TAG, "onLaunchOcpcResult")
        ocpcInfo.baseBookVo?.also { bookInfo ->
            setOcpcResult(
                OcpcResult(
                    ocpcInfo.requestType ?: 1,
                    bookInfo,
                    ocpcInfo.chapterId,
                    ocpcInfo.chapterIndex,
                    ocpcInfo.onTheShelf == 1,
                    ocpcInfo.pullType,
                    ocpcInfo.requestTimes,
                    ocpcInfo.requestDuration
                )
            )
        } ?: apply {
            // The deeplink is kept only when no book came back.
            deeplink = ocpcInfo.deeplink
        }
        // The server's duration and interval override the defaults before the loop starts, so the
        // compensator uses them.
        ocpcInfo.duration?.also {
            durationSeconds = it.toInt()
        }
        ocpcInfo.interval?.also {
            intervalSeconds = it.toInt()
        }
        // Only stop == 1 suppresses polling; null or any other value starts it.
        if (ocpcInfo.stop == null || ocpcInfo.stop != 1) {
            startCompensateLooping()
        }
    }

    private fun startCompensateLooping() {
        Logger.debug(TAG, "startCompensateLooping")
        compensate.start(durationSeconds, intervalSeconds)


    }

    private fun stopCompensateLooping() {
        Logger.debug(TAG, "startCompensateLooping")
        compensate.stop()
    }

    /**
     * Polls fetchUser on a delay. At most one pending task is kept in checkTask, and state 2
     * blocks any further scheduling.
     */
    private class OcpcCompensate {
        private var checkTask: TaskHandle? = null
        // 0 = not yet requested, 1 = requested, 2 = stopped
        private var state = 0
        private var lastLaunchTime: Long = -1
        private var maxDurationSeconds = 30 * 60
        private var intervalSeconds = 10
        private var requestTimes = 1

        /**
         * With launchType 3, the launch request counts as request 1, timing runs from launchTime,
         * and the first poll waits one interval. With launchType 2, timing runs from now and the
         * poll fires at once as request 1. Any other launchType keeps the previous state.
         */
        fun start(maxDuration: Int, interval: Int) {
            Logger.debug(TAG, "OcpcCompensate  start")
            maxDurationSeconds = maxDuration
            intervalSeconds = interval
            val now = SystemClock.elapsedRealtime()
            if (launchType == 3) {
                state = 1
                lastLaunchTime = launchTime ?: now
                requestTimes = 1
            } else if (launchType == 2) {
                state = 0
                lastLaunchTime = now
                requestTimes = 0
            }

            checkToRequest()
        }

        /**
         * A request already in flight can still reach onInfoReceived and publish its book, but it
         * will not reschedule.
         */
        fun stop() {
            checkTask?.cancel()
            state = 2
            Logger.debug(TAG, "stop ")
        }

        private fun checkToRequest() {
            Logger.debug(TAG, "checkToRequest  ")
            if (this.state == 2) {
                Logger.debug(TAG, "checkToRequest  STOPPED return")
                return
            }
            // For example, an interval of 10 gives a 10000 ms delay; state 0 means poll
            // immediately.
            var mills = intervalSeconds * 1000L
            if (state == 0) {
                mills = 0L
            }
            Logger.debug(TAG, "checkToRequest  delayMills =$mills")

            // The previous pending task is cancelled, so repeated start calls never stack polls.
            checkTask?.cancel()
            checkTask = TaskManager.delayTask(mills) {
                doRequest()
            }
        }

        /**
         * Moving to state 1 makes every later poll wait a full interval. The counter is
         * incremented before the request is sent.
         */
        private fun doRequest() {
            this.state = 1
            requestTimes++
            val costTimeSeconds = costTimeSeconds()
            Logger.debug(TAG, "doRequest  requestTimes=$requestTimes taskExecuteTime:$costTimeSeconds")
            // A success response with null data is handled the same way as a network error.
            BBaseNetWork.get().fetchUser().withParams(launchType,  costTimeSeconds).onSuccess {
                it.data?.let { it1 -> onInfoReceived(it1) }
                if (it.data == null) {
                    onRequestFailed()
                }
            }.onError {
                onRequestFailed()
            }.send()
        }

        /**
         * Truncated whole seconds since lastLaunchTime; 9999 ms gives 9.
         */
        private fun costTimeSeconds(): Int {
            val now = SystemClock.elapsedRealtime()
            val costTime = now - lastLaunchTime
            return (costTime / 1000).toInt()
        }

        /**
         * A success never stops polling on time alone; only stop == 1 ends it. A new interval
         * takes effect from the next delay.
         */
        fun onInfoReceived(ocpcInfo: OCPCInfo) {
            ocpcInfo.requestTimes = requestTimes
            ocpcInfo.requestDuration = costTimeSeconds()
            applyBookInfo(ocpcInfo)
            ocpcInfo.interval?.also {
                intervalSeconds = it.toInt()
            }
            if (ocpcInfo.stop != null && ocpcInfo.stop == 1) {
                stop()
            }
            if (this.state != 2) {
                checkToRequest()
            }
        }

        /**
         * With the default 1800, failures stop polling once 30 minutes have passed since
         * lastLaunchTime. The check uses >=, so exactly 1800 s stops it.
         */
        private fun onRequestFailed() {
            val elapsed = costTimeSeconds()
            if (elapsed >= maxDurationSeconds) {
                stop()
            }
            if (this.state != 2) {
                checkToRequest()
            }
        }
    }

    /**
     * onDetach switches launchType to 2 and restarts polling after 200 ms; onResume stops polling;
     * onAttach does nothing.
     */
    private val appActiveListener: ActivityLifecycleDispatcher.ActivityLifecycleListener =
        object : ActivityLifecycleDispatcher.ActivityLifecycleListener {
            override fun onAttach(activeActivity: Activity) {
            }

            override fun onDetach(activity: Activity) {
                Logger.debug(TAG, "onForeground  ")
                launchType = 2
                TaskManager.delayTask(200) {
                    startCompensateLooping()
                }
            }

            override fun onResume(activity: Activity) {
                Logger.debug(TAG, "onBackground  ")
                stopCompensateLooping()
            }
        }

    /**
     * Called from both launch paths, always under the key "app".
     */
    private fun registerAppActiveListener() {
        ActivityLifecycleDispatcher.addListener("app", appActiveListener)
    }

    /**
     * Book result handed to listeners. pullType, requestTimes and requestDuration stay mutable,
     * while type defaults to 1.
     */
    class OcpcResult(
        val type: Int = 1,
        val bookInfo: OcpcBookInfo,
        val chapterId: String? = null,
        val chapterIndex: Int? = null,
        val onShelf: Boolean,
        var pullType: String? = null,
        var requestTimes:Int = 1,
        var requestDuration:Int = 1
    ) : BaseBean() {

        /**
         * Generated on first read and stable afterwards for this instance, because the setter is
         * private.
         */
        var dataId: String? = null
            get() {
                if (field == null) {
                    field = UUID.randomUUID().toString()
                }

                return field
            }
            private set

        /**
         * Maps types 1, 2 and 3 to Chinese display labels; any other value gets the unknown label.
         */
        val typeName: String
            get() = when (type) {
                1 -> "启动归因拉起"
                2 -> "热启归因拉起"
                3 -> "补偿归因拉起"
                else -> {
                    "未知"
                }
            }
    }

    /**
     * Receives every forwarded notification as well as each published result.
     */
    interface OcpcBookListener {
        fun onLaunchOcpcFail()
        fun onBookFail()
        fun onTimeout()
        fun onFinish()
        fun onCancel()
        fun onResult(result: OcpcResult)
        fun onResume()
        fun onPause()
    }

    private const val TAG = "OCPCManager"

}

/*
 * Downloads a file to a chosen folder through the system DownloadManager and reports progress,
 * success or failure to a listener. download enqueues the request and starts a single-thread
 * scheduler that runs queryProgress once per second. queryProgress reads the bytes, size and
 * status for the current id and passes them to DownloadStatusHandler. The handler turns each
 * status into listener calls, re-enqueues stalled downloads and stops the scheduler when finished.
 * Every step shares this object's fields, so only one download is tracked at a time.
 */
package com.dz.foundation.base.utils

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri

import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object ApkDownloader {

    interface DownloadListener{
        fun onProgress(progress: Int, total: Int)

        fun onSuccess()

        fun onFailed(error: String)
    }

    interface DownloadStatusCallback {
        fun onStatusChanged(current: Int, total: Int, status: Int)
    }

    /**
     * True from enqueue until success, failure or the retries run out; null is treated like false
     * by the guard in download.
     */
    var downloading: Boolean? = false
    private lateinit var mDownloadManager: DownloadManager
    lateinit var saveFile: File


    /**
     * Counts consecutive polls that saw STATUS_PAUSED, while retryCount counts re-enqueues;
     * download resets both.
     */
    var pauseCount: Int = 0
    var retryCount: Int = 0

    /**
     * Replaced on every re-enqueue, so later polls follow the newest request.
     */
    private var downloadId: Long = 0
    private var progressCallback: DownloadStatusCallback? = null
    private lateinit var progressExecutor: ScheduledExecutorService

    @SuppressLint("Range")
    fun download(context: Context, url: String, folder: String, fileName: String, listener: DownloadListener) {
        // A second call while a download is tracked is dropped without notifying its listener.
        if (downloading == true) {
            return
        }


        saveFile = File(folder, fileName)

        val request = DownloadManager.Request(Uri.parse(url))
        //支持4G、wifi下载
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setVisibleInDownloadsUi(true)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)

        pauseCount = 0
        retryCount = 0

        // The handler is set before enqueueing and polling start, so the first poll already has
        // somewhere to report.
        progressCallback = DownloadStatusHandler(listener, request, context)

        //设置下载的路径
        request.setDestinationUri(Uri.fromFile(saveFile))
        mDownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadId = mDownloadManager.enqueue(request)
        downloading = true
        progressExecutor = Executors.newSingleThreadScheduledExecutor()
        // The first poll runs after one second, and polling repeats every second until the handler
        // shuts the executor down.
        progressExecutor.scheduleAtFixedRate(DownloadProgressPoller(), 1, 1, TimeUnit.SECONDS)

    }

    @SuppressLint("Range")
    fun queryProgress(): IntArray {
        // Holds bytes so far, total bytes and status; the defaults -1, -1, 0 come back when no row
        // is found or the query throws.
        val bytesAndStatus = intArrayOf(-1, -1, 0)
        val query = DownloadManager.Query().setFilterById(downloadId)
        var cursor: Cursor? = null
        try {
            cursor = mDownloadManager.query(query)
            // An id with no row leaves the defaults in place and skips the callback.
            if (cursor!!.moveToFirst()) {
                bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                if (progressCallback != null) {
                    progressCallback!!.onStatusChanged(bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2])
                }

            }
        } catch (e: Exception) {
            // Any exception is only printed, including the one thrown when download has not yet
            // set the manager, and the defaults are still returned.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return bytesAndStatus
    }

    class DownloadStatusHandler(
        private val listener: DownloadListener,
        private val request: DownloadManager.Request,
        private val context: Context
    ) : DownloadStatusCallback {


        override fun onStatusChanged(progress: Int, total: Int, status: Int) {
            when (status) {
                DownloadManager.STATUS_FAILED -> {
                    downloading = false
                    progressExecutor!!.shutdown()
                    mDownloadManager.remove(downloadId)
                    listener.onFailed("下载异常，请稍后重试！")
                }

                DownloadManager.STATUS_PAUSED -> {
                    // Running polls reset this count, so only a stall counts: the fourth paused
                    // poll in a row makes it 4, which triggers a retry.
                    pauseCount++
                    if (pauseCount > 3) {
                        pauseCount = 0
                        downloading = false
                        //丢弃重试
                        mDownloadManager.remove(downloadId)

                        retryCount++

                        if (retryCount > 3 || !NetworkUtils.isConnected(context)) {
                            progressExecutor!!.shutdown()
                            Logger.info("APP_DOWNLOAD", "重试超限报错!")
                            if (!NetworkUtils.isConnected(context)) {
                                listener.onFailed("您的网络连接异常，请稍后重试！")
                            } else {
                                listener.onFailed("下载异常，请稍后重试！")
                            }

                        } else {
                            // The same request object is enqueued again, which restarts the
                            // download under a new id.
                            downloadId = mDownloadManager.enqueue(request)
                            downloading = true
                        }
                        Logger.info("APP_DOWNLOAD", "重试次数$retryCount")
                    }
                    //每1秒请求一次
                    //3次不变化则放弃下载
                    Logger.info("APP_DOWNLOAD", "暂停次数$pauseCount")
                }

                DownloadManager.STATUS_PENDING -> {
                }

                DownloadManager.STATUS_RUNNING -> {
                    listener.onProgress(progress, total)
                    if (total > 0) {
                        // The product is taken as Long so progress*100 cannot overflow Int; for
                        // example, 512 of 2048 bytes gives 25%.
                        request.setDescription("下载进度:" + progress.toLong() * 100 / total + "%")
                    }
                    pauseCount = 0
                }

                DownloadManager.STATUS_SUCCESSFUL -> {
                    downloading = false
                    request.setDescription("下载进度:100%")
                    progressExecutor!!.shutdown()
                    // A finished download with an unknown or zero size is reported as a failure.
                    if (total > 0) {
                        listener.onSuccess()
                    } else {
                        listener.onFailed("下载异常，请稍后重试！")
                    }
                }
            }
        }
    }







    /**
     * Each run is one poll; what a poll does is decided by the handler's reaction to the status it
     * reads.
     */
    class DownloadProgressPoller : Runnable {
        override fun run() {
            queryProgress()
        }
    }


}

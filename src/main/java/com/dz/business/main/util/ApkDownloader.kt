/*
 * Downloads and installs an update APK, allowing only one download at a time. checkAndDownload
 * checks the network and the isDownloading flag. It then installs a file already recorded in
 * BBaseKV.updateAppName, deletes an unrecorded file of the same name, or calls startDownload. The
 * listener's UI-thread callbacks release the flag, and on success they install the file and record
 * its name, which isApkDownloaded later reads.
 */
package com.dz.business.main.util

import androidx.activity.ComponentActivity
import events.AppHolder
import com.dz.foundation.base.utils.ApkDownloader as DownloadUtils
import com.dz.foundation.base.utils.FileUtils
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.NetworkUtils
import data.BBaseKV
import app.toast.ToastUtils
import java.io.File

/**
 * 统一 APK 下载逻辑，供新版本弹窗下载按钮使用
 */
object ApkDownloader {

    // 防重标志
    private var isDownloading = false

    /**
     * 检查并下载 APK
     */
    fun checkAndDownload(path: String, name: String, context: ComponentActivity, url: String) {

        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.showIfNotEmpty("您的网络连接异常，请稍后重试！")
            return
        }
        if (isDownloading) {
            ToastUtils.showIfNotEmpty("下载中，请勿重复点击")
            return
        }
        // Set before branching, so every path that starts no download must clear it again;
        // download paths leave it set until a listener callback clears it.
        isDownloading = true
        val apk = File(path, name)
        // A matching recorded name means an earlier download reached onSuccess, so an existing
        // file is installed with no new download.
        if (BBaseKV.updateAppName == name) {
            if (apk.isFile && apk.exists()) {
                // 文件存在，则直接安装
                FileUtils.installApk(context, apk)
                isDownloading = false
            } else {
                startDownload(context, url, path, name)
            }
        } else {
            // An unrecorded file here may be partial or from another version; if it cannot be
            // deleted, no download starts and the flag is released.
            if (apk.isFile && apk.exists()) {
                // 删除存储的apk文件
                val result = apk.delete()
                if (result) {
                    startDownload(context, url, path, name)
                } else isDownloading = false
            } else {
                startDownload(context, url, path, name)
            }
        }
    }

    /**
     * 开始下载 APK
     */
    private fun startDownload(context: ComponentActivity, updateUrl: String, path: String, name: String) {
        // Cleared first so the file counts as incomplete until onDownloadSucceededUi records the
        // name again, even if this download fails.
        BBaseKV.updateAppName = ""
        val downloadToast: CharSequence = "下载中..."
        ToastUtils.showIfNotEmpty(downloadToast)

        DownloadUtils.download(context, updateUrl, path, name,
            ApkDownloadListener(context, path, name)
        )
    }

    /**
     * 判断 APK 是否已下载
     */
    fun isApkDownloaded(path: String, name: String): Boolean {
        val apk = File(path, name)
        return BBaseKV.updateAppName == name && apk.isFile && apk.exists()
    }

    /**
     * 下载监听器
     */
    private class ApkDownloadListener(private val activity: ComponentActivity, private val path: String, private val name: String) : DownloadUtils.DownloadListener {
        override fun onProgress(currentSize: Int, totalSize: Int) {
            if (totalSize > 0) {
                // Multiplying by a Long avoids Int overflow above about 21 MB; for example
                // 3,000,000 of 4,000,000 bytes logs 75.
                val p = currentSize * 100L / totalSize
                Logger.log("APP_DOWNLOAD", "下载进度：$p%")
            }
        }

        override fun onFailed(error: String) {
            // Posted to the activity's UI thread so the toast and flag reset run there, whatever
            // thread the downloader calls back on.
            activity.runOnUiThread { onDownloadFailedUi(error) }
        }

        override fun onSuccess() {
            activity.runOnUiThread { onDownloadSucceededUi(activity, path, name) }
        }

        companion object {
            private fun onDownloadFailedUi(message: String) {
                ToastUtils.showIfNotEmpty(message)
                ApkDownloader.isDownloading = false
            }

            private fun onDownloadSucceededUi(activity: ComponentActivity, path: String, name: String) {
                // 文件下载完成后回调，需要进行安装
                Logger.log("APP_DOWNLOAD", "下载进度：100%")
                AppHolder.getInstance().updateFlagState().setValue(true)
                FileUtils.installApk(activity, File(path, name))
                // 保存已下载的最新版本的apk文件名称
                BBaseKV.updateAppName = name
                ApkDownloader.isDownloading = false
            }
        }
    }
}

/*
 * A library module that, on creation, registers the ad service provider and the feed loader
 * implementation, then prepares the WebView data directory. From Android P on, a non-main process
 * gets its own WebView data directory suffix. The webview_data.lock file for the process's
 * directory is then checked, and when it cannot be locked it is deleted and recreated empty.
 */
package com.dz.platform.ad.fenvezo

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import app.service.registry.ServiceManager
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.module.LibModule
import java.io.File
import java.io.RandomAccessFile
import provider.WebViewDataSuffixProvider
import adsdk.AdRoiService
import adloader.AdroiFeedLoader
import app.ad.apifactory.ApiFactory
import app.ad.feed.FenvezoFeedAdLoader

class FenveZoAdModule : LibModule() {

    override fun onCreate() {
        ServiceManager.registerService(AdRoiService::class.java, WebViewDataSuffixProvider::class.java)
        ApiFactory.registerApiImpl(AdroiFeedLoader::class.java, FenvezoFeedAdLoader::class.java)

        handleWebviewDir(AppModule.application)

    }

    /**
     * 非主进程使用独立的 WebView 数据目录，并处理被占用的 webview_data.lock 文件
     */
    private fun handleWebviewDir(context: Context) {
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P)
            return
        try {
            var suffix = ""
            val curProcessName = AppModule.getCurProcessName(context)
            if (!AppModule.isMainProcess) {
                val processName: String = if (TextUtils.isEmpty(curProcessName)) {
                    context.packageName
                } else {
                    curProcessName.toString()
                }
                // Must run before this process creates any WebView, since Android P rejects
                // sharing one data directory across processes.
                WebView.setDataDirectorySuffix(processName)
                suffix = "_$processName"
            }
            tryLockOrRecreateFile(context, suffix)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @TargetApi(Build.VERSION_CODES.P)
    private fun tryLockOrRecreateFile(context: Context, suffix: String) {
        // E.g. suffix "_p" gives <dataDir>/app_webview_p/webview_data.lock, while the main process
        // uses <dataDir>/app_webview/webview_data.lock.
        val lockPath = context.dataDir.absolutePath + "/app_webview$suffix/webview_data.lock"
        val lockFile = File(lockPath)
        if (!lockFile.exists())
            return

        try {
            RandomAccessFile(lockFile, "rw").use { raf ->
                val lockFileLock = raf.channel.tryLock()
                // A null lock means another process holds the file, so it is deleted and
                // recreated; a lock that was obtained is released at once.
                lockFileLock?.close() ?: apply {
                    createFile(lockFile, lockFile.delete())
                }
            }
        } catch (e: Exception) {
            // Failures such as an overlapping lock held in this process also end in delete and
            // recreate.
            e.printStackTrace()
            createFile(lockFile, if (lockFile.exists()) lockFile.delete() else false)
        }

    }

    /**
     * deleted is the delete result. The file is only recreated after a successful delete that left
     * it absent. Errors are printed, never thrown.
     */
    private fun createFile(file: File, deleted: Boolean) {
        try {
            if (deleted && !file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAppExit() {

    }

    override fun onAgreeProtocol(isAgree: Boolean) {}


}

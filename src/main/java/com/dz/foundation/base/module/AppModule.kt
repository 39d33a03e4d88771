/*
 * Holds the process-wide Application and app version data, and forwards Application lifecycle
 * callbacks to ModuleManager only when running in the main process. attachBaseContext must run
 * first: it caches the Application that the other getters read and, in the main process, finds and
 * registers the modules. Version code and name are read from PackageManager and kept in memory
 * after the first successful read. Every lifecycle method repeats the main-process check, so in
 * secondary processes no module receives any callback.
 */
package com.dz.foundation.base.module

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.text.TextUtils
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ProcessUtils
import app.AppInfo

object AppModule {

    private var cachedApplication: Application? = null

    /**
     * The cache is filled before the process check because isMainProcess itself reads application;
     * outside the main process ModuleManager is never initialized and stays empty.
     */
    fun attachBaseContext(base: Context) {
        cachedApplication = base as Application
        if (!this.isMainProcess) {
            return
        }
        ModuleManager.init(cachedApplication!!)
        ModuleManager.attachBaseContext(base)
    }

    /**
     * Returns the cached Application; when nothing is cached it asks AppInfo.getApplication and
     * stores the result, and the non-null assertion throws if that lookup also gives null.
     */
    val application: Application
        get() {
            Logger.debug("AppModule", "getApplication")
            if (cachedApplication == null) {
                cachedApplication = getApplicationByReflection()
                if (cachedApplication == null) {
                    Logger.debug("AppModule", "getApplicationByReflection application=null")
                } else {
                    Logger.debug(
                        "AppModule", "getApplicationByReflection application=${cachedApplication!!}"
                    )
                }
            }
            return cachedApplication!!
        }

    private fun getApplicationByReflection(): Application? {
        return AppInfo.getApplication()
    }

    fun getAppVersionCode(context: Context): Int {
        // Only a positive code is cached, so a result of 0 leads to a fresh package query on the
        // next call; any exception is swallowed and the current cached value, possibly 0, is
        // returned.
        if (memVersionCode > 0) return memVersionCode
        try {
            context.packageManager.getPackageInfo(context.packageName, 0)?.run {
                if (!TextUtils.isEmpty(this.versionName)) {
                    AppModule.versionName = this.versionName
                }
                if (this.versionCode > 0) {
                    memVersionCode = this.versionCode
                }
            }
        } catch (ignore: java.lang.Exception) {
        }
        return memVersionCode
    }


    private var memVersionCode = 0
    private var versionName = ""
    val appVersionName: String
        get() {
            // Shares the versionName field with getAppVersionCode, so whichever of the two reads
            // the package first fills it for both.
            if (!TextUtils.isEmpty(versionName)) {
                return versionName
            }
            try {
                this.application.packageManager.getPackageInfo(this.packageName, 0)?.run {
                    if (!TextUtils.isEmpty(this.versionName)) {
                        AppModule.versionName = this.versionName
                    }
                }
            } catch (ignore: java.lang.Exception) {
            }
            return versionName
        }

    val packageName: String
        get() = this.application.packageName

    fun getCurProcessName(context: Context?): String? {
        return context?.run {
            ProcessUtils.getCurrentProcessName(this)
        }
    }

    /**
     * True only when the current process name equals the package name; any exception while
     * resolving either one yields false.
     */
    val isMainProcess: Boolean
        get() = try {
            TextUtils.equals(this.packageName, getCurProcessName(application))
        } catch (e: java.lang.Exception) {
            false
        }

    val resources: Resources
        get() = this.application.resources

    fun onAppExit() {
        if (!AppModule.isMainProcess) {
            return
        }
        ModuleManager.onAppExit()
    }

    fun onAgreeProtocol(agree: Boolean) {
        if (!AppModule.isMainProcess) {
            return
        }
        ModuleManager.onAgreeProtocol(agree)
    }

    fun onCreate() {
        if (!AppModule.isMainProcess) {
            return
        }
        ModuleManager.onCreate()
    }

    fun onLowMemory() {
        if (!AppModule.isMainProcess) {
            return
        }
        ModuleManager.onLowMemory()
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        if (!AppModule.isMainProcess) {
            return
        }
        ModuleManager.onConfigurationChanged(newConfig)
    }

    fun onTerminate() {
        if (!AppModule.isMainProcess) {
            return
        }
        ModuleManager.onTerminate()
    }

    fun onTrimMemory(level: Int) {
        if (!AppModule.isMainProcess) {
            return
        }
        ModuleManager.onTrimMemory(level)
    }
}

package app

import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageInfo
import com.dz.foundation.base.module.AppModule

object AppInfo {
    /**
     * The running Application, asked of the framework, for callers that run before
     * AppModule.attachBaseContext has cached it.
     */
    @SuppressLint("PrivateApi")
    @JvmStatic
    fun getApplication(): Application? {
        return try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        } catch (e: Exception) {
            null
        }
    }

    private val packageInfo: PackageInfo
        get() = AppModule.application.packageManager.getPackageInfo(AppModule.packageName, 0)

    /** When the app was first installed on this device, in ms. */
    val installTime: Long
        get() = packageInfo.firstInstallTime

    @JvmStatic
    fun versionName(): String = AppModule.appVersionName

    /** True until the app is updated over an earlier install. */
    @JvmStatic
    fun isNewInstall(): Boolean = packageInfo.let { it.firstInstallTime == it.lastUpdateTime }
}

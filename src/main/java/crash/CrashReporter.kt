/*
 * Sets up Bugly crash reporting with the device ID, brand and model, channel, app version and
 * package name, and attaches CrashCallback. The initialized flag makes every call after the first
 * return at once. Reports upload only when the current process name equals the package name. A
 * user ID is set after initialization, and only when it is non-empty.
 */
package crash

import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.AppInfo
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ProcessUtils
import com.tencent.bugly.crashreport.CrashReport

object CrashReporter {
    var initialized = false
    fun init(context: Context, userId: String, deviceId: String, channel: String) {
        if (initialized) {
            return
        }
        // The flag is set before any setup runs, so a call that throws partway is never retried by
        // a later init.
        initialized = true
        val userStrategy: CrashReport.UserStrategy = CrashReport.UserStrategy(context)
        // 设置设备唯一标识
        userStrategy.setDeviceID(deviceId)
        // 设置设备型号
        userStrategy.setDeviceModel("${Build.BRAND} ${Build.MODEL}")
        userStrategy.setAppChannel(channel)
        userStrategy.setAppVersion(AppInfo.versionName())
        userStrategy.setAppPackageName(context.packageName)
        // 仅在主进程上报
        userStrategy.setUploadProcess(ProcessUtils.getCurrentProcessName(context) == context.packageName)
        /**
         * 拦截回调
         */
        userStrategy.setCrashHandleCallback(CrashCallback())
        // Bugly debug mode follows Logger.isDebug().
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", Logger.isDebug(), userStrategy)
        // 用户ID
        if (!TextUtils.isEmpty(userId)) {
            CrashReport.setUserId(userId)
        }
    }
}

package com.dz.business.main.vm

import android.content.Context
import com.dz.business.base.main.intent.UpdateAppDialogIntent
import com.dz.business.base.vm.PageVM
import com.dz.foundation.base.utils.FileUtils
import java.io.File

/**
 * The APK's directory and name are the same as UpdateAppDialogVM's, so either dialog finds the other's download.
 */
class UpdateAppNoWifiDialogVM : PageVM<UpdateAppDialogIntent>() {
    /**
     * 构建 APK 文件名：version.packageName。
     */
    fun buildApkFileName(context: Context, version: String): String = version + "." + context.packageName

    /**
     * 拼接 APP 升级文件的目录：基础目录/apk/。
     */
    fun getApkDirectory(): String = FileUtils.getStorageDirOrDefault() + File.separator + "apk" + File.separator
}

package com.dz.business.main.vm

import android.content.Context
import com.dz.business.base.main.intent.UpdateAppDialogIntent
import com.dz.business.base.vm.PageVM
import com.dz.foundation.base.utils.FileUtils
import java.io.File

/**
 * The directory is getBaseDir() + ".apk/" with no separator before ".apk". It is therefore not the
 * same path as UpdateAppDialogVM's base/apk/.
 */
class UpdateAppNoWifiDialogVM : PageVM<UpdateAppDialogIntent>() {
    /**
     * 构建 APK 文件名：version.packageName。
     */
    fun buildApkFileName(context: Context, version: String): String = version + "." + context.packageName

    /**
     * 拼接 APP 升级文件的目录，目录名使用 ".apk"。
     */
    fun getApkDirectory(): String = FileUtils.getStorageDirOrDefault() + ".apk" + File.separator
}

/*
 * Builds the file name and directory for a downloaded update APK. For example, version "2.1" gives
 * "2.1.<package name>".
 */
package com.dz.business.main.vm

import android.content.Context
import com.dz.business.base.main.intent.UpdateAppDialogIntent
import com.dz.business.base.vm.PageVM
import com.dz.foundation.base.utils.FileUtils
import java.io.File

class UpdateAppDialogVM : PageVM<UpdateAppDialogIntent>() {
    /**
     * 构建实际使用的 APK 文件名。
     */
    fun buildApkFileName(context: Context, version: String): String = version + "." + context.packageName

    /**
     * 拼接 APP 升级文件的目录：基础目录/apk/。
     */
    fun getApkDirectory(): String {
        // Ends with a separator, so a file name can be appended directly.
        return FileUtils.getStorageDirOrDefault() + File.separator + "apk" + File.separator
    }
}

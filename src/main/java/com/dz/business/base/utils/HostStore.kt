package com.dz.business.base.utils

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.dz.business.base.network.DomainManager
import com.dz.foundation.base.module.AppModule

/**
 * What the build settles for this install, from the manifest: whether it is a debug build, and the
 * meta-data values "host" (a backend host), "channel", "bookId", "deeplink" and "style" that an
 * install package may carry; a value that is absent reads as empty.
 */
object HostStore {
    private val metaData: Bundle?
        get() = AppModule.application.packageManager
            .getApplicationInfo(AppModule.packageName, PackageManager.GET_META_DATA).metaData

    private fun read(key: String): String = metaData?.get(key)?.toString() ?: ""

    fun isDebugBuild(): Boolean =
        AppModule.application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun isDebugHost(): Boolean = DomainManager.isDebugHost

    fun getStoredHost(): String = read("host")

    fun defaultChannel(): String = read("channel")

    fun readBookId(): String? = read("bookId").ifEmpty { null }

    fun readDeeplink(): String? = read("deeplink").ifEmpty { null }

    fun getCurrentStyle(): String = read("style")

    fun getLastUpdateTime(): Long =
        AppModule.application.packageManager.getPackageInfo(AppModule.packageName, 0).lastUpdateTime
}

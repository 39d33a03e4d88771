/*
 * Collects OS version, brand, model and SDK version into a new mutable map that GetCertHelper
 * copies into each request.
 */
package com.dz.platform.dzcert

import android.os.Build

class DeviceInfo {
    companion object {
        fun getOsVersion() = "android${Build.VERSION.RELEASE}"
        fun getSdkVersion() = "1.0.8"

        fun getDeviceInfo() = mutableMapOf<String, Any?>(
            "osVersion" to getOsVersion(),
            "brand" to Build.BRAND,
            "model" to Build.MODEL,
            "sdkVersion" to getSdkVersion()
        )
    }
}

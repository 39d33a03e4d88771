/*
 * Reads device facts from Build and Configuration, checks whether a package is installed, and
 * builds a device id from a timestamp and random text. All helpers live on the companion object,
 * and HELPER returns that same object.
 */
package com.dz.foundation.base.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils

class DeviceUtils2 {

    companion object {
        private val BLACKLISTED_MODELS = arrayOf("vivo Y85A", "MI 8")

        fun isPackageInstalled(context: Context, packageName: String?): Boolean {
            // A null or empty name returns false before the package manager is asked.
            if (TextUtils.isEmpty(packageName)) {
                return false
            }
            try {
                // The result is ignored; only whether NameNotFoundException is thrown decides the
                // answer.
                context.packageManager.getApplicationInfo(packageName!!,
                    PackageManager.GET_UNINSTALLED_PACKAGES)
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }

            return true
        }

        /** Java-style callers reach these helpers through HELPER. */
        val HELPER get() = this

        fun getOsVersion(): String = Build.VERSION.RELEASE

        fun getBrand(): String {
            return Build.BRAND
        }

        fun getModel(): String {
            return Build.MODEL
        }

        fun getSdkVersion(): Int {
            try {
                return Build.VERSION.SDK_INT
            } catch (e: Exception) {
                return -1
            }

        }

        fun createDeviceId(): String {
            // The id is "A", then the 17-digit timestamp from DateUtils, then the text RandomUtils
            // returns for length 6.
            return "A" + DateUtils.formatNow() + RandomUtils.randomString(6)
        }


        fun isDarkMode(context: Context): Boolean {
            // Masking keeps only the night bits of uiMode, so only an explicit night setting
            // returns true.
            val nightModeFlags = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
        }


        @JvmStatic
        fun isBlacklistedLegacyDevice(): Boolean {
            // A match requires an SDK below Android P and an exact, case-sensitive model name from
            // BLACKLISTED_MODELS.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                for (model in BLACKLISTED_MODELS) {
                    if (Build.MODEL == model) {
                        return true
                    }
                }
            }
            return false
        }


    }
}

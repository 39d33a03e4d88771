/*
 * Checks whether the app may post notifications and opens the system settings screen for them.
 * isNotificationEnabled picks a path by API level: on 26 and above it calls non-public
 * NotificationManager service methods through reflection, and below that it queries AppOpsManager
 * through reflection. When reflection fails, the service path reports enabled and the app-ops path
 * reports disabled.
 */
package com.dz.foundation.base.utils

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

object NotificationUtils {
    /**
     * Invokes getService on the NotificationManager, then areNotificationsEnabledForPackage with
     * this package name and uid. Any exception, including a missing method, is ignored and leaves
     * the result true.
     */
    fun isNotificationEnabledViaService(context: Context): Boolean {
        val applicationInfo = context.applicationInfo
        val packageName = context.applicationContext.packageName
        val uid = applicationInfo.uid
        var isEnabled = true
        try {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val method1 = manager.javaClass.getDeclaredMethod("getService")
            method1.isAccessible = true
            val iInterface = method1.invoke(manager)
            val method2 = iInterface.javaClass.getDeclaredMethod("areNotificationsEnabledForPackage", String::class.java, Integer.TYPE)
            method2.isAccessible = true
            isEnabled = method2.invoke(iInterface, packageName, uid) as Boolean
        } catch (e: Exception) {
        }

        return isEnabled
    }

    /**
     * Reads the OP_POST_NOTIFICATION constant by reflection and passes it to checkOpNoThrow with
     * this uid and package. A result of 0, AppOpsManager.MODE_ALLOWED, means enabled; any failure
     * leaves false.
     */
    fun isNotificationEnabledViaAppOps(context: Context): Boolean {
        var enabled = false
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val applicationInfo = context.applicationInfo
        val packageName = context.applicationContext.packageName
        val uid = applicationInfo.uid

        try {
            val appOpsClass = Class.forName(AppOpsManager::class.java.name)
            val checkOp = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String::class.java)
            val field = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
            // The field is static, so the object passed to get is ignored.
            val value = field.get(Integer.TYPE) as Int
            enabled = checkOp.invoke(manager, value, uid, packageName) as Int == 0
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return enabled
    }

    fun isNotificationEnabled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isNotificationEnabledViaService(context)
        }

        return isNotificationEnabledViaAppOps(context)
    }

    fun openNotificationSettings(context: Context) {
        val intent = Intent()
        val packageName = context.packageName
        try {
            // API 26 and above use the public action with EXTRA_APP_PACKAGE. Older versions send
            // the same action string with app_package and app_uid extras. Any failure to start the
            // screen is caught and printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

/*
 * Checks whether the app op in OP_INSTALL_SHORTCUT is allowed for this app, calling the hidden
 * checkOpNoThrow overload through reflection.
 */
package com.dz.business.welfare.ui.widget

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process

/** Xiaomi's launchers pin widgets only once the app may create home-screen shortcuts. */
object WidgetCompatHelper {
    // MIUI's app-op for "home screen shortcuts"
    private const val OP_INSTALL_SHORTCUT = 10017

    fun isXiaomiDevice(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

    fun isStateAllowed(context: Context): Boolean {
        return try {
            val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            // The op is checked for this process's uid and package name, and only MODE_ALLOWED
            // counts as allowed.
            method.invoke(ops, OP_INSTALL_SHORTCUT, Process.myUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            // Any failure along the way, such as a missing method or a failed cast of the result,
            // returns true.
            true
        }
    }
}

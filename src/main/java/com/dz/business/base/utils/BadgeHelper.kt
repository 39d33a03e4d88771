/*
 * Sets or clears the unread-count badge on the app icon. It detects the device manufacturer and
 * uses that launcher's mechanism: a numbered notification, a broadcast, or a content provider
 * call. updateBadge clamps the count and picks the branch, and clearBadge passes 0 through it.
 * Every path catches and prints its own exceptions, so a failing or unsupported launcher leaves
 * the badge unchanged without throwing to the caller.
 */
package com.dz.business.base.utils

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.dz.business.base.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import kotlin.math.max
import kotlin.math.min

/**
 * 图标角标工具类
 *
 */
object BadgeHelper {

    /**
     * True when at least one broadcast receiver matches the intent. One branch uses this to choose
     * between a broadcast and a content provider call.
     */
    fun canReceiveBroadcast(context: Context, intent: Intent): Boolean {
        val pm = context.packageManager
        val receivers = pm.queryBroadcastReceivers(intent, 0)
        return receivers.size > 0
    }

    /**
     * 清除角标
     */
    fun clearBadge(context: Context, className: String?) {
        updateBadge(context, 0, className)
    }

    /**
     * 未读消息数量 1-99
     */
    fun updateBadge(context: Context, count: Int, className: String?) {
        try {
            // Clamps the count to 0..99: 150 becomes 99, while 0 and -5 both become 0.
            val number = if (count > 0) max(0, min(count, 99)) else 0
            val manufacturer = Build.MANUFACTURER
            // The first matching manufacturer or brand wins. Any other device gets no badge
            // update.
            when {
                manufacturer.equals("xiaomi", true) -> {
                    showXiaomiBadge(context, number)
                }
                manufacturer.equals("OPPO", true) -> {
                    setOppoBadge(context, number)
                }
                manufacturer.equals("vivo", true) -> {
                    setVivoBadge(context, number, className)
                }
                manufacturer.equals("HUAWEI", true) || Build.BRAND == "Huawei" || Build.BRAND == "HONOR" -> {
                    setHuaweiBadge(context, number, className)
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showXiaomiBadge(context: Context, count: Int) {
        // A zero count returns early and posts nothing, so clearBadge does not remove an existing
        // badge on this path.
        if (count == 0) return

        try {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from API 26. Creating a channel with an id that
            // already exists does not duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel("0001", "channel_name", NotificationManager.IMPORTANCE_HIGH)
                )
            }
            val notification = NotificationCompat.Builder(context, "0001")
                .setContentTitle("备好免费、限免、特价好书等你来！")
                .setContentText("快来看看我吧，好想你哦！")
                .setSmallIcon(R.drawable.push)
                .setNumber(count)
                .build()

            // The reflective count setter has its own catch. If the field or method is missing,
            // the notification is still posted with only setNumber applied.
            try {
                val field = notification.javaClass.getDeclaredField("extraNotification")
                val extraNotification = field.get(notification)
                val method =
                    extraNotification.javaClass.getDeclaredMethod("setMessageCount", Int::class.javaPrimitiveType)
                method.invoke(extraNotification, count)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Notification id 0 is reused, so each call replaces the previous badge notification.
            // The following line reports the notification to the analytics hook.
            manager.notify(0, notification)
            PushAutoTrackHelper.onNotify(manager, 0, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setHuaweiBadge(context: Context, count: Int, className: String?) {
        try {
            val bundle = Bundle().apply {
                putString("package", context.packageName)
                putString("class", className)
                // Negative counts are sent as 0.
                putInt("badgenumber", count.takeIf { it >= 0 } ?: 0)
            }

            context.contentResolver
                .call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge",
                    null,
                    bundle
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setOppoBadge(context: Context, count: Int) {
        try {
            // This path sends -1 rather than 0 to mean no badge.
            val num = if (count == 0) -1 else count
            val intent = Intent("com.oppo.unsettledevent").apply {
                putExtra("pakeageName", context.packageName)
                putExtra("number", num)
                putExtra("upgradeNumber", num)
            }
            // Sends the broadcast when a receiver resolves. Otherwise it falls back to the content
            // provider call, whose failure is caught separately.
            if (canReceiveBroadcast(context, intent)) {
                context.sendBroadcast(intent)
            } else {
                try {
                    val bundle = Bundle().apply {
                        putInt("app_badge_count", num)
                    }
                    context.contentResolver
                        .call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, bundle)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("WrongConstant")
    fun setVivoBadge(context: Context, count: Int, className: String?) {
        try {
            val intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM").apply {
                putExtra("packageName", context.packageName)
                putExtra("className", className)
                putExtra("notificationNum", count)
                addFlags(0x01000000) // Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND
            }
            // The count is sent as given; updateBadge has already clamped it.
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

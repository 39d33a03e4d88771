/*
 * Builds and posts one local notification that, when tapped, opens a deep link carrying the given
 * title and subtitle. showNotification makes a VIEW intent and wraps it in an activity
 * PendingIntent. It then builds the notification on a channel whose ID is the package name,
 * registers that channel on Android O and later, and posts it. paramValue escapes the text placed
 * in the link.
 */
package com.dz.business.welfare.ui.page

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dz.business.base.utils.AppConfig
import com.dz.foundation.base.module.AppModule

/**
 * 描述：福利本地通知工具
 */
object LocalPushNotifier {

    /**
     * 展示福利本地通知
     */
    fun showNotification(context: Context, title: String, subtitle: String) {
        val intent = Intent()
        // On Android S and later only FLAG_IMMUTABLE is passed; below S only FLAG_UPDATE_CURRENT
        // is passed.
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Deep link on the dz scheme with this package name as host. Title and subtitle are
        // escaped as string values and percent-encoded before being inserted into param.
        val uri = Uri.parse(
            "dz://${AppModule.packageName}?launchFrom=local_push&action=welfare&param={\"from\":\"local_push\",title:\"${paramValue(title)}\",subtitle:\"${paramValue(subtitle)}\"}"
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = Intent.ACTION_VIEW
        intent.data = uri

        // The request code is fixed at 4098.
        val pendingIntent = pendingFlags.let { flags ->
            PendingIntent.getActivity(context, 4098, intent, flags)
        }

        // The channel ID is the package name, and it must match the channel registered below on O
        // and later.
        val notification: Notification = NotificationCompat.Builder(context, context.packageName)
            .setSmallIcon(AppConfig.getIconResId())
            .setWhen(System.currentTimeMillis())
            .setContentTitle(title)
            .setContentText(subtitle)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist from Android O; registering again with the same ID does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                context.packageName,
                AppConfig.getAppName(),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed ID 3 means a new call replaces any notification from this helper that is still
        // shown.
        notificationManager.notify(3, notification)
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the added backslashes are not doubled
     * again. For example, a"b becomes a\"b, and Uri.encode turns that into a%5C%22b.
     */
    private fun paramValue(value: String): String =
        Uri.encode(value.replace("\\", "\\\\").replace("\"", "\\\""))
}

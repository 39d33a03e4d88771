/*
 * Keeps the state of the single listening notification in this object (book and chapter info, play
 * flag, rounded cover bitmap and the last built notification), and rebuilds and reposts it under
 * id 10086100 whenever that state changes. Callers store the info through updateAudioInfo or
 * withAudioInfo, and refreshNotification then builds from it and posts, doing nothing while no
 * info is set. The cover loads asynchronously through Glide and triggers another refresh when it
 * arrives, so a notification can first appear without it. Each button is a PendingIntent from
 * buildPendingIntent, chosen by request code.
 */
package com.dz.business.reader.audio

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dz.business.reader.R
import com.dz.business.reader.ui.notification.AudioPlayUtilService
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.Logger
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import app.drawable.DensityUtils

/**
 * @Description: tts通知
 */
object TtsNotification {

    /**
     * Last notification built by buildNotification; cancelNotification clears it.
     */
    private var notification: Notification? = null
    /**
     * Source of the title, texts and intent extras; while null, buildNotification returns null and
     * nothing is posted.
     */
    private var audioInfo: TtsAudioInfo? = null
    /**
     * Set only by a finished Glide load, and kept across info updates until cancelNotification or
     * a newer load replaces it.
     */
    private var coverBitmap: Bitmap? = null

    /**
     * Chooses the middle action: request code 20221028 when true, 20221029 when false.
     */
    private var isPlaying = false

    /**
     * Stores the info and play flag and returns this object for chaining, but loads no cover and
     * posts nothing; a refreshNotification call is needed to show it.
     */
    fun withAudioInfo(
        bookCover: String,
        bookId: String,
        bookName: String,
        chapterId: String,
        chapterName: String,
        isPlaying: Boolean
    ): TtsNotification {
        audioInfo = TtsAudioInfo().apply {
            this.bookId = bookId
            this.bookName = bookName
            this.chapterId = chapterId
            this.chapterName = chapterName
            this.cover = bookCover
        }
        this.isPlaying = isPlaying
        return this
    }

    /**
     * 清除通知
     */
    fun cancelNotification() {
        Logger.debug("TTS", "取消所有通知")
        val manager =
            getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // cancelAll removes every notification this app has posted, not only the listening one;
        // audioInfo and isPlaying stay set, so a later refresh rebuilds it without a cover.
        manager.cancelAll()
        coverBitmap = null
        notification = null
    }

    /**
     * Every intent carries the request code as intent_button_id_tag, plus the book and chapter ids
     * when item is not null. Request code 20221030 turns it into a view intent on the splash deep
     * link that opens as an activity, and any other code sends it as a broadcast with action
     * notification_action_button. On Android 12 and later the PendingIntent is immutable; before
     * that, FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
     */
    fun buildPendingIntent(
        requestCode: Int, item: TtsAudioInfo?
    ): PendingIntent {
        val intent = Intent("notification_action_button").apply {
            putExtra("intent_button_id_tag", requestCode)
            item?.let {
                putExtra("intent_book_id", item.bookId)
                putExtra("intent_chapter_id", item.chapterId)
            }
        }
        val appContext = getApplication()
        return if (requestCode == 20221030) {
            val data = Uri.parse("dz://${AppModule.packageName}?action=splash")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = Intent.ACTION_VIEW
            intent.data = data
            // The tracking helper gets the intent before the PendingIntent exists and the pair
            // right after it is made, with the same arguments both times.
            PushAutoTrackHelper.hookIntentGetActivity(
                appContext,
                requestCode,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
            val pendingIntent = PendingIntent.getActivity(
                appContext,
                requestCode,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
            PushAutoTrackHelper.hookPendingIntentGetActivity(
                pendingIntent,
                appContext,
                requestCode,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
            pendingIntent
        } else {
            PushAutoTrackHelper.hookIntentGetBroadcast(
                appContext,
                requestCode,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
            val pendingIntent = PendingIntent.getBroadcast(
                appContext,
                requestCode,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(
                pendingIntent,
                appContext,
                requestCode,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
            pendingIntent
        }
    }

    /**
     * Returns null without touching the channel when no info is set. Each call reads the current
     * isPlaying and coverBitmap, so it has to run again after either one changes.
     */
    fun buildNotification(): Notification? {
        val item = audioInfo ?: return null
        val manager =
            getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder: NotificationCompat.Builder
        // From Android O a notification needs a channel: an existing audio channel is reused,
        // otherwise a silent one named 听书 is made with default importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = NotificationCompat.Builder(getApplication(), "notification_channel_id_audio")
            var channel = manager.getNotificationChannel("notification_channel_id_audio")
            if (channel == null) {
                channel = NotificationChannel("notification_channel_id_audio", "听书", NotificationManager.IMPORTANCE_DEFAULT)
            }
            channel.setSound(null, null)
            manager.createNotificationChannel(channel)
            builder.setChannelId("notification_channel_id_audio")
            builder.setGroupSummary(false)
            builder.setGroup("tts")
        } else {
            builder = NotificationCompat.Builder(getApplication())
        }
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC) // 设置状态栏中的小图标，尺寸一般建议在24×24，这个图标也是下拉状态栏中显示的
            .setSmallIcon(R.drawable.push) // 【Android O】设置启动音乐，，如果是纯粹静音，无震动就填null，这时候通知由Importance(重要性)来管理
            .setSound(null)
            .setOnlyAlertOnce(true) // 一直存在
            .setOngoing(true)
            .setShowWhen(true)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true) // 设置点击通知时的响应事件
            .setContentIntent(buildPendingIntent(20221030, audioInfo))
            .setTicker(item.title)
            .setCategory(Notification.CATEGORY_TRANSPORT)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .addAction(
                R.drawable.reader_ic_tts_pre_enable,
                "上一章",
                buildPendingIntent(20221026, audioInfo)
            )
            .addAction(
                if (isPlaying) {
                    // The action at compact index 1 follows isPlaying, with previous at 0 and next
                    // at 2, so setShowActionsInCompactView(0, 1, 2) keeps all three visible when
                    // collapsed.
                    NotificationCompat.Action(
                        R.drawable.reader_ic_tts_playing,
                        "播放",
                        buildPendingIntent(20221028, audioInfo)
                    )
                } else {
                    NotificationCompat.Action(
                        R.drawable.reader_ic_tts_pause,
                        "暂停",
                        buildPendingIntent(
                            20221029,
                            audioInfo
                        )
                    )
                }
            )
            .addAction(
                R.drawable.reader_ic_tts_next_enable,
                "下一章",
                buildPendingIntent(20221027, audioInfo)
            )
            .setStyle(
                androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2)
            )
            .setContentTitle(item.bookName)
            .setContentText(item.chapterName)
            .setPriority(NotificationCompat.PRIORITY_MAX)
        // The large icon appears only once loadCoverBitmap has delivered a bitmap.
        coverBitmap?.let {
            builder.setLargeIcon(it)
        }
        // Removes the listening notification already posted before the new one is built and later
        // posted under the same id.
        manager.cancel(10086100)
        val notify = builder.build()
        notification = notify
        return notification
    }

    fun getApplication(): Application = AppModule.application

    /**
     * Loads the cover as a bitmap with 2dp rounded corners, converted to pixels. On success it
     * stores the bitmap and rebuilds the notification; if the load fails, no callback here runs
     * and the earlier bitmap stays in use.
     */
    fun loadCoverBitmap(cover: String) {
        Glide.with(getApplication())
            .asBitmap()
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(
                        DensityUtils.dpToPx(2f).toInt()
                    )
                )
            )
            .load(cover)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    coverBitmap = resource
                    refreshNotification()
                }

                // Clearing the request leaves coverBitmap untouched, so the stored bitmap is still
                // used.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * The fixed id 10086100 makes each post replace the previous listening notification, and the
     * tracking helper is told of every post.
     */
    fun postNotification(notification: Notification) {
        val manager =
            getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(10086100, notification)
        PushAutoTrackHelper.onNotify(manager, 10086100, notification)
    }

    /**
     * 开启音频通知
     */
    fun startAudioService(context: Context, item: TtsAudioInfo?, isPlaying: Boolean) {
        // The cover load starts first but ends later and refreshes the notification by itself;
        // starting the service does not wait for it.
        item?.let {
            loadCoverBitmap(it.cover)
        }
        AudioPlayUtilService.start(context, item, isPlaying)
    }

    /**
     * 停止通知
     */
    fun stopAudioService() {
        AudioPlayUtilService.stop(getApplication())
    }

    fun refreshNotification() {
        val notification = buildNotification()
        if (notification == null) {
            return
        }
        postNotification(notification)
    }

    /**
     * Replaces the info and play flag, then refreshes at once. With isCoverChanged true, the new
     * cover loads alongside, so the notification is posted first with the old cover and again when
     * the new one arrives. With the default false, the old bitmap stays even if item.cover
     * differs.
     */
    fun updateAudioInfo(
        item: TtsAudioInfo,
        isPlaying: Boolean,
        isCoverChanged: Boolean = false,
    ) {
        audioInfo = item
        this.isPlaying = isPlaying
        if (isCoverChanged) {
            loadCoverBitmap(item.cover)
        }
        refreshNotification()
    }
}

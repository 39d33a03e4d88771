/*
 * Runs the read-aloud playback notification as a started service. The static start method packs a
 * TtsAudioInfo's cover, book and chapter fields plus a playing flag into intent extras and starts
 * the service, as a foreground service on Android 8.0 and later. onStartCommand reads those extras
 * back, hands them to TtsNotification to build the notification, and shows it. While the service
 * is alive it holds two runtime broadcast receivers: one for notification button actions and one
 * for screen on/off. Both are registered in onCreate and released in onDestroy, and both stop
 * paths reset lastPlayStartTime to 0.
 */
package com.dz.business.reader.ui.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.dz.business.reader.audio.TtsAudioInfo;
import com.dz.business.reader.audio.TtsNotification;
import com.dz.foundation.base.utils.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import reader.settings.ReaderSettingsStore;

public class AudioPlayUtilService extends Service {

    /**
     * Wall-clock milliseconds of the last accepted start call. A value of 0 means no start since
     * the last stop or since the class loaded. A rejected start leaves it unchanged.
     */
    public static long lastPlayStartTime = 0L;

    private static final String TAG = "TTS_Notification_Service";
    /**
     * Returns silently when context or info is null, or when bookId is null or empty, so nothing
     * starts for an item without a book. The extra keys written here must match the keys read in
     * onStartCommand.
     */
    public static void start(Context context, TtsAudioInfo ttsAudioInfo, boolean isPlaying) {
        if (context == null || ttsAudioInfo == null || TextUtils.isEmpty(ttsAudioInfo.bookId)) {
            return;
        }
        Logger.Companion.d(TAG, "start");
        lastPlayStartTime = System.currentTimeMillis();
        Intent startIntent = new Intent(context, AudioPlayUtilService.class);

        startIntent.putExtra("bookCover", ttsAudioInfo.cover);
        startIntent.putExtra("bookId", ttsAudioInfo.bookId);
        startIntent.putExtra("bookName", ttsAudioInfo.bookName);
        startIntent.putExtra("chapterId", ttsAudioInfo.chapterId);
        startIntent.putExtra("chapterName", ttsAudioInfo.chapterName);
        startIntent.putExtra("intent_is_playing", isPlaying);

        // On Android 8.0 and later, a service started this way must call startForeground soon
        // after, or the system stops the app; onStartCommand makes that call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(startIntent);
        } else {
            context.startService(startIntent);
        }
    }

    /**
     * Cancels the notification before stopping, so it goes away even when the service is not
     * running and onDestroy never fires.
     */
    public static void stop(Context context) {
        Logger.Companion.d(TAG, "stop");
        TtsNotification.INSTANCE.cancelNotification();
        stopService(context);
    }

    /**
     * Harmless when the service is not running, because stopService then just returns false.
     */
    public static void stopService(Context context) {
        lastPlayStartTime = 0L;
        Intent stopIntent = new Intent(context, AudioPlayUtilService.class);
        context.stopService(stopIntent);
        Logger.Companion.d(TAG, "停止听书 Notification Service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public AudioNotifyClickReceiver audioNotifyReceiver;

    /**
     * Called from onCreate. Every receiver registered here must be released by
     * unregisterNotifyReceiver, which onDestroy calls.
     */
    public final void registerNotifyReceiver() {
        audioNotifyReceiver = new AudioNotifyClickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("notification_action_button");
        registerReceiver(audioNotifyReceiver, filter);
        // Screen on and off reach the reader through ReaderSettingsStore.lineSpacing.
        screenLockReceiver = new ScreenLockReceiver();
        // Screen on/off broadcasts reach only receivers registered at runtime, not receivers
        // declared in the manifest, so this receiver lives exactly as long as the service.
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenLockReceiver, screen);
    }

    private ScreenLockReceiver screenLockReceiver;

    public final void unregisterNotifyReceiver() {
        // The null checks let this run safely even if registration never happened.
        if (audioNotifyReceiver != null) {
            unregisterReceiver(audioNotifyReceiver);
        }
        if (screenLockReceiver != null) {
            unregisterReceiver(screenLockReceiver);
        }
    }

    @Override
    public void onCreate() {
        Logger.Companion.d(TAG, "onCreate");

        registerNotifyReceiver();
        super.onCreate();

        // 空观察者，仅保持对该数据的常驻订阅
        ReaderSettingsStore.Companion.get().getLineSpacing().observeForever(TAG, new Observer<Integer>() {
            @Override
            public void onChanged(Integer observer) {
            }
        });
    }

    @Override
    public void onDestroy() {
        Logger.Companion.d(TAG, "onDestroy");
        TtsNotification.INSTANCE.cancelNotification();

        unregisterNotifyReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        Logger.Companion.d(TAG, "onStartCommand");
        // 通知栏
        String bookCover = "";
        String bookId = "";
        String bookName = "";
        String chapterId = "";
        String chapterName = "";
        boolean isPlaying = false;

        // The intent is null when the system restarts the service after killing it; the
        // notification is then built from empty strings in the not-playing state. With a non-null
        // intent, any missing extra comes back as null, not as an empty string.
        if (intent != null) {
            bookCover = intent.getStringExtra("bookCover");
            bookId = intent.getStringExtra("bookId");
            bookName = intent.getStringExtra("bookName");
            chapterId = intent.getStringExtra("chapterId");
            chapterName = intent.getStringExtra("chapterName");
            isPlaying = intent.getBooleanExtra("intent_is_playing", false);
        }

        TtsNotification notification = TtsNotification.INSTANCE;
        Notification androidNotification =
                notification.withAudioInfo(bookCover, bookId, bookName, chapterId, chapterName, isPlaying).buildNotification();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Logger.Companion.d(TAG, "startForeground");

            // 8.0 及以上以前台服务方式启动，须在此调用 startForeground 显示通知
            startForeground(10086100, androidNotification);
        } else {
            notification.postNotification(androidNotification);
        }

        // The default return value is START_STICKY for modern target SDKs, which is why the
        // null-intent case above can occur.
        return super.onStartCommand(intent, flags, startId);

    }
}

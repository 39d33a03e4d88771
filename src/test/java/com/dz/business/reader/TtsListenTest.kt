package com.dz.business.reader

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.kvstore.KvNamespace
import app.migration.BookDaoHolder
import com.dz.business.base.reader.ReaderMR
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import data.BBaseKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import privacy.PrivacyAgreement
import reader.data.ReaderKV
import reader.xo.widgets.XoReader
import tts.xo.base.TtsManager
import server.Server
import java.time.Duration

/** Job 15: listening starts from the reader's menu, speaks the chapter through the server's voices, speeds up and pauses on unplug. */
@RunWith(RobolectricTestRunner::class)
class TtsListenTest {
    private lateinit var server: Server
    private val opened = ArrayList<ActivityController<out Activity>>()
    private val services = HashMap<String, ServiceController<out Service>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        runBlocking(Dispatchers.IO) { BookDaoHolder.clear() }
        server = Server.start(0)
        KvNamespace.clearAll()
        BBaseKV.testHost = "127.0.0.1:${server.port()}"
        PrivacyAgreement.setAgreed(true)
        AppModule.onAgreeProtocol(true)
    }

    @After
    fun closeAndStopServer() {
        TtsPlaybackController.instance.stopPlayback(false)
        host()
        services.values.forEach { runCatching { it.destroy() } }
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /** The system's part: runs the services the app starts and ends the ones it stops. */
    private fun host() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val service = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<out Service>, intent).create() }
            service.withIntent(intent).startCommand(0, 1)
        }
        while (true) {
            val intent = shadowOf(app).nextStoppedService ?: break
            services.remove(intent.component!!.className)?.destroy()
        }
    }

    private fun waitFor(tries: Int = 100, done: () -> Boolean) {
        for (i in 0 until tries) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            host()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    @Test
    fun listensFromTheMenuChangesSpeedAndPausesOnUnplug() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).also { opened += it }.setup().get()
        waitFor { splash.isFinishing }
        ReaderMR.get().reader().apply { bookId = "11001"; chapterId = "1100102" }.start()
        shadowOf(Looper.getMainLooper()).idle()
        val intent: Intent = shadowOf(app).nextStartedActivity
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, intent).also { opened += it }.setup().get()
        val layout = reader.findViewById<XoReader>(R.id.readerLayout)
        waitFor { layout.getCurrentDocInfo().fid == "1100102" }

        // The middle of the page opens the menu; its headphones button starts listening.
        val ivTts = reader.findViewById<View>(R.id.menuComp).findViewById<View>(R.id.ivTts)
        waitFor {
            if (ivTts.visibility != View.VISIBLE || !ivTts.isShown) tap(layout, layout.width / 2f, layout.height / 2f)
            ivTts.isShown
        }
        ivTts.performClick()
        val controller = TtsPlaybackController.instance
        // 1311 gives the voices; the pieces of the first paragraph come back spoken and play.
        waitFor { controller.state == 3 }
        assertEquals(3, controller.state)
        assertEquals(3, controller.voicePresenter.getVoiceListConf()?.voiceInfoList?.size)
        assertEquals("标准男声", controller.voicePresenter.getCurrentVoice()?.title)
        assertTrue(reader.findViewById<View>(R.id.menuTtsComp).isShown)

        // Faster speech, shown in the menu.
        val before = ReaderKV.ttsSpeed
        val acc = reader.findViewById<View>(R.id.tvAccelerate)
        val r = Rect().also { acc.getGlobalVisibleRect(it) }
        tap(acc.rootView, r.exactCenterX(), r.exactCenterY())
        waitFor { ReaderKV.ttsSpeed > before }
        assertEquals(before + 0.25f, ReaderKV.ttsSpeed)

        // Headphones pulled out: listening pauses, and stays paused.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(TtsManager.isPaused)
        waitFor(20) { false }
        assertTrue(TtsManager.isPaused)
    }
}

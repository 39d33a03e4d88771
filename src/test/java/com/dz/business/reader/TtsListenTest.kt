package com.dz.business.reader

import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.migration.BookDaoHolder
import com.dz.business.base.reader.ReaderMR
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.ui.page.ReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import reader.data.ReaderKV
import reader.xo.widgets.XoReader
import testing.AppTestBase
import tts.xo.base.TtsManager

/** Listening starts from the reader's menu, speaks the chapter through the server's voices, speeds up and pauses on unplug. */
@RunWith(RobolectricTestRunner::class)
class TtsListenTest : AppTestBase(books = true) {
    private val services = HashMap<String, ServiceController<out Service>>()

    @After
    fun stopListening() {
        TtsPlaybackController.instance.stopPlayback(false)
        host()
        services.values.forEach { runCatching { it.destroy() } }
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

    override fun waitFor(tries: Int, done: () -> Boolean) = super.waitFor(tries) { host(); done() }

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
        newUser()
        ReaderMR.get().reader().apply { bookId = "11001"; chapterId = "1100102" }.start()
        idle()
        val intent: Intent = shadowOf(app).nextStartedActivity
        val reader = open(Robolectric.buildActivity(ReaderActivity::class.java, intent), false)
        val layout = reader.findViewById<XoReader>(R.id.readerLayout)
        waitFor { layout.getCurrentDocInfo().fid == "1100102" }
        // The next chapter's preload ends first: landing while listening starts, before the voices
        // have come, it would restart the player without a voice and end listening.
        assertTrue(waitFor { runBlocking(Dispatchers.IO) { BookDaoHolder.chapterDao.getChapterByCid("11001", "1100103") } != null })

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
        val menu = reader.findViewById<View>(R.id.menuTtsComp)
        assertTrue(waitFor { menu.isShown })
        // The timbre row offers its switch; the play button's label tells the playing state.
        assertEquals("切换", menu.findViewById<View>(R.id.compTimbre).findViewById<TextView>(R.id.tvSwitch).text)
        val playLabel = menu.findViewById<View>(R.id.layoutPlay).findViewById<TextView>(R.id.tvSwitch)
        assertEquals("暂停", playLabel.text)

        // Faster speech, shown in the menu.
        val before = ReaderKV.ttsSpeed
        val acc = reader.findViewById<View>(R.id.tvAccelerate)
        val r = Rect().also { acc.getGlobalVisibleRect(it) }
        // A tap while the next pieces load is ignored, so it is tapped again until it counts.
        waitFor {
            if (ReaderKV.ttsSpeed == before) tap(acc.rootView, r.exactCenterX(), r.exactCenterY())
            ReaderKV.ttsSpeed > before
        }
        assertEquals(before + 0.25f, ReaderKV.ttsSpeed)

        // Headphones pulled out: listening pauses, and stays paused. An unplug that lands while the
        // next chapter opens is lost (that open starts playing again), so it is sent again until
        // a pause holds for a second.
        val paused = { TtsManager.isPaused && playLabel.text == "播放" }
        assertTrue(waitFor {
            app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            idle()
            paused() && !waitFor(20) { !paused() }
        })
        assertTrue(TtsManager.isPaused)
        assertEquals("播放", playLabel.text)

        // The timbre row's switch opens the list of the three voices; the one picked is kept. The
        // menu closes when the next chapter is laid out, and the middle of the page brings it back,
        // so the switch is tried again until the list shows.
        val voices = reader.findViewById<View>(R.id.menuTtsTimbreList).findViewById<ViewGroup>(R.id.rvTts)
        waitFor {
            if (!voices.isShown) {
                if (!menu.isShown) tap(layout, layout.width / 2f, layout.height / 2f)
                menu.findViewById<View>(R.id.compTimbre).findViewById<TextView>(R.id.tvSwitch).performClick()
            }
            voices.isShown && voices.childCount == 3
        }
        assertEquals(3, voices.childCount)
        voices.getChildAt(1).performClick()
        val picked = controller.voicePresenter.getVoiceListConf()!!.voiceInfoList!![1]
        assertEquals(picked.id, ReaderKV.ttsVoiceId)
        assertEquals(picked.title, ReaderKV.ttsVoiceTitle)
        assertEquals(picked.title, controller.voicePresenter.getCurrentVoice()?.title)
    }
}

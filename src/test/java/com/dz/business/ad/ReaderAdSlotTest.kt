package com.dz.business.ad

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.ad.AdLoader
import app.callback.AdListener
import app.kvstore.KvNamespace
import com.dz.business.base.ad.data.AdLoadParamInfo
import com.dz.business.splash.ui.SplashActivity
import com.dz.foundation.base.module.AppModule
import data.BBaseKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import privacy.PrivacyAgreement
import server.AdCommands
import server.Server
import java.time.Duration

/**
 * Job 16: the reader's ad slots show an ad through the ad layer and its SDK (the channel list from the
 * server, the ad from a network's stand-in), and a close removes it.
 */
@RunWith(RobolectricTestRunner::class)
class ReaderAdSlotTest {
    private lateinit var server: Server
    private val opened = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        server = Server.start(0)
        KvNamespace.clearAll()
        BBaseKV.testHost = "127.0.0.1:${server.port()}"
        PrivacyAgreement.setAgreed(true)
        AppModule.onAgreeProtocol(true)
    }

    @After
    fun tearDown() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /** The GDT stand-in's ad, which the server's channel list names first. */
    private fun showsAd(v: View) = texts(v).any { "GDT stand-in" in it }

    private fun param(slot: String, scene: String) = AdLoadParamInfo().apply {
        adId = slot; adPlatform = "type_fenvezo"; sceneType = scene; adCount = 1
        imageW = 360; imageH = 200; templateW = 360; templateH = 200
    }

    @Test
    fun bottomBannerAndInsertedPageShowAnAdAndCloseRemovesIt() {
        // The launcher's init (1001) brings the ad config, which starts the ad SDK.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).also { opened += it }.setup().get()
        waitFor { splash.isFinishing }
        val controller = Robolectric.buildActivity(Activity::class.java).also { opened += it }.setup()
        val activity = controller.get()
        val bottom = FrameLayout(activity)
        val page = FrameLayout(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(bottom, 400, 120); addView(page, 400, 300) })
        var closes = 0
        val listener = object : AdListener {
            override fun onLoaded() {}
            override fun onRenderSuccess() {}
            override fun onRenderFail() {}
            override fun onShow() {}
            override fun onClose() { closes++ }
            override fun onClick() {}
        }
        val adLoader = AdLoader.holder.adLoader
        // A slot without an id gets no channel from the server, so the banner goes on to the next slot.
        adLoader.loadFeed(bottom, mutableListOf(param("", "reader_bottom"), param("reader_bottom", "reader_bottom")), listener)
        adLoader.loadInteraction(page, mutableListOf(param("reader_insert_page", "reader_insert_page")), listener)
        waitFor { showsAd(bottom) && showsAd(page) }
        assertTrue(texts(bottom).toString(), showsAd(bottom))
        assertTrue(texts(page).toString(), showsAd(page))
        // The SDK asked the server for the slots' channels.
        assertTrue(AdCommands.records().toString(), AdCommands.records().any { it.startsWith("/strategy/frequency/v2") && "reader_bottom" in it })

        bottom.findViewById<View>(com.dz.reader.R.id.tv_ad_close).performClick()
        waitFor { bottom.childCount == 0 }
        assertEquals(0, bottom.childCount)
        assertEquals(1, closes)
        assertTrue(showsAd(page))
    }
}

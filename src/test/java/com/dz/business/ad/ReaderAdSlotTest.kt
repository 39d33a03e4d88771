package com.dz.business.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ad.AdLoader
import app.callback.AdListener
import com.dz.business.base.ad.data.AdLoadParamInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.AdCommands
import testing.AppTestBase

/**
 * The reader's ad slots show an ad through the ad layer and its SDK (the channel list from the
 * server, the ad from a network's stand-in), and a close removes it.
 */
@RunWith(RobolectricTestRunner::class)
class ReaderAdSlotTest : AppTestBase() {
    /** The GDT stand-in's ad, which the server's channel list names first. */
    private fun showsAd(v: View) = v.texts { true }.any { "GDT stand-in" in it }

    private fun param(slot: String, scene: String) = AdLoadParamInfo().apply {
        adId = slot; adPlatform = "type_fenvezo"; sceneType = scene; adCount = 1
        imageW = 360; imageH = 200; templateW = 360; templateH = 200
    }

    @Test
    fun bottomBannerAndInsertedPageShowAnAdAndCloseRemovesIt() {
        // The launcher's init (1001) brings the ad config, which starts the ad SDK.
        newUser()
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
        assertTrue(bottom.texts { true }.toString(), showsAd(bottom))
        assertTrue(page.texts { true }.toString(), showsAd(page))
        // The SDK asked the server for the slots' channels.
        assertTrue(AdCommands.records().toString(), AdCommands.records().any { it.startsWith("/strategy/frequency/v2") && "reader_bottom" in it })

        bottom.findViewById<View>(com.dz.reader.R.id.tv_ad_close).performClick()
        waitFor { bottom.childCount == 0 }
        assertEquals(0, bottom.childCount)
        assertEquals(1, closes)
        assertTrue(showsAd(page))
    }
}

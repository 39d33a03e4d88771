package com.dz.business.ad

import ad.callback.FeedAdBase
import ad.callback.FeedAdLoadListener
import ad.callback.TemplateFeedAd
import adloader.AdroiFeedLoader
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.ad.AdLoader
import app.ad.apifactory.ApiFactory
import app.callback.AdListener
import app.kvstore.KvNamespace
import com.dz.business.base.ad.data.AdLoadParamInfo
import com.dz.platform.ad.base.api.feed.FeedAdLoadParam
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
import server.Server
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The ad network's side of the "type_fenvezo" loader (its SDK is not built yet): hands back one plain
 * ad whose close label sends the close event as the Fenvezo ad does (onAdClicked).
 */
class PlainAdLoader : AdroiFeedLoader {
    override fun loadAd(ctx: Context, loadParam: FeedAdLoadParam, listener: FeedAdLoadListener) {
        val ad = object : FeedAdBase() {}
        ad.adLoadParam = loadParam
        ad.adListener = listener
        ad.adMaterial = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TemplateFeedAd::class.java)) { _, m, _ ->
            when (m.name) {
                "getTitle", "getDesc" -> "Plain ad ${loadParam.adIdItem?.id}"
                "getStyleName" -> "ad_style_big_img"
                "getImageUrls" -> emptyList<String>()
                "render" -> listener.onAdClicked(ad)
                else -> if (m.returnType == java.lang.Boolean.TYPE) false else null
            }
        } as TemplateFeedAd
        listener.onAdLoaded(listOf(ad))
    }
}

/** Job 16: the reader's ad slots show an ad through the ad layer, and a close removes it. */
@RunWith(RobolectricTestRunner::class)
class ReaderAdSlotTest {
    private lateinit var server: Server
    private var controller: ActivityController<Activity>? = null

    @Before
    fun setUp() {
        server = Server.start(0)
        KvNamespace.clearAll()
        BBaseKV.testHost = "127.0.0.1:${server.port()}"
        ApiFactory.registerApiImpl(AdroiFeedLoader::class.java, PlainAdLoader::class.java)
    }

    @After
    fun tearDown() {
        controller?.let { runCatching { it.pause().stop().destroy() } }
        ApiFactory.apiImpls.clear()
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    private fun param(slot: String, scene: String) = AdLoadParamInfo().apply {
        adId = slot; adPlatform = "type_fenvezo"; sceneType = scene
    }

    @Test
    fun bottomBannerAndInsertedPageShowAnAdAndCloseRemovesIt() {
        controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller!!.get()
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
        adLoader.loadFeed(bottom, mutableListOf(param("b1", "reader_bottom")), listener)
        adLoader.loadInteraction(page, mutableListOf(param("p1", "reader_insert")), listener)
        for (i in 0 until 20) { idle(); if (texts(page).isNotEmpty()) break }
        assertTrue(texts(bottom).toString(), "Plain ad b1" in texts(bottom))
        assertTrue(texts(page).toString(), "Plain ad p1" in texts(page))

        bottom.findViewById<View>(com.dz.reader.R.id.tv_ad_close).performClick()
        idle()
        assertEquals(0, bottom.childCount)
        assertEquals(1, closes)
        assertTrue("Plain ad p1" in texts(page))
    }
}

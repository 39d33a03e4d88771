/*
 * Gives one shared entry point for feed ads. It picks a per-platform loader, obtained from
 * ApiFactory by interface class, based on the ad item's platform string, then forwards the load to
 * it. When no loader can be picked, it reports the failure straight to the listener.
 * getLoadManager hands out the shared load-manager instance.
 */
package com.dz.platform.ad.core.util

import android.content.Context
import app.ad.apifactory.ApiFactory
import ad.callback.FeedAdLoadListener
import ad.callback.FeedAdLoader as FeedAdLoadManager
import ad.callback.SimpleFeedAdLoader
import com.dz.platform.ad.base.api.feed.FeedAdLoadParam
import com.dz.platform.ad.base.data.AdIdItem
import com.dz.platform.ad.core.manager.feed.FeedAdLoadManagerImpl
import adloader.AdroiFeedLoader
import adloader.DzjhFeedLoader

class FeedAdLoader {
    companion object {
        fun getInstance(): FeedAdLoader {
            return SingletonHolder.feedAdLoader
        }
    }

    /**
     * Holder object initialised on first access through getInstance, so the single FeedAdLoader is
     * created lazily and, through JVM class initialisation, only once.
     */
    private object SingletonHolder {
        val feedAdLoader: FeedAdLoader = FeedAdLoader()
    }

    fun getLoadManager(): FeedAdLoadManager {
        return FeedAdLoadManagerImpl.instance
    }

    /**
     * A null item or null adPlatform gives no loader. Any platform other than "type_dzjh" falls
     * back to the Fenvezo loader.
     */
    fun getAdLoader(adIdItem: AdIdItem?): SimpleFeedAdLoader? {
        return adIdItem?.adPlatform?.let {
            if (it == "type_dzjh") {
                ApiFactory.getApiImpl(DzjhFeedLoader::class.java)
            } else if (it == "type_fenvezo") {
                ApiFactory.getApiImpl(AdroiFeedLoader::class.java)
            } else {
                ApiFactory.getApiImpl(AdroiFeedLoader::class.java)
            }
        }
    }

    fun loadAd(context: Context, loadParam: FeedAdLoadParam, adListener: FeedAdLoadListener) {
        val loader = getAdLoader(loadParam.adIdItem)
        // When no loader is found, the listener's onAdRequest gets the load param with an error
        // code and message, so a missing or null adIdItem still produces a callback instead of
        // silence.
        loader?.loadAd(context, loadParam, adListener) ?: run {
            adListener.onAdRequest(loadParam, "0000", "未找到可用的adLoader")
        }
    }
}
